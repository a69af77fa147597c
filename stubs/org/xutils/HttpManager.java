// Stand-in for xUtils3's HttpManager: runs requests over HttpURLConnection, answers on the main looper.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.common.TaskController;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback) {
        return request("GET", entity, callback);
    }

    public <T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback) {
        return request("POST", entity, callback);
    }

    private <T> Callback.Cancelable request(String method, RequestParams p, Callback.CommonCallback<T> cb) {
        Call<T> call = new Call<>(method, p, cb);
        if (cb instanceof Callback.ProgressCallback) MAIN.post(((Callback.ProgressCallback<T>) cb)::onWaiting);
        TaskController.POOL.execute(call);
        return call;
    }

    private static final class Call<T> implements Callback.Cancelable, Runnable {
        final String method;
        final RequestParams p;
        final Callback.CommonCallback<T> cb;
        volatile boolean cancelled;
        volatile HttpURLConnection conn;

        Call(String method, RequestParams p, Callback.CommonCallback<T> cb) {
            this.method = method;
            this.p = p;
            this.cb = cb;
        }

        @Override
        public void cancel() {
            cancelled = true;
            HttpURLConnection c = conn;
            if (c != null) c.disconnect();
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            Object result;
            try {
                if (cb instanceof Callback.ProgressCallback) MAIN.post(((Callback.ProgressCallback<T>) cb)::onStarted);
                result = execute();
            } catch (Throwable t) {
                result = t;
            }
            final Object r = result;
            MAIN.post(() -> deliver(r));
        }

        @SuppressWarnings("unchecked")
        private void deliver(Object r) {
            try {
                if (cancelled) {
                    cb.onCancelled(new Callback.CancelledException("cancelled"));
                } else if (r instanceof Throwable) {
                    cb.onError((Throwable) r, false);
                } else {
                    try {
                        cb.onSuccess((T) r);
                    } catch (Throwable t) {
                        cb.onError(t, true);
                    }
                }
            } finally {
                cb.onFinished();
            }
        }

        private Object execute() throws IOException {
            URL url = new URL(p.uri);
            HttpURLConnection c = (HttpURLConnection) (p.proxy != null ? url.openConnection(p.proxy) : url.openConnection());
            conn = c;
            if (cancelled) throw new IOException("cancelled");
            c.setConnectTimeout(p.connectTimeout);
            c.setReadTimeout(p.readTimeout);
            c.setRequestMethod(method);
            for (Map.Entry<String, String> h : p.headers.entrySet()) {
                if (h.getValue() != null) c.setRequestProperty(h.getKey(), h.getValue());
            }
            if ("POST".equals(method) && p.bodyContent != null) {
                byte[] body = p.bodyContent.getBytes(StandardCharsets.UTF_8);
                c.setRequestProperty("Content-Type", p.asJsonContent ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8");
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(body.length);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body);
                }
            }
            try {
                int code = c.getResponseCode();
                if (code >= 300) {
                    InputStream es = c.getErrorStream();
                    throw new IOException("HTTP " + code + (es == null ? "" : ": " + new String(readAll(es), StandardCharsets.UTF_8)));
                }
                try (InputStream in = c.getInputStream()) {
                    if (p.saveFilePath == null) return new String(readAll(in), StandardCharsets.UTF_8);
                    return download(in, c.getContentLengthLong());
                }
            } finally {
                c.disconnect();
            }
        }

        private File download(InputStream in, long total) throws IOException {
            File target = new File(p.saveFilePath);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
            File tmp = new File(target.getPath() + ".tmp");
            Callback.ProgressCallback<T> pc = cb instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<T>) cb : null;
            long current = 0;
            try (OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (cancelled) throw new IOException("cancelled");
                    out.write(buf, 0, n);
                    current += n;
                    final long cur = current;
                    if (pc != null && total > 0) MAIN.post(() -> pc.onLoading(total, cur, true));
                }
            }
            if (target.exists() && !target.delete() || !tmp.renameTo(target)) throw new IOException("cannot write " + target);
            return target;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            return bos.toByteArray();
        }
    }
}
