// Stand-in for FlutterBoost (obfuscated c.h.a.e_2): no engine; runs the app's plugin registration and routing.
package c.h.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

/** The engine "starts" (runs the app's plugin registration) at init or at the first activity, as configured. */
public class e_2 {
    private static e_2 instance;
    private h platform;
    private Activity current;
    private boolean engineStarted;

    public static synchronized e_2 o() {
        if (instance == null) {
            instance = new e_2();
        }
        return instance;
    }

    /** init: a new engine (nothing registered yet) for this application. */
    public void n(h platform) {
        this.platform = platform;
        engineStarted = false;
        current = null;
        f.j().clear();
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

    private void startEngine() {
        if (!engineStarted) {
            engineStarted = true;
            if (platform.pluginsRegister != null) {
                platform.pluginsRegister.a(new PluginRegistry() {
                });
            }
        }
    }

    /** currentActivity */
    public Activity i() {
        return current;
    }

    public void openFromFlutter(Context context, String url, Map<String, Object> params, int requestCode) {
        platform.router.a(context, url, params, requestCode, null);
    }

    /** BoostPluginsRegister */
    public interface c_2 {
        void a(PluginRegistry registry);
    }

    /** ConfigBuilder */
    public static class d_2 {
        /** whenEngineStart: at the first activity created (0 = at init). */
        public static final int k = 1;
        private final Application application;
        private final c.h.a.p.d_2 router;
        private boolean debug;
        private int whenEngineStart = k;
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.texture;
        private c_2 register;

        public d_2(Application application, c.h.a.p.d_2 router) {
            this.application = application;
            this.router = router;
        }

        public d_2 h(boolean isDebug) {
            debug = isDebug;
            return this;
        }

        public d_2 k(int when) {
            whenEngineStart = when;
            return this;
        }

        public d_2 j(FlutterView.RenderMode mode) {
            renderMode = mode;
            return this;
        }

        public d_2 i(c_2 pluginsRegister) {
            register = pluginsRegister;
            return this;
        }

        public h g() {
            return new h(application, router, register, whenEngineStart, debug, renderMode);
        }
    }
}
