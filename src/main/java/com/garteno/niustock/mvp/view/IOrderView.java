/*
 * Receives a list of orders together with its start offset.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.OrdersListBean;

import java.util.List;

public interface IOrderView {
    void setListContent(int start, List<OrdersListBean> list);
}
