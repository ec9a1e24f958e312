// Stand-in for xUtils' HttpUtils: HttpURLConnection requests and downloads on a worker thread, results on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

/**
 * xUtils' HttpUtils can retry failed requests, cache GET responses and take settings per instance;
 * this stub does none of these, and its 10 s connect and read timeouts cannot be changed.
 */
public class HttpUtils {
    private static final int TIMEOUT = 10000;
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-worker");
        t.setDaemon(true);
        return t;
    });

    /** The work of one request, run on a worker thread. */
    private interface Work<T> {
        T run(HttpHandler<T> handler) throws Exception;
    }

    /** Sends to the url as given. */
    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        return send(method, url, null, callBack);
    }

    /** Query params go on the url, body params (POST) in a form body; the result is the body as UTF-8 text. */
    public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            RequestCallBack<String> callBack) {
        return start(callBack, handler -> {
            String full = url;
            byte[] body = null;
            if (params != null) {
                String query = encode(params.getQueryStringParams());
                if (!query.isEmpty()) full += (url.contains("?") ? "&" : "?") + query;
                if (method != HttpRequest.HttpMethod.GET && !params.getBodyParams().isEmpty()) {
                    body = encode(params.getBodyParams()).getBytes("UTF-8");
                }
            }
            HttpURLConnection conn = connect(full, method.name(), body);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                copy(conn.getInputStream(), out, conn.getContentLength(), null, null);
            } finally {
                conn.disconnect();
            }
            return new String(out.toByteArray(), "UTF-8");
        });
    }

    /** GETs url into the file target (parents created, file closed before onSuccess); the flags are ignored. */
    public HttpHandler<File> download(final String url, final String target, boolean autoResume, boolean autoRename,
            final RequestCallBack<File> callBack) {
        return start(callBack, handler -> {
            File file = new File(target);
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            HttpURLConnection conn = connect(url, "GET", null);
            try (OutputStream out = new FileOutputStream(file)) {
                copy(conn.getInputStream(), out, conn.getContentLength(), handler, callBack);
            } catch (Exception e) {
                file.delete();
                throw e;
            } finally {
                conn.disconnect();
            }
            return file;
        });
    }

    /** Posts onStart, runs the work, then posts exactly one onSuccess or onFailure (none after cancel). */
    private static <T> HttpHandler<T> start(final RequestCallBack<T> callBack, final Work<T> work) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        post(handler, callBack::onStart);
        WORKERS.execute(() -> {
            try {
                ResponseInfo<T> info = new ResponseInfo<T>(work.run(handler));
                post(handler, () -> callBack.onSuccess(info));
            } catch (Throwable e) {
                // The message is the cause's toString, so a 404 reads as "java.io.IOException:
                // HTTP 404 for " plus the url; the status is not kept as a separate code, unlike
                // xUtils' HttpException, whose exception code carries it.
                HttpException error = new HttpException(e);
                post(handler, () -> callBack.onFailure(error, error.getMessage()));
            }
        });
        return handler;
    }

    /**
     * Once the handler is cancelled, this drops every callback that has not run yet, so nothing
     * more arrives; xUtils instead calls the callback's onCancelled.
     */
    private static void post(final HttpHandler<?> handler, final Runnable r) {
        post(() -> {
            if (handler == null || !handler.isCancelled()) r.run();
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void async(Runnable r) {
        WORKERS.execute(r);
    }

    /** Opens the connection (10 s timeouts), writes a form body if given; fails unless the status is 2xx. */
    static HttpURLConnection connect(String url, String method, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " for " + url);
            return conn;
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }
    }

    /** Copies and closes in; reports progress (total > 0 only, once per percent) and stops on cancel. */
    static <T> void copy(InputStream in, OutputStream out, final long total, HttpHandler<T> handler,
            final RequestCallBack<T> progress) throws IOException {
        byte[] buf = new byte[8192];
        long current = 0;
        int lastPercent = -1;
        try {
            for (int n; (n = in.read(buf)) != -1; ) {
                if (handler != null && handler.isCancelled()) throw new IOException("cancelled");
                out.write(buf, 0, n);
                current += n;
                int percent = total > 0 ? (int) (current * 100 / total) : -1;
                if (progress != null && percent != lastPercent) {
                    lastPercent = percent;
                    final long now = current;
                    post(handler, () -> progress.onLoading(total, now, false));
                }
            }
        } finally {
            in.close();
        }
    }

    private static String encode(List<NameValuePair> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair p : pairs) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
