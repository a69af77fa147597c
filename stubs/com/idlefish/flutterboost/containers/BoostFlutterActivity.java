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

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(BoostFlutterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(getIntent().getStringExtra("url"));
        // The params and background_mode extras are put in the intent, but nothing here reads
        // them.
        setContentView(page);
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends BoostFlutterActivity> activityClass;
        private String url = "";
        private Map params = new HashMap();
        private BackgroundMode mode = BackgroundMode.opaque;

        protected NewEngineIntentBuilder(Class<? extends BoostFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineIntentBuilder params(Map params) {
            this.params = params == null ? new HashMap() : params;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode mode) {
            this.mode = mode;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass).putExtra("url", url)
                    .putExtra("params", new HashMap(params)).putExtra("background_mode", mode.name());
        }
    }
}
