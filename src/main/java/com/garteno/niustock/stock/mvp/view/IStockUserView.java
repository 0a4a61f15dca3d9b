/*
 * Declares one callback, setUserStockList, which takes an int.
 */
package com.garteno.niustock.stock.mvp.view;

/**
 * 用户股票信息界面
 *
 */
public interface IStockUserView {

    void setUserStockList(int num);

}
