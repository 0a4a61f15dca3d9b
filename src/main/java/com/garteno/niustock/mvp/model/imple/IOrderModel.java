/*
 * Declares the order calls: a paged order list delivered as OrdersListBean items, and an order's
 * detail.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.OrdersListBean;
import com.garteno.niustock.net.HttpGsonVolleyListener;

import java.util.List;

/**
 * 我的订单列表模型层接口
 */

public interface IOrderModel {

    void getOrderList(String interface_Url, int start, int size, HttpGsonVolleyListener<List<OrdersListBean>> listener);

    /**
     * The detail comes back as a list of ListBean, fetched from the URL given.
     */
    void getOrderDetail(String url, HttpGsonVolleyListener<List<ListBean>> listener);
}
