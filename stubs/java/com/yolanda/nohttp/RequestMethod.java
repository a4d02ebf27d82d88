// Stand-in for NoHttp's RequestMethod (com.yolanda.nohttp), which no registry serves here.
package com.yolanda.nohttp;

/**
 * HTTP method of a request: POST sends the added params as a form body, GET puts them in the query.
 */
public enum RequestMethod {
    GET,
    POST
}
