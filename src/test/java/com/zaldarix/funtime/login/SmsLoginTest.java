/*
 * Tests sign-in by SMS code and the first-time profile against FunServer. askCode types a phone
 * number on LoginAct, taps the login button and returns the SmsCodeAct it opens, and typeCode
 * enters a code, with FunServer.lastSmsCode supplying the code that was issued. The tests cover a
 * new user reaching InitUserAct, a wrong code unlocking resend and its countdown, a banned account
 * getting the ban dialog both when verifying and when asking for a code, and a saved profile
 * sending the next login straight to TabMainAct.
 */
package com.zaldarix.funtime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.InitUserAct;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import server.FunServer;

/** SMS-code login and first-time profile. */
public class SmsLoginTest extends LoginTestBase {

    /** The phone number typed on LoginAct and "get code" tapped; returns the code screen as LoginAct opens it. */
    static SmsCodeAct askCode(String phone) {
        LoginAct login = open(LoginAct.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login.findViewById(R.id.tv_login));
        // next() returns the activity that LoginAct started, so callers get the live code screen.
        return next(SmsCodeAct.class);
    }

    static void typeCode(SmsCodeAct screen, String code) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
    }

    @Test
    public void smsCodeSignsInANewUser() throws Exception {
        String phone = "13800000002";
        SmsCodeAct code = askCode(phone);
        // takeToast consumes the toast, so later toast checks see only newer ones.
        assertEquals("验证码已发送", takeToast());
        // The code screen names the phone by its last four digits.
        assertTrue(visibleText(code.getWindow().getDecorView()).contains("尾号0002"));
        typeCode(code, FunServer.lastSmsCode(phone));
        // A phone with no account ends on InitUserAct to fill in a profile.
        started(InitUserAct.class);

        String uid = PrefsHelper.getInstance().getString("uid");
        assertTrue(PrefsHelper.getInstance().getBoolean("isLogin", false));
        assertEquals(phone, stored(uid, "phoneNumber"));
        // Both tracking points must have been reported during this sign-in.
        assertTrue(FunServer.seenPoints().contains("Login"));
        assertTrue(FunServer.seenPoints().contains("codeInput"));
    }

    @Test
    public void wrongCodeAllowsResendOnlyAfterTheFailure() throws Exception {
        LoginAct login = open(LoginAct.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("1380000");
        click(login.findViewById(R.id.tv_login));
        // A seven-digit number is turned down on LoginAct with a toast before any code is sent.
        assertEquals("手机号格式不正确", takeToast());
        String phone = "13800000003";
        SmsCodeAct screen = askCode(phone);
        takeToast();
        TextView resend = screen.findViewById(R.id.tv_resend);
        assertEquals("resend shows only after a failed code", View.GONE, resend.getVisibility());

        String right = FunServer.lastSmsCode(phone);
        // The first digit is swapped so the code always differs from the right one: for "4821" it
        // types "9821", and for "9821" it types "0821".
        typeCode(screen, (right.charAt(0) == '9' ? "0" : "9") + right.substring(1));
        waitFor("the wrong-code toast", () -> "验证码错误".equals(latestToast()));
        assertFalse(PrefsHelper.getInstance().getBoolean("isLogin", false));
        assertEquals(View.VISIBLE, resend.getVisibility());
        click(resend);
        // A resend must both report "codeInput2" and clear the code field.
        waitFor("the resend", () -> FunServer.seenPoints().contains("codeInput2")
                && ((EditText) screen.findViewById(R.id.et_code)).getText().length() == 0);
        int resends = Collections.frequency(FunServer.seenPoints(), "codeInput2");
        click(resend);
        // Tapping resend again while the countdown runs must not add another "codeInput2".
        assertEquals("locked while the countdown runs", resends, Collections.frequency(FunServer.seenPoints(), "codeInput2"));
        typeCode(screen, FunServer.lastSmsCode(phone));
        started(InitUserAct.class);
    }

    @Test
    public void bannedAccountGetsTheBanDialogAndCustomerService() throws Exception {
        String phone = "13800000004";
        // otherDevice returns the user id first, so the account already exists before a code is
        // asked for.
        String uid = otherDevice(phone)[0];
        SmsCodeAct screen = askCode(phone);
        // The ban comes after the code was sent, so the rejection happens at verification.
        FunServer.ban(uid);
        typeCode(screen, FunServer.lastSmsCode(phone));
        // The code screen finishes, and the ban dialog then shows over LoginAct.
        waitFor("the ban dialog over LoginAct", () -> screen.isFinishing() && ShadowDialog.getLatestDialog() != null);
        Dialog ban = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(ban.getWindow().getDecorView()).contains("账号封禁提示"));
        // The dialog's button is found by its numeric id and must open WebAct on the customer
        // service page.
        click(ban.findViewById(2131297253));
        Intent web = started(WebAct.class);
        assertTrue(String.valueOf(web.getExtras()).contains("/home/h5/service.html"));

        // Resetting ShadowDialog clears the last dialog, so the wait below sees only a new one.
        ShadowDialog.reset();
        LoginAct login = open(LoginAct.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login.findViewById(R.id.tv_login));
        // Now the ban must appear as soon as a code is asked for, with no sign-in.
        waitFor("the ban dialog when asking for a code", () -> ShadowDialog.getLatestDialog() != null);
        assertFalse(PrefsHelper.getInstance().getBoolean("isLogin", false));
    }

    @Test
    public void firstProfileThenNextLoginGoesStraightToTheMainTabs() throws Exception {
        String phone = "13800000005";
        typeCode(askCode(phone), FunServer.lastSmsCode(phone));
        InitUserAct init = next(InitUserAct.class);
        // onKeyDown returning true means the Back key was consumed and the screen stays.
        assertTrue("Back is blocked", init.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(init.findViewById(R.id.ll_man));
        click(init.findViewById(R.id.tv_year));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels are reached by walking up three parents from the submit button and taking the
        // second child, so a change to the picker's layout breaks this line.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.tv_submit).getParent().getParent().getParent()).getChildAt(1);
        // Year, month and day 2000, 5, 20 are stored as "20000520", so month and day are padded to
        // two digits.
        int[] date = {2000, 5, 20};
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(date[i]);
        }
        click(picker.findViewById(R.id.tv_submit));
        assertTrue(((TextView) init.findViewById(R.id.tv_year)).getText().toString().startsWith("年龄："));
        click(init.findViewById(R.id.tv_submit));
        started(TabMainAct.class);

        String uid = PrefsHelper.getInstance().getString("uid");
        // Choosing ll_man stores sex as 1.
        assertEquals(1, stored(uid, "sex"));
        assertEquals("20000520", stored(uid, "birthday"));
        assertEquals(false, stored(uid, "newUser"));

        // Signing in again with the same phone now skips InitUserAct.
        typeCode(askCode(phone), FunServer.lastSmsCode(phone));
        started(TabMainAct.class);
    }
}
