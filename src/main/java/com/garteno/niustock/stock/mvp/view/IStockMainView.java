/*
 * Callbacks IStockMainP drives on the saved list screen: the ordered Stocklist entries, content
 * visibility and messages. updateComplete reports each server update, echoing the positions and
 * update type given to updateStockList.
 */
package com.garteno.niustock.stock.mvp.view;

import com.garteno.niustock.mvp.view.ILoadView;
import com.garteno.niustock.stock.mvp.bean.Stocklist;

import java.util.List;

public interface IStockMainView extends ILoadView {

    void setMainStockList( List<Stocklist> stockLists, boolean isShowData);

    void loginToSelectStockk();

    void toSelectStock();

    void setUrl(String ulr);

    void showMsg(int str_id, boolean isBottom);

    void showMsg(int str_id);

    void updateUi(boolean visibility);

    void updateComplete(boolean isSuccess, int position, int updateType);

    void updateComplete(boolean isSuccess, int fromPosition, int toPosition, int updateType);

}
