// Stand-in for NoHttp's OnResponseListener (com.yolanda.nohttp.rest), which no registry serves here.
package com.yolanda.nohttp.rest;

/**
 * Called on the main thread, each with the what the request was queued with: onStart, then
 * onSucceed (2xx reply) or onFailed (connection error or other status), then onFinish.
 */
public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
