// Stand-in for NoHttp's Request (com.yolanda.nohttp.rest.Request), which no registry serves here.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request: URL, method and the params added so far (in the order added; a key added again
 * replaces its value, a null value drops the key).
 */
public class Request<T> {

    private final String url;
    private final RequestMethod requestMethod;
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * Made by NoHttp.createStringRequest.
     */
    public Request(String url, RequestMethod requestMethod) {
        this.url = url;
        this.requestMethod = requestMethod == null ? RequestMethod.GET : requestMethod;
    }

    public void add(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    public void add(String key, double value) {
        add(key, Double.toString(value));
    }

    /**
     * For a boxed value (MainActivity's lat/lng, null before the first fix): null drops the key.
     */
    public void add(String key, Double value) {
        add(key, value == null ? null : value.toString());
    }

    public void add(Map<String, String> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
    }

    String url() {
        return url;
    }

    RequestMethod method() {
        return requestMethod;
    }

    Map<String, String> params() {
        return params;
    }
}
