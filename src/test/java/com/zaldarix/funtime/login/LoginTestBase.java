package com.zaldarix.funtime.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMManager;
import com.zaldarix.funtime.AppTestBase;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.utils.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import server.FunServer;

/** Helpers shared by the sign-in job tests: activities started from any context, the server's stored user. */
abstract class LoginTestBase extends AppTestBase {

    /** What a new process starts with, where JVM-wide singletons would carry it over from earlier tests. */
    @Before
    public void freshProcess() {
        TIMManager.getInstance().logout(null); // the IM stand-in is a JVM singleton: nobody is signed in to a new process
        for (Object o : new ArrayList<>(((Map<?, ?>) get(EventBus.getDefault(), "typesBySubscriber")).keySet())) {
            if (o instanceof Activity || o instanceof Fragment) {
                EventBus.getDefault().unregister(o); // screens of earlier tests are gone in a new process
            }
        }
        openToastWindow();
    }

    /** The app shows at most one toast per 2 s of wall clock: the window opens at each test start and each read. */
    static void openToastWindow() {
        set(AppHelper.getInstance(), "lastToastTime", 0L);
    }

    /** The text of the app's latest toast (its own toast_layout); opens the window for the next one. */
    static String toast() {
        String text = latestToast();
        openToastWindow();
        return text;
    }

    static String latestToast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_content)).getText().toString();
    }

    /** Waits until an activity of the class is started (from an activity or the application) and returns its intent. */
    static Intent started(Class<? extends Activity> cls) {
        Intent[] hit = new Intent[1];
        waitFor(cls.getSimpleName() + " started", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    hit[0] = i;
                }
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    /** A tap, then the main looper runs (ButterKnife's debounce takes the next tap only after that). */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A field of the user the backend stand-in holds under this id. */
    static Object stored(String uid, String field) {
        Object u = ((Map<?, ?>) store("users")).get(uid);
        return get(u, field);
    }

    static Object store(String name) {
        return get(get(server, "s"), name);
    }

    static Object get(Object o, String name) {
        return set(o, name, null);
    }

    /** Reads a field; with a value, writes it first. */
    static Object set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            if (value != null) {
                f.set(o, value);
            }
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Another phone signs in with this number over the app's protocol; returns the user id. */
    static String otherDeviceSignIn(String phone) throws Exception {
        post("/login/sendSms", "{\"phoneNumber\":\"" + phone + "\",\"smsType\":1}");
        JsonObject r = post("/login/doLogin", "{\"loginType\":\"TEL\",\"phoneNumber\":\"" + phone
                + "\",\"code\":\"" + FunServer.lastSmsCode(phone) + "\"}");
        return r.getAsJsonObject("data").getAsJsonObject("user").get("id").getAsString();
    }

    static JsonObject post(String path, String param) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"version\":1,\"platform\":1,\"param\":" + param + "}").getBytes(StandardCharsets.UTF_8));
        }
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
