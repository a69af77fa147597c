// Stand-in for xUtils3's TaskController: a main-looper Handler plus a background executor.
package org.xutils.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskController {
    private final Handler main = new Handler(Looper.getMainLooper());
    public static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-task");
        t.setDaemon(true);
        return t;
    });

    public void autoPost(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else main.post(runnable);
    }

    public void post(Runnable runnable) {
        main.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        main.postDelayed(runnable, delayMillis);
    }

    public void run(Runnable runnable) {
        POOL.execute(runnable);
    }

    public void removeCallbacks(Runnable runnable) {
        main.removeCallbacks(runnable);
    }
}
