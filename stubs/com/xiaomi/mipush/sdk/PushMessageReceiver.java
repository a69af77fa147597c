// Stand-in for MiPush's PushMessageReceiver: turns this stand-in's broadcasts into the app's callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE", COMMAND = "mipush_command",
            MESSAGE = "mipush_message", KIND = "mipush_kind";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object command = intent.getSerializableExtra(COMMAND);
        if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage m = (MiPushCommandMessage) command;
            if ("register".equals(m.getCommand())) {
                onReceiveRegisterResult(context, m);
            }
            onCommandResult(context, m);
        }
        Object message = intent.getSerializableExtra(MESSAGE);
        if (message instanceof MiPushMessage) {
            MiPushMessage m = (MiPushMessage) message;
            switch (intent.getIntExtra(KIND, 0)) {
                case 1:
                    onNotificationMessageArrived(context, m);
                    break;
                case 2:
                    onNotificationMessageClicked(context, m);
                    break;
                default:
                    onReceivePassThroughMessage(context, m);
            }
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    /**
     * Never called in this stub, where MiPush calls it when registration lacks permissions the app
     * needs.
     */
    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
