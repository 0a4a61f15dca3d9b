/*
 * Sends a multipart/form-data POST with text fields and files. The body is built by hand in
 * getBody: one part per text param, then one part per file, then the closing delimiter. Creating
 * the object queues it on MyApplication's request queue at once, so no separate send call is
 * needed. getHeaders attaches stored cookies. parseNetworkResponse decodes the reply into a
 * String, which is cast to T and passed to listener.onSuccessResponse.
 */
package com.garteno.niustock.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garteno.niustock.base.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * multipart/form-data 的 POST：文本字段和文件（头像、日志文件）一起提交。
 * 构造后即加入 MyApplication 的请求队列；带上已保存的 cookie；
 * 成功时把响应正文（字符串）交给 listener，失败时交给它服务器返回的错误正文（没有正文时为 ""）。
 */
public class PhotoMultipartRequest<T> extends Request<T> {

    /**
     * The same constant goes into both the Content-Type header and every delimiter in the body; if
     * the two differ, the server cannot split the parts.
     */
    private static final String BOUNDARY = "----NiustockFormBoundary7MA4YWxkTrZu0gW";
    /**
     * Multipart framing requires CRLF line endings, not a bare newline.
     */
    private static final String LINE_END = "\r\n";

    private final String url;
    private final Map<String, File> files;
    private final Map<String, String> params;
    private final HttpVolleyListener listener;

    /**
     * @param files  字段名 -> 文件，可为 null
     * @param params 字段名 -> 文本值，可为 null
     */
    public PhotoMultipartRequest(String url, Map<String, File> files, Map<String, String> params,
                                 final HttpVolleyListener listener) {
        // super must be the first call, so the error listener captures the constructor parameter
        // listener rather than the field. Error bodies are decoded with the platform default
        // charset.
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    listener.onErrorResponse(new String(error.networkResponse.data));
                } else {
                    listener.onErrorResponse("");
                }
            }
        });
        this.url = url;
        this.files = files;
        this.params = params;
        this.listener = listener;
        // 上传不重试，避免重复提交
        setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 1f));
        // Enqueues itself once construction is complete; adding the same object to a queue again
        // would send it twice.
        MyApplication.getInstance().addToRequestQueue(this);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A param "k" with value "v" becomes the boundary line, the Content-Disposition line
            // naming k, an empty line, then "v" and CRLF.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bos.write(("--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                            + LINE_END
                            + entry.getValue() + LINE_END).getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    // The content type is guessed from the file name's extension alone; when it
                    // cannot be guessed, application/octet-stream is used.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    bos.write(("--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + file.getName() + "\"" + LINE_END
                            + "Content-Type: " + (type != null ? type : "application/octet-stream") + LINE_END
                            + LINE_END).getBytes("UTF-8"));
                    // The whole file is copied into memory in 8192-byte chunks, so the body grows
                    // with the total size of all files.
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    in.close();
                    // This CRLF ends the file part so the next boundary starts on its own line.
                    bos.write(LINE_END.getBytes("UTF-8"));
                }
            }
            // The closing delimiter adds a trailing "--" and must come after every part.
            bos.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            // A missing or unreadable file ends up here. The IOException is wrapped in
            // AuthFailureError because that is the checked exception getBody is declared to throw.
            throw new AuthFailureError("Unable to build multipart body", e);
        }
        return bos.toByteArray();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // The Cookie header is added only when cookies are stored; its value is built by
        // HttpVolley.addCookies from those cookies and this url.
        if (MyApplication.cookies != null && MyApplication.cookies.size() > 0) {
            headers.put("Cookie", HttpVolley.addCookies(MyApplication.cookies, url));
        }
        return headers;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Uses the charset named in the response's Content-Type and falls back to utf-8; if
            // that charset is unsupported, the platform default is used.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        // The cast is unchecked: the value is a String whatever T is declared as, so listeners
        // should treat it as a String.
        return Response.success((T) body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        // Hands the decoded body to the listener given in the constructor.
        listener.onSuccessResponse(response);
    }
}
