/*
 * Shows a centered confirmation dialog for clearing one user's charm value. initData writes a
 * prompt that names userName. Cancel dismisses the dialog, while confirm sends charmUserId and
 * ownerId to ApiClient.clearUserVal and closes with a success toast only when the request
 * succeeds. If either id is still null, confirm shows a wait toast and sends nothing.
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
import com.zaldarix.funtime.utils.AppHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class EliminateCharmDialog extends BaseDialog {
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Both ids are sent to clearUserVal and must be non-null before confirm makes a request;
     * userName is used only for display.
     */
    String charmUserId;
    String userName;
    String ownerId;

    public EliminateCharmDialog(Activity context, String charmUserId, String userName, String ownerId) {
        super(context, R.style.dialog);
        this.charmUserId = charmUserId;
        this.userName = userName;
        this.ownerId = ownerId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_eliminate_charm;
    }

    @Override
    protected void initData() {
        // The prompt is built from userName once, at init time, so a later change to userName does
        // not update the text.
        tvName.setText("您将清除用户“" + userName + "”的魅力值");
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
                dismiss();
                break;
            case R.id.tv_confirm:
                // A null id blocks the request, and the dialog stays open so the user can tap
                // confirm again.
                if (charmUserId == null || ownerId == null) {
                    AppHelper.getInstance().showToast("稍等片刻数据加载中-----！");
                } else {
                    // The dialog stays open unless onSuccess runs; failures are left to the base
                    // ResponseCallback handling.
                    ApiClient.getInstance().clearUserVal(charmUserId, ownerId, new ResponseCallback() {
                        @Override
                        public void onSuccess(String msg) {
                            // The base onSuccess runs first, then the toast, then dismiss.
                            super.onSuccess(msg);
                            ToastUtil.toastLongMessage("操作成功！");
                            dismiss();
                        }

                        // This override and onFinished only delegate to ResponseCallback, so error
                        // and completion handling follow the base class.
                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            super.onError(throwable, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
                }
                break;
        }
    }
}
