/*
 * Lazily creates one Tencent SDK instance from the app id and the application context, and shares
 * links through it. shareLink packs the title, summary, target URL and image URL into a Bundle. It
 * then calls shareToQzone when isZone is true and shareToQQ otherwise. Every outcome goes to a
 * single shared listener that only logs it; nothing is reported back to the caller.
 */
package com.zaldarix.funtime.utils;

import android.app.Activity;
import android.os.Bundle;

import com.zaldarix.funtime.BaseApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqShareHelper {

    private static QqShareHelper instance;

    private Tencent tencent;

    private ShareListener listener;
    /**
     * Exposes the SDK instance so other code can call it directly.
     */
    public Tencent getTencent() {
        return tencent;
    }

    public static QqShareHelper getInstance() {
        if (instance == null) {
            instance = new QqShareHelper();
        }
        return instance;
    }

    private QqShareHelper() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
        // One listener is created with the helper and reused for every share.
        listener = new ShareListener();
    }

    public void shareLink(Activity mActivity, String title, String content, String targetUrl, String iconUrl, boolean isZone) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", iconUrl);
        if(isZone){
            tencent.shareToQzone(mActivity, params, listener);
        }else {
            tencent.shareToQQ(mActivity, params, listener);
        }
    }

    private class ShareListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            AppHelper.logMessage("onComplete:" + o.toString());
        }

        @Override
        public void onError(UiError uiError) {
            AppHelper.logMessage("onError:code:" + uiError.errorCode + ", msg:"
                    + uiError.errorMessage + ", detail:" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            AppHelper.logMessage("onCancel");
        }
    }
}
