/*
 * Builds request URLs and bodies for analyst-related endpoints and sends them through the
 * project's Volley wrappers. Results come back only through the listener passed in. List reads
 * append start and size as a query string, plus an encoded search term when one is given, and let
 * HttpGsonVolley parse the response into the type held by a Gson TypeToken. The update and delete
 * calls fill an id into a format-pattern URL, and the update also sends a JSON body built from a
 * PointoView. No state is kept between calls; each method creates its own request helper.
 */
package com.garteno.niustock.mvp.model;

import android.text.TextUtils;

import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.PointoView;
import com.garteno.niustock.mvp.model.imple.IAnalystModel;
import com.garteno.niustock.net.HttpGsonVolley;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalystModel implements IAnalystModel {


    /**
     * 获取列表数据
     *
     * @param url
     * @param start
     * @param size
     * @param search
     * @param httpGsonVolleyListener
     */
    @Override
    public void getList(String url, int start, int size, String search, HttpGsonVolleyListener<List<ListBean>> httpGsonVolleyListener) {
        // The incoming url must not already carry a query string, because start and size are
        // appended after a literal '?'. For start 0 and size 20 the suffix is ?start=0&size=20.
        url = url + "?start=" + start + "&size=" + size;
        String strSearch = "";
        // A null or empty search adds nothing, so only paging is sent. Any other term is
        // URL-encoded so spaces and non-ASCII characters survive; for example "a b" becomes a+b.
        if (!TextUtils.isEmpty(search)) {
            strSearch = "&search=" + URLEncoder.encode(search);
        }
        url = url + strSearch;
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        // The anonymous TypeToken subclass captures the generic List<ListBean> type, which erasure
        // would otherwise lose, so Gson can build a typed list.
        httpGsonVolley.get(url, new TypeToken<List<ListBean>>() {
        }.getType(), httpGsonVolleyListener);
    }

    /**
     * 我关注的分析师/关注的分析师
     *
     * @param url
     * @param start
     * @param size
     * @param search
     * @param httpGsonVolleyListener
     */
    @Override
    public void getMyAnalyst(String url, int start, int size, String search, HttpGsonVolleyListener<List<ListBean>> httpGsonVolleyListener) {
        // Same URL shaping as getList; only the endpoint passed in by the caller differs.
        url = url + "?start=" + start + "&size=" + size;
        String strSearch = "";
        if (!TextUtils.isEmpty(search)) {
            strSearch = "&search=" + URLEncoder.encode(search);
        }
        url = url + strSearch;
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        httpGsonVolley.get(url, new TypeToken<List<ListBean>>() {
        }.getType(), httpGsonVolleyListener);
    }

    /**
     * 获取列表资源图片
     *
     * @param url
     * @param httpGsonVolleyListener
     */
    @Override
    public void getResourcesList(String url, HttpGsonVolleyListener<List<ListResBean>> httpGsonVolleyListener) {
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        httpGsonVolley.get(url, new TypeToken<List<ListResBean>>() {
        }.getType(), httpGsonVolleyListener);
    }

    /**
     * 获取排行榜
     *
     * @param url
     * @param start
     * @param size
     * @param httpGsonVolleyListener
     */
    @Override
    public void getRankingsAnalysts(String url, int start, int size, HttpGsonVolleyListener<List<AuthorBean>> httpGsonVolleyListener) {
        // Rankings take no search term, so only paging is appended.
        url = url + "?start=" + start + "&size=" + size;
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        httpGsonVolley.get(url, new TypeToken<List<AuthorBean>>() {
        }.getType(), httpGsonVolleyListener);
    }

    @Override
    public void putAnalyst(String url, String id, PointoView pointoView, HttpVolleyListener httpVolleyListener) {
        // url is a format pattern whose placeholder receives id; a pattern ending in /%s with id
        // 42 yields a path ending in /42.
        url = String.format(url, id);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", pointoView.getTitle());
            LogUtil.e("putAnalyst","content"+pointoView.getContent().get(0).getData());
            // Only the data of the first content entry is sent as the content field; later entries
            // are not included.
            jsonObject.put("content", pointoView.getContent().get(0).getData());
            JSONObject jsonObject_secret = new JSONObject();
            jsonObject_secret.put("price", pointoView.getSecret().getPrice());
            // The stocks from the secret are wrapped in a JSONArray and nested beside price inside
            // a secret object.
            JSONArray jsonArray_stocks = new JSONArray(pointoView.getSecret().getStocks());
            jsonObject_secret.put("stocks", jsonArray_stocks);
            jsonObject.put("secret", jsonObject_secret);
        } catch (JSONException e) {
            // If building the body fails, the exception is only printed and the request still goes
            // out with the fields set before the failure.
            e.printStackTrace();
        }
        LogUtil.e("putAnalyst", jsonObject.toString());
        HttpVolley httpVolley = new HttpVolley();
        // Sent as an HTTP PUT carrying the JSON body to the formatted URL.
        httpVolley.put(url, jsonObject, httpVolleyListener);
    }

    @Override
    public void deleteAnalyst(String url, String id, HttpVolleyListener httpVolleyListener) {
        // Same format-pattern substitution as putAnalyst, followed by an HTTP DELETE with no body.
        url = String.format(url, id);
        LogUtil.e("Test", url);
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.delete(url, httpVolleyListener);
    }

}
