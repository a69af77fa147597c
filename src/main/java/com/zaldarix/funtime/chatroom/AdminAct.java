/*
 * Shows an admin web page in an X5WebView and offers a button that opens a second web page for
 * adding an admin. The page at H5 URL index 7 is reloaded on every resume, and again when a result
 * with request code 100 arrives. The button opens index 8 in WebAct.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.view.X5WebView;

public class AdminAct extends RoomFloatAct {

    @BindView(R.id.webview)
    X5WebView webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_admin);
        ButterKnife.bind(this);
        setupTitleBar(AppHelper.getStringRes(R.string.admin));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the page whenever the user comes back to
        // this screen. webview is already bound by then, because onCreate runs first.
        String url = AppConfig.get().getH5Url(7);
        webview.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 triggers a reload here.
        if (requestCode == 100) {
            String url = AppConfig.get().getH5Url(7);
            webview.loadUrl(url);
        }
    }

    @OnClick(R.id.tv_add_admin)
    public void onViewClicked() {
        WebAct.start(this, AppHelper.getStringRes(R.string.add_admin), AppConfig.get().getH5Url(8));
    }
}
