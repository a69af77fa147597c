/*
 * Launch screen. It closes itself when it is not the task root, or when the launch only brought an
 * existing task to the front. Otherwise, after one second it asks once for agreement to the user
 * terms, remembered under "agree_pre". It then either goes straight to TabMainAct for a logged-in
 * user, or requests phone-state and storage permissions and opens LoginAct whatever the outcome.
 */
package com.zaldarix.funtime.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.utils.PermissionHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.zaldarix.funtime.view.popup.PopupManager;

import org.xutils.x;

public class StartAct extends BaseLoginAct {
    /**
     * A stored "isLogin" of true skips the permission request entirely.
     */
    private void requestPermissionsAndEnter() {
        if(PrefsHelper.getInstance().getBoolean("isLogin",false)){

            TabMainAct.start(StartAct.this);
            finish();
            return;
        }
        PermissionHelper.requestPermissions(this, "", new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    // Both outcomes lead to LoginAct, so the permission result affects only what
                    // is granted, not where the user goes.
                    @Override
                    public void onDenied() {
                        startActivity(new Intent(StartAct.this, LoginAct.class));
                        finish();
                    }

                    @Override
                    public void onGranted() {
                        startActivity(new Intent(StartAct.this, LoginAct.class));
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If this task already has another activity below this one, this instance closes without
        // showing anything.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_start);
        // The one-second delay keeps the start layout visible before any dialog or navigation.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean agreePre = PrefsHelper.getInstance().getBoolean("agree_pre", false);

                if (!agreePre) {
                    DialogFactory.showUserAgreement(StartAct.this, new PopupManager.StringResultCallback() {
                        @Override
                        public void onResult(String s) {
                            switch (s) {
                                case "1":
                                    ApiClient.getInstance().doPoint("consentAgreement", null);
                                    PrefsHelper.getInstance().putBoolean2("agree_pre", true);
                                    requestPermissionsAndEnter();
                                    break;
                                // Choice "2" takes no action here and leaves the user on this
                                // screen.
                                case "2":
                                    break;
                            }
                        }
                    });
                } else {
                    requestPermissionsAndEnter();
                }
            }
        }, 1000);
        // Sent at once, before the delayed task runs.
        ApiClient.getInstance().doPoint("startup", null);
    }
}
