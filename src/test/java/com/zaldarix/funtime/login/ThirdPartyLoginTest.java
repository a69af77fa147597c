/*
 * Drives LoginAct through each third-party login and checks both what the app saved and what the
 * server recorded. The WeChat and QQ tests tap the provider icon and let the provider's entry
 * activity answer. Each then expects InitUserAct, the saved loginType, a server "logins" entry
 * that maps back to the saved uid, and the matching point in FunServer.seenPoints. The one-key
 * test goes through LoginAuthActivity and its privacy checkbox. The last test posts the login
 * answer event directly to check that a repeated answer is dropped, and then takes the
 * banned-account path.
 */
package com.zaldarix.funtime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.InitUserAct;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.utils.OneKeyLogin;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import cc.selvozo.linkaccount.LoginAuthActivity;
import server.FunServer;

/** WeChat, QQ and one-key login: each SDK stand-in hands its answer back to LoginAct. */
public class ThirdPartyLoginTest extends LoginTestBase {

    /**
     * Reads prefs on every call rather than caching, so after a logout and a new login it returns
     * the current uid.
     */
    static String uid() {
        return PrefsHelper.getInstance().getString("uid");
    }

    @Test
    public void weChatLogin() throws Exception {
        LoginAct login = open(LoginAct.class);
        click(login.findViewById(R.id.iv_wx));
        next(WXEntryActivity.class);
        started(InitUserAct.class);
        assertEquals("WX", PrefsHelper.getInstance().getString("loginType"));
        // Server logins are keyed as provider prefix, colon and the account's provider id, built
        // here from stored(uid(), "wx"); the value must be exactly the uid the app saved.
        assertEquals(uid(), ((Map<?, ?>) serverStore("logins")).get("WX:" + stored(uid(), "wx")));
        assertTrue(FunServer.seenPoints().contains("wxLogin"));
    }

    @Test
    public void qqLogin() throws Exception {
        LoginAct login = open(LoginAct.class);
        click(login.findViewById(R.id.iv_qq));
        next(QQEntryAct.class);
        started(InitUserAct.class);
        assertEquals("QQ", PrefsHelper.getInstance().getString("loginType"));
        assertEquals(uid(), ((Map<?, ?>) serverStore("logins")).get("QQ:" + stored(uid(), "qq")));
        assertTrue(FunServer.seenPoints().contains("qqLogin"));
    }

    @Test
    public void oneKeyLoginNeedsTheTermsTicked() throws Exception {
        OneKeyLogin.getInstance().loginInProgress = false; // as in a fresh process: nothing has set it yet
        // Opening LoginAct alone brings up the one-key auth screen; nothing is tapped before
        // next() picks it up.
        open(LoginAct.class);
        LoginAuthActivity auth = next(LoginAuthActivity.class);
        click(auth.findViewById(cc.selvozo.linkaccount.R.id.linkaccount_login_btn));
        // The first tap, with the box unticked, must only toast and must not log in; ticking the
        // box and tapping again is what proceeds.
        assertEquals("请先同意条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) auth.findViewById(cc.selvozo.linkaccount.R.id.linkaccount_privacy_checkbox)).setChecked(true);
        click(auth.findViewById(cc.selvozo.linkaccount.R.id.linkaccount_login_btn));
        started(InitUserAct.class);
        assertEquals("ONEKEY", PrefsHelper.getInstance().getString("loginType"));
        Map<?, ?> logins = (Map<?, ?>) serverStore("logins");
        // A frequency of 1 means this uid is linked to a single identity, so the one-key path
        // added no duplicate; the next check requires that key to start with ONEKEY:.
        assertEquals(1, Collections.frequency(logins.values(), uid()));
        assertTrue(logins.keySet().stream().anyMatch(k -> uid().equals(logins.get(k)) && k.toString().startsWith("ONEKEY:")));
        assertTrue(FunServer.seenPoints().contains("onekeyLogin"));
    }

    @Test
    public void repeatedAnswerIsDroppedAndABannedAccountGetsTheBanDialog() throws Exception {
        LoginAct login = open(LoginAct.class);
        // Counts doLogin requests already seen on the shared server, so the later check measures
        // only what the two posts below add.
        int before = Collections.frequency(FunServer.seenPaths(), "/login/doLogin");
        // The same answer is posted twice in a row; the assert below expects just one more doLogin
        // request, so the second answer must be dropped.
        new MsgEvent(11).setData("wx-code-banned").post();
        new MsgEvent(11).setData("wx-code-banned").post();
        started(InitUserAct.class);
        assertEquals(before + 1, Collections.frequency(FunServer.seenPaths(), "/login/doLogin"));

        String uid = uid();
        // Logs out and bans the uid before reopening, so the same code now resolves to a banned
        // account.
        BaseApplication.getInstance().logout(1);
        FunServer.ban(uid);
        login = open(LoginAct.class);
        new MsgEvent(11).setData("wx-code-banned").post();
        // The server answer arrives asynchronously, so this polls until the newest dialog's
        // visible text holds the ban title.
        waitFor("the ban dialog", () -> ShadowDialog.getLatestDialog() != null
                && visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("账号封禁提示"));
        Dialog loading = login.dialog;
        // The screen's loading dialog must be hidden once the ban dialog is up, and isLogin must
        // not have been set.
        assertFalse("the loading dialog is hidden", loading.isShowing());
        assertFalse(PrefsHelper.getInstance().getBoolean("isLogin", false));
    }
}
