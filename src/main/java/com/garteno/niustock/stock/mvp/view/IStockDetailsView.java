/*
 * Callbacks IStockDetailsP drives on the detail screen: navigation, messages, add or remove
 * results, and loading via ILoadView's showView and hideView.
 */
package com.garteno.niustock.stock.mvp.view;

import com.garteno.niustock.mvp.view.ILoadView;

/**
 * 详情界面
 *
 */
public interface IStockDetailsView extends ILoadView {

    void toSelectStock();

    void toStock(String index);

    void showMsg(int str_id, boolean isBottom);

    void showMsg(int str_id);

    /**
     * @param isOptional 是否是自选股
     */
    void initOptional(boolean isOptional);

    void updateSuccess(boolean isadd);
}
