package com.zaldarix.funtime.room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMManager;
import com.zaldarix.funtime.AppTestBase;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.adapter.Game21Panel;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.utils.PrefsHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import server.FunServer;

/** Room tests: a second member acting on the server by plain HTTP, and the room entered as the app enters it. */
@Config(qualifiers = "w360dp-h1280dp")
public abstract class RoomChatBase extends AppTestBase {
    private static int phones;

    @Before
    public void freshRoomState() {
        RoomManager.instance = null;
        TIMManager.getInstance().logout(null);
        // One frame per vsync as the clock moves: else the red packet's endless shake keeps a frame from ever ending.
        ShadowChoreographer.setPaused(true);
    }

    /** The text of the app's latest toast; then lets 2 s pass, since the app drops a toast that follows another sooner. */
    protected static String toast() {
        String text = visibleText(ShadowToast.getLatestToast().getView()).trim();
        long end = System.currentTimeMillis() + 2000;
        waitFor("2 s", () -> System.currentTimeMillis() > end);
        return text;
    }

    /** A new phone number per call, so every test gets fresh users. */
    protected static String phone() {
        return String.format("139%08d", (int) (System.nanoTime() % 10000000) * 10 + (phones++ % 10));
    }

    /** Signs another member in through the app, then returns {id, token}; sign the app's own user in after. */
    protected static String[] member() {
        signIn(phone());
        String[] who = {PrefsHelper.getInstance().getString("uid"), PrefsHelper.getInstance().getString("user_token")};
        PrefsHelper.getInstance().putBoolean2("isLogin", false);
        PrefsHelper.getInstance().putString2("user_sig", "");
        return who;
    }

    /** The room messages (custom data) the member's IM inbox on the relay holds. */
    protected static List<JsonObject> inbox(String uid) {
        JsonObject in = new JsonObject();
        in.addProperty("user", uid);
        in.addProperty("after", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement m : postJson("/im/poll", in).getAsJsonObject("data").getAsJsonArray("messages")) {
            for (JsonElement e : m.getAsJsonObject().getAsJsonArray("elems")) {
                if (e.getAsJsonObject().has("data")) {
                    out.add(new JsonParser().parse(e.getAsJsonObject().get("data").getAsString()).getAsJsonObject());
                }
            }
        }
        return out;
    }

    protected static JsonObject find(List<JsonObject> msgs, int type) {
        for (JsonObject m : msgs) {
            if (m.get("type").getAsInt() == type) {
                return m;
            }
        }
        return null;
    }

    /** The room as the app opens it: a screen asks RoomManager to join, which starts FunChatRoomAct. */
    protected static FunChatRoomAct enterRoom(int roomId) throws Exception {
        return enter(from -> RoomManager.getInstance().enterRoom(from, roomId));
    }

    /** The user's own room as "my room" opens it (created on the first visit). */
    protected static FunChatRoomAct enterMyRoom() throws Exception {
        return enter(from -> RoomManager.getInstance().enterMyRoom(from));
    }

    private static FunChatRoomAct enter(Consumer<RoomFloatAct> how) throws Exception {
        RoomFloatAct tabs = Robolectric.buildActivity(RoomFloatAct.class).setup().get();
        // RoomManager drops a join within 2 s after its start value (1000 ms since the epoch); a fresh emulated clock is that early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        how.accept(tabs);
        Intent[] next = new Intent[1];
        try {
            waitFor("the room screen", () -> (next[0] = nextStarted(tabs, FunChatRoomAct.class)) != null);
        } catch (AssertionError e) {
            List<String> p = FunServer.seenPaths();
            p.removeIf(x -> x.startsWith("/im/"));
            throw new AssertionError("no room screen; last calls " + p.subList(Math.max(0, p.size() - 8), p.size()));
        }
        FunChatRoomAct room = Robolectric.buildActivity(FunChatRoomAct.class, next[0]).setup().get();
        int roomId = next[0].getIntExtra("key_rid", 0);
        waitFor("the room info", () -> room.getMicManager().getRoom().getId() == roomId);
        return room;
    }

    /** Seat view i (0-7) of the room's mic panel. */
    protected static View seat(FunChatRoomAct room, int i) throws Exception {
        Field f = Game21Panel.class.getDeclaredField("seatViews");
        f.setAccessible(true);
        return ((View[]) f.get(room.getMicManager()))[i];
    }

    /** The stored seat i (0-9) of a room, as the server hands it out. */
    protected static JsonObject storedSeat(String[] who, int roomId, int i) {
        return data(api(who, "/room/getRoomInfo", "roomId", roomId)).getAsJsonArray("mic").get(i).getAsJsonObject();
    }

    protected static int blue(String[] who) {
        return data(api(who, "/user/getUserAccountInfoById")).getAsJsonObject("userAccount").get("blueDiamond").getAsInt();
    }

    protected static String[] self() {
        return new String[]{PrefsHelper.getInstance().getString("uid"), PrefsHelper.getInstance().getString("user_token")};
    }

    /** The activity of the given class that from started last, built as Android starts it. */
    protected static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent next = nextStarted(from, cls);
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not start " + cls.getSimpleName());
        }
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static Intent nextStarted(Activity from, Class<?> cls) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    protected static JsonObject data(JsonObject reply) {
        return reply.getAsJsonObject("data");
    }
}
