/*
 * Entry point for network calls: one lazily created instance builds a NoHttp string request from
 * url and method and passes it, with the what code and listener, to NetRequestQueue, which
 * enqueues it at once; results come back only through the ResultListener.
 */
package com.dalvidor.du.carobject.net;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.util.Map;

/**
 * 网络请求的入口
 * 
 */
public class NetUtil {
	private String url;
	private int what;
	private RequestMethod requestMethod;
	private Map<String, String> map;
	private ResultListener mResultListener;
	private static NetUtil netUtil;

	private NetUtil() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static NetUtil getInstance() {
		if (netUtil == null) {
			netUtil = new NetUtil();
		}
		return netUtil;
	}

	/**
	 * 请求框架 含单个参数，多个参数，无参数
	 * 
	 * @param what
	 * @param url
	 * @param requestMethod
	 * @param map
	 * @param resultListener
	 */
	public void request(int what, String url, RequestMethod requestMethod,
			Map<String, String> map, ResultListener resultListener) {
		Request<String> request = NoHttp.createStringRequest(url, requestMethod);
		// Every entry of map becomes a request parameter.
		request.add(map);
		NetRequestQueue netRequestQueue = new NetRequestQueue(what, request,
				resultListener);
	}

	public void noParamsRequest(int what, String url,
			RequestMethod requestMethod, Map<String, String> map,
			ResultListener resultListener) {
		Request<String> request = NoHttp.createStringRequest(url, requestMethod);
		NetRequestQueue netRequestQueue = new NetRequestQueue(what, request,
				resultListener);
	}

	/**
	 * 多个参数时：封装多个参数
	 */
	public void multParamsRequest() {

	}
}
