/*
 * Declares a single call that fetches from a given URL and reports to a listener.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.net.HttpVolleyListener;

public interface IOpenAccount {
    void getUrl(String url, HttpVolleyListener listener);
}
