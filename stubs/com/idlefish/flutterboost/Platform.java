// Stand-in for FlutterBoost's Platform: the configuration FlutterBoost.ConfigBuilder builds.
package com.idlefish.flutterboost;

import android.app.Application;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import io.flutter.embedding.android.FlutterView;

/**
 * A plain holder of final fields, unlike FlutterBoost's abstract Platform, which exposes these
 * settings through methods.
 */
public class Platform {
    final Application application;
    final INativeRouter router;
    final FlutterBoost.BoostPluginsRegister pluginsRegister;
    final int whenEngineStart;
    final boolean debug;
    final FlutterView.RenderMode renderMode;

    Platform(Application application, INativeRouter router, FlutterBoost.BoostPluginsRegister pluginsRegister, int whenEngineStart, boolean debug,
            FlutterView.RenderMode renderMode) {
        this.application = application;
        this.router = router;
        this.pluginsRegister = pluginsRegister;
        this.whenEngineStart = whenEngineStart;
        this.debug = debug;
        this.renderMode = renderMode;
    }
}
