// Stand-in for the LinkedME one-key-login SDK's LocalConfig: the config answer kept in SharedPreferences.
package cc.selvozo.linkaccount.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class LocalConfig {
    private static LocalConfig instance;
    private final Context context;
    private final SharedPreferences prefs;

    private LocalConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("linkaccount_config", 0);
    }

    public static synchronized LocalConfig getInstance(Context context) {
        context = context.getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new LocalConfig(context);
        }
        return instance;
    }

    /** Keeps a config answer {link_config, package_version, activity} for this app key. */
    public void save(String appKey, JSONObject answer) {
        prefs.edit().putString("app_key", appKey).putString("link_config", answer.optString("link_config", null))
                .putString("package_version", answer.optString("package_version", null))
                .putString("activity", answer.optString("activity", null)).apply();
    }

    private boolean flag(String name) {
        try {
            return new JSONObject(getLinkConfig()).optBoolean(name, true);
        } catch (Exception e) {
            return true;
        }
    }

    public boolean isPreDetectionEnabled() {
        return flag("pre_detection");
    }

    public boolean isPreLoginEnabled() {
        return flag("pre_login");
    }

    public boolean isEncodeEnabled() {
        return flag("encode");
    }

    public boolean isForceRefresh() {
        return prefs.getBoolean("force_refresh", false);
    }

    public void setForceRefresh(boolean b) {
        prefs.edit().putBoolean("force_refresh", b).apply();
    }

    public String getAppKey() {
        return prefs.getString("app_key", null);
    }

    public String getLinkConfig() {
        return prefs.getString("link_config", null);
    }

    public String getPackageVersion() {
        return prefs.getString("package_version", null);
    }

    public String getActivityName() {
        return prefs.getString("activity", null);
    }
}
