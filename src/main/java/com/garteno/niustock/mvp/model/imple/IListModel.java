/*
 * Declares a paged, searchable list call with its paging values as strings, and a call that
 * fetches a resource list from a given address.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.net.HttpVolleyListener;

public interface IListModel {
    void  getList(String url, String start, String size, String search, HttpVolleyListener listener);
    void getResourcesList(String interface_url, HttpVolleyListener listener);
}
