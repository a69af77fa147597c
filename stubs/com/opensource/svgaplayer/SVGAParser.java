// Stand-in for SVGAParser: loads the .svga bytes from a URL or the assets in the background and answers on the main looper.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "svga-parser");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        load(() -> {
            URLConnection c = url.openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            return c.getInputStream();
        }, callback);
    }

    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        load(() -> context.getAssets().open(name), callback);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private static void load(Source source, ParseCompletion callback) {
        POOL.execute(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = source.open()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
                // The bytes are kept undecoded in this stub, unlike SVGAParser, which parses the
                // file into its frames and images before onComplete is called.
                if (bos.size() > 0) entity = new SVGAVideoEntity(bos.toByteArray());
            } catch (IOException | RuntimeException e) {
                entity = null;
            }
            final SVGAVideoEntity result = entity;
            MAIN.post(() -> {
                if (result != null) callback.onComplete(result);
                else callback.onError();
            });
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(List<? extends File> file);
    }
}
