/*
 * Declares the data calls for the assets screen, each answering through a typed listener: the
 * balance as an AssetsBean, a paged withdrawal history as a list, and a withdrawal request.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.mvp.bean.AssetsBean;
import com.garteno.niustock.mvp.bean.WithdrawListBean;
import com.garteno.niustock.net.HttpGsonVolleyListener;

import java.util.List;

/**
 * 我的资产模型的接口
 */

public interface IAssetsModel {
    void getAssets(String url, HttpGsonVolleyListener<AssetsBean> listener);

    void getWithdrawList(String url, int start, int size, HttpGsonVolleyListener<List<WithdrawListBean>> listener);

    /**
     * Unlike the other two calls, this one takes no address parameter; it passes the amount, the
     * account and the name.
     */
    void withdraw(String value, String withdrawAccount, String withdrawName, HttpGsonVolleyListener<AssetsBean.WithdrawComplete> listener);
}
