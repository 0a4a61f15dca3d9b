/*
 * Stock-selection view built on the load view: a presenter delivers stock lists flagged by isHead
 * and isLoad, reports successful additions and messages, and can redirect to login.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.SelectStockBean;

import java.util.List;

public interface ISelectStockView extends ILoadView {
    void loginToSelectStockk();

    void showMsg(int mag);

    void setStockList(List<SelectStockBean> list, boolean isHead, boolean isLoad);

    void addStockListSuccess();

    void onLoad();
}
