/*
 * Walks the app's start for a person to read: it boots the launcher activity, prints each screen's
 * visible text, and drives the agreement dialog, the permission request, phone sign-in and the SMS
 * code until InitUserAct opens. Each step waits on the screen the step before it produced, so the
 * order is fixed. It ends by printing what the server recorded.
 */
package com.zaldarix.funtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.zaldarix.funtime.chatroom.InitUserAct;
import com.zaldarix.funtime.login.LoginAct;
import com.zaldarix.funtime.login.SmsCodeAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.FunServer;

/**
 * The app's start, for a person to follow (README): boots the app from its manifest against the backend
 * stand-in on loopback and prints the visible text of each screen it reaches. Run only by name.
 */
public class StartTour extends AppTestBase {

    @Test
    public void tour() throws Exception {
        System.out.println("== backend stand-in at " + server.baseUrl());
        Activity start = launch().get();
        show(start);
        // The dialog appears only after the start screen's own work has run, so it is waited for
        // rather than read at once.
        waitFor("the agreement dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("== agreement dialog\n" + visibleText(agreement.getWindow().getDecorView()));
        agreement.findViewById(2131296778).performClick();
        waitFor("the permission request", () -> shadowOf(start).getLastRequestedPermission() != null);
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        System.out.println("== permissions asked: " + String.join(", ", asked));
        // PERMISSION_GRANTED is 0, so all three results grant.
        start.onRequestPermissionsResult(450, asked, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0});
        Activity login = next(LoginAct.class);
        show(login);
        String phone = "13800138000";
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_login).performClick();
        Activity sms = next(SmsCodeAct.class);
        show(sms);
        System.out.println("(the SMS code the server sent: " + FunServer.lastSmsCode(phone) + ")");
        ((EditText) sms.findViewById(R.id.et_code)).setText(FunServer.lastSmsCode(phone));
        show(next(InitUserAct.class));
        System.out.println("== the server saw: " + FunServer.seenPaths() + " points " + FunServer.seenPoints());
    }

    private static void show(Activity activity) {
        waitFor("the screen", () -> true);
        System.out.println("== " + activity.getClass().getSimpleName() + "\n"
                + visibleText(activity.getWindow().getDecorView()));
    }
}
