// Stand-in for FlutterBoost: no engine; runs the app's plugin registration and routing.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.common.PluginRegistry;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import java.util.Map;

/** The engine "starts" (runs the app's plugin registration) at init or at the first activity, as configured. */
public class FlutterBoost {
    private static FlutterBoost instance;
    private Platform platform;
    private Activity current;
    private boolean engineStarted;

    public static synchronized FlutterBoost instance() {
        if (instance == null) {
            instance = new FlutterBoost();
        }
        return instance;
    }

    /** A new engine (nothing registered yet) for this application. */
    public void init(Platform platform) {
        this.platform = platform;
        engineStarted = false;
        current = null;
        FlutterBoostPlugin.singleton().clear();
        platform.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                current = a;
                startEngine();
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                current = a;
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
                if (current == a) {
                    current = null;
                }
            }
        });
        if (platform.whenEngineStart == 0) {
            startEngine();
        }
    }

    /**
     * No FlutterEngine is created and no Dart code runs, unlike FlutterBoost: starting only calls
     * the configured register once with an empty PluginRegistry.
     */
    private void startEngine() {
        if (!engineStarted) {
            engineStarted = true;
            if (platform.pluginsRegister != null) {
                platform.pluginsRegister.registerPlugins(new PluginRegistry() {
                });
            }
        }
    }

    public Activity currentActivity() {
        return current;
    }

    public void openFromFlutter(Context context, String url, Map<String, Object> params, int requestCode) {
        platform.router.openContainer(context, url, params, requestCode, null);
    }

    public interface BoostPluginsRegister {
        void registerPlugins(PluginRegistry registry);
    }

    public static class ConfigBuilder {
        /** The engine starts at the first activity created (0 = at init). */
        public static final int ANY_ACTIVITY_CREATED = 1;
        private final Application application;
        private final INativeRouter router;
        private boolean debug;
        private int whenEngineStart = ANY_ACTIVITY_CREATED;
        /**
         * The debug flag and render mode are stored, but nothing here reads them, whereas the
         * library uses the render mode for its FlutterView.
         */
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.texture;
        private BoostPluginsRegister register;

        public ConfigBuilder(Application application, INativeRouter router) {
            this.application = application;
            this.router = router;
        }

        public ConfigBuilder isDebug(boolean isDebug) {
            debug = isDebug;
            return this;
        }

        public ConfigBuilder whenEngineStart(int when) {
            whenEngineStart = when;
            return this;
        }

        public ConfigBuilder renderMode(FlutterView.RenderMode mode) {
            renderMode = mode;
            return this;
        }

        public ConfigBuilder pluginsRegister(BoostPluginsRegister pluginsRegister) {
            register = pluginsRegister;
            return this;
        }

        public Platform build() {
            return new Platform(application, router, register, whenEngineStart, debug, renderMode);
        }
    }
}
