package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.net.HttpVolleyListener;

public interface ICodeModel {
    void getCode(String url, String mPhone, HttpVolleyListener listener);
    void isCode(String interface_URL, String mPhone, String mCode, HttpVolleyListener listener);
}
