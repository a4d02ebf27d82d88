// Stand-in for NoHttp's RequestQueue (com.yolanda.nohttp.rest.RequestQueue), which no registry serves here.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each added request over HttpURLConnection on a small pool of worker threads and posts
 * the listener's callbacks to the main looper.
 */
public class RequestQueue {

    /**
     * One pool of three daemon threads is shared by every queue this stub makes and is never shut
     * down, whereas a queue from NoHttp.newRequestQueue runs its own dispatcher threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "nohttp-queue");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Made by NoHttp.newRequestQueue.
     */
    public RequestQueue() {
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                boolean ok = false;
                String body = null;
                try {
                    HttpURLConnection connection = open(request);
                    int code = connection.getResponseCode();
                    ok = code >= 200 && code < 300;
                    body = read(ok ? connection.getInputStream() : connection.getErrorStream(),
                            charset(connection.getContentType()));
                    connection.disconnect();
                } catch (Exception e) {
                    // connection refused, timeout, bad URL: reported as a failure with no body
                    ok = false;
                    body = null;
                }
                @SuppressWarnings("unchecked")
                final Response<T> response = new Response<T>((T) body);
                final boolean succeeded = ok;
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (succeeded) {
                                listener.onSucceed(what, response);
                            } else {
                                listener.onFailed(what, response);
                            }
                        } finally {
                            listener.onFinish(what);
                        }
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static HttpURLConnection open(Request<?> request) throws IOException {
        String form = encode(request.params());
        String url = request.url();
        boolean post = request.method() == RequestMethod.POST;
        if (!post && form.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod(request.method().name());
        if (post) {
            byte[] bytes = form.getBytes("UTF-8");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
        return connection;
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    private static String read(InputStream in, String charset) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } finally {
            in.close();
        }
    }
}
