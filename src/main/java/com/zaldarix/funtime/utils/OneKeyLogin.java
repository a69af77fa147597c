/*
 * Singleton wrapper around the LinkAccount SDK for one-key login. init registers the app key and a
 * listener, so it has to run before any results can be handled. A success with resultType 0
 * triggers requestToken unless loginInProgress is set. A success with resultType 1 carries the
 * token, which is repacked into JSON and posted as MsgEvent 13 for the login code to consume.
 * Failures are only logged.
 */
package com.zaldarix.funtime.utils;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.callback.TokenResultListener;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.google.gson.JsonObject;

public class OneKeyLogin {
    /**
     * Public flag read only by the listener: while it is true, a resultType 0 success is ignored
     * and no token is requested.
     */
    public boolean loginInProgress;

    private OneKeyLogin() { }

    private static OneKeyLogin instance;

    public static OneKeyLogin getInstance() {
        if (instance == null) {
            instance = new OneKeyLogin();
        }
        return instance;
    }

    // 请求 token
    public void requestToken() {
        int timeout = 5000;
        // The timeout value is passed straight to the SDK; the result comes back through the
        // listener registered in init, not as a return value.
        LinkAccount.getInstance().getLoginToken(timeout);
    }

    // 初始化 SDK
    public void init() {
        LinkAccount.getInstance(BaseApplication.getInstance() , "YOUR_LINKACCOUNT_APP_KEY");

        LinkAccount.getInstance().setTokenResultListener(new TokenResultListener() {
            @Override
            public void onFailed(int resultType, String info) {
                AppHelper.getInstance().logDefaultTag("linkMe--"+ "resultType:" + resultType + "  info:" + info);
                String msg = "onFailed--" + "resultType:" + resultType + "  info:" + info;
            }

            @Override
            public void onSuccess(int resultType, TokenResult tokenResult, String info) {
                if (resultType == 0) {
                    if (loginInProgress){
                        return;
                    }
                    requestToken();
                    AppHelper.getInstance().logDefaultTag("获取预约码成功，拉token");
                } else if (resultType == 1) {
                    String token = tokenResult.getAccessToken();
                    String code = tokenResult.getGwAuth();
                    String platform = tokenResult.getPlatform();
                    // Operator types CT, CU and CM map to channels 1, 2 and 0; any other value
                    // leaves -1, which is still sent.
                    int channel = -1;
                    switch (tokenResult.getOperatorType()){
                        case "CT":channel =1;
                            break;
                        case "CU":channel =2;
                            break;
                        case "CM":channel =0;
                            break;
                    }
                    AppHelper.getInstance().logDefaultTag("获取token");
                    // These keys must match what LoginHelper.loginWithOneKey reads: code, channel
                    // and token.
                    JsonObject data = new JsonObject();
                    data.addProperty("code",code);
                    data.addProperty("channel",channel);
                    data.addProperty("token",token);
                    new MsgEvent(13).setData(data).post();
                }
            }
        });
    }
}
