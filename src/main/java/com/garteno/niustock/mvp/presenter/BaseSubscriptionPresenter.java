/*
 * Requests the producers the current user subscribes to and passes a summary to the view, or null
 * when the result is empty or the request fails. One method fetches a fixed range once. The other
 * pages through results and uses isRefresh both as a guard that drops calls while a request is
 * pending and as the place where the offset mStart moves.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.mvp.model.SubscriptionModel;
import com.garteno.niustock.mvp.view.IBaseSubscriptionView;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;
import com.google.gson.Gson;

public class BaseSubscriptionPresenter {
    private final static int SIZE = 10;
    /**
     * Offset of the page last requested by the paging method; rolled back after a failed
     * load-more.
     */
    private int mStart = 0;
    private String TAG = BaseSubscriptionPresenter.class.getSimpleName();
    private SubscriptionModel subscriptionModel;
    private IBaseSubscriptionView subscriptionView;
    /**
     * True while no paging request is pending; cleared when one is sent and set again in both
     * callbacks.
     */
    private boolean isRefresh = true;

    public BaseSubscriptionPresenter(IBaseSubscriptionView subscriptionView) {
        this.subscriptionModel = new SubscriptionModel();
        this.subscriptionView = subscriptionView;
    }

    public BaseSubscriptionPresenter() {
    }

    public void getSubscriptionProducers(String url, final String start, String end) {
        subscriptionModel.getSubscriptionProducers(url, start, end,
                new HttpVolleyListener() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        LogUtil.e(TAG, "response = " + response);
                        MySubscribeBean mySubscribeBean = new Gson().fromJson(response.toString(), MySubscribeBean.class);
                        // A total of zero is treated like no data; the refresh flag is always
                        // false on this path.
                        if (mySubscribeBean == null || mySubscribeBean.getTotal() == 0) {
                            subscriptionView.setMySubscribeBean(null, false);
                        } else {
                            subscriptionView.setMySubscribeBean(mySubscribeBean, false);
                        }
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        subscriptionView.setMySubscribeBean(null, false);
                        LogUtil.e(TAG, "失败：" + error.toString());
                    }
                });
    }

    /**
     * 获取列表数据
     *
     * @param url  请求链接
     * @param isUpToRefresh  是否上拉刷新
     */
    public void getSubscriptionProducers(String url, final boolean isUpToRefresh) {
        // A call made while a request is pending is ignored without notifying the view.
        if (isRefresh(isUpToRefresh)) {
            isRefresh=false;
            subscriptionModel.getSubscriptionProducers(url, "" + mStart, "" + SIZE,
                    new HttpVolleyListener() {
                        @Override
                        public void onSuccessResponse(Object response) {
                            isRefresh=true;
                            LogUtil.e(TAG, "response = ====" + response);
                            MySubscribeBean mySubscribeBean = new Gson().fromJson(response.toString(), MySubscribeBean.class);
                            if (mySubscribeBean == null || mySubscribeBean.getTotal() == 0) {
                                // The flag passed to the view is true for a refresh from the top
                                // and false for a load-more.
                                subscriptionView.setMySubscribeBean(null, isUpToRefresh?false:true);
                            } else {
                                subscriptionView.setMySubscribeBean(mySubscribeBean, isUpToRefresh?false:true);
                            }
                        }

                        @Override
                        public void onErrorResponse(Object error) {
                            isRefresh=true;
                            // A failed load-more steps mStart back, so the next attempt asks for
                            // the same page: 0 goes to 10 on the call and back to 0 here.
                            if (isUpToRefresh) {
                                mStart = mStart - SIZE;
                            }
                            subscriptionView.setMySubscribeBean(null, !isUpToRefresh);
                            LogUtil.e(TAG, "失败：" + error.toString());
                        }
                    });
        }

    }

    /**
     * Public but not a pure check: when no request is pending it also moves mStart, by SIZE for a
     * load-more and to 0 otherwise, so any caller shifts the offset.
     */
    public boolean isRefresh(boolean isUpToRefresh) {
        boolean is = false;
        if (isRefresh) {
            is = true;
            if (isUpToRefresh) {
                mStart = mStart + SIZE;
            } else {
                mStart = 0;
            }
        }

        return is;
    }
}
