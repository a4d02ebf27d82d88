/*
 * Keeps one NoHttp RequestQueue for the whole app, created on the first getRequestInstance call.
 * add queues a request under a caller-chosen what code and forwards only success and failure to
 * the given HttpListener, ignoring the start and finish events.
 */
package com.dalvidor.du.carobject.net;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

/**
 * 请求队列的单例: 每个请求的结果以同一个 what 交给 HttpListener (在主线程)
 */
public class NoHttpData {

    private static NoHttpData instance;
    private RequestQueue requestQueue;

    private NoHttpData() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * synchronized so two threads calling at the same time cannot each build a separate queue.
     */
    public static synchronized NoHttpData getRequestInstance() {
        if (instance == null) {
            instance = new NoHttpData();
        }
        return instance;
    }

    public <T> void add(Context context, int what, Request<T> request, final HttpListener<T> callback,
                        boolean canCancel, boolean isLoading) {
        requestQueue.add(what, request, new OnResponseListener<T>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                // callback is used without a null check, so a null listener throws when the
                // response arrives.
                callback.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                callback.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
