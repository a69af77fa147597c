package com.zaldarix.funtime.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMManager;
import com.zaldarix.funtime.AppTestBase;
import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ClickThrottle;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.net.ImManager;

import org.junit.Before;
import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shared by the social tests: reads the server stand-in's store (its fields are package-private) and finds views. */
public abstract class SocialTestBase extends AppTestBase {

    /** A field (private or package-private) of the server's store, the app or a library, made accessible. */
    static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Sets a field (static when o is a Class). */
    static void set(Object o, String name, Object value) {
        try {
            synchronized (store()) {
                field(o instanceof Class ? (Class<?>) o : o.getClass(), name).set(o instanceof Class ? null : o, value);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of an object in the server's store, read under the store's lock. */
    static Object get(Object o, String name) {
        try {
            synchronized (store()) {
                return field(o.getClass(), name).get(o);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static Object store() {
        try {
            return field(server.getClass(), "s").get(server);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static Object stored(String name) {
        return get(store(), name);
    }

    /** The server's record of a user. */
    static Object user(String id) {
        return ((Map<?, ?>) stored("users")).get(id);
    }

    /** The messages the IM relay holds for a user, as JSON text. */
    static String inbox(String id) {
        synchronized (store()) {
            List<?> l = (List<?>) ((Map<?, ?>) stored("inboxes")).get(id);
            return String.valueOf(l);
        }
    }

    /** Signs a user in through the app and returns {id, token}, for calls made as that user from the test. */
    static String[] member(String phone) {
        String[] who = {signInAfresh(phone), PrefsHelper.getInstance().getString("user_token")};
        PrefsHelper.getInstance().putBoolean2("isLogin", false);
        return who;
    }

    /** signIn waits for isLogin and user_sig: those of an earlier sign-in must not count. */
    static String signInAfresh(String phone) {
        if (PrefsHelper.getInstance().getBoolean("isLogin", false)) {
            BaseApplication.getInstance().logout(3);
        }
        PrefsHelper.getInstance().putString2("user_sig", "");
        return signIn(phone);
    }

    /** A text the user sends from another phone through the IM relay. */
    static void imText(String from, String to, String text) {
        JsonObject body = new JsonParser().parse("{convType:'C2C', elems:[{type:'Text'}]}").getAsJsonObject();
        body.addProperty("from", from);
        body.addProperty("to", to);
        body.getAsJsonArray("elems").get(0).getAsJsonObject().addProperty("text", text);
        postJson("/im/send", body);
    }

    /** Signs in and logs IM in as that user the way the app does after a logout (IM logout, then autoLogin). */
    static String signInWithIm(String phone) {
        String id = signInAfresh(phone);
        if (!id.equals(TIMManager.getInstance().getLoginUser())) {
            ImManager.getInstance().logout2(true);
            ImManager.getInstance().autoLogin();
            waitFor("IM login", () -> id.equals(TIMManager.getInstance().getLoginUser()));
        }
        return id;
    }

    /** Taps a view the app throttles (ClickThrottle: one accepted tap a second, app-wide), as a user who waited. */
    static void tap(View v) {
        set(ClickThrottle.class, "lastClickTime", Long.MIN_VALUE / 2);
        set(DebouncingOnClickListener.class, "enabled", true);
        v.performClick();
    }

    /** ButterKnife drops a click until its re-enabling post has run; a test that ended leaves it pending. */
    @Before
    public void enableClicks() {
        set(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Whether the app showed a toast (its own toast_layout) with this text; lets the next toast show. */
    static boolean toasted(String text) {
        set(AppHelper.getInstance(), "lastToastTime", Long.MIN_VALUE / 2); // the app's clock may be near 0 under Robolectric
        for (Toast t : shadowOf((Application) app()).getShownToasts()) {
            TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.toast_content);
            if (v != null && text.contentEquals(v.getText())) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper for a while, then until the answers still on their way are handled. */
    static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor("the pause", () -> System.currentTimeMillis() >= end);
        settle();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
    }

    /** Every view under root, root first. */
    static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first view of the given class under root. */
    static <V extends View> V first(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = first(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
