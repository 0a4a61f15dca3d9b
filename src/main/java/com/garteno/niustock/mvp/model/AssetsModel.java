/*
 * Reads the current user's asset and withdrawal data and submits withdrawal requests, parsing each
 * response with Gson through HttpGsonVolley. The convenience overloads supply fixed endpoints and
 * delegate to the URL-taking methods, so paging is added in one place, getWithdrawList. The
 * withdrawal call posts a JSON body and expects a WithdrawComplete object in reply.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.bean.AssetsBean;
import com.garteno.niustock.mvp.bean.WithdrawListBean;
import com.garteno.niustock.mvp.model.imple.IAssetsModel;
import com.garteno.niustock.net.HttpGsonVolley;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资产model
 */
public class AssetsModel implements IAssetsModel {

    /**
     * 获取资产
     *
     * @param url
     * @param httpGsonVolleyListener
     */
    @Override
    public void getAssets(String url, HttpGsonVolleyListener<AssetsBean> httpGsonVolleyListener) {
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        // Parses the response as a single AssetsBean object, not a list.
        httpGsonVolley.get(url, AssetsBean.class, httpGsonVolleyListener);
    }

    /**
     * 获取资产
     *
     * @param httpGsonVolleyListener
     */
    public void getAssets(HttpGsonVolleyListener<AssetsBean> httpGsonVolleyListener) {
        String url = "http://www.marketapp.example/api/users/current/assets";
        getAssets(url, httpGsonVolleyListener);
    }

    public void getWithdrawAmount(HttpGsonVolleyListener<AssetsBean> httpGsonVolleyListener) {
        // The withdrawable amount reuses getAssets, so its response has to fit the AssetsBean
        // shape.
        getAssets("http://www.marketapp.example/api/users/current/withdrawAmount", httpGsonVolleyListener);
    }

    /**
     * 获取随心取列表
     *
     * @param url
     * @param start
     * @param size
     * @param httpGsonVolleyListener
     */
    @Override
    public void getWithdrawList(String url, int start, int size, HttpGsonVolleyListener<List<WithdrawListBean>> httpGsonVolleyListener) {
        // The separator depends on whether a query string already exists. getWithdrawWith passes a
        // URL holding withdrawal_numbers, giving ...?withdrawal_numbers=N&start=0&size=10, while a
        // bare URL gets ?start=0&size=10.
        url = url + (url.contains("?") ? "&" : "?") + "start=" + start + "&size=" + size;
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        httpGsonVolley.get(url, new TypeToken<List<WithdrawListBean>>() {
        }.getType(), httpGsonVolleyListener);
    }

    public void getWithdrawListAll(int start, int size, HttpGsonVolleyListener<List<WithdrawListBean>> httpGsonVolleyListener) {
        // The current user's own list, paged through the shared builder.
        String url = "http://www.marketapp.example/api/users/current/withdrawList";
        getWithdrawList(url, start, size, httpGsonVolleyListener);
    }

    public void getWithdrawWith(String withdrawal_numbers, int start, int size, HttpGsonVolleyListener<List<WithdrawListBean>> httpGsonVolleyListener) {
        // withdrawal_numbers is appended as given, without URL encoding.
        String url = "http://www.marketapp.example/api/users/all/withdrawList?withdrawal_numbers=" + withdrawal_numbers;
        getWithdrawList(url, start, size, httpGsonVolleyListener);
    }

    /**
     * 提现
     *
     * @param value
     * @param withdrawAccount
     * @param withdrawName
     * @param httpGsonVolleyListener
     */
    @Override
    public void withdraw(String value, String withdrawAccount, String withdrawName, HttpGsonVolleyListener<AssetsBean.WithdrawComplete> httpGsonVolleyListener) {
        try {
            JSONObject params = new JSONObject();
            // value is sent as a string, exactly as the caller supplied it.
            params.put("value", value);
            params.put("withdrawAccount", withdrawAccount);
            params.put("withdrawName", withdrawName);
            String url = "http://www.marketapp.example/api/users/current/withdraw";
            HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
            httpGsonVolley.post(url, params, AssetsBean.WithdrawComplete.class, httpGsonVolleyListener);
        } catch (JSONException e) {
            // A JSONException here skips the request entirely, so the listener is never called.
            e.printStackTrace();
        }
    }
}
