/*
 * Plays an SVGA animation from a URL once in the given view and logs its progress. One parser,
 * created lazily on the application context, is shared by all calls. Decoding finishes through a
 * callback, while the view's playback callback is set right away, so it is in place before the
 * animation starts.
 */
package com.zaldarix.funtime.utils;

import com.zaldarix.funtime.BaseApplication;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

public class SvgaLoader {
    private static SVGAParser svgaParser;

    public static void playSvga(String url, final SVGAImageView imageView) throws MalformedURLException {
        if (svgaParser == null)
            svgaParser = new SVGAParser(BaseApplication.getInstance());
        // A malformed url throws from the URL constructor before any decoding begins. On a decode
        // error the view is left unchanged.
        svgaParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                imageView.setImageDrawable(drawable);
                imageView.setLoops(1);
                imageView.startAnimation();
                AppHelper.logMessage("levelJoin:startAnimation");
            }

            @Override
            public void onError() {
                AppHelper.logMessage("levelJoin:onError()");
            }
        });
        imageView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {
                AppHelper.logMessage("levelJoin:onRepeat");
            }

            @Override
            public void onFinished() {
                AppHelper.logMessage("levelJoin:onFinished");
            }
        });
    }
}
