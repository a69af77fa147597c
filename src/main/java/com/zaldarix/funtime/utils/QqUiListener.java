/*
 * Package-private IUiListener that only logs completion, errors (code, message and detail) and
 * cancellation, in the same way as QqShareHelper's inner listener.
 */
package com.zaldarix.funtime.utils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqUiListener implements IUiListener {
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
