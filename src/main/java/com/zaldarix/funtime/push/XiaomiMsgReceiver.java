/*
 * Receives Xiaomi push callbacks. onReceiveRegisterResult takes the register ID from a successful
 * register command and passes it, with a literal business ID, to the Tencent IM offline push
 * manager. Tapping a notification opens StartAct. The remaining callbacks only log or defer to the
 * superclass.
 */
package com.zaldarix.funtime.push;

import android.content.Context;
import android.content.Intent;

import com.zaldarix.funtime.login.StartAct;
import com.zaldarix.funtime.utils.AppHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiMsgReceiver extends PushMessageReceiver {

    private static final String TAG = XiaomiMsgReceiver.class.getSimpleName();
    /**
     * Held per instance; it stays null unless a register command succeeded on this instance.
     */
    private  String regId;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        AppHelper.logWithTag(TAG, "onNotificationMessageArrived is called. ");

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        AppHelper.logWithTag(TAG, "onNotificationMessageClicked miPushMessage " + miPushMessage.toString() );
        // The receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
        // start StartAct from it.
        Intent intent = new Intent(context, StartAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        AppHelper.logWithTag(TAG, "onReceivePassThroughMessage is called. ");

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        AppHelper.logWithTag(TAG, "onReceiveRegisterResult is called. " + miPushCommandMessage.toString() );
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The first argument of a register command is the register ID. The bounds checks yield
        // null for an empty or null argument list instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success; any other code leaves regId unchanged.
            if (miPushCommandMessage.getResultCode() == 0L) {
                regId = cmdArg1;
            }
        }
        AppHelper.logWithTag(TAG, "regId: " + regId);
        // Only a successful register result carries a token to hand to the offline push config.
        if (regId == null) {
            return;
        }
        // The outcome of the config call is only logged, with no retry.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(new V2TIMOfflinePushConfig(11542L, regId), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {

                AppHelper.logWithTag(TAG, "ERROR");
            }

            @Override
            public void onSuccess() {
                AppHelper.logWithTag(TAG, " success");
            }
        });
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
    }
}
