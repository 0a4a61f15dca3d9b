/*
 * Builds the request addresses for the analyst detail screen and hands each one to a new
 * HttpVolley, which reports the response to the caller's listener; no state is kept between calls.
 * The detail and comment requests add the analyst id to a base address supplied by the caller. The
 * stock check uses a fixed search address and expects a JSON array in reply.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.model.imple.IPointoViewModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;

import java.net.URLEncoder;

/**
 * 分析师详情界面的模型层
 */

public class PointoViewModel implements IPointoViewModel {
    @Override
    public void getPointoViewInfo(String interface_url, String id, HttpVolleyListener listener) {
        String url = interface_url + "/" + id;
        new HttpVolley().getJson(url, listener);
        LogUtil.e("http", "getPointoViewInfo: HttpVolley().getJson" + "url:" + url);
    }

    @Override
    public void getPointoViewCommentList(String url, String analystId, int start, int size, HttpVolleyListener listener) {
        // For example, url "u", analystId "7", start 0 and size 20 give
        // "u/7/comments?start=0&size=20&listDetail=1"; start and size are written in as they are,
        // with no range check.
        String interfaceUrl = url + "/" + analystId + "/comments" + "?start=" + start + "&size=" + size + "&listDetail=1";
        new HttpVolley().getJson(interfaceUrl, listener);
        LogUtil.e("http", "getPointoViewCommentList: HttpVolley().getJson" + "url:" + interfaceUrl);
    }

    // The passed interface url is not used; the search address is fixed.
    @Override
    public void isStock(String interface_url, String searchStock, HttpVolleyListener listener) {
        // The search text is URL-encoded so that spaces and symbols survive in the query; for
        // example, "a b" becomes "a+b".
        String url = "http://www.app.example/api/stocks/search?search=" + URLEncoder.encode(searchStock);
        LogUtil.e("test", url);
        new HttpVolley().getJsonArr(url, listener);
        LogUtil.e("http", "isStock: HttpVolley().getJsonArr" + "url:" + url);
    }
}
