/*
 * Checks the Me area screens against FunServer: changing the phone with SMS codes, the Me tab of
 * TabMainAct and its shortcuts, binding in SettingAct, and the help screen. Each test signs in
 * with its own phone number, so server state from one test does not collide with another's. The
 * test that turns on AppHelper.logEnabled turns it back off in finally. Results are checked both
 * in the views and in FunServer.userState for the uid.
 */
package com.zaldarix.funtime.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.BindPhoneAct;
import com.zaldarix.funtime.chatroom.FansListAct;
import com.zaldarix.funtime.chatroom.HelpAct;
import com.zaldarix.funtime.chatroom.SettingAct;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.chatroom.UpdatePhoneAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.login.QQEntryAct;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.wxapi.WXEntryActivity;

import org.junit.Test;

import server.FunServer;

/** Change phone, Me-tab shortcuts, account settings, help. */
public class MeTabTest extends MeTestBase {

    /** The Me tab of the main screen, as the tab bar opens it. */
    private View meTab(TabMainAct main) {
        // Child 4 of the tab bar is the Me tab; the wait ends only once the grid has rows and the
        // name field is filled.
        ViewGroup tabs = main.findViewById(R.id.ll_tab);
        tabs.getChildAt(4).performClick();
        RecyclerView grid = main.findViewById(R.id.rv_mine);
        waitFor("the Me tab", () -> grid.getChildCount() > 0 && text(main, R.id.tv_name).length() > 0);
        return grid;
    }

    @Test
    public void changePhoneAfterCheckingTheOldOne() throws Exception {
        String oldPhone = "13800044001", newPhone = "13800044002";
        String uid = signIn(oldPhone);
        UpdatePhoneAct update = open(UpdatePhoneAct.class);
        assertEquals(oldPhone, text(update, R.id.tv_phone));
        click(update, R.id.tv_change_phone);
        // Tapping change phone reveals the SMS send row.
        assertEquals(View.VISIBLE, update.findViewById(R.id.vg_send).getVisibility());
        click(update, R.id.tv_send_sms);
        // FunServer.lastSmsCode gives back the code it sent, so the test types the real code.
        waitFor("the SMS code", () -> FunServer.lastSmsCode(oldPhone) != null);
        type(update, R.id.et_code, FunServer.lastSmsCode(oldPhone));
        click(update, R.id.btn_ok);
        waitFor("the old phone check", update::isFinishing);
        // The old-phone check finishes UpdatePhoneAct and starts BindPhoneAct, which shows the old
        // number.
        BindPhoneAct bind = next(BindPhoneAct.class);
        assertTrue(text(bind, R.id.tv_phone).contains(oldPhone));
        type(bind, R.id.et_phone, newPhone);
        click(bind, R.id.tv_sendSms);
        waitFor("the SMS code", () -> FunServer.lastSmsCode(newPhone) != null);
        type(bind, R.id.et_code, FunServer.lastSmsCode(newPhone));
        click(bind, R.id.submit);
        waitFor("the change", bind::isFinishing);
        // The server record, not just the screen, must hold the new number.
        assertEquals(newPhone, FunServer.userState(uid).get("phoneNumber").getAsString());
    }

    /** Short number, wrong SMS code (20000), a number another account holds (10020). */
    @Test
    public void phoneBindRefusals() throws Exception {
        String taken = "13800044011";
        signIn(taken);
        // The first sign-in only makes the number taken; this later account is the one under test.
        String uid = signIn("13800044012");
        UpdatePhoneAct update = open(UpdatePhoneAct.class);
        click(update, R.id.tv_change_phone);
        // A wrong code gets the server's refusal toast, and the screen stays open.
        type(update, R.id.et_code, "000000");
        click(update, R.id.btn_ok);
        waitFor("the refusal", MeTestBase::toastShown);
        assertEquals("验证码错误", takeToast());
        assertFalse(update.isFinishing());

        BindPhoneAct bind = open(BindPhoneAct.class, new Intent(app(), BindPhoneAct.class).putExtra("key_type", 3));
        // The short number is refused without a server round trip: its toast is read without
        // waiting.
        type(bind, R.id.et_phone, "1380004");
        click(bind, R.id.tv_sendSms);
        assertEquals("请输入手机号", takeToast());
        type(bind, R.id.et_phone, taken);
        click(bind, R.id.tv_sendSms);
        waitFor("the refusal", MeTestBase::toastShown);
        assertEquals("该手机号已被绑定", takeToast());
        // After both refusals the account still holds its own number.
        assertEquals("13800044012", FunServer.userState(uid).get("phoneNumber").getAsString());
    }

    @Test
    public void meTabShowsMeAndOpensItsShortcuts() throws Exception {
        String phone = "13800047001";
        // Recharges before opening the tab, so the diamond balance has a value to show.
        recharge(new String[]{signIn(phone), PrefsHelper.getInstance().getString("user_token")}, 2);
        TabMainAct main = open(TabMainAct.class);
        View grid = meTab(main);
        assertTrue(text(main, R.id.tv_id).contains(User.get().showId));
        waitFor("the diamond balance", () -> text(main, R.id.tv_money).equals("300"));
        ((RecyclerView) grid).getChildAt(0).performClick();
        // Grid cell 0 opens WebAct on H5 page 19, and cell 9 opens SettingAct.
        assertEquals(AppConfig.get().getH5Url(19), started(WebAct.class).getStringExtra("key_url"));
        ((RecyclerView) grid).getChildAt(9).performClick();
        started(SettingAct.class);
        click(main, R.id.fans);
        assertEquals(1, started(FansListAct.class).getIntExtra("key_type", -1));
        click(main, R.id.tv_id);
        // The id tap copies showId and toasts; that toast is taken so the channel toast below is
        // the newest.
        assertEquals(User.get().showId, AppHelper.getClipboardText());
        takeToast();
        // Five taps on the money row show the build channel as a toast.
        for (int i = 0; i < 5; i++) {
            click(main, R.id.ll_money);
        }
        assertEquals(BaseApplication.getInstance().getChannel(), takeToast());
    }

    /** Settings: phone shown bound; WeChat bind through the WeChat stand-in, then unbind; QQ bind; agreements open their own pages. */
    @Test
    public void settingsBindAndUnbindWeChat() throws Exception {
        String phone = "13800048001";
        String uid = signIn(phone);
        SettingAct set = open(SettingAct.class);
        waitFor("the binds", () -> phone.equals(text(set, R.id.tv_phone)));
        // Nothing is bound at first, so the WeChat label is empty.
        assertEquals("", text(set, R.id.tv_wx));
        click(set, R.id.tv_wx_bind);
        next(WXEntryActivity.class);
        waitFor("the WeChat bind", () -> text(set, R.id.tv_wx).length() > 0);
        assertTrue(FunServer.userState(uid).get("wx").isJsonPrimitive());
        // The same row unbinds when WeChat is already bound; the server then holds JSON null for
        // wx.
        click(set, R.id.tv_wx_bind);
        waitFor("the unbind", () -> text(set, R.id.tv_wx).isEmpty());
        assertTrue(FunServer.userState(uid).get("wx").isJsonNull());
        click(set, R.id.tv_qq_bind);
        next(QQEntryAct.class);
        waitFor("the QQ bind", () -> text(set, R.id.tv_qq).length() > 0);
        assertTrue(FunServer.userState(uid).get("qq").isJsonPrimitive());
        click(set, R.id.tv_user_agreement);
        assertEquals(AppConfig.get().userUrl, started(WebAct.class).getStringExtra("key_url"));
        click(set, R.id.tv_privacy);
        assertEquals(AppConfig.get().priveteUrl, started(WebAct.class).getStringExtra("key_url"));
        assertEquals("1.0", text(set, R.id.tv_version));
    }

    /** With logEnabled the Me tab is one customer-service cell; it opens HelpAct, which copies the contacts. */
    @Test
    public void helpFromTheMeTab() throws Exception {
        signIn("13800049001");
        // logEnabled reduces the Me tab to one cell and hides the money row; it is reset in
        // finally because it is singleton state shared with other tests.
        AppHelper.getInstance().logEnabled = true;
        try {
            TabMainAct main = open(TabMainAct.class);
            RecyclerView grid = (RecyclerView) meTab(main);
            assertEquals(1, grid.getChildCount());
            assertEquals(View.GONE, main.findViewById(R.id.ll_money).getVisibility());
            grid.getChildAt(0).performClick();
            HelpAct help = next(HelpAct.class);
            // The contacts come from the server; the QQ and email rows each copy their value to
            // the clipboard.
            waitFor("the contacts", () -> text(help, R.id.tv_phone).contains("400-000-0000"));
            click(help, R.id.vg_qq);
            assertEquals("10000", AppHelper.getClipboardText());
            click(help, R.id.vg_email);
            assertEquals("service@funtime.local", AppHelper.getClipboardText());
        } finally {
            AppHelper.getInstance().logEnabled = false;
        }
    }
}
