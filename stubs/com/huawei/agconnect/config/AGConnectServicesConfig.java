// Stand-in for AGConnect's services config: reads assets/agconnect-services.json.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class AGConnectServicesConfig {
    private JSONObject json = new JSONObject();

    public static AGConnectServicesConfig fromContext(Context context) {
        AGConnectServicesConfig config = new AGConnectServicesConfig();
        try (InputStream in = context.getAssets().open("agconnect-services.json");
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            config.json = new JSONObject(s.hasNext() ? s.next() : "{}");
        } catch (Exception ignored) {
            // no config shipped
        }
        return config;
    }

    public String getString(String path) {
        JSONObject o = json;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1 && o != null; i++) {
            o = o.optJSONObject(parts[i]);
        }
        return o == null ? "" : o.optString(parts[parts.length - 1], "");
    }
}
