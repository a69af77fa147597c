/*
 * Drives the horn flow of the room tab through the app's own screens and calls against FunServer.
 * buyHorns runs the real-name call, requests a recharge order from inside its success callback and
 * then marks that order paid on the server, so the account holds a horn before the tab opens.
 * hornWindow opens the horn popup from the plus icon and waits for its account line, and send
 * fills the input and taps send without waiting. The first test checks the banner, the toast and
 * the refreshed balance after a paid send; the second checks that two taps, one blank, make a
 * single send request and that a zero balance leads to the recharge offer.
 */
package com.zaldarix.funtime.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.FunServer;

/** The horn from the room tab, its banner for everyone, and the recharge offer when unpaid. */
public class HornTest extends HomeTestBase {

    /** The user buys the horn pack through the app's own real-name and recharge calls; the payment is marked paid. */
    static void buyHorns() {
        // A one-element array lets the nested callback hand the order id back to the polling wait
        // below.
        String[] order = {null};
        // The recharge order is only requested once the real-name call succeeds, so if either call
        // fails order[0] stays null and the wait below never passes.
        ApiClient.getInstance().userValid("张三", "11010519491231002X", new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                ApiClient.getInstance().startYibaoRecharge(2, "", "", new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        order[0] = data.get("orderId").getAsString();
                    }
                });
            }
        });
        waitFor("the order", () -> order[0] != null);
        // The order is settled on the server side instead of through a payment screen, and the
        // assert requires markPaid to accept this order id.
        assertTrue(FunServer.markPaid(order[0]));
    }

    static PopupWindow hornWindow(TabMainAct tabs, String text) {
        tabs.findViewById(R.id.iv_plus).performClick();
        PopupWindow horn = latestPopup();
        // The popup fills its account line after opening, so the caller passes the text that tells
        // the two cases apart: a bought pack ("剩余条数：1条") or only the price line.
        waitFor("the account", () -> visibleText(horn.getContentView()).contains(text));
        return horn;
    }

    static void send(PopupWindow horn, String text) {
        ((EditText) horn.getContentView().findViewById(R.id.input)).setText(text);
        horn.getContentView().findViewById(R.id.send).performClick();
    }

    @Test
    public void sendAHornAndEveryoneSeesTheBanner() throws Exception {
        signIn("13900001301");
        buyHorns();
        TabMainAct tabs = open(TabMainAct.class);
        StringBuilder banners = new StringBuilder();
        // The banner slides in and out on the screen's top; each view added there is read as it comes.
        ((ViewGroup) tabs.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Each view added to the decor view is read as it arrives, so a banner that is
                // later removed is still recorded.
                banners.append(visibleText(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        PopupWindow horn = hornWindow(tabs, "剩余条数：1条");
        send(horn, "今晚八点一起开黑");

        waitFor("the horn banner", () -> banners.toString().contains("今晚八点一起开黑"));
        assertTrue(visibleText(ShadowToast.getLatestToast().getView()).contains("发送成功"));
        // The popup's text must show the price line followed by a balance of 300, meaning the send
        // used the bought horn and not diamonds.
        waitFor("the horn used, the diamonds kept", () -> visibleText(horn.getContentView()).contains("10蓝钻/条\n300"));
        assertEquals("", ((EditText) horn.getContentView().findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void blankHornIsNotSentAndUnpaidHornOffersRecharge() throws Exception {
        signIn("13900001311");
        TabMainAct tabs = open(TabMainAct.class);
        PopupWindow horn = hornWindow(tabs, "10蓝钻/条");
        // The log length before the taps is kept, so only requests made by these two sends are
        // counted below.
        int before = FunServer.seenPaths().size();
        send(horn, "   ");
        send(horn, "有人吗");
        // The check latestPopup() != horn requires a new popup, not the horn popup that is still
        // open.
        waitFor("10014 recharge offer", () -> latestPopup() != horn && visibleText(latestPopup().getContentView()).contains("发送喇叭需要10钻"));
        assertTrue(visibleText(latestPopup().getContentView()).contains("目前账户余额：0钻"));
        // Exactly one "/notice/sendHorn" request for two taps: the blank "   " made none, while
        // "有人吗" made one.
        assertEquals(1, FunServer.seenPaths().subList(before, FunServer.seenPaths().size()).stream().filter("/notice/sendHorn"::equals).count());
        assertEquals(View.VISIBLE, latestPopup().getContentView().findViewById(R.id.confirm).getVisibility());
    }
}
