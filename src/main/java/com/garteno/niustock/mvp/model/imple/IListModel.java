package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.net.HttpVolleyListener;

public interface IListModel {
    void  getList(String interface_url, String listStatus, String start, String size, HttpVolleyListener listener);
    void getResourcesList(String interface_url, HttpVolleyListener listener);
}
