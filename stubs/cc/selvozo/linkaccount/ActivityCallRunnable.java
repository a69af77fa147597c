// Stand-in for the LinkedME one-key-login SDK's 40202 handler: the login is done, the auth page closes.
package cc.selvozo.linkaccount;

public class ActivityCallRunnable implements Runnable {
    private final AuthReceiver receiver;

    public ActivityCallRunnable(AuthReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.finish();
    }
}
