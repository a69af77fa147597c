/*
 * Shows a centered dialog asking whether to give every backpack gift, worth totalValue in all, to
 * targetName. Confirm sends targetUserId and giftType to ApiClient.clearKnapsack; once reply data
 * arrives, it reports "success" to the caller's StringResultCallback and dismisses. Cancel reports
 * "cancel" and dismisses. The caller learns the outcome through these two strings.
 */
package com.zaldarix.funtime.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.JsonObject;

public class KnapsackDialog extends BaseDialog {
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * targetUserId and giftType go into the request; totalValue and targetName only feed the
     * prompt text.
     */
    String targetUserId;
    int giftType;
    int totalValue;
    String targetName;
    /**
     * Must be non-null, because both the cancel branch and onData call it without a check.
     */
    PopupManager.StringResultCallback resultListener;

    public KnapsackDialog(Activity context, String targetUserId, int giftType, int totalValue, String targetName, PopupManager.StringResultCallback listener) {
        super(context, R.style.dialog);
        this.targetUserId = targetUserId;
        this.giftType = giftType;
        this.totalValue = totalValue;
        this.targetName = targetName;
        resultListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_knapsack;
    }

    @Override
    protected void initData() {
        // Example: totalValue 520 and targetName "X" place 520 and X into the question text.
        tvName.setText("是否赠送背包所有礼物价值" + totalValue + "给" + targetName);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }


    @Override
    protected void setWindowAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // The listener hears "cancel" before dismiss, so it runs while the dialog is still
                // showing.
                resultListener.onResult("cancel");
                dismiss();
                break;
            case R.id.tv_confirm:
                // The dialog stays open until onData runs; no result string is sent while the
                // request is pending.
                ApiClient.getInstance().clearKnapsack(targetUserId, giftType, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        // Only an accepted request reports "success" and closes the dialog; a
                        // refusal shows the server's message and leaves the dialog open.
                        resultListener.onResult("success");
                        dismiss();
                    }

                    // This override and the two that follow only delegate to ResponseCallback, so
                    // messages, errors and completion follow its base behavior.
                    @Override
                    public void onSuccess(String msg) {
                        super.onSuccess(msg);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
                break;
        }
    }


}
