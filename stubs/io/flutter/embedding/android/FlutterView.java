// Stand-in for the Flutter engine's FlutterView: an empty frame (no engine renders into it) and its mode enums.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }

    public enum RenderMode { surface, texture }

    public enum TransparencyMode { opaque, transparent }
}
