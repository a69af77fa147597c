package com.zaldarix.funtime.chatroom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebAct extends RoomFloatAct {

    @BindView(R.id.webview) X5WebView webview;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_title_right) TextView tvTitleRight;
    /**
     * Read from the "key_right_type" extra with default 0. Neither start helper sets it, so the
     * right-side label appears only when a caller adds the value 1.
     */
    private int rightType;

    public static void start(Context c, String title, String url) {
        c.startActivity(new Intent(c, WebAct.class).putExtra("key_title", title)
            .putExtra("key_url", url));
    }

    /**
     * The result is delivered to activity under requestCode.
     */
    public static void startForResult(Activity activity, String title, String url, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WebAct.class).putExtra("key_title", title)
            .putExtra("key_url", url), requestCode);
    }

    @Override public void finish() {
        super.finish();
        // The null check covers a finish that happens before binding has set the field.
        if (webview != null) {
            webview.destroy();
        }
    }

    @Override protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492931);
        applyTitleBarHeight();
        bindCloseButton();
        // Runs after setContentView and the title-bar helpers; tvTitle and webview are null until
        // it has run.
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("key_title");
        String url = getIntent().getStringExtra("key_url");
        rightType = getIntent().getIntExtra("key_right_type", 0);
        tvTitle.setText(title);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            // Returning true means the app took the URL and the web view will not load it. Every
            // other scheme, and any intent that fails, ends in the super call.
            @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl()
                    .toString();
                if (url.startsWith("weixin://")) { //微信客户端拦截
                    try {
                        Intent weChatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(weChatIntent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        // no handler installed: fall back to the default handling
                    }
                } else if (url.startsWith("alipays://")) { //支付宝客户端拦截
                    try {
                        Intent weChatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(weChatIntent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        // no handler installed: fall back to the default handling
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Only type 1 changes the right title text; any other value leaves it as the layout
        // defines it.
        if (rightType == 1) {
            tvTitleRight.setText("奖励");
            tvTitleRight.setOnClickListener(v -> {
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(MsgEvent e) {
        // Event code 128 closes the page through finish, which also destroys the web view.
        if (e.getCode() == 128) {
            finish();
        }
    }
}
