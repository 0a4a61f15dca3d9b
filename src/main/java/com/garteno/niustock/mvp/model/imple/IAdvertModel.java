/*
 * Declares a single call that fetches advert data from a given address and reports it to a
 * listener.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.net.HttpVolleyListener;

/**
 * 广告接口
 */
public interface IAdvertModel {
    void getAdvert(String url, HttpVolleyListener listener);
}
