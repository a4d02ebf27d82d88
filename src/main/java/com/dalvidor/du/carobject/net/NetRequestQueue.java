/*
 * Hands a NoHttp string request to one queue shared by the whole class and relays the queue's four
 * callbacks to a ResultListener. Constructing an instance is what enqueues the request; the object
 * itself keeps nothing.
 */
package com.dalvidor.du.carobject.net;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

/**
 * 封装的队列 相应接口回调
 * 
 *
 */
public class NetRequestQueue {

	/**
	 * Built once at class load and shared by every instance.
	 */
	private static RequestQueue mRequestQueue = NoHttp.newRequestQueue();
	public NetRequestQueue(int what, Request<String> request,final ResultListener resultListener){
		mRequestQueue.add(what, request, new OnResponseListener<String>() {
			
			@Override
			public void onSucceed(int what, Response<String> response) {
				// The what code passes through unchanged, letting one listener tell several
				// requests apart.
				resultListener.onSuccess(what, response);
			}
			
			@Override
			public void onStart(int what) {
				resultListener.onStart(what);
			}
			
			@Override
			public void onFinish(int what) {
				resultListener.onFinish(what);
			}
			
			@Override
			public void onFailed(int what, Response<String> response) {
				resultListener.onFailed(what, response);
			}
		});
	}
}
