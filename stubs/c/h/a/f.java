// Stand-in for FlutterBoostPlugin (obfuscated c.h.a.f): holds the app's channel handlers; no Dart side runs.
package c.h.a;

import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class f {
    private static final f instance = new f();
    private final List<MethodChannel.MethodCallHandler> handlers = new ArrayList<>();
    private final Map<String, List<f_2>> listeners = new HashMap<>();

    public static f j() {
        return instance;
    }

    /** sendEvent: to the Dart side, which is not built. */
    public void i(String name, Map args) {
        Log.d("FlutterBoost", "event to flutter " + name + " " + args);
    }

    public void d(MethodChannel.MethodCallHandler handler) {
        handlers.add(handler);
    }

    public void c(String name, f_2 listener) {
        if (!listeners.containsKey(name)) {
            listeners.put(name, new ArrayList<>());
        }
        listeners.get(name).add(listener);
    }

    void clear() {
        handlers.clear();
        listeners.clear();
    }

    /** The Dart side's calls and events, for tests: handed to the app's handlers and listeners. */
    public void callFromFlutter(MethodCall call, MethodChannel.Result result) {
        for (MethodChannel.MethodCallHandler h : new ArrayList<>(handlers)) {
            h.onMethodCall(call, result);
        }
    }

    public void eventFromFlutter(String name, Map args) {
        List<f_2> list = listeners.get(name);
        for (f_2 l : list == null ? new ArrayList<f_2>() : new ArrayList<>(list)) {
            l.a(name, args);
        }
    }

    public interface f_2 {
        void a(String name, Map args);
    }
}
