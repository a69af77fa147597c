/*
 * Wraps the private "data" SharedPreferences file in a lazily created singleton with typed getters
 * and apply-based setters. Writes to "isLogin", "user_info" and "user_token" are also forwarded to
 * FunFlutterManager, each time after the value is stored.
 */
package com.zaldarix.funtime.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.flutter.FunFlutterManager;

public class PrefsHelper {

    private SharedPreferences prefs;

    private static PrefsHelper instance;

    private PrefsHelper() {
        prefs = BaseApplication.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public String getString(String key) {
        // A missing key returns an empty string rather than null.
        return getStringOr(key, "");
    }

    public String getStringOr(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        // The login flag is pushed together with the stored user info, or with "{}" when no user
        // info is stored yet.
        if (TextUtils.equals(key, "isLogin")) {
            FunFlutterManager.getInstance().updateUserInfo(value, getStringOr("user_info", "{}"), true);
        }
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
        // apply updates the in-memory map at once, so the forwarded value matches what a later
        // getter returns even before the disk write ends.
        if (TextUtils.equals(key, "user_info")) {
            FunFlutterManager.getInstance().updateUserInfo(getBoolean("isLogin", false), value, true);
        } else if (TextUtils.equals(key, "user_token")) {
            FunFlutterManager.getInstance().updateToken(value, true);
        }
    }

}
