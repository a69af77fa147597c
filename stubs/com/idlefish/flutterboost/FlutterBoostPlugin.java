// Stand-in for FlutterBoostPlugin: holds the app's channel handlers; no Dart side runs.
package com.idlefish.flutterboost;

import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoostPlugin {
    private static final FlutterBoostPlugin instance = new FlutterBoostPlugin();
    private final List<MethodChannel.MethodCallHandler> handlers = new ArrayList<>();
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public static FlutterBoostPlugin singleton() {
        return instance;
    }

    /** To the Dart side, which is not built. */
    public void sendEvent(String name, Map args) {
        // Only logs here, whereas the real plugin sends the event over its method channel to the
        // Dart side.
        Log.d("FlutterBoost", "event to flutter " + name + " " + args);
    }

    public void addMethodCallHandler(MethodChannel.MethodCallHandler handler) {
        handlers.add(handler);
    }

    public void addEventListener(String name, EventListener listener) {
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
        List<EventListener> list = listeners.get(name);
        for (EventListener l : list == null ? new ArrayList<EventListener>() : new ArrayList<>(list)) {
            l.onEvent(name, args);
        }
    }

    public interface EventListener {
        void onEvent(String name, Map args);
    }
}
