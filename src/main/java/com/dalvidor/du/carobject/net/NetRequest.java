/*
 * Holds a NoHttp string request built from url and method, plus a parameter map; the add methods
 * put parameters onto that request.
 */
package com.dalvidor.du.carobject.net;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.util.Map;

/**
 * 自定义请求对象类
 *
 */
public class NetRequest {
	
	private Request<String> request;
	
	private Map<String, String> params;
	
	public NetRequest(String url,RequestMethod requestMethod,Map<String, String> params){
		this.params = params;
		this.request = NoHttp.createStringRequest(url, requestMethod);
	}
	
	
	/**
	 * The constructor only stores the map, so this call is what moves its entries onto the
	 * request.
	 */
	public void addMapParams(){
		request.add(params);
	}

	public void addIntParams(String key, int intvalue){
		request.add(key, intvalue);
	}

	public void addStrParams(String key, String strvalue){
		request.add(key, strvalue);
	}
}
