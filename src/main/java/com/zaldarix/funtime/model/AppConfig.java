/*
 * Holds the app-wide config as one shared instance. get() lazily parses the JSON stored under the
 * "config" preference and falls back to an empty object, and set() replaces the instance outright.
 * The getters only read fields that Gson fills from the server's names.
 */
package com.zaldarix.funtime.model;

import com.zaldarix.funtime.utils.PrefsHelper;
import com.google.gson.Gson;

import java.util.Map;

/**
 * The global config of /login/getGlobalConfig. Until set() is called, get() reads the copy kept in
 * the "config" preference; with none stored every value is empty. H5 page urls come in "h5",
 * keyed by page number.
 */
public class AppConfig {
    public String cosBucket;
    public String cosRegion;
    public int heartRate;
    public int imSdkAppId;
    public int trtcSdkAppId;
    public int isRedpacketShow;
    public String priveteUrl;
    public String userUrl;
    public String roomNotice;
    public String sysIcon;
    private Map<String, String> h5;
    private String zadan;
    private String account;
    private String authenticationUrl;
    private String bindingUrl;
    private String cellphoneNumberUrl;
    private String bgUrl;
    private String cartUrl;
    private String phbUrl;
    private String yylUrl;

    private static AppConfig config;

    /**
     * The preference is read again whenever the instance is null, so a call to set(null) makes the
     * next get reload the stored copy.
     */
    public static AppConfig get() {
        if (config == null) {
            config = new Gson().fromJson(PrefsHelper.getInstance().getString("config"), AppConfig.class);
        }
        // Gson returns null for null or empty text, so this step keeps get() from ever returning
        // null.
        if (config == null) {
            config = new AppConfig();
        }
        return config;
    }

    public static void set(AppConfig appConfig) {
        config = appConfig;
    }

    public String getH5Url(int page) {
        // Keys are page numbers written as text, so page 3 reads key "3". The result is null when
        // there is no h5 map or no such page.
        return h5 == null ? null : h5.get(String.valueOf(page));
    }

    public String getZadan() {
        return zadan;
    }

    public String getAccount() {
        return account;
    }

    public String getAuthenticationUrl() {
        return authenticationUrl;
    }

    public String getBindingUrl() {
        return bindingUrl;
    }

    public String getCellphoneNumberUrl() {
        return cellphoneNumberUrl;
    }

    public String bgUrl() {
        return bgUrl;
    }

    public String cartUrl() {
        return cartUrl;
    }

    public String phbUrl() {
        return phbUrl;
    }

    public String yylUrl() {
        return yylUrl;
    }
}
