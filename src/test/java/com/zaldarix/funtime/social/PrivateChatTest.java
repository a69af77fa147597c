/*
 * Tests private chat through the app's chat screen and the IM SDK. The first test reaches the chat
 * from a peer's profile and sends a text. It checks the text in the peer's relay inbox, the chat
 * view and the server's records, then signs in as the peer to read the conversation. The second
 * test shows that a blacklist, a server ban and a mute each stop sending, with chatWith opening a
 * chat and type sending.
 */
package com.zaldarix.funtime.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMTextElem;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.UserInfoAct;
import com.zaldarix.funtime.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;



import server.FunServer;

/** Private chat from a profile; the text reaches the peer. */
public class PrivateChatTest extends SocialTestBase {

    @Test
    public void textFromTheProfileChatReachesThePeer() throws Exception {
        String peer = signInAfresh("13900029001");
        String me = signInWithIm("13900029002");
        UserInfoAct profile = open(UserInfoAct.class, new Intent().putExtra("uid", peer));
        waitFor("the profile", () -> visibleText(profile.findViewById(R.id.tv_name)).contains("用户" + peer));
        tap(profile.findViewById(R.id.tvChat));
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(FunChatAct.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the chat is opened here with that same
        // intent.
        Activity chat = open(FunChatAct.class, next);
        // Typing waits until the chat has made its send-check request, so the send comes after the
        // chat's setup call.
        waitFor("the send checks", () -> FunServer.seenPaths().contains("/user/checkSendImCounts"));

        View input = chat.findViewById(R.id.chat_layout);
        first(input, EditText.class).setText("你好呀");
        chat.findViewById(R.id.btn_send).performClick();
        // The text must reach the peer's relay inbox, appear in my chat view and be recorded on
        // the server.
        waitFor("the relay", () -> inbox(peer).contains("你好呀"));
        waitFor("the row", () -> visibleText(input).contains("你好呀"));
        waitFor("the record", () -> String.valueOf(stored("imRecords")).contains("你好呀"));

        // Switching to the peer's account; the conversation with me is polled until the SDK holds
        // a last message.
        signInWithIm("13900029001");
        waitFor("the peer's inbox", () -> {
            TIMConversation c = TIMManager.getInstance().getConversation(TIMConversationType.C2C, me);
            return c.getLastMsg() != null;
        });
        TIMConversation c = TIMManager.getInstance().getConversation(TIMConversationType.C2C, me);
        assertEquals("你好呀", ((TIMTextElem) c.getLastMsg().getElement(0)).getText());
        // Exactly one unread message: the single text sent above.
        assertEquals(1, c.getUnreadMessageNum());
    }

    private static FunChatAct chatWith(String uid) {
        FunChatAct chat = open(FunChatAct.class, new Intent().putExtra("key_uid", uid).putExtra("key_title", "对方"));
        // A fixed wait rather than a condition, giving the chat screen time to settle before the
        // test acts on it.
        pause(1500);
        return chat;
    }

    private static void type(FunChatAct chat, String text) {
        first(chat.findViewById(R.id.chat_layout), EditText.class).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void blacklistBanAndMuteStopTheChat() throws Exception {
        String blocked = signInAfresh("13900029003");
        String banned = signInAfresh("13900029004");
        String other = signInAfresh("13900029005");
        signInWithIm("13900029006");

        FunChatAct chat = chatWith(blocked);
        // This view opens a popup whose blacklist entry is tapped; the chat closes once
        // blacklisting is done.
        chat.findViewById(R.id.view).performClick();
        shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_black).performClick();
        waitFor("the blacklist entry", chat::isFinishing);
        // Reopening the chat with the blocked user shows the blacklist alert, and its button
        // closes the screen.
        chat = chatWith(blocked);
        FunChatAct again = chat;
        waitFor("the blacklist alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你是对方黑名单或对方是你黑名单"));
        ShadowDialog.getLatestDialog().findViewById(2131297154).performClick();
        assertTrue(again.isFinishing());

        // The ban is set directly on the server; a toast is expected on opening and again after
        // sending.
        FunServer.ban(banned);
        chat = chatWith(banned);
        waitFor("the ban toast", () -> toasted("该用户被封禁"));
        type(chat, "在吗");
        assertTrue(toasted("该用户被封禁"));

        set(user(PrefsHelper.getInstance().getString("uid")), "muted", true);
        // My own server user was muted through the uid in prefs; opening shows one notice, sending
        // shows another, and the "more" panel is hidden.
        chat = chatWith(other);
        waitFor("the mute notice", () -> toasted("你已被禁言"));
        type(chat, "在吗");
        assertTrue(toasted("你被系统禁言"));
        assertEquals(View.GONE, chat.findViewById(R.id.more).getVisibility());
        // Concatenating with "" turns a null inbox into "null", so both checks mean nothing was
        // delivered to either peer.
        assertEquals("null", inbox(banned) + "");
        assertEquals("null", inbox(other));
    }
}
