/*
 * Sends JSON requests through the application's shared Volley queue and reports each outcome to an
 * HttpVolleyListener. Every public verb goes through request, which first checks connectivity. It
 * then builds a JsonRequest whose overrides parse the body as an object or an array, save
 * Set-Cookie headers into MyApplication.cookies, and add User-Agent and Cookie headers to the
 * outgoing request. The cookie helpers are static and UploadFileHttp also calls them, so both
 * clients send the same cookie list, filtered by the same secure rule.
 */
package com.garteno.niustock.net;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps Volley JsonRequest. Each request overwrites mStatusCode, mResFormat and mListener. The
 * callbacks read mStatusCode when they run, but use the format and listener captured when the request was made.
 */
public class HttpVolley {

	private static final String TAG = HttpVolley.class.getSimpleName();

	/**
	 * Chooses the success value that parseNetworkResponse builds: 0 gives a JSONObject and 1 gives
	 * a JSONArray.
	 */
	private static final int JSON_OBJECT_FORMAT = 0;
	private static final int JSON_ARRAY_FORMAT = 1;

	/**
	 * Matched case-insensitively against Set-Cookie segments, and also the scheme tag that
	 * addCookies passes for https URLs.
	 */
	public static final String SECURE = "secure";

	public static String NET_NO = "NET_NO";
	public static String NET_2G = "NET_2G";
	public static String NET_3G = "NET_3G";
	public static String NET_4G = "NET_4G";
	public static String NET_WIFI = "NET_WIFI";
	public static String NET_UNKNOWN = "NET_UNKNOWN";

	/**
	 * Last HTTP status seen. It is -1 once request starts and is set from the raw response on
	 * Volley's worker thread; deliverError reads it to choose between success and error.
	 */
	private int mStatusCode;
	HttpVolleyListener mListener;

	private int mResFormat;

	/**
	 * Each request's getPriority reads this field live rather than copying it when the request is
	 * built.
	 */
	private Request.Priority priority = Request.Priority.NORMAL;
	
	public HttpVolley() {

	}

	public HttpVolley(Request.Priority priority) {
		this.priority = priority;
	}
	
	public void setPriority(Request.Priority priority){
		this.priority = priority;
	}

	/**
	 * Sends param as JSON text and parses the reply as a JSONObject; postJsonArr does the same but
	 * expects a JSONArray.
	 */
	public void post(final String url, JSONObject param, HttpVolleyListener listener) {

		this.request(Request.Method.POST, url, param, JSON_OBJECT_FORMAT, listener);

	}

	public void postJsonArr(final String url, JSONObject param, HttpVolleyListener listener) {

		this.request(Request.Method.POST, url, param, JSON_ARRAY_FORMAT, listener);

	}

	/**
	 * GET with no body; getJsonArr parses the reply as a JSONArray and getJson as a JSONObject.
	 */
	public void getJsonArr(final String url, HttpVolleyListener listener) {
		this.get(url, null, JSON_ARRAY_FORMAT, listener);
	}

	public void getJson(final String url, HttpVolleyListener listener) {
		this.get(url, null, JSON_OBJECT_FORMAT, listener);
	}

	private void get(final String url, JSONObject param, int returnFormat, HttpVolleyListener listener) {
		this.request(Request.Method.GET, url, param, returnFormat, listener);
	}

	/**
	 * DELETE carries no body and expects an object reply.
	 */
	public void delete(final String url, HttpVolleyListener listener){
		this.request(Request.Method.DELETE, url, null, JSON_OBJECT_FORMAT, listener);
	}
	
	public void put(final String url, JSONObject param, HttpVolleyListener listener){
		this.request(Request.Method.PUT, url, param, JSON_OBJECT_FORMAT, listener);
	}

	private void request(final int method, final String url, final JSONObject param, final int resFormat,
			final HttpVolleyListener listener) {

		// Reset first so that a code left by an earlier request on this instance is not read as
		// this request's code.
		mStatusCode = -1;

		// When offline, the listener gets a fixed message at once on the caller's thread and
		// nothing is queued; mResFormat and mListener keep their earlier values.
		if (!Tools.checkNetworkState(MyApplication.getInstance())) {
			listener.onErrorResponse("网络无法连接");
			return;
		}

		mResFormat = resFormat;
		mListener = listener;

		// A null param sends no body; otherwise the object's JSON text is the body.
		JsonRequest<Object> jsonRequest = new JsonRequest<Object>(method, url, param == null ? null : param.toString(),
				new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						// Receives whatever parseNetworkResponse put into Response.success: a
						// JSONObject or a JSONArray.
						listener.onSuccessResponse(response);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e(TAG, "onErrorResponse -- statusCode  = " + mStatusCode);
						listener.onErrorResponse(new String(error.networkResponse.data));
					}
				}) {

			@Override
			protected Response parseNetworkResponse(NetworkResponse response) {

				// Stored before parsing so that deliverError sees the real code even when the
				// parsing below fails.
				mStatusCode = response.statusCode;
				LogUtil.d(TAG, "parseNetworkResponse -- statusCode = " + response.statusCode);

				// 处理缓存 cookeis
				List<String> rawCookies = new ArrayList<String>();
				// Reads allHeaders because the headers map can hold only one value per name, and
				// servers often send several Set-Cookie headers.
				for (Header header : response.allHeaders) {
					if ("Set-Cookie".equalsIgnoreCase(header.getName())) rawCookies.add(header.getValue());
				}
				// The merge builds a new list and assigns it, so code still iterating the old list
				// is not disturbed.
				if (rawCookies != null && rawCookies.size() > 0) {
					// 添加完成后保存
					MyApplication.cookies = mergeCookies(MyApplication.cookies, rawCookies);
				}

				Response res = null;
				// The charset comes from the Content-Type header and defaults to UTF-8; a body
				// that is not JSON of the expected kind becomes a ParseError, which Volley passes
				// to deliverError.
				if (resFormat == JSON_OBJECT_FORMAT) {
					try {
						String jsonString = new String(response.data,
								HttpHeaderParser.parseCharset(response.headers, "utf-8"));
						res = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						res = Response.error(new ParseError(e));
					} catch (JSONException je) {
						je.printStackTrace();
						res = Response.error(new ParseError(je));
					}

				} else if (resFormat == JSON_ARRAY_FORMAT) {
					try {
						String jsonString = new String(response.data,
								HttpHeaderParser.parseCharset(response.headers, "utf-8"));
						res = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						res = Response.error(new ParseError(e));
					} catch (JSONException je) {
						res = Response.error(new ParseError(je));
					}
				}

				return res;
			}

			@Override
			public void deliverError(VolleyError error) {
				error.printStackTrace();

				// Codes 200 to 300 inclusive count as success even on this path. For example, a
				// 204 with an empty body fails JSON parsing, arrives here, and the listener gets
				// the String "204" instead of JSON.
				if (mStatusCode > 199 && mStatusCode < 301) {// 成功
					listener.onSuccessResponse(mStatusCode + "");
				} else {
					try {
						// Timeouts and connection failures carry no networkResponse, so the
						// listener gets an empty string; otherwise it gets the raw body decoded
						// with the platform default charset.
						if (error.networkResponse != null && error.networkResponse.data != null) {
							mStatusCode = error.networkResponse.statusCode;
							// 处理服务器返回的其他错误信息
							String str = new String(error.networkResponse.data);
							listener.onErrorResponse(str);
						} else {
							listener.onErrorResponse("");
						}

					} catch (Exception e) {
						e.printStackTrace();
						listener.onErrorResponse("");
					}
				}
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Rebuilt on every call, so the headers reflect the network state and cookies at
				// the moment of sending.
				Map<String, String> headers = new HashMap<String, String>();

				headers.put("User-Agent", addUserAgen());
				
				LogUtil.e(TAG, "userAgent : "+addUserAgen());
				
				if (MyApplication.cookies != null && MyApplication.cookies.size() > 0) {
					headers.put("Cookie", addCookies(MyApplication.cookies, url));
				}

				return headers;
			}

			@Override
			public Priority getPriority() {
				return priority;
			}

		};

		// 20 second timeout, one retry and a backoff multiplier of 1, so the retry also waits up
		// to 20 seconds.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));
		MyApplication.getInstance().addToRequestQueue(jsonRequest);

	}

	/**
	 * 获取cookie
	 * 
	 * @param cookieStr
	 * @return
	 */
	public static String[] cookieReader(String cookieStr,String http) {
		// Parses one raw Set-Cookie string into {name, value} from its first ";" segment. For
		// example "sid=abc; Path=/; secure" gives {"sid","abc"}. A value holding "=" is kept
		// whole.
		String[] strArray = null;
		if (cookieStr == null || cookieStr.length() == 0) {
			return strArray;
		}
		try {
			String[] cookieArray = cookieStr.split(";");
			strArray = cookieArray[0].split("=", 2);// 得到原来的cookie
			// secure serverside
			int secure = -1;
			// Any segment containing "secure" in any case flags the cookie, even a name or value
			// that merely contains the word.
			for (String cookie : cookieArray) {// 遍历
				if(cookie.toLowerCase(Locale.US).contains(SECURE)){//存在
					secure = 1;
				}
			}
			// 服务的删除了
			if(secure == 1&&strArray[1].equals("deleted")){
				// A secure cookie whose value is "deleted" is removed from the shared list and
				// never sent; because this changes MyApplication.cookies, addCookies iterates over
				// a copy.
				MyApplication.cookies.remove(cookieStr);
				return null;
			}
			// 加密
			if(secure!=-1){
				//协议一致
				if(secure == 1&&SECURE.equals(http)){
					// Secure cookies come back only when the caller passed SECURE; for other URLs
					// they give null and are skipped.
					return strArray;
				}
				return null;
			}
			// Non-secure cookies go to any URL; a first segment without "=" gives a one-element
			// array, which addCookies drops.
			return strArray;
		} catch (Exception e) {
			// Reached for input such as "flag; Secure": the first segment has no "=", so
			// strArray[1] throws and the cookie gives null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 添加cookie
	 * 
	 * @param cookie_s
	 * @param url
	 * @return
	 */
	public static String addCookies(List<String> cookie_s, String url) {
		StringBuilder cookie = new StringBuilder();
		String http = "";
		if (url != null && url.contains("https://")) {
			http = SECURE;
		} else {
			http = "";
		}
		
		// Iterates a copy because cookieReader may remove entries from the same list during the
		// loop.
		for (String str : new ArrayList<String>(cookie_s)) {
			String[] strs = cookieReader(str,http);
			// Example: ["sid=abc; Path=/", "u=7; Secure"] gives "sid=abc;" for an http URL and
			// "sid=abc;u=7;" for an https URL.
			if (strs != null && strs.length > 1) {
				cookie.append(strs[0]);
				cookie.append("=");
				cookie.append(strs[1]);
				cookie.append(";");
			}
		}
		return cookie.toString();
	}

	/**
	 * Returns a new list in which a null old counts as empty. Each fresh cookie is appended after
	 * removing every earlier entry with the same trimmed name. Example: old ["sid=a; Path=/",
	 * "u=1"] and fresh ["sid=b"] give ["u=1", "sid=b"].
	 */
	static List<String> mergeCookies(List<String> old, List<String> fresh) {
		List<String> merged = new ArrayList<String>();
		if (old != null) {
			merged.addAll(old);
		}
		for (String raw : fresh) {
			String name = raw.split(";")[0].split("=", 2)[0].trim();
			// Walks backwards so that a removal never shifts an index not yet visited; this also
			// drops an earlier duplicate taken from fresh itself.
			for (int i = merged.size() - 1; i >= 0; i--) {
				if (merged.get(i).split(";")[0].split("=", 2)[0].trim().equals(name)) {
					merged.remove(i);
				}
			}
			merged.add(raw);
		}
		return merged;
	}

	/**
	 * Fills eleven positional fields with device, network, channel and app details; any exception
	 * leaves the suffix empty, so the header is only the system agent.
	 */
	public static String addNiustockUserAgen() {
		String userAgent = "";
		try {
			String formatStr = " Niustock/1.0 (os:android %1$s; model:%2$s;imei:%3$s;cuid:%4$s;net:%5$s;channel:%6$s;appversion:%7$s;manufacturer:%8$s;resolution:%9$s;memory:%10$s;cpu:%11$s)";
			userAgent = String.format(formatStr, Build.VERSION.RELEASE,// android version
					Build.MODEL,// model 产品名
					MyApplication.PHONE_IMEI,// imei
					MyApplication.APP_UUID,// cuid
					Tools.checkConnected(MyApplication.getInstance()),// net
					Tools.getMetadata(MyApplication.getInstance(), "NIUSTOCK_CHANNEL"),// channel
					Tools.getVersionName(MyApplication.getInstance()),// appversion
					Build.MANUFACTURER,// 产品厂商
					Tools.getResolution(MyApplication.getInstance()),// 分辨率
					Tools.getTotalMemory(MyApplication.getInstance()),// 内存
					Tools.getCpuInfo());// CPU 型号信息
					
		} catch (Exception e) {
			e.printStackTrace();

		}

		return userAgent;
	}

	/**
	 * The suffix starts with a space that separates it from the platform's http.agent value.
	 */
	public static String addUserAgen() {
		return System.getProperty("http.agent") + addNiustockUserAgen();
	}

}
