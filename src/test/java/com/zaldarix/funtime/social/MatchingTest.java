/*
 * Tests the 1v1 matching screen against the server and Robolectric's dialog shadows. matching
 * opens MatchingAct and waits for its price dialog, whose confirm button starts the server call. A
 * user with enough diamonds then sees the countdown replace the match button. A user without them
 * is sent to recharge for diamonds, or to the gold exchange window.
 */
package com.zaldarix.funtime.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.MatchingAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 1v1 matching; the server's "still matching" answer starts the countdown, short funds open recharge or exchange. */
public class MatchingTest extends SocialTestBase {

    /** Opens the matching screen and waits for its price dialog. */
    private static MatchingAct matching() {
        // The latest dialog is remembered before opening, so the wait passes only on a dialog this
        // screen shows and not on one left from an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        MatchingAct act = open(MatchingAct.class, new Intent());
        waitFor("the price dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return act;
    }

    @Test
    public void stillMatchingStartsTheCountdown() throws Exception {
        String me = signInWithIm("13900040001");
        set(user(me), "blue", 50);
        // Fifty diamonds are seeded, more than the 10 the price dialog asks for, so confirming
        // goes on to matching.
        MatchingAct act = matching();
        Dialog prices = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(prices.getWindow().getDecorView()).contains("10钻石"));
        prices.findViewById(R.id.btn_confirm).performClick();
        waitFor("the countdown", () -> act.findViewById(R.id.tv_countdown).isShown()
                && visibleText(act.findViewById(R.id.tv_countdown)).startsWith("正在为你匹配，请稍候"));
        // While the countdown runs the match button is gone from the layout, not just disabled.
        assertEquals(View.GONE, act.findViewById(R.id.btn_match).getVisibility());
        assertTrue(visibleText(act.findViewById(R.id.tv_countdown)).trim().endsWith("秒"));
    }

    @Test
    public void shortDiamondsOpenRechargeAndShortGoldOpensExchange() throws Exception {
        // No balance is seeded for this user, and the diamond path is expected to end at the
        // recharge dialog.
        signInWithIm("13900040002");
        matching();
        Dialog prices = ShadowDialog.getLatestDialog();
        prices.findViewById(R.id.btn_confirm).performClick();
        waitFor("the recharge dialog", () -> ShadowDialog.getLatestDialog() != prices
                && visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("私密匹配需要10钻石"));

        // A second price dialog; tv_first is tapped before confirming, and this path answers with
        // a popup quoting 100 gold instead of a dialog.
        MatchingAct act = matching();
        Dialog gold = ShadowDialog.getLatestDialog();
        gold.findViewById(R.id.tv_first).performClick();
        gold.findViewById(R.id.btn_confirm).performClick();
        waitFor("the exchange window", () -> {
            PopupWindow p = shadowOf((Application) app()).getLatestPopupWindow();
            return p != null && visibleText(p.getContentView()).contains("私密匹配需要100金币");
        });
        // The match button stays visible after the refusal, so no countdown started.
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_match).getVisibility());
    }
}
