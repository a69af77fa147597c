// Stand-in for the LinkedME one-key-login SDK's 40208 handler: the user agreed to the terms, the box is checked.
package cc.selvozo.linkaccount;

public class UserAgreeRunnable implements Runnable {
    private final AuthReceiver receiver;

    public UserAgreeRunnable(AuthReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.checkBox.setChecked(true);
    }
}
