/*
 * Tests red packets sent in a private chat. chatWith opens FunChatAct, and sendPacket opens the
 * more panel, finds the red packet action by its label, fills amount and message in the popup and
 * sends. card finds the packet card in the chat view. Balances are seeded and read in the server
 * store, so each send, refusal and grab is checked against diamond counts.
 */
package com.zaldarix.funtime.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.RechargeAct;

import org.junit.Test;

/** A red packet sent in a private chat; the peer grabs it from the chat card. */
public class PrivateRedPacketTest extends SocialTestBase {

    private static FunChatAct chatWith(String uid) {
        FunChatAct chat = open(FunChatAct.class, new Intent().putExtra("key_uid", uid).putExtra("key_title", "对方"));
        pause(1500);
        return chat;
    }

    /** Opens "more", taps the red packet action, fills the window and sends. */
    private static void sendPacket(FunChatAct chat, int diamonds, String about) {
        chat.findViewById(R.id.more).performClick();
        View action = null;
        for (View v : views(chat.findViewById(R.id.chat_layout))) {
            // The action is matched by the red_pack string rather than an id; with no break, the
            // last matching TextView is the one tapped.
            if (v instanceof TextView && chat.getString(R.string.red_pack).contentEquals(((TextView) v).getText())) {
                action = v;
            }
        }
        tap(action);
        // The red packet form is the latest popup window, not a dialog.
        View window = latestPopup().getContentView();
        ((EditText) window.findViewById(R.id.red_packet_blue_dia)).setText(String.valueOf(diamonds));
        ((EditText) window.findViewById(R.id.red_packet_message)).setText(about);
        tap(window.findViewById(R.id.red_packet_send));
    }

    private static View card(FunChatAct chat) {
        // tv_about is looked up inside the chat view; null means no card is shown yet.
        return chat.findViewById(R.id.chat_layout).findViewById(R.id.tv_about);
    }

    @Test
    public void peerGrabsThePacketFromTheChatCard() throws Exception {
        String peer = signInAfresh("13900030001");
        String me = signInWithIm("13900030002");
        set(user(me), "blue", 100);
        FunChatAct chat = chatWith(peer);
        sendPacket(chat, 30, "拿去花");
        waitFor("the packet in the peer's inbox", () -> inbox(peer).contains("拿去花"));
        // 100 seeded minus the 30 sent leaves 70, taken right at sending, before anyone grabs the
        // packet.
        assertEquals(70, get(user(me), "blue"));

        // The peer signs in and opens the chat with me to find the card.
        signInWithIm("13900030001");
        FunChatAct peerChat = chatWith(me);
        waitFor("the packet card", () -> card(peerChat) != null);
        ((View) card(peerChat).getParent()).performClick();
        waitFor("the result window", () -> latestPopup() != null && visibleText(latestPopup().getContentView()).contains("已领取"));
        assertTrue(visibleText(latestPopup().getContentView()).contains("恭喜你，获得30蓝钻"));
        // The peer receives the full 30 of the packet.
        assertEquals(30, get(user(peer), "blue"));
        waitFor("the card marked", () -> visibleText(peerChat.findViewById(R.id.chat_layout)).contains("已抢完"));
    }

    @Test
    public void tooFewDiamondsOpensRechargeAndTheSenderSeesTheRecord() throws Exception {
        String[] peer = member("13900030003");
        String me = signInWithIm("13900030004");
        set(user(me), "blue", 10);
        FunChatAct chat = chatWith(peer[0]);
        sendPacket(chat, 30, "不够");
        // 10 diamonds cannot cover 30, so nothing is sent; the popup names the needed amount and
        // its confirm opens recharge.
        waitFor("the recharge window", () -> latestPopup() != null && visibleText(latestPopup().getContentView()).contains("发送红包需要30钻"));
        latestPopup().getContentView().findViewById(R.id.confirm).performClick();
        assertEquals(RechargeAct.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertEquals("null", inbox(peer[0]));

        set(user(me), "blue", 50);
        // With 50 seeded, sending 20 succeeds and leaves 30.
        sendPacket(chat, 20, "第二个");
        waitFor("the packet in the peer's inbox", () -> inbox(peer[0]).contains("第二个"));
        waitFor("my card", () -> card(chat) != null);
        ((View) card(chat).getParent()).performClick();
        // Tapping my own card shows its record instead of grabbing: unclaimed at first, claimed
        // after the peer's API grab below.
        waitFor("the record window", () -> visibleText(latestPopup().getContentView()).contains("对方未领取"));
        assertEquals(30, get(user(me), "blue"));

        // The packet id is pulled from the inbox text, allowing an escaped quote, a plain quote or
        // none; "redpackId\":42", "redpackId\":42" and "redpackId:42" all give 42.
        int id = Integer.parseInt(inbox(peer[0]).replaceAll("(?s).*redpackId\\\\?\"?:(\\d+).*", "$1"));
        // A code of 0 means the peer's grab through the API succeeded.
        assertEquals(0, api(peer, "/redpacket/grabRedpacket", "redpacketId", id).get("code").getAsInt());
        ((View) card(chat).getParent()).performClick();
        waitFor("the record window", () -> visibleText(latestPopup().getContentView()).contains("对方已领取"));
        waitFor("the card marked", () -> visibleText(chat.findViewById(R.id.chat_layout)).contains("已抢完"));
    }
}
