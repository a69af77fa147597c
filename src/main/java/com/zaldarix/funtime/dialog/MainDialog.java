/*
 * Shows a centered notice dialog with a close control and an agreement link. Tapping the link
 * starts an ACTION_VIEW intent for a fixed agreement page through the Activity passed to the
 * constructor, and the dialog stays open. Close dismisses it.
 */
package com.zaldarix.funtime.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;

public class MainDialog extends BaseDialog {

    /**
     * Holds the constructor's Activity so startActivity runs from an Activity context and needs no
     * new-task flag.
     */
    private Context context;

    public MainDialog(Activity context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_main;
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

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


    @OnClick({R.id.tv_close, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.tv_agreement:
                // The page address is fixed here; the system chooses which installed app opens the
                // ACTION_VIEW intent.
                Uri uri = Uri.parse("https://api-test.service.example/home/h5/home/minorsAgreement.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                break;
        }
    }
}
