/*
 * Wraps Volley's GsonRequest so callers issue GET or POST calls that parse JSON into a given Type
 * and report through an HttpGsonVolleyListener. Each request first checks connectivity, then fills
 * an instance-wide header map with stored cookies filtered by scheme and a User-Agent describing
 * the device. Responses pass through parseNetworkResponse, which merges any Set-Cookie headers
 * into the application-wide cookie list before Gson parsing, so later requests from any instance
 * send them. Errors reach the listener as the raw response body text, or null when there is no
 * body.
 */
package com.garteno.niustock.net;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request基类，对各个请求公共的处理
 * <p>
 * 接口： <br>
 * {@link #get(String url, Type clazz, HttpGsonVolleyListener listener)} <br>
 * {@link #post(String url, JSONObject jobj, Type clazz, HttpGsonVolleyListener listener)} <br>
 */
public class HttpGsonVolley<T> {

    /**
     * Log tag for the cookie diagnostics in parseNetworkResponse.
     */
    private static final String TAG = HttpGsonVolley.class.getSimpleName();

    /**
     * Holds the last request built; each call overwrites it, so it refers only to the most recent
     * one.
     */
    private GsonRequest<T> request;

    /**
     * Marker matched against lower-cased cookie segments and compared with the scheme hint passed
     * to cookieReader.
     */
    public static final String SECURE = "secure";

    /**
     * The same map object is handed to every GsonRequest built by this instance and is never
     * cleared, so entries from earlier requests stay unless a later put overwrites the same key.
     */
    Map<String, String> headers = new HashMap<String, String>();

    /**
     * Defaults to NORMAL and is what getPriority returns for requests built here.
     */
    private Request.Priority priority = Request.Priority.NORMAL;


    /**
     * getPriority reads this field when Volley asks, not when the request is built, so a change
     * also applies to already-built requests that have not yet been asked.
     */
    public void setPriority(Request.Priority p) {
        this.priority = p;
    }

    /**
     * Replaced on every request; each request's callbacks go to the listener passed with that
     * request.
     */
    HttpGsonVolleyListener<T> mListener;

    /**
     * GET sends no body and no extra headers.
     */
    public void get(String url, Type clazz, HttpGsonVolleyListener<T> listener) {
        request(Request.Method.GET, url, null, clazz, null, listener);
    }

    /**
     * Sends the JSON object's string form as the body; jobj must not be null, or toString throws
     * NullPointerException before anything is queued.
     */
    public void post(String url, JSONObject jobj, Type clazz, HttpGsonVolleyListener<T> listener) {
        request(Request.Method.POST, url, jobj.toString(), clazz, null, listener);
    }

    private void request(int method, String url, String jobj, Type clazz, Map<String, String> head, HttpGsonVolleyListener<T> listener) {
        // Offline short-circuit: the listener gets a fixed message string synchronously, and
        // nothing is queued.
        if (!Tools.checkNetworkState(MyApplication.getInstance())) {
            listener.onErrorResponse("网络无法连接");
            return;
        }
        mListener = listener;
        // Captured as a final local so the anonymous Volley listeners below can reference it.
        final HttpGsonVolleyListener<T> callback = listener;
        if (MyApplication.cookies != null && MyApplication.cookies.size() > 0) {
            headers.put("Cookie", addCookies(MyApplication.cookies, url));
        }
        // Rebuilt on every request from the system agent plus device and app fields.
        headers.put("User-Agent", addUserAgen());
        // Caller headers are put last, so they override Cookie or User-Agent under the same key;
        // get and post always pass null here.
        if (head != null) {
            headers.putAll(head);
        }
        // The body string is null for GET.
        request = new GsonRequest<T>(method, url, jobj, clazz, headers, new Response.Listener<T>() {
            @Override
            public void onResponse(T result) {
                callback.onSuccessResponse(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Error text is the response body decoded with the platform default charset; a
                // failure with no response, or a response with no data, yields null.
                if (arg0.networkResponse != null && arg0.networkResponse.data != null) {
                    callback.onErrorResponse(new String(arg0.networkResponse.data));
                } else {
                    callback.onErrorResponse(null);
                }
            }
        }) {
            @Override
			/* 自己类里面实现的parseNetworkResponse方法,将获取Response的Head中的Set-Cookie */
            protected Response<T> parseNetworkResponse(
                    NetworkResponse response) {
                LogUtil.d(TAG, "parseNetworkResponse -- statusCode = " + response.statusCode);

                /** 获取到返回的cookies,并保存起来 */
                List<String> rawCookies = new ArrayList<String>();
                // Header names are compared ignoring case, and every Set-Cookie value is
                // collected, so a response with two such headers adds two entries.
                for (Header header : response.allHeaders) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getName())) rawCookies.add(header.getValue());
                }

                // Cookies of a response carrying Set-Cookie replace the stored ones of the same
                // name; the others stay.
                if (rawCookies != null && rawCookies.size() > 0) {
                    MyApplication.cookies = HttpVolley.mergeCookies(MyApplication.cookies, rawCookies);
                    LogUtil.e(TAG, "parseNetworkResponse: rawCookies size = " + rawCookies.size());
                    LogUtil.e(TAG, "parseNetworkResponse: MyApplication.cookies size = " + MyApplication.cookies.size());
                }
                // Gson parsing happens in the superclass after the cookies are saved, so they
                // persist even if parsing then fails.
                return super.parseNetworkResponse(response);
            }

            @Override
            public Request.Priority getPriority() {
                // Reads the enclosing instance's field at the moment Volley asks.
                return priority;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Pass-through to GsonRequest's own header handling.
                return super.getHeaders();
            }
        };
        // Queues on the application's shared request queue; this method returns before any
        // callback runs.
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 解析cookie，返回名称和值；带secure标记的cookie只用于https请求，
     * 值为deleted的secure cookie从缓存中移除
     */
    public static String[] cookieReader(String cookieHeader, String httpType) {
        // Stays null for secure cookies on a non-secure request and for deleted secure cookies,
        // and callers skip null results.
        String str[] = null;
        // Null or empty input returns null at once.
        if (cookieHeader == null || cookieHeader.length() == 0) {
            return null;
        }
        try {
            // Only the first segment is the name=value pair; splitting with limit 2 keeps later
            // '=' in the value, so "a=b=c; Path=/" gives name a and value b=c.
            String segments[] = cookieHeader.split(";");
            String nameValue[] = segments[0].split("=", 2);
            // Flag: -1 means no segment contained the marker, 1 means one did.
            int n = -1;
            for (String s : segments) {
                // A substring test in any case, so any segment containing "secure" anywhere marks
                // the cookie as secure.
                if (s.toLowerCase(Locale.US).contains(HttpGsonVolley.SECURE)) {
                    n = 1;
                }
            }
            // A first segment with no '=' gives a one-element nameValue; for a secure cookie,
            // nameValue[1] then throws, the catch below returns null, and for a non-secure one,
            // the array is returned and addCookies skips it because its length is 1. The removal
            // touches the shared list while addCookies iterates a copy of it.
            if (n == 1 && "deleted".equals(nameValue[1])) {
                MyApplication.cookies.remove(cookieHeader);
            } else if (n == -1 || HttpGsonVolley.SECURE.equals(httpType)) {
                // Reached for non-secure cookies on any request, and for secure ones only when
                // httpType is SECURE.
                str = nameValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }

        return str;
    }

    public static String addCookies(List<String> cookies, String url) {
        StringBuilder str = new StringBuilder();
        String[] s = null;
        // Iterates a copy because cookieReader may remove entries from the same shared list.
        for (String s1 : new ArrayList<String>(cookies)) {
            s = cookieReader(s1, url != null && url.contains("https://") ? HttpGsonVolley.SECURE : "");
            if (s != null && s.length > 1) {
                str.append(s[0]).append("=").append(s[1]).append(";");
            }
        }
        return str.toString();
    }

    public static String addUserAgen() {
        // If the system property http.agent is unset, getProperty returns null and concatenation
        // yields the text "null" before the app part.
        return System.getProperty("http.agent") + addNiustockUserAgen();
    }

    // Niustock/1.0 (os:android version;model:SCH-N719;imei:xxxx;cuid:xxxx;net:xxxx;channel:xxxx;appversion:xxxx;manufacturer:xxxx;resolution:xxxx;memory:xxxx;cpu:xxxx)
    public static String addNiustockUserAgen() {
        // Stays empty if any lookup throws, leaving only the system agent in the header.
        String niustock_user_agen = "";
        try {
            // Starts with a space so it joins the system agent; the positional placeholders %1$s
            // to %11$s match the eleven arguments below in order.
            String str = " Niustock/1.0 (os:android %1$s; model:%2$s;imei:%3$s;cuid:%4$s;net:%5$s;channel:%6$s;appversion:%7$s;manufacturer:%8$s;resolution:%9$s;memory:%10$s;cpu:%11$s)";
            niustock_user_agen = String.format(str, Build.VERSION.RELEASE, Build.MODEL, MyApplication.PHONE_IMEI,
                    MyApplication.APP_UUID, Tools.checkConnected(MyApplication.getInstance()),
                    Tools.getMetadata(MyApplication.getInstance(), "NIUSTOCK_CHANNEL"),
                    Tools.getVersionName(MyApplication.getInstance()),
                    Build.MANUFACTURER, Tools.getResolution(MyApplication.getInstance()),
                    Tools.getTotalMemory(MyApplication.getInstance()), Tools.getCpuInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return niustock_user_agen;
    }

}
