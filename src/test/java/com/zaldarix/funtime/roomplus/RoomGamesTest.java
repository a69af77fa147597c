/*
 * Opens room games from the "+" grid and checks each one against the server. shown treats a view
 * as visible only if it and every parent up to ll_mic are VISIBLE, because a panel inside a hidden
 * parent still reports VISIBLE itself. The 21 tests deal and stand through the UI, then step
 * through the server's answer for each illegal call. The number game starts from its own screen
 * and ends through the exit dialog, and server codes are checked afterwards.
 */
package com.zaldarix.funtime.roomplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.NumberPlayAct;

import org.junit.Test;

/** Game 21 and the number game, opened from the room's "+" grid. */
public class RoomGamesTest extends RoomPlusBase {

    /** Opens the "+" grid and taps the game of that name. */
    static void plus(FunChatRoomAct room, String name) {
        room.findViewById(2131296607).performClick();
        RecyclerView grid = popupView().findViewById(R.id.recycler_view);
        // The grid fills asynchronously, so this waits for the name first; the first row whose
        // text contains the name is tapped, so a name that is part of another game's name can pick
        // the wrong game.
        waitFor("the game list", () -> visibleText(grid).contains(name));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (visibleText(grid.getChildAt(i)).contains(name)) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
    }

    private static boolean shown(FunChatRoomAct room, int id) {
        View v = room.findViewById(id);
        // The walk stops at ll_mic without testing it, or at the root; a null v skips the loop and
        // returns false.
        for (View p = v; p != null && p != room.findViewById(R.id.ll_mic); p = (View) p.getParent()) {
            if (p.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return v != null;
    }

    @Test
    public void game21DealStandAndResult() throws Exception {
        FunChatRoomAct room = ownRoom();
        assertEquals(0, api(me, "/room/upperWheat", "roomId", rid, "micLocation", 10).get("code").getAsInt());
        // micLocation 10 is expected at seat index 9, one lower.
        waitFor("my seat", () -> room.getMicManager().findSeatIndex(me[0]) == 9);
        plus(room, "21点");
        waitFor("the game panel", () -> shown(room, R.id.ivStart));
        room.findViewById(R.id.ivStart).performClick();
        waitFor("my cards", () -> shown(room, R.id.tvStand));
        assertTrue(((ViewGroup) room.findViewById(R.id.flImages)).getChildCount() >= 2);
        // The first mics entry is the owner's hand, holding the two cards dealt at start.
        JsonObject hand = data(api(me, "/game21/getGameInfo", "roomId", rid)).getAsJsonArray("mics").get(0).getAsJsonObject();
        assertEquals(me[0], hand.get("userId").getAsString());
        assertEquals(2, hand.get("pokerNum").getAsInt());

        room.findViewById(R.id.tvStand).performClick();
        waitFor("the result", () -> shown(room, R.id.llStand));
        assertEquals(1, ((ViewGroup) room.findViewById(R.id.llPlayer)).getChildCount());
        // After standing, the hand's counts value must appear in the mic area.
        assertTrue(visibleText(room.findViewById(R.id.ll_mic)).contains(hand.get("counts").getAsString()));
        // Once the only player has stood, the server holds no game.
        assertTrue(data(api(me, "/game21/getGameInfo", "roomId", rid)).get("game") == null);
    }

    @Test
    public void game21Rules() throws Exception {
        String[] guest = other();
        FunChatRoomAct room = ownRoom();
        api(guest, "/room/roomJoin", "roomId", rid);
        // Each code holds only at its place in this order: unopened, start gives 80020; the guest
        // can't open the game (80009), and its start gives 80017 before it takes a seat and 0
        // after.
        assertEquals(80020, api(me, "/game21/startGame", "roomId", rid).get("code").getAsInt());
        api(me, "/game21/openGame", "roomId", rid);
        assertEquals(80009, api(guest, "/game21/openGame", "roomId", rid).get("code").getAsInt());
        assertEquals(80017, api(guest, "/game21/startGame", "roomId", rid).get("code").getAsInt());
        api(me, "/room/upperWheat", "roomId", rid, "micLocation", 10);
        api(guest, "/room/upperWheat", "roomId", rid, "micLocation", 1);
        assertEquals(0, api(guest, "/game21/startGame", "roomId", rid).get("code").getAsInt());
        // A second start while the guest's game runs gives 80021.
        assertEquals(80021, api(me, "/game21/startGame", "roomId", rid).get("code").getAsInt());
        // The guest may draw only for its own seat: seat 10 gives 80023 and seat 1 succeeds;
        // stopping at seat 1 right after gives 80024.
        assertEquals(80023, api(guest, "/game21/doGetPoker", "roomId", rid, "micLocation", 10).get("code").getAsInt());
        assertEquals(0, api(guest, "/game21/doGetPoker", "roomId", rid, "micLocation", 1).get("code").getAsInt());
        assertEquals(80024, api(guest, "/game21/doStopPoker", "roomId", rid, "micLocation", 1).get("code").getAsInt());
        waitFor("the panel", () -> shown(room, R.id.ivExit));
        room.findViewById(R.id.ivExit).performClick();
        popupView().findViewById(R.id.confirm).performClick();
        waitFor("the panel to close", () -> !shown(room, R.id.ivExit));
        // Closing the panel through its confirm dialog leaves state 0 on the server.
        assertEquals(0, data(api(me, "/game21/getGameInfo", "roomId", rid)).get("state").getAsInt());
    }

    @Test
    public void numberGameStartsFromItsScreenAndEnds() throws Exception {
        FunChatRoomAct room = ownRoom();
        plus(room, "幸运数字");
        NumberPlayAct play = next(NumberPlayAct.class);
        play.findViewById(R.id.tv_start).performClick();
        // Starting finishes NumberPlayAct and shows the number controls back in the room.
        waitFor("the number controls", () -> play.isFinishing() && room.findViewById(R.id.ll_num_control).getVisibility() == View.VISIBLE);
        // valueGameState 2 is the running state this test waits for.
        waitFor("the game running", () -> roomInfo().get("valueGameState").getAsInt() == 2);
        assertTrue(roomInfo().get("isValueGame").getAsBoolean());

        room.findViewById(R.id.iv_num_exit).performClick();
        popupView().findViewById(R.id.text_two).performClick();
        waitFor("the controls to go", () -> room.findViewById(R.id.ll_num_control).getVisibility() == View.GONE);
        assertEquals(false, roomInfo().get("isValueGame").getAsBoolean());

        String[] guest = other();
        api(guest, "/room/roomJoin", "roomId", rid);
        // After the game ends, start gives 80030 and the guest's open gives 80009; once the owner
        // reopens it, clearing the guest's value gives 80016.
        assertEquals(80030, api(me, "/game123/startGame", "roomId", rid).get("code").getAsInt());
        assertEquals(80009, api(guest, "/game123/openGame", "roomId", rid).get("code").getAsInt());
        api(me, "/game123/openGame", "roomId", rid);
        assertEquals(80016, api(me, "/game123/clearUserVal", "roomId", rid, "toUserId", guest[0]).get("code").getAsInt());
    }
}
