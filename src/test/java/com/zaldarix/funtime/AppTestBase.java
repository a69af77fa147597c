package com.zaldarix.funtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.utils.LoginHelper;
import com.zaldarix.funtime.utils.PrefsHelper;

import android.support.v4.app.Fragment;

import com.tencent.imsdk.TIMManager;
import com.zaldarix.funtime.utils.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.TaskController;

import server.FunServer;

/** Test helper: the backend stand-in on loopback, the app pointed at it, the launcher started as Android does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static FunServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = FunServer.start(0);
        }
        System.setProperty("funtime.server", server.baseUrl());
    }

    /** The next test gets a fresh Application from Robolectric: drop the app's singletons that hold this one's state. */
    @After
    public void forgetThisApplication() throws Exception {
        settle(); // the answers still on their way belong to this test: a late one would reach the next test's app
        Object[][] statics = {{"com.zaldarix.funtime.utils.PrefsHelper", "instance", null},
                {"com.zaldarix.funtime.model.User", "locaUser", null},
                {"com.zaldarix.funtime.wxapi.WeChatHelper", "instance", null},
                {"com.zaldarix.funtime.utils.QqShareHelper", "instance", null}, // its Tencent keeps the old app's prefs (QQ id)
                {"com.zaldarix.funtime.chatroom.manager.RoomManager", "instance", null},
                {"com.zaldarix.funtime.view.popup.PopupManager", "instance", null},
                {"com.zaldarix.funtime.chatroom.manager.MusicManager", "instance", null},
                // the app's clock (Robolectric's) restarts near 0 each test: 0 would hold the throttles shut for 1-2 s
                {"com.zaldarix.funtime.utils.ClickThrottle", "lastClickTime", Long.MIN_VALUE / 2},
                {"com.zaldarix.funtime.net.ResponseCallback", "lastKickTime", 0L}, // the kick throttle is the old process's
                // ButterKnife re-enables clicks from a main-looper post that a test ending first drops.
                {"butterknife.internal.DebouncingOnClickListener", "enabled", true}};
        for (Object[] f : statics) {
            Field field = Class.forName((String) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
        TIMManager.getInstance().logout(null); // the IM stand-in is a JVM singleton
        Map<?, ?> subscribers = (Map<?, ?>) field(EventBus.getDefault(), "typesBySubscriber");
        for (Object o : new ArrayList<>(subscribers.keySet())) {
            if (o instanceof Activity || o instanceof Fragment) {
                EventBus.getDefault().unregister(o); // this test's screens are gone with its process
            }
        }
        setField(AppHelper.getInstance(), "lastToastTime", Long.MIN_VALUE / 2); // one toast per 2 s
        Object store = field(server, "s");
        Method leave = Class.forName("server.RoomApi").getDeclaredMethod("leave", store.getClass(), Class.forName("server.Store$U"));
        leave.setAccessible(true);
        synchronized (store) {
            for (Object u : new ArrayList<>(((Map<?, ?>) field(store, "users")).values())) {
                if ((Integer) field(u, "inRoom") != 0) {
                    leave.invoke(null, store, u); // this test's users leave their rooms with its process (else a later match finds them)
                }
            }
        }
    }

    /** Reads a field of an object of the app, a stand-in or the backend stand-in. */
    protected static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    protected static void setField(Object o, String name, Object value) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** field() where a checked exception can't go (a lambda): a failure fails the test. */
    protected static Object fieldOf(Object o, String name) {
        try {
            return field(o, name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A collection the backend stand-in keeps (a field of its store), read by reflection. */
    @SuppressWarnings("unchecked")
    protected static <T> T serverStore(String name) {
        return (T) fieldOf(fieldOf(server, "s"), name);
    }

    /** A call over plain HTTP as another phone makes it, as who ({id, token}) or signed out; the whole reply {code, msg, data}. */
    protected static JsonObject api(String[] who, String path, Object... kv) {
        JsonObject param = new JsonObject(), env = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            param.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        env.addProperty("version", 1);
        env.addProperty("platform", 1);
        if (who != null) {
            env.addProperty("token", who[1]);
            env.addProperty("userId", who[0]);
        }
        env.add("param", param);
        return postJson(path, env);
    }

    protected static JsonObject postJson(String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Another phone signs in with this number over the app's protocol: {id, token}. */
    protected static String[] otherDevice(String phone) {
        api(null, "/login/sendSms", "phoneNumber", phone, "smsType", 1);
        JsonObject u = api(null, "/login/doLogin", "loginType", "TEL", "phoneNumber", phone, "code", FunServer.lastSmsCode(phone))
                .getAsJsonObject("data").getAsJsonObject("user");
        return new String[]{u.get("id").getAsString(), u.get("token").getAsString()};
    }

    /** Gives the user diamonds the way a paid recharge does (real-name check, order, paid mark). */
    protected static void recharge(String[] who, int confId) {
        api(who, "/user/userValid", "fullname", "张三", "identityCard", "11010119900101123X");
        FunServer.markPaid(api(who, "/recharge/startRecharge/yibao", "rechargeConfId", confId)
                .getAsJsonObject("data").get("orderId").getAsString());
    }

    /** The text of the app's latest toast (its own toast_layout), or null. */
    protected static String latestToast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(((TextView) t.getView().findViewById(R.id.toast_content)).getText());
    }

    /** latestToast(), then forgets the toasts shown and lets the app show the next at once (else one per 2 s). */
    protected static String takeToast() throws ReflectiveOperationException {
        String text = latestToast();
        ShadowToast.reset();
        setField(AppHelper.getInstance(), "lastToastTime", Long.MIN_VALUE / 2);
        return text;
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A tap, then the main looper runs (ButterKnife's debounce takes the next tap only after that). */
    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits until every request the app has sent is answered and its answer handled. */
    protected static void settle() {
        waitFor("the requests answered", () -> ((ThreadPoolExecutor) TaskController.POOL).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (HTTP answers arrive through it). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Signs in by SMS code through the app's own login helper; returns the user id. */
    protected static String signIn(String phone) {
        ApiClient.getInstance().sendSms(phone, 1, 1, null);
        waitFor("the SMS code", () -> FunServer.lastSmsCode(phone) != null);
        LoginHelper.loginWithPhone(phone, FunServer.lastSmsCode(phone), null);
        PrefsHelper.getInstance().putString2("user_sig", "");
        waitFor("the login", () -> PrefsHelper.getInstance().getBoolean("isLogin", false)
                && phone.equals(User.get().getPhoneNumber())
                && !PrefsHelper.getInstance().getStringOr("user_sig", "").isEmpty());
        return User.get().getId();
    }

    /** Starts the manifest's launcher activity from its launch intent. */
    protected static ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Waits until an activity of the class is started, from any context (one list for all); the last such intent. */
    protected static Intent started(Class<?> cls) {
        Intent[] hit = {null};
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

    /** The activity of the class that the app started (see started), built as Android starts it. */
    protected static <T extends Activity> T next(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    protected static ActivityController<? extends Activity> follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) { // a permission request, a browser...
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** The visible text of a view tree, one line per text view. */
    protected static String visibleText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
