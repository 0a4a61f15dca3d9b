/*
 * Sends the user's stock ID lists over HttpVolley: two methods wrap the IDs as {"stocklist":[...]}
 * and POST them, one by postJsonArr and one by post. A third fetches a user's list by GET on a URL
 * formatted with the user ID. Results reach callers only through the HttpVolleyListener passed in.
 */
package com.garteno.niustock.stock.mvp.model;

import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.stock.mvp.model.imple.IStockMainModel;
import com.garteno.niustock.util.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockMainModel implements IStockMainModel {

    /**
     * Fetch call: the ID list goes out as a JSON body through postJsonArr, and the request is
     * logged with its URL and body.
     */
    @Override
    public void getMainStockList(String url, List<String> stocklist, HttpVolleyListener httpVolleyListener) {
        JSONObject stockObj = new JSONObject();
        // A JSONException is only printed; the request is still sent, possibly without the
        // stocklist key.
        try {
            JSONArray stocks = new JSONArray(stocklist);
            stockObj.put("stocklist", stocks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpVolley().postJsonArr(url, stockObj, httpVolleyListener);
        LogUtil.e("http","getMainStockList: HttpVolley().postJsonArrurl:" + url + "json" + stockObj);
    }

    /**
     * Same body as getMainStockList but sent with post instead of postJsonArr.
     */
    @Override
    public void updageStockList(String url, List<String> stocklist, HttpVolleyListener httpVolleyListener) {
        JSONObject stockObj = new JSONObject();
        try {
            JSONArray stocks = new JSONArray(stocklist);
            stockObj.put("stocklist", stocks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpVolley().post(url,stockObj,httpVolleyListener);
        LogUtil.e("http","updageStockList: HttpVolley().posturl:"+url+"json"+stockObj);
    }

    @Override
    public void getUserStockList(String url, String uid, HttpVolleyListener httpVolleyListener) {
        // The uid fills the first format placeholder in url, e.g. "list?uid=%s" with "42" gives
        // "list?uid=42"; a URL with no placeholder is used unchanged.
        String urls = String.format(url, uid);
        new HttpVolley().getJson(urls,httpVolleyListener);
    }
}
