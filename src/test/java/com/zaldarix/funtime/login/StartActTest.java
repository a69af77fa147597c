/*
 * Checks the two ways StartAct can go on launch. On a first launch it shows the agreement dialog;
 * agreeing reports "consentAgreement", stores "agree_pre" and asks for permissions, and granting
 * them starts LoginAct after the startup point and the AES key fetch. When both "agree_pre" and
 * "isLogin" are already stored, it starts TabMainAct without a dialog and without LoginAct.
 */
package com.zaldarix.funtime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zaldarix.funtime.AppTestBase;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.utils.PrefsHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;

import server.FunServer;

/** First launch shows the agreement; agreeing asks for permissions and opens LoginAct. */
public class StartActTest extends AppTestBase {

    @Test
    public void firstLaunchAgreementThenPermissionsThenLogin() throws Exception {
        Activity start = launch().get();
        assertTrue(start instanceof StartAct);
        waitFor("the agreement dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The agree button is found by its numeric id.
        agreement.findViewById(2131296778).performClick();
        waitFor("consentAgreement", () -> FunServer.seenPoints().contains("consentAgreement"));
        assertTrue(PrefsHelper.getInstance().getBoolean("agree_pre", false));
        // The permission request is read from the shadow, and READ_PHONE_STATE must be the first
        // permission asked.
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // The request code 450 is fed back by hand; PERMISSION_GRANTED equals 0, so each of the
        // three results grants.
        start.onRequestPermissionsResult(450, asked, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0});
        assertEquals(LoginAct.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FunServer.seenPoints().contains("startup"));
        assertTrue(FunServer.seenPaths().contains("/login/getAesKey"));
        // The key from "/login/getAesKey" must end up stored under "aes" in the prefs.
        assertFalse(PrefsHelper.getInstance().getStringOr("aes", "").isEmpty());
    }

    @Test
    public void storedLoginGoesStraightToTheMainTabs() throws Exception {
        // With both flags stored, StartAct skips the agreement and the login screen.
        PrefsHelper.getInstance().putBoolean2("agree_pre", true);
        PrefsHelper.getInstance().putBoolean2("isLogin", true);
        Activity start = launch().get();
        List<String> started = new ArrayList<>();
        // Each poll drains one started activity and keeps its class name, so the check below can
        // show that LoginAct never opened on the way.
        waitFor("the main tabs", () -> {
            Intent next = shadowOf(start).getNextStartedActivity();
            if (next != null) {
                started.add(next.getComponent().getClassName());
            }
            return started.contains(TabMainAct.class.getName());
        });
        assertFalse(started.contains(LoginAct.class.getName()));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
