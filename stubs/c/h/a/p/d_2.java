// Stand-in for FlutterBoost's INativeRouter (obfuscated c.h.a.p.d_2): the app opens the page a Flutter route names.
package c.h.a.p;

import android.content.Context;

import java.util.Map;

public interface d_2 {
    void a(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts);
}
