/*
 * Main-screen view that opens login or sets tab visibility from a URL.
 */
package com.garteno.niustock.mvp.view;

public interface IMainView {
    void toLoginActivty();
    void setTabVisibility(String url);
}
