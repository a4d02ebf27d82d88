// Stand-in for NoHttp's Response (com.yolanda.nohttp.rest.Response), which no registry serves here.
package com.yolanda.nohttp.rest;

/**
 * The reply to a request: get() is the body (null when the connection failed before a reply).
 */
public class Response<T> {

    private final T result;

    Response(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
