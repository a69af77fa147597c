/*
 * Shared base for the login screens. It owns one reusable loading dialog, sizes a title bar so it
 * reaches under the status bar, and turns on dark status-bar text at creation. It also hands
 * permission results to the PermissionHelper singleton. Subclasses call showLoading and
 * hideLoading around network work, and call applyTitleBarHeight after setContentView because the
 * title bar is looked up in the inflated layout.
 */
package com.zaldarix.funtime.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import android.support.v7.app.AppCompatActivity;

import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PermissionHelper;
import com.zaldarix.funtime.utils.StatusBarUtils;
import com.zaldarix.funtime.view.dialog.BaseDialog;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.tencent.qcloud.tim.uikit.R;

public class BaseLoginAct extends AppCompatActivity {
    /**
     * Null until the first showLoading creates it, then reused, so repeated calls never stack a
     * second loading dialog.
     */
    protected BaseDialog dialog;

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showNonCancelableLoading() {
        showLoading(false);
    }

    public void showLoading() {
        showLoading(true);
    }

    /**
     * canCancel is reapplied on every call, so the shared dialog shown non-cancelable once becomes
     * cancelable again on the next plain showLoading.
     */
    public void showLoading(boolean canCancel) {
        if (dialog == null) {

            dialog = DialogFactory.showLoadingDialog(this);
        }
        dialog.setCancelable(canCancel);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void applyTitleBarHeight() {
        setTitleBarHeight(AppHelper.getDimenPixels(R.dimen.size_px_112_w750));
    }

    /**
     * Grows the bar by the status bar height and pads its top by the same amount, so the content
     * keeps titleBarHeight. For example, 88 with a 60 px status bar gives a 148 px bar with 60 px
     * top padding. Does nothing if the current layout has no title_bar view.
     */
    public void setTitleBarHeight(int titleBarHeight) {
        View titleBarEx = findViewById(R.id.title_bar);
        if (titleBarEx != null) {
            int statusBarHeight = AppHelper.getStatusBarHeight();
            titleBarEx.getLayoutParams().height =
                    titleBarHeight + statusBarHeight;
            titleBarEx.setPadding(0, statusBarHeight, 0, 0);
            titleBarEx.requestLayout();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setDarkTextMode(this, true);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go only to PermissionHelper, without calling super, and it receives the request
        // code and grant results but not the permission names.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }
}
