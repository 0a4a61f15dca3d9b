/*
 * Runs a paged stock search: the start offset, the page size and the URL-encoded search text go
 * into the query of a fixed search address, and the JSON-array reply goes to the listener.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.model.imple.ISelectStockModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;

import java.net.URLEncoder;

public class SelectStockModel implements ISelectStockModel {

    @Override
    public void getStock(String search_stock, int start, int size, HttpVolleyListener listener) {
        // For example, start 0, size 10 and "ab" give the query "?start=0&size=10&search=ab".
        String url = "http://www.app.example/api/stocks/search?start=" + start + "&size=" + size + "&search=" + URLEncoder.encode(search_stock);
        new HttpVolley().getJsonArr(url, listener);
        LogUtil.e("http", "getStock: HttpVolley().getJsonArr" + "url:" + url);
    }
}
