// Stand-in for the LinkedME one-key-login SDK's 40218 handler: the auth page is ready for another try.
package cc.selvozo.linkaccount;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public class CycleMessageRunnable implements Runnable {
    private final AuthReceiver receiver;
    private final Intent intent;

    public CycleMessageRunnable(AuthReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        LoginAuthActivity a = receiver.activity;
        a.loading.setVisibility(View.GONE);
        a.button.setEnabled(true);
        String message = intent.getStringExtra("broad_object");
        if (message != null) {
            Toast.makeText(a, message, Toast.LENGTH_SHORT).show();
        }
    }
}
