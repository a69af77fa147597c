package com.zaldarix.funtime.net;

import com.zaldarix.funtime.BaseApplication;
import com.google.gson.JsonObject;

/**
 * Start-up request for the global config (getGlobalConfig stores it). IM could not start before
 * its imSdkAppId was known, so it is started here.
 */
public class GlobalConfigCallback extends ResponseCallback {

    @Override
    public void onData(JsonObject data) {
        BaseApplication.getInstance().initIm();
    }
}
