/*
 * Callback pair for request results, passing the what code and a Response of T.
 */
package com.dalvidor.du.carobject.net;

import com.yolanda.nohttp.rest.Response;

public interface HttpListener<T> {
	/**
	 * 成功回调
	 */
	public void onSucceed(int what,Response<T> response);
	
	
	public void onFailed(int what,Response<T> response);
}
