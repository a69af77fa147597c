/*
 * Walks the wallet flows against FunServer. They cover recharge with the real-name dialog and an
 * unpaid order, the package and agreement checks, black-to-blue exchange, real-name with a deposit
 * card followed by a withdrawal, the withdrawal rules, and red-packet records. FunServer.credit
 * seeds balances before a screen opens; the asserts show its second argument feeds blue and its
 * third black. Results are checked in the views and in the uid's server state through stored, and
 * screens started by a previous one are taken with next.
 */
package com.zaldarix.funtime.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.AcountAct;
import com.zaldarix.funtime.chatroom.CertificationAct;
import com.zaldarix.funtime.chatroom.ExchangeAct;
import com.zaldarix.funtime.chatroom.RechargeAct;
import com.zaldarix.funtime.chatroom.RedpackListAct;
import com.zaldarix.funtime.chatroom.TixianAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.dialog.AuthenticationDialog;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.FunServer;

/**
 * Recharge, exchange, withdraw with real-name check, account overview and red-packet records.
 * AcountAct, ExchangeAct, CertificationAct, TixianAct and RedpackListAct have no entry point in the app (the Me tab opens
 * H5 pages): they are opened as an Intent would, and onward the way the app joins them.
 */
public class WalletTest extends MeTestBase {

    /**
     * Calls FunServer.userState on each use instead of keeping a copy, so each assert reads the
     * state after the latest action.
     */
    private static JsonObject stored(String uid) {
        return FunServer.userState(uid);
    }

    @Test
    public void rechargeAsksRealNameThenCreatesAnUnpaidOrder() throws Exception {
        String uid = signIn("13800041001");
        RechargeAct act = open(RechargeAct.class, new Intent(app(), RechargeAct.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        RecyclerView packages = act.findViewById(R.id.rv_zuan);
        waitFor("the recharge packages", () -> packages.getChildCount() > 0);
        assertTrue(visibleText(packages).contains("元"));
        // Choosing a package and paying without a real name brings up AuthenticationDialog first.
        packages.getChildAt(0).performClick();
        click(act, R.id.btn_pay);
        waitFor("the real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof AuthenticationDialog);
        Dialog auth = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) auth.findViewById(R.id.et_name)).setText("张三");
        ((android.widget.TextView) auth.findViewById(R.id.et_name_code)).setText("11010119900307123X");
        auth.findViewById(R.id.btn_confirm).performClick();
        waitFor("the real-name check", () -> !auth.isShowing());
        // On the server, realname 1 marks the check as passed.
        assertEquals(1, stored(uid).get("realname").getAsInt());

        // The second pay creates an order in state 1 and opens WebAct with its orderId in the URL;
        // blue stays 0 because nothing has been paid.
        click(act, R.id.btn_pay);
        Intent pay = started(WebAct.class);
        JsonObject order = stored(uid).getAsJsonArray("orders").get(0).getAsJsonObject();
        assertTrue(pay.getStringExtra("key_url").contains(order.get("orderId").getAsString()));
        assertEquals(1, order.get("state").getAsInt());
        assertEquals(0, stored(uid).get("blue").getAsInt());
        assertFalse(act.isFinishing());

        // markPaid returns true the first time and false for the same order again; blue is read
        // between the two calls.
        assertTrue(FunServer.markPaid(order.get("orderId").getAsString()));
        String blue = stored(uid).get("blue").getAsString();
        assertFalse(FunServer.markPaid(order.get("orderId").getAsString()));
        AcountAct account = open(AcountAct.class);
        // The extra non-zero check makes sure the paid order really added diamonds before the
        // screen value is compared.
        waitFor("the paid diamonds", () -> blue.equals(text(account, R.id.lan_zuan)) && !"0".equals(blue));
    }

    @Test
    public void rechargeNeedsAPackageAndTheAgreement() throws Exception {
        String uid = signIn("13800041002");
        RechargeAct act = open(RechargeAct.class);
        RecyclerView packages = act.findViewById(R.id.rv_zuan);
        waitFor("the recharge packages", () -> packages.getChildCount() > 0);
        // With no package chosen, pay toasts at once.
        click(act, R.id.btn_pay);
        assertEquals("请选择金额", takeToast());
        packages.getChildAt(1).performClick();
        // The agreement starts ticked, so this one tap clears it and pay is refused with no order
        // created.
        click(act, R.id.ll_agree);
        click(act, R.id.btn_pay);
        assertEquals("请同意充值协议", takeToast());
        assertEquals(0, stored(uid).getAsJsonArray("orders").size());
    }

    @Test
    public void accountOverviewThenExchangeBlackToBlue() throws Exception {
        String uid = signIn("13800042001");
        FunServer.credit(uid, 0, 500);
        AcountAct account = open(AcountAct.class);
        // Black diamonds show with a decimal (500.0), while blue shows as a whole number.
        waitFor("the balances", () -> "500.0".equals(text(account, R.id.red_zuan)));
        assertEquals("0", text(account, R.id.lan_zuan));
        click(account, R.id.exchange);
        ExchangeAct exchange = next(ExchangeAct.class);
        assertEquals("500", text(exchange, R.id.tv_num));
        type(exchange, R.id.et_red_zuan, "120");
        click(exchange, R.id.tv_confirm);
        // Exchanging 120 of 500 black leaves 380 and adds 120 blue, one for one.
        waitFor("the exchange", () -> "380".equals(text(exchange, R.id.tv_num)));
        assertEquals("兑换成功", takeToast());
        assertEquals(380.0, stored(uid).get("black").getAsDouble(), 0.001);
        assertEquals(120, stored(uid).get("blue").getAsInt());
        // AcountAct stays open and picks up the new blue through event 120, without being
        // reopened.
        waitFor("the overview reloads on event 120", () -> "120".equals(text(account, R.id.lan_zuan)));
    }

    @Test
    public void exchangeRefusesMoreThanTheBalanceAndNothing() throws Exception {
        String uid = signIn("13800042002");
        FunServer.credit(uid, 0, 50);
        AcountAct account = open(AcountAct.class);
        waitFor("the balances", () -> "50.0".equals(text(account, R.id.red_zuan)));
        click(account, R.id.exchange);
        ExchangeAct exchange = next(ExchangeAct.class);
        type(exchange, R.id.et_red_zuan, "80");
        click(exchange, R.id.tv_confirm);
        waitFor("the refusal", () -> toastShown());
        assertEquals("黑钻余额不足", takeToast());
        type(exchange, R.id.et_red_zuan, "");
        // Clearing the field makes the screen write 0 into it; confirming 0 leaves both balances
        // unchanged on the server.
        assertEquals("0", text(exchange, R.id.et_red_zuan));
        click(exchange, R.id.tv_confirm);
        assertEquals(50.0, stored(uid).get("black").getAsDouble(), 0.001);
        assertEquals(0, stored(uid).get("blue").getAsInt());
    }

    /** The phone bind's event 132 opens the real-name check; WeChat bind and SMS code there lead to the withdrawal. */
    @Test
    public void realNameWithDepositCardThenWithdraw() throws Exception {
        String phone = "13800043001";
        String uid = signIn(phone);
        FunServer.credit(uid, 0, 1200);
        AcountAct account = open(AcountAct.class);
        waitFor("the balances", () -> "1200.0".equals(text(account, R.id.red_zuan)));
        // The phone is the event data; the app answers by starting CertificationAct.
        new MsgEvent(132).setData(phone).post();
        CertificationAct cert = next(CertificationAct.class);
        // fieldOf reads the activity's "setting" field; once it is filled, the screen's install
        // info has loaded.
        waitFor("the install info", () -> fieldOf(cert, "setting") != null);
        type(cert, R.id.et_name, "李四");
        type(cert, R.id.et_name_code, "110101199003071234");
        type(cert, R.id.et_bank_code, "6222020000000000001");
        click(cert, R.id.tv_send_sms);
        // The SMS code is refused until WeChat is bound.
        assertEquals("请先绑定微信", takeToast());
        click(cert, R.id.ll_bind_wx);
        next(com.zaldarix.funtime.wxapi.WXEntryActivity.class);
        waitFor("the WeChat bind", () -> text(cert, R.id.tv_wx).length() > 0 && stored(uid).get("wx").isJsonPrimitive());
        click(cert, R.id.tv_send_sms);
        waitFor("the SMS code", () -> FunServer.lastSmsCode(phone) != null);
        type(cert, R.id.et_code, FunServer.lastSmsCode(phone));
        click(cert, R.id.tv_confirm);
        waitFor("the real-name check", cert::isFinishing);
        assertEquals("6222020000000000001", stored(uid).get("depositCard").getAsString());
        assertEquals(1, stored(uid).get("realname").getAsInt());

        TixianAct tixian = next(TixianAct.class);
        waitFor("the withdrawal info", () -> text(tixian, R.id.tv_tx_to_name).length() > 0);
        // 6000 picks the bank-card route, labelled with the deposit card; 1200 picks WeChat and
        // shows 120 blue, a tenth of the black entered.
        type(tixian, R.id.et_red_zuan, "6000");
        assertEquals("6222020000000000001 银行卡", text(tixian, R.id.tv_tx_to_name) + " " + text(tixian, R.id.tv_type));
        type(tixian, R.id.et_red_zuan, "1200");
        assertEquals("微信", text(tixian, R.id.tv_type));
        assertEquals("120", text(tixian, R.id.et_lan_zuan));
        // Clears any earlier toast, so the submission toast is the one read below.
        takeToast();
        click(tixian, R.id.tv_confirm);
        // A tv_num of 0 shows the whole 1200 black was withdrawn; the server records 120 and zero
        // black.
        waitFor("the withdrawal", () -> "0".equals(text(tixian, R.id.tv_num)));
        assertEquals("提现申请已提交", takeToast());
        JsonObject w = stored(uid).getAsJsonArray("withdrawals").get(0).getAsJsonObject();
        assertEquals(120, w.get("amount").getAsInt());
        assertEquals(0.0, stored(uid).get("black").getAsDouble(), 0.001);
    }

    /** Multiples of 10, the agreement, the server's minimum, and the fee tier the screen shows matching the server's. */
    @Test
    public void withdrawRules() throws Exception {
        String uid = signIn("13800043002");
        FunServer.credit(uid, 0, 500);
        // The real name is set through the API and the account info fetched; the wait makes sure
        // Account holds 500 black before TixianAct opens.
        call(c -> ApiClient.getInstance().userValid("王五", "110101199003071235", c));
        ApiClient.getInstance().getUserAccountInfo(null);
        waitFor("the account", () -> com.zaldarix.funtime.model.Account.get().getBlackDiamond() == 500);
        TixianAct tixian = open(TixianAct.class);
        waitFor("the withdrawal info", () -> fieldOf(tixian, "config") != null);
        // 500 black is 50 at one tenth, less a fee of 1, so the shown amount starts with 49.
        assertTrue("the prefilled balance takes its fee tier", text(tixian, R.id.tv_tx_num).startsWith("49"));
        // 95 is not a multiple of 10 and is refused on the screen at once.
        type(tixian, R.id.et_red_zuan, "95");
        click(tixian, R.id.tv_confirm);
        assertEquals("只能体现整数", takeToast());
        type(tixian, R.id.et_red_zuan, "50");
        click(tixian, R.id.tv_confirm);
        // 50 passes the screen's check, but the server refuses it as below its minimum of 100.
        waitFor("the server's minimum", () -> toastShown());
        assertTrue(takeToast().contains("不少于100"));
        // One tap clears the ticked agreement, so 500 is refused; the second tap ticks it again.
        click(tixian, R.id.ll_agree);
        type(tixian, R.id.et_red_zuan, "500");
        click(tixian, R.id.tv_confirm);
        assertEquals("请先同意提现协议", takeToast());
        click(tixian, R.id.ll_agree);
        assertTrue(text(tixian, R.id.tv_tx_num).startsWith("49"));
        click(tixian, R.id.tv_confirm);
        waitFor("the withdrawal", () -> "0".equals(text(tixian, R.id.tv_num)));
        JsonObject w = stored(uid).getAsJsonArray("withdrawals").get(0).getAsJsonObject();
        // A fee of 1 and an amount of 49 match the 49 the screen showed.
        assertEquals(1, w.get("fee").getAsInt());
        assertEquals(49, w.get("amount").getAsInt());
    }

    @Test
    public void redPacketRecordsListTheSentPacket() throws Exception {
        String other = signIn("13800046001");
        String uid = signIn("13800046002");
        FunServer.credit(uid, 100, 0);
        // Sends one 30-diamond packet to the other account through the API, so blue drops from 100
        // to 70 and the list shows it with a 0/1 count.
        call(c -> ApiClient.getInstance().createRedpacket(0, 1, 30, "hi", 1, 0, 2, other, c));
        RedpackListAct act = open(RedpackListAct.class);
        waitFor("the sent packets", () -> visibleText(act.getWindow().getDecorView()).contains("30钻石"));
        assertTrue(visibleText(act.getWindow().getDecorView()).contains("0/1 个"));
        assertEquals(70, stored(uid).get("blue").getAsInt());
    }
}
