/*
 * Drives the gift-record screen for a signed-in user whose diamond balances are seeded in the
 * server store. Gifts are sent through the server API first, then GiftListAct opens on the user's
 * records; its pager shows sent records on the first page and received ones on the second. Each
 * test taps a follow button in one row, then checks two things: the stored follows list gains only
 * that row's counterpart, and only the tapped row loses its button.
 */
package com.zaldarix.funtime.social;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.GiftListAct;
import com.zaldarix.funtime.utils.PrefsHelper;

import org.junit.Test;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** Sent and received gift records; following a sender from the received list. */
public class GiftRecordsTest extends SocialTestBase {

    @Test
    public void sentAndReceivedGiftsAreListedAndTheSenderCanBeFollowed() throws Exception {
        String[] earlier = member("13900039003");
        String[] peer = member("13900039001");
        String me = signInWithIm("13900039002");
        // Credentials shaped like member's result, uid first and the stored token second, so api
        // can send gifts as the signed-in user.
        String[] self = {me, PrefsHelper.getInstance().getString("user_token")};
        set(user(earlier[0]), "blue", 100);
        set(user(peer[0]), "blue", 100);
        set(user(me), "blue", 100);
        api(earlier, "/gift/sendGift", "toUserIds", me, "giftId", 3, "giftNum", 1, "type", 1); // its row is listed below, bound last
        // Three of gift 2 from peer; the received page is later matched on this gift's lollipop
        // name and its "3个" count.
        api(peer, "/gift/sendGift", "toUserIds", me, "giftId", 2, "giftNum", 3, "type", 1);
        // My own gift to peer is the record expected on the sent page, found by its "爱心" text.
        api(self, "/gift/sendGift", "toUserIds", peer[0], "giftId", 3, "giftNum", 1, "type", 1);

        GiftListAct gifts = open(GiftListAct.class, new Intent().putExtra("uid", me).putExtra("isfollow", false));
        View page = gifts.findViewById(R.id.vp_line);
        waitFor("my sent gift", () -> visibleText(page).contains("爱心"));
        ((ViewPager) page).setCurrentItem(1, false);
        // Both the lollipop name and the count of three come from peer's gift, so this waits for
        // that row in particular.
        waitFor("my received gift", () -> visibleText(page).contains("棒棒糖") && visibleText(page).contains("3个"));
        settle(); // the page loads again when it becomes visible: the rows to tap are the last load's
        View follow = null;
        // There is no break, so when several shown buttons sit in lollipop rows the last one in
        // view order wins, which belongs to the latest load.
        for (View v : views(page)) {
            if (v.getId() == R.id.follow_btn && v.isShown() && visibleText((View) v.getParent()).contains("棒棒糖")) {
                follow = v;
            }
        }
        // The row's grandparent is kept so the later check counts buttons only within the received
        // list.
        View received = (View) follow.getParent().getParent();
        follow.performClick();
        waitFor("the follow stored", () -> String.valueOf(get(user(me), "follows")).contains(peer[0]));
        // An effectively final copy, since follow is assigned in the loop and cannot be captured
        // by the lambda below.
        View button = follow;
        waitFor("the button hidden", () -> !button.isShown());
        // The earlier sender's gift was received too, so its absence from follows shows the click
        // used the tapped row's data and not the data of the row bound last.
        assertFalse("only the tapped row's sender", String.valueOf(get(user(me), "follows")).contains(earlier[0]));
        waitFor("only the other sender's row keeps its follow button", () -> {
            List<View> shown = views(received).stream().filter(v -> v.getId() == R.id.follow_btn && v.isShown()).collect(Collectors.toList());
            return shown.size() == 1 && visibleText((View) shown.get(0).getParent()).contains("爱心");
        });
        // No visible field may render as the text "null", and the diamond figure is checked as it
        // appears on the page.
        assertFalse(visibleText(page).contains("null"));
        assertTrue(visibleText(page).contains("30钻"));
    }

    @Test
    public void aSentGiftsRowFollowsItsOwnRecipient() throws Exception {
        // Two recipients of my gifts; the gift name shown in a row tells which one the row belongs
        // to.
        String[] lolly = member("13900039004");
        String[] heart = member("13900039005");
        String me = signInWithIm("13900039006");
        String[] self = {me, PrefsHelper.getInstance().getString("user_token")};
        set(user(me), "blue", 100);
        api(self, "/gift/sendGift", "toUserIds", lolly[0], "giftId", 2, "giftNum", 1, "type", 1);
        api(self, "/gift/sendGift", "toUserIds", heart[0], "giftId", 3, "giftNum", 1, "type", 1);

        GiftListAct gifts = open(GiftListAct.class, new Intent().putExtra("uid", me).putExtra("isfollow", false));
        View page = gifts.findViewById(R.id.vp_line);
        waitFor("both sent gifts", () -> visibleText(page).contains("爱心") && visibleText(page).contains("棒棒糖"));
        settle();
        // Re-evaluated on every call, so each check sees the buttons shown at that moment rather
        // than a stale list.
        Supplier<List<View>> buttons = () -> views(page).stream().filter(v -> v.getId() == R.id.followButton && v.isShown()).collect(Collectors.toList());
        View first = buttons.get().get(0); // the row bound first; the other row was bound last
        // A row showing the lollipop was a gift to lolly, otherwise to heart; this keeps the test
        // valid whichever row was bound first.
        String[] tapped = visibleText((View) first.getParent()).contains("棒棒糖") ? lolly : heart;
        String[] other = tapped == lolly ? heart : lolly;
        first.performClick();
        waitFor("the tapped row's recipient followed", () -> String.valueOf(get(user(me), "follows")).contains(tapped[0]));
        // The untapped row's recipient stays unfollowed, and afterwards exactly one follow button
        // stays visible.
        assertFalse(String.valueOf(get(user(me), "follows")).contains(other[0]));
        waitFor("the other row keeps its follow button", () -> buttons.get().size() == 1);
    }
}
