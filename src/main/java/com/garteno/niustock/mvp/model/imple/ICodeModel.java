/*
 * Declares two calls: one requests a code for a mobile number, and the other checks a code
 * together with a token id and that number.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.net.HttpVolleyListener;

public interface ICodeModel {
    void getCode(String mobile, String isUser, HttpVolleyListener listener);
    void isCode(String tokenId, String mobile, String code, HttpVolleyListener listener);
}
