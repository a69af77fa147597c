/*
 * Covers the order list on the third main tab and the order publishing form. orders opens the main
 * screen on that tab, waits for the tag list and picks the "唱歌" tag, so later lookups see that
 * tag's rows; row finds a row by its text. One test seeds an order through the API and follows it
 * into a chat with its owner. The other walks the form's checks in order before publishing.
 */
package com.zaldarix.funtime.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.CrearWorkAct;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.TabMainAct;

import org.junit.Test;

/** The service-order list ("下单") and publishing an order. */
public class OrdersTest extends SocialTestBase {

    /** The main tabs on the order page, its "唱歌" tag chosen. */
    private static Activity orders() {
        Activity main = open(TabMainAct.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(2).performClick();
        // The tag list is found by a raw resource id; its rows are matched by visible text like
        // the order list's.
        RecyclerView tags = main.findViewById(2131296996);
        waitFor("the order tags", () -> row(tags, "唱歌") != null);
        pause(1500); // the first tag's list arrives before the user picks another
        row(tags, "唱歌").performClick();
        settle(); // the first tag's rows stay until the "唱歌" list replaces them
        return main;
    }

    private static View row(RecyclerView list, String text) {
        // Null comes back for a null list or when no current child shows the text.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anOrderInTheListOpensAChatWithItsOwner() throws Exception {
        String[] peer = member("13900035001");
        // Two service tags with prices in the server's format; the list row is expected to show
        // "20钻/局" for this order.
        api(peer, "/order/addOrder", "orderTime", "1,2", "startHour", "20:00", "endHour", "23:00", "serviceTag", "91,94",
                "price", "91/2/30,94/1/20", "serviceText", "陪你唱歌到天亮");
        signInWithIm("13900035002");
        Activity main = orders();
        RecyclerView list = main.findViewById(R.id.rv_work);
        waitFor("the order row", () -> row(list, "陪你唱歌到天亮") != null);
        assertTrue(visibleText(row(list, "陪你唱歌到天亮")).contains("20钻/局"));
        // Tapping the row starts a chat rather than a detail page, carrying the order owner's uid
        // as key_uid.
        row(list, "陪你唱歌到天亮").performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(FunChatAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(peer[0], chat.getStringExtra("key_uid"));
    }

    @Test
    public void publishingChecksDayServiceAndPriceThenListsTheOrder() throws Exception {
        String me = signInWithIm("13900035003");
        Activity main = orders();
        tap(main.findViewById(R.id.tv_send_work));
        CrearWorkAct form = (CrearWorkAct) follow(main).get();
        // Each confirm with a missing field must stop at a toast, checked in this order: date,
        // then service type, then price; so the fields are filled in the same order.
        form.findViewById(R.id.tv_confirm).performClick();
        assertTrue(toasted("请选择日期"));
        ((ViewGroup) form.findViewById(R.id.ll_day)).getChildAt(0).performClick();
        form.findViewById(R.id.tv_confirm).performClick();
        assertTrue(toasted("请选择服务类型"));
        // Both the first service's check and its count control are tapped; the price field below
        // belongs to that service.
        form.findViewById(R.id.iv_check1).performClick();
        form.findViewById(R.id.iv_type_count1).performClick();
        form.findViewById(R.id.tv_confirm).performClick();
        assertTrue(toasted("请填写价格"));
        ((EditText) form.findViewById(R.id.et_price_count1)).setText("30");
        ((EditText) form.findViewById(R.id.et_body)).setText("唱歌给你听");
        form.findViewById(R.id.tv_confirm).performClick();
        waitFor("the order stored", () -> String.valueOf(stored("orders")).contains("唱歌给你听"));
        // The stored price ends in the 30 typed above, in the same format as the seeded order's
        // price.
        assertTrue(String.valueOf(stored("orders")).contains("\"price\":\"94/1/30\""));
        waitFor("the form closed on the answer", form::isFinishing); // the store changes before the answer arrives
        RecyclerView list = main.findViewById(R.id.rv_work);
        // Publishing also reloads the list on the main screen, so the new order appears there
        // without reopening it.
        waitFor("the list reloaded", () -> row(list, "唱歌给你听") != null);
    }
}
