package com.zaldarix.funtime.roomplus;

import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.zaldarix.funtime.AppTestBase;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.utils.PrefsHelper;

import org.junit.Before;

/** The app's user signs in, owns a room and is in it as the app enters it; others act on the server. */
public abstract class RoomPlusBase extends AppTestBase {
    private static int phones;
    protected String[] me;
    protected int rid;

    @Before
    public void minuteLongSounds() {
        // Every sound or song the room plays (raw sounds, assets, downloaded music) is a minute long.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    protected static String phone() {
        return String.format("137%08d", (int) (System.currentTimeMillis() % 1000000) * 100 + phones++ % 100);
    }

    /** Another user, signed in on the server only: {id, token}. */
    protected static String[] other() {
        return otherDevice(phone());
    }

    /** The app's user, signed in through the app. */
    protected String[] signInMe() {
        String id = signIn(phone());
        return me = new String[]{id, PrefsHelper.getInstance().getString("user_token")};
    }

    /** The room as the app opens it: the main tabs ask RoomManager to join, which starts FunChatRoomAct. */
    protected FunChatRoomAct enterRoom(int roomId) {
        rid = roomId;
        RoomManager.getInstance().enterRoom(open(TabMainAct.class), roomId);
        FunChatRoomAct room = next(FunChatRoomAct.class);
        waitFor("the room info", () -> room.getMicManager().getRoom() != null && room.getMicManager().getRoom().getId() == roomId);
        return room;
    }

    protected FunChatRoomAct ownRoom() {
        signInMe();
        return enterRoom(data(api(me, "/room/roomCreate")).get("roomId").getAsInt());
    }

    protected static View popupView() {
        PopupWindow p = latestPopup();
        return p == null ? null : p.getContentView();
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
        return data(api(me, "/room/getRoomInfo", "roomId", rid));
    }

    protected static JsonObject data(JsonObject reply) {
        return reply.getAsJsonObject("data");
    }

    /** The user's IM inbox on the relay, as JSON text. */
    protected static String inbox(String user) {
        JsonObject in = new JsonObject();
        in.addProperty("user", user);
        in.addProperty("after", 0);
        return postJson("/im/poll", in).toString();
    }
}
