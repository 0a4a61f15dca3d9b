/*
 * Loads news-section data with Gson-typed GETs: the tab labels, the banner resources, a page of
 * topics for one bucket, and a page drawn from a fixed set of buckets. Each method builds its URL,
 * creates an HttpGsonVolley and lets the listener receive the parsed list. Nothing is cached, so
 * every call goes to the network.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.bean.InformationTabBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.model.imple.IInformationModel;
import com.garteno.niustock.net.HttpGsonVolley;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.util.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 资讯Model
 */
public class InformationModel implements IInformationModel {
    private final static String TAG = InformationModel.class.getSimpleName();

    /**
     * 获取资讯title
     *
     * @param httpGsonVolleyListener
     */
    @Override
    public void getInformationTab(HttpGsonVolleyListener<List<InformationTabBean>> httpGsonVolleyListener) {
        String url = "http://www.marketapp.example/api/res/buckets/newslabel";
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        // The tab labels come back as a list, one InformationTabBean per tab.
        httpGsonVolley.get(url, new TypeToken<List<InformationTabBean>>() {
        }.getType(), httpGsonVolleyListener);
    }

    /**
     * 获取资讯banner
     *
     * @param httpGsonVolleyListener
     */
    @Override
    public void getInformationBanner(HttpGsonVolleyListener<List<ListResBean>> httpGsonVolleyListener) {
        String url = "http://www.marketapp.example/api/res/buckets/newsBanner";
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        httpGsonVolley.get(url, new TypeToken<List<ListResBean>>() {
        }.getType(), httpGsonVolleyListener);
    }

    /**
     * 获取资讯内容
     *
     * @param start
     * @param buckets
     * @param httpGsonVolleyListener
     */
    @Override
    public void getInformationTabContent(int start, String buckets, HttpGsonVolleyListener<List<ListBean>> httpGsonVolleyListener) {

        // When Tools.isNull(buckets) is true, no request is made and the listener is never
        // invoked.
        if (!Tools.isNull(buckets)) {
            // %1$s takes the bucket name as the first format argument. The page size is fixed at
            // 10, so start 20 yields ?start=20&size=10.
            String url = String.format("http://www.marketapp.example/api/comments/buckets/%1$s/topics", buckets) + "?start=" + start + "&size=10";
            HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
            httpGsonVolley.get(url, new TypeToken<List<ListBean>>() {
            }.getType(), httpGsonVolleyListener);
        }
    }

    @Override
    public void getInformationContent(int start, int size, HttpGsonVolleyListener<List<ListBean>> httpGsonVolleyListener) {
        // Three bucket names are joined by commas in one path segment, and size comes from the
        // caller rather than the fixed 10 used above.
        String url = "http://www.marketapp.example/api/comments/buckets/reading,money,story/topics" + "?start=" + start + "&size=" + size;
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        httpGsonVolley.get(url, new TypeToken<List<ListBean>>() {
        }.getType(), httpGsonVolleyListener);
    }
}
