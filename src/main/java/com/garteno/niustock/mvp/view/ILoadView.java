/*
 * Base loading callbacks extended by several views here; showView takes a success flag and
 * hideView takes none.
 */
package com.garteno.niustock.mvp.view;

public interface ILoadView {
    void showView(boolean isOk);
    void hideView();
}
