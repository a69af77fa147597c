// Stand-in for the Flutter engine's MethodChannel: only its handler and result types (no engine carries calls).
package io.flutter.plugin.common;

public final class MethodChannel {
    private MethodChannel() {
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
