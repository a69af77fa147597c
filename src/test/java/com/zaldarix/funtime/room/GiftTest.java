/*
 * Drives the room's gift popup through the UI and checks each result on the server with plain API
 * calls made under each member's {id, token}. Each test has a member create a room, signs a fresh
 * user in and enters it. firstGift picks a gift, and gift reads that gift's price and name from
 * the catalogue. Outcomes are read from the owner's inbox, balances, transactions and on-screen
 * text.
 */
package com.zaldarix.funtime.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** A gift sent in the room moves value between wallets, and the room sees it. */
public class GiftTest extends RoomChatBase {

    /**
     * Null while the recycler is missing or still empty, so callers can poll with waitFor until
     * the gift grid has loaded.
     */
    private static View firstGift(View popup) {
        RecyclerView cells = popup.findViewById(R.id.giftPager).findViewById(R.id.giftRecycler);
        return cells == null || cells.getChildCount() == 0 ? null : cells.getChildAt(0);
    }

    private static JsonObject gift(String[] who, int id) {
        // Scans data.gifts.gifts for the matching id; a missing gift fails the test with an
        // AssertionError instead of returning null.
        for (JsonElement g : data(api(who, "/room/getGiftList")).getAsJsonObject("gifts").getAsJsonArray("gifts")) {
            if (g.getAsJsonObject().get("id").getAsInt() == id) {
                return g.getAsJsonObject();
            }
        }
        throw new AssertionError("no gift " + id);
    }

    /** The owner's room (the owner holds its host seat), this user signed in and inside it. */
    private static FunChatRoomAct ownersRoom(String[] owner, boolean funded) throws Exception {
        // The room is created with the owner's token before signIn switches the app to a new user,
        // so the owner acts only by API afterwards.
        int rid = data(api(owner, "/room/roomCreate")).get("roomId").getAsInt();
        signIn(phone());
        if (funded) {
            recharge(self(), 2);
        }
        return enterRoom(rid);
    }

    @Test
    public void giftFromTheUserCardPaysTheOwnerAndShowsInTheRoom() throws Exception {
        String[] owner = member();
        FunChatRoomAct room = ownersRoom(owner, true);
        String[] me = self();
        // A funded new user holds 300 blue diamonds; later checks subtract the gift's price from
        // this figure.
        assertEquals(300, blue(me));

        // The host seat's card opens a gift popup already aimed at the owner, so this send needs
        // no recipient pick.
        room.findViewById(R.id.index_host).performClick();
        View card = latestPopup().getContentView();
        waitFor("the card", () -> card.findViewById(R.id.tv_gift).isShown());
        card.findViewById(R.id.tv_gift).performClick();
        View gifts = latestPopup().getContentView();
        waitFor("the gifts", () -> firstGift(gifts) != null);
        firstGift(gifts).performClick();
        gifts.findViewById(R.id.packageSendButton).performClick();

        waitFor("the gift at the owner", () -> find(inbox(owner[0]), 8) != null);
        JsonObject msg = find(inbox(owner[0]), 8);
        assertEquals(me[0], msg.get("fromUid").getAsString());
        JsonObject sent = gift(me, msg.get("gid").getAsInt());
        // The charge is activityPrice: at a price of 20 the balance drops from 300 to 280, and the
        // owner's newest type-2 transaction shows 20.
        int price = sent.get("activityPrice").getAsInt();
        assertEquals(300 - price, blue(me));
        JsonObject got = data(api(owner, "/gift/getGiftTransForPage", "type", 2)).getAsJsonObject("pageInfo").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(price, got.get("amount").getAsInt());
        // Rebuilt as "送给 " (sent to), the recipient's name, "1个" (one) and the gift's name.
        String line = "送给 " + msg.get("toName").getAsString() + " 1个" + sent.get("giftName").getAsString();
        waitFor("the gift line on the public screen", () -> visibleText(room.findViewById(R.id.rv_msg)).contains(line));
        waitFor("the balance shown", () -> visibleText(gifts).contains(String.valueOf(300 - price)));
    }

    /** Select-all in the bag marks the bag page only; a refused send keeps the popup; the whole bag goes to the chosen user; a reopened popup shows the bag empty. */
    @Test
    public void theWholeBagGoesToOneSeatedUser() throws Exception {
        String[] owner = member();
        String[] friend = member();
        FunChatRoomAct room = ownersRoom(owner, true);
        String[] me = self();
        // Ten type-2 draws fill the bag; the end of the test expects exactly ten items at the
        // owner.
        api(me, "/game/eggDrawing", "counts", 10, "type", 2, "roomId", room.getMicManager().getRoom().getId());

        room.findViewById(2131296644).performClick();
        View gifts = latestPopup().getContentView();
        View pager = gifts.findViewById(R.id.giftPager);
        waitFor("the gifts", () -> firstGift(gifts) != null);
        TabLayout tabs = gifts.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        RecyclerView users = gifts.findViewById(R.id.userRecycler);
        waitFor("the seated users", () -> users.getChildCount() == 1);
        users.getChildAt(0).performClick();
        TextView all = gifts.findViewById(R.id.selectAllButton);
        all.performClick();
        // Select-all flips the button to "反选" (invert selection); a second of looper time lets the
        // pager show the drawn item.
        assertEquals("反选", all.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(visibleText(pager).contains("青铜宝箱"));

        gifts.findViewById(R.id.packageSendButton).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm);
        // Emptying the bag by API before confirming makes the send fail with "背包是空的" (the bag is
        // empty); the popup must stay open so the same confirm can be clicked again.
        api(me, "/gift/clearKnapsack", "toUserId", friend[0], "roomId", room.getMicManager().getRoom().getId()); // from another device
        takeToast();
        confirm.performClick();
        waitFor("the refusal", () -> "背包是空的".equals(latestToast()));
        assertTrue("the popup stays after a refused send", latestPopup().isShowing());
        // The cleared items went to the friend, so only this second batch of ten counts towards
        // the owner.
        recharge(me, 2);
        api(me, "/game/eggDrawing", "counts", 10, "type", 2, "roomId", room.getMicManager().getRoom().getId());
        confirm.performClick();
        waitFor("the bag emptied", () -> data(api(me, "/user/getUserKnapsackByUserId")).getAsJsonArray("knapsacks").size() == 0);
        int got = 0;
        // Sums num over every stored transaction whose recipient is the owner.
        for (JsonObject t : GiftTest.<List<JsonObject>>serverStore("txs")) {
            got += owner[0].equals(t.get("to").getAsString()) ? t.get("num").getAsInt() : 0;
        }
        assertEquals(10, got);

        room.findViewById(2131296644).performClick();
        // No bag entry may still show a count, i.e. a line ending in x and digits such as "x10".
        waitFor("the emptied bag", () -> !visibleText(pager).matches("(?s).*x\\d+\n.*"));
    }

    @Test
    public void sendingNeedsAGiftARecipientAndEnoughDiamonds() throws Exception {
        String[] owner = member();
        FunChatRoomAct room = ownersRoom(owner, false);

        room.findViewById(2131296644).performClick();
        View gifts = latestPopup().getContentView();
        waitFor("the gifts", () -> firstGift(gifts) != null);
        gifts.findViewById(R.id.packageSendButton).performClick();
        // With no gift picked the send toasts "请选择礼物" (choose a gift); with a gift but no
        // recipient it toasts "请选择要送的人" (choose the recipient).
        assertEquals("请选择礼物", toast());
        firstGift(gifts).performClick();
        gifts.findViewById(R.id.packageSendButton).performClick();
        assertEquals("请选择要送的人", toast());

        RecyclerView users = gifts.findViewById(R.id.userRecycler);
        waitFor("the seated users", () -> users.getChildCount() == 1);
        users.getChildAt(0).performClick();
        gifts.findViewById(R.id.packageSendButton).performClick();
        // With 0 diamonds a recharge popup replaces the gift popup, showing the balance and the
        // diamonds the gift needs.
        waitFor("the recharge prompt", () -> latestPopup().getContentView() != gifts);
        String prompt = visibleText(latestPopup().getContentView());
        assertTrue(prompt, prompt.contains("目前账户余额：0钻"));
        assertTrue(prompt, prompt.matches("(?s).*发送礼物需要\\d+钻.*"));
        assertEquals(0, data(api(owner, "/gift/getGiftTransForPage", "type", 2)).getAsJsonObject("pageInfo").get("total").getAsInt());
        assertEquals(null, find(inbox(owner[0]), 8));
    }
}
