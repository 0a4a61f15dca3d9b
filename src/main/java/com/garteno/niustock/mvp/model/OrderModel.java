/*
 * Fetches the user's orders and order details as Gson-parsed lists through HttpGsonVolley.
 * getOrderList adds an optional type filter such as TYPE_WITHDRAW before the paging parameters.
 * getOrderDetail appends the order id to the orders path.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.OrdersListBean;
import com.garteno.niustock.mvp.model.imple.IOrderModel;
import com.garteno.niustock.net.HttpGsonVolley;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.util.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OrderModel implements IOrderModel {
    /**
     * 提现
     */
    public static final String TYPE_WITHDRAW = "withdraw";


    /**
     * 获取订单列表
     *
     * @param type                           过滤类型,为空时不过滤.
     * @param start                          记录起始行.
     * @param size                           返回的记录条数.
     * @param httpGsonVolleyListener
     */
    @Override
    public void getOrderList(String type, int start, int size, HttpGsonVolleyListener<List<OrdersListBean>> httpGsonVolleyListener) {
        String url;
        // With TYPE_WITHDRAW, start 0 and size 20 the query is ?type=withdraw&start=0&size=20.
        // When Tools.isNull(type) is true, the type parameter is dropped.
        if (Tools.isNull(type)) {
            url = "http://www.marketapp.example/api/orders?start=" + start + "&size=" + size;
        } else {
            url = "http://www.marketapp.example/api/orders?type=" + type + "&start=" + start + "&size=" + size;
        }
        // The TypeToken passed to get carries the element type used for parsing.
        HttpGsonVolley gson = new HttpGsonVolley<List<OrdersListBean>>();
        gson.get(url, new TypeToken<List<OrdersListBean>>() {
        }.getType(), httpGsonVolleyListener);

    }

    /**
     * 获取订单详细信息
     *
     * @param id                     订单的编号.
     * @param httpGsonVolleyListener
     */
    @Override
    public void getOrderDetail(String id, HttpGsonVolleyListener<List<ListBean>> httpGsonVolleyListener) {
        HttpGsonVolley gson = new HttpGsonVolley<List<ListBean>>();
        // The id is concatenated unencoded as the last path segment.
        String url = "http://www.marketapp.example/api/orders/" + id;
        gson.get(url, new TypeToken<List<ListBean>>() {
        }.getType(), httpGsonVolleyListener);

    }
}
