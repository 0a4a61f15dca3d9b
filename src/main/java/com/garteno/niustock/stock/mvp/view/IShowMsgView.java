/*
 * Abstract base whose showMsg overloads do nothing unless overridden.
 */
package com.garteno.niustock.stock.mvp.view;

public abstract class IShowMsgView {

    public void showMsg(int str_id, boolean isBottom) {
    }

    public void showMsg(int str_id, boolean isBottom, boolean isshow) {
    }

}
