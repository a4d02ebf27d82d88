// Stand-in for NoHttp's entry class (com.yolanda.nohttp.NoHttp), which no registry serves here.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * Makes string requests and queues that send them over HttpURLConnection.
 */
public class NoHttp {

    private static Context sContext;

    /**
     * Keeps the application context; called once from the Application's onCreate.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A request whose reply body is read as a String.
     */
    public static Request<String> createStringRequest(String url, RequestMethod requestMethod) {
        return new Request<String>(url, requestMethod);
    }

    /**
     * A queue that sends its requests off the main thread and reports on the main thread.
     */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }
}
