/*
 * Sends POST requests through the application's shared Volley queue, with one header map and a
 * fixed 10-second timeout, and routes both success and failure to a single listener method. On
 * failure the listener gets a ResponseEntity with status -1 and the requested address, so
 * listeners handle only one kind of result.
 */
package com.brirovo.sdk.net.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garteno.niustock.base.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易接口的请求工具，请求放入应用的 Volley 队列
 */
public class HttpUtils {

	/** 请求超时(毫秒) */
	private static final int TIME_OUT = 10000;

	/** 每个请求都带的请求头 */
	private static Map<String, String> headers = new HashMap<String, String>();

	/**
	 * 设置请求头，同名的会被替换
	 */
	public static void SetHeaders(String key, String value) {
		// Entries stay for all later HttpPost calls; a key can be replaced but there is no
		// removal.
		headers.put(key, value);
	}

	/**
	 * POST 请求，params 为请求体；结果在主线程交给 listener
	 */
	public static void HttpPost(Context context, final String host, String params, final IHttpResponeListener listener) {
		// The context argument is not used; the request carries the shared header map and TIME_OUT
		// and is queued on MyApplication's queue.
		HttpRequest request = new HttpRequest(Request.Method.POST, host, headers, params, TIME_OUT,
				new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						listener.onHttpRespone(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(HttpUtils.class.getName(), "error->" + error);
						// Content stays null, which NetDataParser also treats as failure.
						ResponseEntity responseEntity = new ResponseEntity();
						responseEntity.setStatus(-1);
						responseEntity.setUrl(host);
						listener.onHttpRespone(responseEntity);
					}
				});
		MyApplication.getInstance().addToRequestQueue(request);
	}
}
