/*
 * Opens the draw screen from the room's own button and checks the results against the server. The
 * first test does a ten-draw and checks the balance and the knapsack; the second checks that a
 * draw the balance can't cover stops at a recharge dialog. Both tests start from ownRoom, so me
 * and rid are set before open or bag run. bag adds up itemNum over every knapsack entry, so it
 * counts items, not distinct gifts.
 */
package com.zaldarix.funtime.roomplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.PPGameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The paopao draw from the room: diamonds spent, prizes shown and put in the knapsack. */
public class PaoPaoTest extends RoomPlusBase {

    private PPGameActivity open(FunChatRoomAct room) {
        room.findViewById(R.id.icon_zadan).performClick();
        PPGameActivity pp = next(PPGameActivity.class);
        // Waits until the price label holds the per-draw suffix, so the draw settings have loaded
        // before any button is tapped.
        waitFor("the prices", () -> ((TextView) pp.findViewById(R.id.tvZhenCang)).getText().toString().contains("钻/次"));
        return pp;
    }

    private int bag() {
        int n = 0;
        for (JsonElement g : data(api(me, "/user/getUserKnapsackByUserId", "userId", me[0])).getAsJsonArray("knapsacks")) {
            n += g.getAsJsonObject().get("itemNum").getAsInt();
        }
        return n;
    }

    @Test
    public void tenDrawsSpendDiamondsAndFillTheKnapsack() throws Exception {
        FunChatRoomAct room = ownRoom();
        // recharge(me, 2) leaves 300, as the next assertion shows; the ten-draw then costs 200,
        // leaving the 100 checked both on screen and on the server.
        recharge(me, 2);
        PPGameActivity pp = open(room);
        TextView money = pp.findViewById(R.id.tvMoney);
        assertEquals("300", money.getText().toString());
        pp.findViewById(R.id.btnOpen10).performClick();
        // Waits until the latest popup holds the prize container, since the result arrives
        // asynchronously.
        waitFor("the prizes", () -> popupView() != null && popupView().findViewById(R.id.ll_container) != null);
        assertEquals("100", money.getText().toString());
        assertTrue(visibleText(popupView()).contains("*"));
        assertEquals(100, data(api(me, "/user/getUserAccountInfoById")).getAsJsonObject("userAccount").get("blueDiamond").getAsInt());
        // Ten draws put ten items in the knapsack.
        assertEquals(10, bag());
    }

    @Test
    public void aDrawAboveTheBalanceAsksForRechargeAndTheServerRefusesIt() throws Exception {
        FunChatRoomAct room = ownRoom();
        PPGameActivity pp = open(room);
        // Remembers how many paths the server had seen, so only calls made after the tap are
        // searched.
        int sent = server.seenPaths().size();
        pp.findViewById(R.id.btnOpen1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        // The dialog must mention 20钻, and no eggDrawing request may have left the app.
        assertTrue(visibleText(d.getWindow().getDecorView()).contains("20钻"));
        assertFalse(server.seenPaths().subList(sent, server.seenPaths().size()).contains("/game/eggDrawing"));
        // Called directly, the server answers one draw with 10014 and three draws with 10001, and
        // the knapsack stays empty.
        assertEquals(10014, api(me, "/game/eggDrawing", "counts", 1, "type", 2, "roomId", rid).get("code").getAsInt());
        assertEquals(10001, api(me, "/game/eggDrawing", "counts", 3, "type", 2, "roomId", rid).get("code").getAsInt());
        assertEquals(0, bag());
    }
}
