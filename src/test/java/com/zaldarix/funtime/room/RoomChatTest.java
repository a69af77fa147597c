/*
 * Drives the room's chat input and face picker through the app and checks both sides. What the app
 * sends is read from the owner's IM inbox on the relay, and what the owner sends through the
 * server is read from the public-screen list. The second test checks two rules: blank text leaves
 * the input popup open, and after the owner closes the public screen the message button opens no
 * new popup and the server refuses a direct send. Each test creates its own room as one member and
 * enters it as a newly signed-in app user.
 */
package com.zaldarix.funtime.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;

import org.junit.Test;

import java.util.Collections;

import server.FunServer;

/** Public chat and expressions in the room, carried to the other members by the IM relay. */
public class RoomChatTest extends RoomChatBase {

    @Test
    public void textAndFaceReachTheOtherMemberAndTheirTextShowsHere() throws Exception {
        String[] owner = member();
        int rid = data(api(owner, "/room/roomCreate")).get("roomId").getAsInt();
        String me = signIn(phone());
        FunChatRoomAct room = enterRoom(rid);

        room.findViewById(R.id.iv_msg).performClick();
        View input = latestPopup().getContentView();
        ((EditText) input.findViewById(R.id.et)).setText("  大家好  ");
        input.findViewById(R.id.edit_sent).performClick();
        // Delivery is asynchronous, so this polls until a message of type 11 is in the owner's
        // inbox; type 11 is also what the owner's own text uses through sendNotice below.
        waitFor("the owner's copy", () -> find(inbox(owner[0]), 11) != null);
        JsonObject got = find(inbox(owner[0]), 11);
        // The text was typed with spaces around it, so matching the bare text shows the app trims
        // before sending.
        assertEquals("大家好", got.get("msg").getAsString());
        // The sender id must be the one signIn returned for the app user.
        assertEquals(me, got.get("uid").getAsString());
        RecyclerView list = room.findViewById(R.id.rv_msg);
        waitFor("my own line on the public screen", () -> visibleText(list).contains("大家好"));

        // This line goes through the server, not the app, so seeing it in the list shows that
        // incoming messages are rendered.
        api(owner, "/room/sendNotice", "roomId", rid, "type", 11, "msg", "欢迎欢迎");
        waitFor("the owner's line on my screen", () -> visibleText(list).contains("欢迎欢迎"));

        room.findViewById(2131296638).performClick();
        RecyclerView faces = latestPopup().getContentView().findViewById(R.id.popFaceSelectRV);
        waitFor("the faces", () -> faces.getChildCount() > 0);
        // Any face will do: the check is only that a type 14 message with a non-empty imgUrl and a
        // playLength field reaches the owner.
        faces.getChildAt(0).performClick();
        waitFor("the face at the owner", () -> find(inbox(owner[0]), 14) != null);
        JsonObject face = find(inbox(owner[0]), 14);
        assertTrue(face.get("imgUrl").getAsString().length() > 0);
        assertNotNull(face.get("playLength"));
    }

    @Test
    public void blankTextIsNotSentAndAClosedPublicScreenTakesNoText() throws Exception {
        String[] owner = member();
        int rid = data(api(owner, "/room/roomCreate")).get("roomId").getAsInt();
        signIn(phone());
        FunChatRoomAct room = enterRoom(rid);
        // Counts the earlier sendNotice calls, so the last check measures only what this test's
        // taps caused.
        int sent = Collections.frequency(FunServer.seenPaths(), "/room/sendNotice");

        room.findViewById(R.id.iv_msg).performClick();
        PopupWindow input = latestPopup();
        ((EditText) input.getContentView().findViewById(R.id.et)).setText("   ");
        input.getContentView().findViewById(R.id.edit_sent).performClick();
        // A popup still showing after Send means the blank input was refused without closing it.
        assertTrue(input.isShowing());
        input.dismiss();

        api(owner, "/room/closeScreen", "roomId", rid);
        RecyclerView list = room.findViewById(R.id.rv_msg);
        waitFor("the closed public screen", () -> visibleText(list).contains("公屏已关闭"));
        room.findViewById(R.id.iv_msg).performClick();
        // The latest popup is still the dismissed one, so tapping the message button on a closed
        // screen opened no new input.
        assertSame(input, latestPopup());
        assertEquals(sent, Collections.frequency(FunServer.seenPaths(), "/room/sendNotice"));
        // The server also answers a direct send with code 80008, so the rule holds outside the UI
        // too.
        assertEquals(80008, api(self(), "/room/sendNotice", "roomId", rid, "type", 11, "msg", "hi").get("code").getAsInt());
    }
}
