/*
 * Fetches advert data with one JSON-array GET to the caller's URL, made through a new HttpVolley,
 * and hands the result to the listener.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.model.imple.IAdvertModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;

public class AdvertModel implements IAdvertModel {

    @Override
    public void getAdvert(String Url, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.getJsonArr(Url, httpVolleyListener);
    }
}
