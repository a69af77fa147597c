// Stand-in for FlutterBoost's BoostFlutterActivity: no engine renders the page; it shows the page's url.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class BoostFlutterActivity extends Activity {
    public enum BackgroundMode { opaque, transparent }

    /** withNewEngine */
    public static a_2 i() {
        return new a_2(BoostFlutterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(getIntent().getStringExtra("url"));
        setContentView(page);
    }

    /** NewEngineIntentBuilder */
    public static class a_2 {
        private final Class<? extends BoostFlutterActivity> activityClass;
        private String url = "";
        private Map params = new HashMap();
        private BackgroundMode mode = BackgroundMode.opaque;

        protected a_2(Class<? extends BoostFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public a_2 d(String url) {
            this.url = url;
            return this;
        }

        public a_2 c(Map params) {
            this.params = params == null ? new HashMap() : params;
            return this;
        }

        public a_2 a(BackgroundMode mode) {
            this.mode = mode;
            return this;
        }

        public Intent b(Context context) {
            return new Intent(context, activityClass).putExtra("url", url)
                    .putExtra("params", new HashMap(params)).putExtra("background_mode", mode.name());
        }
    }
}
