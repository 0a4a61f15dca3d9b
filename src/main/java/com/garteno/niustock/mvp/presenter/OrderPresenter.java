/*
 * Fetches one page of orders, ten at a time, from an OrderModel and passes the result to the view.
 * Both showContent overloads make the same request. The view gets the start value back with the
 * list, or with null on failure, so it can tell which page arrived and whether the request failed.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.mvp.bean.OrdersListBean;
import com.garteno.niustock.mvp.model.OrderModel;
import com.garteno.niustock.mvp.model.imple.IOrderModel;
import com.garteno.niustock.mvp.view.IOrderView;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.util.LogUtil;

import java.util.List;

/**
 * Description ： MVP模式：中介者
 * <p/>
 * <p/>
 * 1.首先，中介者从模型获取数据。
 * 2.其次，中介者更新视图以显示这些数据。
 * 3.最后，中介者对视图进行事件监听，处理用户交互。这类似于mvc中的控制器部分所做的事情。
 */

/**
 * 中介者使用接口来通信
 *
 */
public class OrderPresenter {

    private IOrderModel mIOrderModel;
    private IOrderView mIOrderView;
    private final static String TAG = OrderPresenter.class.getSimpleName();
    /**
     * Fixed page size, passed as the count argument of every getOrderList call.
     */
    private final static int SIZE = 10;
    public OrderPresenter(IOrderView iOrderView) {
        mIOrderView = iOrderView;
        mIOrderModel = new OrderModel();
    }

    public void showContent(String status, final int start) {
        mIOrderModel.getOrderList(status, start, SIZE, new HttpGsonVolleyListener<List<OrdersListBean>>() {
            @Override
            public void onSuccessResponse(List<OrdersListBean> ordersListBeans) {
                // start is final so the asynchronous callback can hand the same value back to the
                // view.
                mIOrderView.setListContent(start, ordersListBeans);

                LogUtil.e(TAG, "OrdersListBean : " + ordersListBeans.toString());
            }

            @Override
            public void onErrorResponse(Object result) {
                // Failure uses the same setListContent call with a null list, so the view has to
                // treat null as an error, not as an empty page.
                mIOrderView.setListContent(start, null);
                LogUtil.e(TAG, "error = " + result);
            }
        });
    }


    public void showContent(final int start) {
        // Passes null as the status; the model decides what a null status means.
        showContent(null, start);
    }
}
