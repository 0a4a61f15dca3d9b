/*
 * Fetches the hot-analyst list with one JSON-array GET to the caller's URL, made through a new
 * HttpVolley, and passes the result to the listener.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.model.imple.IHotAnalystModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;

/**
 * 热门分析师Model
 */
public class HotAnalystModel implements IHotAnalystModel {
    @Override
    public void getHotAnalyst(String Url, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.getJsonArr(Url, httpVolleyListener);
    }

}
