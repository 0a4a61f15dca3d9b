/*
 * A Volley request that sends caller-supplied headers and an optional raw string body, with a
 * retry policy built from a timeout. The raw response bytes are decoded into a ResponseEntity that
 * also holds the URL. That entity goes to the single success listener. Failures reach
 * errorListener through the Volley base class. mHeaders is filled once in the constructor and
 * serves both as the outgoing headers and as the source of the charset used to decode the reply.
 */
package com.brirovo.sdk.net.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * HttpRequest
 */
public class HttpRequest extends Request<ResponseEntity> {

	private Map<String, String> mHeaders = new HashMap<String, String>();
	private Response.Listener<ResponseEntity> mlistener;
	private int command; // 请求命令标识
	private String url; // 请求地址
	private String params = null; // POST参数，如果为null，采用默认方式，否则，使用参数作为POST数据

	public HttpRequest(int method, String url, Map<String, String> params_header, int requestTimeOut, Response.Listener<ResponseEntity> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mlistener = listener;
		this.url = url;

		// Volley's DefaultRetryPolicy allows 2 retries, so at most 3 attempts, and grows the
		// timeout by 1.2 times itself on each retry. With 10000 ms, the attempts time out at
		// 10000, 22000 and 48400 ms.
		setRetryPolicy(new DefaultRetryPolicy(requestTimeOut, 2, 1.2F));

		// A null header map leaves mHeaders empty instead of failing.
		if (params_header != null)
			for (String key : params_header.keySet()) {
				mHeaders.put(key, params_header.get(key));
			}

	}

	public HttpRequest(int method, String url, Map<String, String> params_header, String params, int requestTimeOut, Response.Listener<ResponseEntity> listener,
	        Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mlistener = listener;
		this.url = url;
		this.params = params;
		setRetryPolicy(new DefaultRetryPolicy(requestTimeOut, 2, 1.2F));

		if (params_header != null)
			for (String key : params_header.keySet()) {
				mHeaders.put(key, params_header.get(key));
			}
	}

	@Override
	protected Response<ResponseEntity> parseNetworkResponse(NetworkResponse response) {

		ResponseEntity responseEntity = new ResponseEntity();
		String resp = null;
		try {
			// The charset comes from the request's own headers, not from the response headers.
			resp = new String(response.data, HttpHeaderParser.parseCharset(mHeaders));
			responseEntity.setStatus(0);// 状态码 0的时候请求成功
		} catch (UnsupportedEncodingException e) {
			// Status 1 marks a fallback decode using the platform default charset. The response is
			// still delivered as a success.
			responseEntity.setStatus(1);
			resp = new String(response.data);
		}

		responseEntity.setCommand(command);
		responseEntity.setUrl(url);
		responseEntity.setContent(resp);
		return Response.success(responseEntity, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// With no raw body, Volley's base getBody builds the body from getParams. Otherwise the
		// string is sent as bytes in the platform default charset.
		if (params == null) {
			return super.getBody();
		} else {
			return params.getBytes();
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders;
	}

	@Override
	protected void deliverResponse(ResponseEntity response) {
		// Volley calls this only for successful parses. By default it runs on the main thread.
		mlistener.onResponse(response);
	}

}
