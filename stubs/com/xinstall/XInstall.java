// Stand-in for Xinstall attribution: a wake-up Intent's link (data Uri) query parameters go to the adapter.
package com.xinstall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;

import java.util.HashMap;
import java.util.Map;

public class XInstall {
    /**
     * Does nothing here, so unlike Xinstall's SDK no install or wake-up data is reported.
     */
    public static void init(Context context) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void getWakeUpParam(Activity activity, Intent intent, XWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || adapter == null || uri.isOpaque()) {
            return;
        }
        Map<String, String> extra = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            extra.put(name, uri.getQueryParameter(name));
        }
        adapter.onWakeUp(new XAppData(extra.get("channelCode"), extra, 0L));
    }
}
