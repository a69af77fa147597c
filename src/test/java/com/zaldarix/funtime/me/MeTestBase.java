package com.zaldarix.funtime.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldarix.funtime.AppTestBase;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.wxapi.WeChatHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Helpers for the Me-area tests: screens opened as an Intent would, closed after each test; the app's own toasts read back. */
public abstract class MeTestBase extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void allowToasts() throws Exception {
        Field f = AppHelper.class.getDeclaredField("lastToastTime");
        f.setAccessible(true);
        f.setLong(AppHelper.getInstance(), 0);
        ShadowToast.reset();
    }

    /** Unsubscribes every screen this test opened, so their EventBus handlers do not reach the next test; drops the
     *  WeChat helper, whose SDK handle holds this test's Application. */
    @After
    public void closeScreens() throws Exception {
        Field wx = WeChatHelper.class.getDeclaredField("instance");
        wx.setAccessible(true);
        wx.set(null, null);
        for (ActivityController<?> c : opened) {
            if (EventBus.getDefault().isRegistered(c.get())) {
                EventBus.getDefault().unregister(c.get());
            }
        }
    }

    /** Signs in a second account in the same test. */
    protected static String signInAgain(String phone) {
        String before = User.get().getId();
        PrefsHelper.getInstance().putBoolean2("isLogin", false);
        signIn(phone);
        waitFor("the second login", () -> !before.equals(User.get().getId()));
        return User.get().getId();
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(app(), cls));
    }

    /** The intent last asked for with this activity class (Robolectric keeps one list of started intents for all). */
    protected static Intent started(Class<?> cls) {
        for (Intent i; (i = shadowOf((Application) app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        throw new AssertionError("nothing started " + cls.getSimpleName());
    }

    /** Waits (HTTP answers arriving) until the app asks for this activity class; its intent. */
    protected static Intent awaitStarted(Class<?> cls) {
        Intent[] found = {null};
        waitFor(cls.getSimpleName(), () -> {
            try {
                found[0] = started(cls);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return found[0];
    }

    /** Opens the activity of this class that the app (a screen, or an SDK stand-in) asked for. */
    protected <T extends Activity> T next(Class<T> cls) {
        return open(cls, started(cls));
    }

    /** The text of the app's latest toast (its own toast_layout), or null; lets the next toast show. */
    protected static String toast() throws Exception {
        Toast t = ShadowToast.getLatestToast();
        Field f = AppHelper.class.getDeclaredField("lastToastTime");
        f.setAccessible(true);
        f.setLong(AppHelper.getInstance(), 0);
        ShadowToast.reset();
        return t == null ? null : String.valueOf(((TextView) t.getView().findViewById(R.id.toast_content)).getText());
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

    protected static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
