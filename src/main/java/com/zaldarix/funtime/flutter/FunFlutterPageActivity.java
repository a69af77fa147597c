package com.zaldarix.funtime.flutter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.idlefish.flutterboost.containers.FlutterFragment;
import com.umeng.analytics.MobclickAgent;

import io.flutter.Log;
import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.android.SplashScreenProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one Flutter page in a FlutterFragment. The page url, params and background mode come from
 * the Intent extras that Builder writes. The splash screen comes from this activity's manifest
 * meta-data.
 */
public class FunFlutterPageActivity extends RoomFloatAct implements SplashScreenProvider {
    /**
     * {@link android.app.Activity} background mode, which defaults to {@code opaque}.
     */
    public enum BackgroundMode {
        /** Indicates that the Activity background should be opaque. */
        opaque,
        /** Indicates that the Activity should have a transparent background. */
        transparent
    }

    /**
     * Name of the default {@link BackgroundMode}.
     */
    protected static final String defaultBackgroundMode = BackgroundMode.opaque.name();


    @Override
    public SplashScreen provideSplashScreen() {
        Drawable manifestSplashDrawable = loadSplashDrawable();
        if (manifestSplashDrawable != null) {
            // A splash is shown only when the manifest names a drawable. Returning null means no
            // splash. 500L is the cross-fade duration in milliseconds.
            return new DrawableSplashScreen(manifestSplashDrawable, ImageView.ScaleType.CENTER, 500L);
        } else {
            return null;
        }
    }

    /**
     * Builder that creates {@link Intent}s that launch {@code FunFlutterPageActivity} (or the subclass
     * supplied to {@link #Builder(Class)}) displaying a given Flutter page url with its params.
     */
    public static class Builder {
        private final Class<? extends FunFlutterPageActivity> activityClass;
        /**
         * These defaults let build() succeed with no setter called: opaque background, empty url
         * and an empty params map.
         */
        private String backgroundMode = defaultBackgroundMode;
        private String url = "";
        private Map params = new HashMap();

        /**
         * Constructor that allows subclasses to use their own Class.
         */
        protected Builder(@NonNull Class<? extends FunFlutterPageActivity> activityClass) {
            this.activityClass = activityClass;
        }

        /**
         * The mode of {@link android.app.Activity}'s background.
         *
         * @param backgroundMode The {@code backgroundMode} to set.
         * @return this {@link FunFlutterPageActivity.Builder}
         */
        @NonNull
        public FunFlutterPageActivity.Builder setBackgroundMode(@NonNull FunFlutterPageActivity.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode.name();
            return this;
        }

        /**
         * Creates and returns an {@link Intent} that will launch a {@code FunFlutterPageActivity}.
         *
         * @param context {@link Context} of the application package for {@code FunFlutterPageActivity}.
         * @return {@code Intent} to launch {@code FunFlutterPageActivity}.
         */
        @NonNull
        public Intent build(@NonNull Context context) {
            // The params Map is wrapped so it can travel as a Serializable extra. Every key and
            // value must itself be serializable, or writing the extra fails.
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(params);

            // These extra keys must match the ones read by getUrl, getParams and
            // getBackgroundMode.
            return new Intent(context, activityClass)
                    .putExtra("background_mode", backgroundMode)
                    .putExtra("destroy_engine_with_activity", false)
                    .putExtra("url", url)
                    .putExtra("params", serializableMap);
        }

        /**
         * The params passed to the Flutter page.
         *
         * @param params The {@code params} to set.
         * @return this {@link FunFlutterPageActivity.Builder}
         */
        @NonNull
        public Builder setParams(@NonNull Map params) {
            this.params = params;
            return this;
        }

        @NonNull
        public Builder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * Returns "" rather than null when the Intent has no url extra.
     */
    public String getUrl() {
        if (getIntent().hasExtra("url")) {
            return getIntent().getStringExtra("url");
        }
        return "";
    }

    /**
     * The extra is expected to be a SerializableMap as written by Builder.build(). Any other type
     * fails the cast. With no extra, a fresh empty map is returned.
     */
    public Map getPageParams() {
        if (getIntent().hasExtra("params")) {
            SerializableMap serializableMap = (SerializableMap) getIntent().getSerializableExtra("params");
            return serializableMap.getMap();
        }

        return new HashMap();
    }

    /**
     * Returns {@link FlutterView.TransparencyMode#transparent} if the {@link
     * BackgroundMode} of this {@code Activity} is set to {@code transparent}, returns {@link
     * FlutterView.TransparencyMode#opaque} otherwise.
     * */
    @NonNull
    public FlutterView.TransparencyMode getTransparencyMode() {
        // Any mode other than opaque maps to transparent.
        return getBackgroundMode() == BackgroundMode.opaque
                ? FlutterView.TransparencyMode.opaque
                : FlutterView.TransparencyMode.transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        // setStatusBarColor exists only from API 21. Content is laid out under the status bar,
        // which is drawn as black at 0x40 alpha (64/255, about 25%).
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x40000000);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.fun_ui_room_float_flutter_layout);
        // The fragment gets the same url, params and transparency that this activity read from its
        // Intent.
        FlutterFragment.NewEngineFragmentBuilder builder = new FlutterFragment.NewEngineFragmentBuilder();
        builder.url(getUrl());
        builder.params(getPageParams());
        builder.transparencyMode(getTransparencyMode());
        FlutterFragment flutterFragment = builder.build();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fun_cl_root, flutterFragment)
                .commit();

        // Kept so onResume and onPause report the same analytics page name.
        pageUrl = getUrl();
    }

    /**
     * Reads the splash drawable id from this activity's manifest meta-data. Returns null if the
     * component is not found or no id is present.
     */
    private Drawable loadSplashDrawable() {
        Drawable drawable = null;
        PackageManager packageManager = getPackageManager();
        ComponentName activityComponentName = getComponentName();
        try {
            ActivityInfo activityInfo =
                    packageManager.getActivityInfo(
                            activityComponentName, PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);

            Bundle metaData = activityInfo.metaData;
            // splashScreenId is null when the activity declares no splash drawable meta-data.
            Integer splashScreenId = metaData != null && metaData.containsKey("io.flutter.embedding.android.SplashScreenDrawable") ? metaData.getInt("io.flutter.embedding.android.SplashScreenDrawable") : null;

            Log.d("getSplashScreenFromManifest", "splashScreenId == " + splashScreenId);

            if (splashScreenId != null) {
                // The theme-aware getDrawable overload is used above API 21 and the older one
                // otherwise.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getResources().getDrawable(splashScreenId, this.getTheme());
                } else {
                    drawable = getResources().getDrawable(splashScreenId);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return drawable;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("flutter:" + pageUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must use the same name. For example, url
        // "homePage" gives "flutter:homePage".
        MobclickAgent.onPageStart("flutter:" + pageUrl);
    }

    @NonNull
    protected BackgroundMode getBackgroundMode() {
        if (getIntent().hasExtra("background_mode")) {
            // valueOf throws IllegalArgumentException unless the string exactly matches a constant
            // name. Builder always writes name(), so its values match.
            return BackgroundMode.valueOf(getIntent().getStringExtra("background_mode"));
        } else {
            return BackgroundMode.opaque;
        }
    }

    /**
     * Returns a new {@link Builder} that builds an {@link Intent} to launch a {@code
     * FunFlutterPageActivity}.
     */
    @NonNull
    public static Builder createBuilder() {
        return new Builder(FunFlutterPageActivity.class);
    }

    /**
     * Makes a Map passable as an Intent extra. Only this wrapper is declared Serializable, so the
     * map's contents must be serializable too.
     */
    public static class SerializableMap implements Serializable{

        private Map<String, Object> map;

        public Map<String, Object> getMap() {
            return map;
        }
        public void setMap(Map<String, Object> map) {

            this.map = map;
        }
    }

    private String pageUrl;
}
