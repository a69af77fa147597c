/*
 * Checks how a signed-in session lasts and ends against FunServer. The first test relaunches from
 * stored prefs and expects IM sign-in, a stored push token and heartbeats driven by the main
 * looper's clock, then expects a sign-in on another device to force a logout that clears prefs and
 * IM and stops the heartbeat. The second feeds raw JSON reply codes into
 * ResponseCallback.onSuccess and checks which ones sign the user out. The third logs out from the
 * settings screen and checks that the server ends the session and that a second logout sends
 * nothing.
 */
package com.zaldarix.funtime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.chatroom.SettingAct;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import server.FunServer;

/** Staying signed in (IM, heartbeat, push token, forced logout) and logging out from the settings. */
public class SessionTest extends LoginTestBase {

    static Collection<?> imOnline() {
        return (Collection<?>) serverStore("imOnline");
    }

    static int count(String path) {
        // Counts every occurrence, so repeated heartbeats raise the count each time.
        return Collections.frequency(FunServer.seenPaths(), path);
    }

    @Test
    public void relaunchStaysSignedInUntilAnotherPhoneSignsIn() throws Exception {
        String phone = "13800000007";
        String uid = signIn(phone);
        // The agreement flag is set so the relaunch goes past the agreement dialog.
        PrefsHelper.getInstance().putBoolean2("agree_pre", true);
        User.set(null); // a relaunch reads the user back from the prefs
        launch();
        next(TabMainAct.class);
        waitFor("IM signed in", () -> imOnline().contains(uid) && uid.equals(TIMManager.getInstance().getLoginUser()));
        // The push token held by the app must be the one the server stored as the user's
        // "deviceToken".
        assertEquals(BaseApplication.getInstance().getXgToken(), stored(uid, "deviceToken"));

        int beats = count("/user/heart");
        // idleFor moves the main looper's clock forward ten minutes and runs any delayed tasks due
        // in that time, so the heartbeat fires without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitFor("a heartbeat", () -> count("/user/heart") > beats);

        // The same phone signs in elsewhere, and the next ten minutes of clock give the app's
        // scheduled calls a chance to see it.
        otherDevice(phone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        started(LoginAct.class);
        assertEquals("你在别的地方上线", latestToast());
        assertFalse(PrefsHelper.getInstance().getBoolean("isLogin", false));
        assertEquals("", PrefsHelper.getInstance().getString("user_token"));
        assertEquals("", TIMManager.getInstance().getLoginUser());
        int last = count("/user/heart");
        // Thirty more minutes with no new "/user/heart" request shows the heartbeat was stopped,
        // not just delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals("the heartbeat stopped", last, count("/user/heart"));
    }

    @Test
    public void kickAndBanCodesSignOutOtherErrorsDoNot() throws Exception {
        // The static lastKickTime field is reached by reflection so each round can reset it.
        Field lastKick = ResponseCallback.class.getDeclaredField("lastKickTime");
        lastKick.setAccessible(true);
        // Every code here except 10014 must send the user to LoginAct and clear "isLogin".
        for (int code : new int[]{10006, 10007, 10008, 10041, 10003, 10014}) {
            lastKick.set(null, 0L); // kicks toast and sign out once in 5 s: each code here comes as the first
            PrefsHelper.getInstance().putBoolean2("isLogin", true);
            // The reply body is fed straight to onSuccess, so no network call is involved.
            new ResponseCallback().onSuccess("{\"code\":" + code + ",\"msg\":\"x\",\"data\":{}}");
            // Runs the main-thread work the reply posted, such as starting LoginAct.
            shadowOf(Looper.getMainLooper()).idle();
            boolean toLogin = false;
            // Drains every started activity, so one started in this round cannot be counted in the
            // next.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                toLogin |= i.getComponent().getClassName().equals(LoginAct.class.getName());
            }
            boolean out = code != 10014;
            assertEquals("code " + code, out, toLogin);
            assertEquals("code " + code, !out, PrefsHelper.getInstance().getBoolean("isLogin", false));
        }
    }

    @Test
    public void logoutFromSettings() throws Exception {
        String uid = signIn("13800000008");
        String token = PrefsHelper.getInstance().getString("user_token");
        SettingAct settings = open(SettingAct.class);
        waitFor("IM signed in", () -> uid.equals(TIMManager.getInstance().getLoginUser()));
        // The logout control is looked up by its numeric id.
        click(settings.findViewById(2131297198));
        started(LoginAct.class);
        assertFalse(PrefsHelper.getInstance().getBoolean("isLogin", false));
        assertEquals("", PrefsHelper.getInstance().getString("user_token"));
        assertEquals("", PrefsHelper.getInstance().getString("user_info"));
        assertEquals("", TIMManager.getInstance().getLoginUser());
        // The server cleans up after the screen has moved on, so the session and IM entries are
        // polled until they are gone.
        waitFor("the server session ended", () -> !((Map<?, ?>) serverStore("sessions")).containsKey(token) && !imOnline().contains(uid));
        assertEquals(2, stored(uid, "onlineState"));

        int logouts = count("/user/logout");
        // Calling logout again after the first must add no "/user/logout" request.
        BaseApplication.getInstance().logout(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a second logout does nothing", logouts, count("/user/logout"));
    }
}
