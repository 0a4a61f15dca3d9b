/*
 * Declares the network calls presenters use for stock lists; each takes a URL, its parameters and
 * an HttpVolleyListener that receives the success or error callback.
 */
package com.garteno.niustock.stock.mvp.model.imple;

import com.garteno.niustock.net.HttpVolleyListener;

import java.util.List;

public interface IStockMainModel {

    void getMainStockList(String url, List<String> url_parameter, HttpVolleyListener listener);

    void updageStockList(String url, List<String> url_parameter, HttpVolleyListener listener);


    void getUserStockList(String url, String url_parameter, HttpVolleyListener listener);



}
