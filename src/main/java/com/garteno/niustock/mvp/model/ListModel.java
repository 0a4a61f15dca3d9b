/*
 * Fetches generic paged lists and resource lists as raw JSON arrays through HttpVolley, leaving
 * parsing to the listener. getList shapes the query string, while getResourcesList uses the URL as
 * given.
 */
package com.garteno.niustock.mvp.model;

import android.text.TextUtils;

import com.garteno.niustock.mvp.model.imple.IListModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;

import java.net.URLEncoder;

public class ListModel implements IListModel {


    /**
     * 获取列表数据
     *
     * @param url
     * @param start
     * @param size
     * @param search
     * @param httpVolleyListener
     */
    @Override
    public void getList(String url, String start, String size, String search, HttpVolleyListener httpVolleyListener) {
        // start and size are strings appended verbatim, so the caller must supply valid numbers
        // and a url without a query.
        url = url + "?start=" + start + "&size=" + size;
        String strSearch = "";
        if (!TextUtils.isEmpty(search)) {
            // Only a non-empty search adds an encoded &search= term.
            strSearch = "&search=" + URLEncoder.encode(search);
        }
        url = url + strSearch;
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.getJsonArr(url, httpVolleyListener);
        // Logs the final URL, including any encoded search term.
        LogUtil.e("http", "getList: HttpVolley().getJsonArr" + url);
    }

    /**
     * 获取列表资源图片
     *
     * @param url
     * @param httpVolleyListener
     */
    @Override
    public void getResourcesList(String url, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        // No paging is added; the caller's URL is requested unchanged.
        httpVolley.getJsonArr(url, httpVolleyListener);
    }
}
