/*
 * Runs three login routes (one-key, a given login type, and phone plus code) against the API
 * client and sends every success into one shared step. Each route first records its loginType in
 * preferences. On success the user is persisted, IM is initialised, the global User is set and two
 * user signatures are fetched; the first of these decides which screen opens next. Server errors
 * become MsgEvent posts, and the phone route also forwards them to the caller's callback.
 */
package com.zaldarix.funtime.utils;

import android.text.TextUtils;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xunmeng.pap.action.PAPActionHelper;

/**
 * 登录帮助类
 */
public class LoginHelper {

    /**
     * Does nothing unless the response contains a user object; that JSON is stored raw as
     * user_info and also parsed for the fields saved below.
     */
    private static void handleLoginSuccess(JsonObject data) {
        if (data.has("user")) {
            JsonElement jUser = data.getAsJsonObject("user");

            PrefsHelper.getInstance().putString2("user_info", jUser.toString());
            User user = new Gson().fromJson(jUser, User.class);

                PrefsHelper.getInstance().putString2("user_token", user.getToken());
                PrefsHelper.getInstance().putString2("last_phone", user.getPhoneNumber());

                // uid has to be written before saveDeviceToken below, because that call reads it
                // back from preferences rather than from the user object.
                PrefsHelper.getInstance().putString2("uid", "" + user.getId());
                PrefsHelper.getInstance().putInt2("tim_id", user.imSdkAppId);
                BaseApplication.getInstance().initIm();
                User.set(user);
                PrefsHelper.getInstance().putBoolean2("isLogin",true);

            String privacyagreement =  user.privacyAgreementUrl;
            String useragreement =  user.userAgreementUrl;
            // Both URLs are saved together only when the privacy URL is non-empty, so an empty
            // user agreement URL is still written in that case; otherwise neither is saved.
            if (!TextUtils.isEmpty(privacyagreement)){
                PrefsHelper.getInstance().putString2("privacyagreement",privacyagreement);
                PrefsHelper.getInstance().putString2("useragreementurl",useragreement);
            }
            ApiClient.getInstance().saveDeviceToken(BaseApplication.getInstance().getXgToken() , PrefsHelper.getInstance().getStringOr("uid","") , null);
            AppHelper.getInstance().logDefaultTag("登录成功");
            // Each signature callback stores its own key (user_sig or user_sig1); the IM one
            // (user_sig) opens the next screen.
            ApiClient.getInstance().fetchUserSig(new ResponseCallback() {
                @Override
                public void onData(JsonObject data) {
                    String userSig = data.get("userSig").getAsString();
                    PrefsHelper.getInstance().putString2("user_sig" , userSig);
                    // newUser comes from the user parsed above and captured by this callback;
                    // navigation happens only once this signature arrives.
                    if (user.newUser){
                        BaseApplication.getInstance().startInitUserActivity();
                    }else {
                        BaseApplication.getInstance().startMainActivity();
                    }
                }
            });
            ApiClient. getInstance().getUserSig(new ResponseCallback() {
                @Override
                public void onData(JsonObject data) {
                    String userSig = data.get("userSig").getAsString();
                    PrefsHelper.getInstance().putString2("user_sig1" , userSig);
                }
            });

        }

    }

    /**
     * Expects the JSON that OneKeyLogin posts as MsgEvent 13, with code, channel and token keys; a
     * missing key throws before loginType is saved or any request is sent.
     */
    public static void loginWithOneKey(JsonObject data) {
        PAPActionHelper.onEventRegister(4, true);
        String code = data.get("code").getAsString();
        int channel = data.get("channel").getAsInt();
        String token = data.get("token").getAsString();
        PrefsHelper.getInstance().putString2("loginType","ONEKEY");
        ApiClient.getInstance().doOneKeyLogin(code, channel, token, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                handleLoginSuccess(data);
            }

            @Override
            public void onServerError(int code, String msg, String data) {
                // Event 16 is posted for every server error; event 14 follows it only for code
                // 10003.
                new MsgEvent(16).post();
                if (code == 10003){
                    new MsgEvent(14).post();
                }
            }
        });
    }

    /**
     * Same flow as the one-key route, except that no register event is reported.
     */
    public static void loginWithType(String loginType, String code) {
        PrefsHelper.getInstance().putString2("loginType",loginType);
        ApiClient.getInstance().doLoginByType(code,loginType, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                handleLoginSuccess(data);
            }

            @Override
            public void onServerError(int code, String msg, String data) {
                new MsgEvent(16).post();
                if (code == 10003){
                    new MsgEvent(14).post();
                }
            }
        });
    }

    /**
     * Unlike the other routes, the register event is reported only after a successful response,
     * and errors go to the caller's callback instead of event 16; a null callback drops them,
     * apart from the 10003 event.
     */
    public static void loginWithPhone(String phone, String code,ResponseCallback callback) {
        PrefsHelper.getInstance().putString2("loginType","TEL");
        ApiClient.getInstance().doLogin(phone, code, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                PAPActionHelper.onEventRegister(4, true);
                handleLoginSuccess(data);
            }

            @Override
            public void onServerError(int code, String msg, String data) {
                if (callback!=null)callback.onServerError(code, msg, data);
                if (code == 10003){
                    new MsgEvent(14).post();
                }
            }
        });
    }
}
