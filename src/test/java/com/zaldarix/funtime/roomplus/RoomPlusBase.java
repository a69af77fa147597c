package com.zaldarix.funtime.roomplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldarix.funtime.AppTestBase;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.utils.PrefsHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.FunServer;

/** J21–J28: the app's user signs in, owns a room and is in it as the app enters it; others act on the server. */
public abstract class RoomPlusBase extends AppTestBase {
    private static int phones;
    protected String[] me;
    protected int rid;

    @Before
    public void freshSingletons() throws Exception {
        RoomManager.instance = null;
        // The room's popups and player are process singletons holding the last test's windows.
        for (Class<?> c : new Class<?>[]{com.zaldarix.funtime.view.popup.PopupManager.class, com.zaldarix.funtime.chatroom.manager.MusicManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field click = com.zaldarix.funtime.utils.ClickThrottle.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.set(null, 0L);
        // ButterKnife re-enables clicks from a main-looper post that a test ending first drops.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // The IM stand-in is a process singleton: without this the last test's user stays logged in and polled.
        com.tencent.imsdk.TIMManager.getInstance().logout(null);
        // Every sound or song the room plays (raw sounds, assets, downloaded music) is a minute long.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    protected static String phone() {
        return String.format("137%08d", (int) (System.currentTimeMillis() % 1000000) * 100 + phones++ % 100);
    }

    /** Another user, signed in on the server only: {id, token}. */
    protected static String[] other() {
        String phone = phone();
        post(null, "/login/sendSms", "phoneNumber", phone, "smsType", 1);
        JsonObject u = data(post(null, "/login/doLogin", "loginType", "TEL", "phoneNumber", phone, "code", FunServer.lastSmsCode(phone))).getAsJsonObject("user");
        return new String[]{u.get("id").getAsString(), u.get("token").getAsString()};
    }

    /** The app's user, signed in through the app. */
    protected String[] signInMe() {
        String id = signIn(phone());
        return me = new String[]{id, PrefsHelper.getInstance().getString("user_token")};
    }

    /** The room as the app opens it: the main tabs ask RoomManager to join, which starts FunChatRoomAct. */
    protected FunChatRoomAct enterRoom(int roomId) {
        rid = roomId;
        TabMainAct tabs = tabs();
        RoomManager.getInstance().enterRoom(tabs, roomId);
        FunChatRoomAct room = next(tabs, FunChatRoomAct.class).get();
        waitFor("the room info", () -> room.getMicManager().getRoom() != null && room.getMicManager().getRoom().getId() == roomId);
        return room;
    }

    protected static TabMainAct tabs() {
        return Robolectric.buildActivity(TabMainAct.class).setup().get();
    }

    protected FunChatRoomAct ownRoom() {
        signInMe();
        return enterRoom(data(call(me, "/room/roomCreate")).get("roomId").getAsInt());
    }

    protected static View popupView() {
        PopupWindow p = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        return p == null ? null : p.getContentView();
    }

    /** Starts the activity of the given class that the given one asked for. */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent[] i = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            for (Intent n; i[0] == null && (n = shadowOf(from).getNextStartedActivity()) != null; ) {
                i[0] = n.getComponent() != null && n.getComponent().getClassName().equals(cls.getName()) ? n : null;
            }
            return i[0] != null;
        });
        return Robolectric.buildActivity(cls, i[0]).setup();
    }

    /** The lines the room's public screen holds, one per message. */
    protected static String screen(FunChatRoomAct room) {
        StringBuilder sb = new StringBuilder();
        for (Object m : ((com.zaldarix.funtime.chatroom.adapter.RoomMsgAdapter) ((android.support.v7.widget.RecyclerView) room.findViewById(com.zaldarix.funtime.R.id.rv_msg)).getAdapter()).getData()) {
            sb.append(((com.zaldarix.funtime.model.RoomMsg) m).msg).append('\n');
        }
        return sb.toString();
    }

    protected JsonObject roomInfo() {
        return data(call(me, "/room/getRoomInfo", "roomId", rid));
    }

    /** Gives the user diamonds the way a paid recharge does (real-name check, order, paid mark). */
    protected static void fund(String[] who, int confId) {
        call(who, "/user/userValid", "fullname", "张三", "identityCard", "11010119900101123X");
        FunServer.markPaid(data(call(who, "/recharge/startRecharge/yibao", "rechargeConfId", confId)).get("orderId").getAsString());
    }

    /** A collection the backend stand-in keeps that the API has no read path for (reports). */
    @SuppressWarnings("unchecked")
    protected static <T> T stored(String name) throws Exception {
        Field last = FunServer.class.getDeclaredField("last"), s = FunServer.class.getDeclaredField("s");
        last.setAccessible(true);
        s.setAccessible(true);
        Field f = s.getType().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(s.get(last.get(null)));
    }

    /** The text of the app's latest toast (its own layout), then opens its 2-second toast gate for the next. */
    protected static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        try {
            Field f = com.zaldarix.funtime.utils.AppHelper.class.getDeclaredField("lastToastTime");
            f.setAccessible(true);
            f.set(com.zaldarix.funtime.utils.AppHelper.getInstance(), 0L);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(com.zaldarix.funtime.R.id.toast_content)).getText().toString();
    }

    protected static JsonObject data(JsonObject reply) {
        return reply.getAsJsonObject("data");
    }

    /** A call to the server as the given user; returns the whole reply {code, msg, data}. */
    protected static JsonObject call(String[] who, String path, Object... kv) {
        return post(who, path, kv);
    }

    /** The user's IM inbox on the relay, as JSON text. */
    protected static String inbox(String user) {
        JsonObject in = new JsonObject();
        in.addProperty("user", user);
        in.addProperty("after", 0);
        return send("/im/poll", in).toString();
    }

    private static JsonObject post(String[] who, String path, Object... kv) {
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
        return send(path, env);
    }

    private static JsonObject send(String path, JsonObject env) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(env.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
