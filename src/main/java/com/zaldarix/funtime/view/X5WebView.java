package com.zaldarix.funtime.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldarix.funtime.model.event.JsEvent;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view: JavaScript on, the JsEvent bridge as "android", and links opening in place.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsEvent(), "android");
        setWebViewClient(new WebViewClient());
    }
}
