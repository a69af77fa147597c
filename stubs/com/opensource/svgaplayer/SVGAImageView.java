// Stand-in for SVGAPlayer's SVGAImageView: "plays" for one second per loop, then reports onFinished (nothing is drawn).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    static final long LOOP_MILLIS = 1000;
    private int loops;
    private SVGACallback callback;
    private boolean animating;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable finish = () -> {
        animating = false;
        if (callback != null) callback.onFinished();
    };

    public SVGAImageView(Context c) {
        this(c, null);
    }

    public SVGAImageView(Context c, AttributeSet a) {
        super(c, a);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Loops 0 plays until stopped. */
    public void startAnimation() {
        stopAnimation();
        animating = true;
        // Only a timer of one second per loop runs here, and onStep and onRepeat are never called,
        // unlike SVGAPlayer, which renders frames and reports each step and repeat.
        if (loops > 0) main.postDelayed(finish, LOOP_MILLIS * loops);
    }

    public void stopAnimation() {
        main.removeCallbacks(finish);
        animating = false;
    }

    public void stopAnimation(boolean clear) {
        stopAnimation();
        if (clear) setImageDrawable(null);
    }

    public void clear() {
        stopAnimation(true);
    }
}
