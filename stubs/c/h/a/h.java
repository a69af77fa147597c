// Stand-in for FlutterBoost's Platform (obfuscated c.h.a.h): the configuration ConfigBuilder (e_2.d_2) builds.
package c.h.a;

import android.app.Application;

import io.flutter.embedding.android.FlutterView;

public class h {
    final Application application;
    final c.h.a.p.d_2 router;
    final e_2.c_2 pluginsRegister;
    final int whenEngineStart;
    final boolean debug;
    final FlutterView.RenderMode renderMode;

    h(Application application, c.h.a.p.d_2 router, e_2.c_2 pluginsRegister, int whenEngineStart, boolean debug,
            FlutterView.RenderMode renderMode) {
        this.application = application;
        this.router = router;
        this.pluginsRegister = pluginsRegister;
        this.whenEngineStart = whenEngineStart;
        this.debug = debug;
        this.renderMode = renderMode;
    }
}
