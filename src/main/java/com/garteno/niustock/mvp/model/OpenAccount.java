/*
 * Fetches account-opening data with one JSON-array GET to the caller's URL, made through a new
 * HttpVolley.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.model.imple.IOpenAccount;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;

public class OpenAccount implements IOpenAccount {

    @Override
    public void getUrl(String Url, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.getJsonArr(Url, httpVolleyListener);
    }
}
