/*
 * Checks two ways of leaving a room the user owns. The back arrow finishes the room and leaves a
 * floating bubble on the main tabs. The back key brings up a dialog offering small-window mode or
 * exit. online fetches the room's full user list and searches its JSON text for the quoted user
 * id, so membership is judged as the server sees it.
 */
package com.zaldarix.funtime.roomplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.TabMainAct;

import org.junit.Test;

/** Minimise the room to the floating bubble, re-enter from it, close it; leave from the exit dialog. */
public class RoomFloatTest extends RoomPlusBase {

    private boolean online(String who) {
        // Quoting the id keeps a user 12 from matching inside "123".
        return api(me, "/room/getRoomUserByIdAll", "roomId", rid).toString().contains("\"" + who + "\"");
    }

    @Test
    public void minimiseShowsTheBubbleWhichReentersAndCloses() throws Exception {
        FunChatRoomAct room = ownRoom();
        String title = room.getMicManager().getRoom().getName();
        room.findViewById(R.id.iv_back).performClick();
        assertTrue(room.isFinishing());
        TabMainAct tabs = open(TabMainAct.class);
        View bubble = tabs.getWindow().getDecorView().findViewById(R.id.iv_float_exit);
        assertNotNull(bubble);
        assertTrue(visibleText((View) bubble.getParent()).contains(title));
        // Minimising keeps the user in the room on the server.
        assertTrue(online(me[0]));

        ((View) bubble.getParent()).performClick();
        // Tapping the bubble's body starts FunChatRoomAct again; the test reads the started intent
        // and does not run it.
        assertEquals(FunChatRoomAct.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // The close icon inside the bubble leaves the room and removes the bubble, and each is
        // polled for.
        bubble.performClick();
        waitFor("the exit", () -> !online(me[0]));
        waitFor("the bubble to go", () -> tabs.getWindow().getDecorView().findViewById(R.id.iv_float_exit) == null);
    }

    @Test
    public void backAsksAndExitLeavesTheRoom() throws Exception {
        FunChatRoomAct room = ownRoom();
        room.onBackPressed();
        View dialog = popupView();
        assertEquals("小窗模式", ((TextView) dialog.findViewById(R.id.text_one)).getText().toString());
        assertEquals("退出房间", ((TextView) dialog.findViewById(R.id.text_two)).getText().toString());
        dialog.findViewById(R.id.text_two).performClick();
        waitFor("the exit", () -> !online(me[0]));
        waitFor("the room to close", room::isFinishing);
        TabMainAct tabs = open(TabMainAct.class);
        // Leaving through the dialog leaves no bubble on newly opened tabs.
        assertFalse(tabs.getWindow().getDecorView().findViewById(R.id.iv_float_exit) != null);
    }
}
