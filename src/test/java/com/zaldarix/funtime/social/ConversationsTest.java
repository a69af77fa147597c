/*
 * Checks the message tab of the main screen. It covers conversation rows built from IM texts,
 * their unread counts and the tab badge, and the system notice row with its read state. It also
 * covers deleting a conversation through the long-press menu. list taps the fourth child of ll_tab
 * and then fetches rv_msg. row returns the first laid-out row whose text contains the given
 * string, or null.
 */
package com.zaldarix.funtime.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.SystemMsgAct;
import com.zaldarix.funtime.chatroom.TabMainAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The message tab lists conversations with unread counts and the system notice row. */
public class ConversationsTest extends SocialTestBase {

    private static RecyclerView list(Activity main) {
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(3).performClick();
        return main.findViewById(R.id.rv_msg);
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void unreadConversationAndSystemNoticeOpenTheirScreens() throws Exception {
        String[] peer = member("13900031001");
        String me = signInWithIm("13900031002");
        imText(peer[0], me, "晚上好");
        imText(peer[0], me, "在吗");
        Activity main = open(TabMainAct.class, new Intent());
        // Two texts from the peer give a badge of 2.
        waitFor("the tab badge", () -> "2".contentEquals(((android.widget.TextView) main.findViewById(R.id.tv_msg_num)).getText()));
        RecyclerView list = list(main);
        waitFor("the conversation row", () -> row(list, "在吗") != null && row(list, "欢迎来到趣时光") != null);
        View chatRow = row(list, "在吗");
        // The row names the peer as 用户 followed by its id, and shows its unread count of 2.
        assertTrue(visibleText(chatRow).contains("用户" + peer[0]));
        assertTrue(visibleText(chatRow).contains("2"));
        View sysRow = row(list, "欢迎来到趣时光");
        // The unread notice shows its dot before it is opened.
        assertEquals(View.VISIBLE, sysRow.findViewById(R.id.unread_dot).getVisibility());
        assertFalse(visibleText(sysRow).contains("年"));

        sysRow.performClick();
        // Tapping the notice row starts SystemMsgAct; the test reads the started intent and does
        // not run it.
        assertEquals(SystemMsgAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Polls the user's server record until noticeRead is true, then polls until the row's dot
        // is gone.
        waitFor("the notice read", () -> (Boolean) get(user(me), "noticeRead"));
        waitFor("the dot gone", () -> row(list, "欢迎来到趣时光").findViewById(R.id.unread_dot).getVisibility() == View.GONE);

        row(list, "在吗").performClick();
        Intent chat = started(FunChatAct.class); // other intents (a permission request...) may come first
        assertEquals(FunChatAct.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the peer's id under key_uid.
        assertEquals(peer[0], chat.getStringExtra("key_uid"));
    }

    @Test
    public void deletingAConversationDropsItAndItsUnreadCount() throws Exception {
        String[] peer = member("13900031003");
        String me = signInWithIm("13900031004");
        imText(peer[0], me, "删掉我");
        Activity main = open(TabMainAct.class, new Intent());
        RecyclerView list = list(main);
        waitFor("the conversation row", () -> row(list, "删掉我") != null);
        row(list, "删掉我").performLongClick();
        android.support.v7.app.AlertDialog menu = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the long-press menu deletes the conversation.
        menu.getListView().performItemClick(null, 0, 0);
        waitFor("the row gone", () -> row(list, "删掉我") == null);
        // Deleting the chat leaves the notice row in place.
        waitFor("the notice row kept", () -> row(list, "欢迎来到趣时光") != null);
        // The deleted chat's unread message no longer counts.
        assertEquals(0, com.zaldarix.funtime.net.ImManager.getInstance().getUnreadCount());
    }
}
