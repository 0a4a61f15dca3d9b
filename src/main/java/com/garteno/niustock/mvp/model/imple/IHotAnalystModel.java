/*
 * Declares a single call that fetches hot-analyst data from a given address.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.net.HttpVolleyListener;

public interface IHotAnalystModel {
    void getHotAnalyst(String url, HttpVolleyListener listener);
}
