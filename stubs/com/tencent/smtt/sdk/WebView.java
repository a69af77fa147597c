// Stand-in for X5's WebView: Android's own WebView, with X5 WebViewClients adapted onto it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDataDirectorySuffix(String suffix) {
        try {
            android.webkit.WebView.setDataDirectorySuffix(suffix);
        } catch (RuntimeException ignored) {
            // already set, or a WebView was made before: the default directory stays
        }
    }

    public void setWebViewClient(final WebViewClient client) {
        setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest r) {
                return client != null && client.shouldOverrideUrlLoading(WebView.this, r::getUrl);
            }
        });
    }
}
