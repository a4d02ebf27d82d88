/*
 * Receives a string request's lifecycle: start, success or failure with the Response, and finish,
 * each tagged with what.
 */
package com.dalvidor.du.carobject.net;

import com.yolanda.nohttp.rest.Response;

/**
 * 结果集回调接口
 */
public interface ResultListener{

    void onSuccess(int what, Response<String> response);

    void onStart(int what);

    void onFinish(int what);

    void onFailed(int what, Response<String> response);
}
