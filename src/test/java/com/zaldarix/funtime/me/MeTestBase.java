package com.zaldarix.funtime.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zaldarix.funtime.AppTestBase;
import com.zaldarix.funtime.net.ResponseCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** Helpers for the Me-area tests: screens opened as an Intent would, views typed into, read and tapped. */
public abstract class MeTestBase extends AppTestBase {

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static boolean toastShown() {
        return ShadowToast.getLatestToast() != null;
    }

    /** Calls the app's API and waits until its answer has been handled. */
    protected static void call(Consumer<ResponseCallback> request) {
        boolean[] done = {false};
        request.accept(new ResponseCallback() {
            @Override
            public void onFinished() {
                done[0] = true;
            }
        });
        waitFor("the answer", () -> done[0]);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }
}
