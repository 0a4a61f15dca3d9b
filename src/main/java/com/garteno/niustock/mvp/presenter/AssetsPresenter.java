/*
 * Fetches asset and withdrawal data and pushes it into one of two views. The withdraw screen gets
 * asset figures and withdrawal results, and the withdrawal list screen gets the withdrawable total
 * followed by pages of past withdrawals. getWithdrawAmountInfo chains into the first list page and
 * carries the total into a header row. Methods cast the stored view to the interface they need, so
 * each must be called on a presenter built with that kind of view.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.mvp.bean.AssetsBean;
import com.garteno.niustock.mvp.bean.WithdrawListBean;
import com.garteno.niustock.mvp.model.AssetsModel;
import com.garteno.niustock.mvp.view.IAssetsView;
import com.garteno.niustock.mvp.view.IWithdrawListView;
import com.garteno.niustock.mvp.view.IWithdrawView;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AssetsPresenter  {
    private AssetsModel assetsModel;
    private final static String TAG = AssetsPresenter.class.getSimpleName();
    private IAssetsView iAssetsView;
    /**
     * Page size for the withdrawal list.
     */
    private static int SIZE = 10;

    public AssetsPresenter(IWithdrawListView iWithdrawListView) {
        // Both view types are held as IAssetsView; the calls specific to one screen cast back to
        // IWithdrawView or IWithdrawListView.
        this.iAssetsView = iWithdrawListView;
        assetsModel = new AssetsModel();
    }

    public AssetsPresenter(IWithdrawView iWithdrawView) {
        this.iAssetsView = iWithdrawView;
        assetsModel = new AssetsModel();
    }

    /**
     * 获取资产信息
     */
    public void getAssetsInfo() {
        assetsModel.getAssets(new HttpGsonVolleyListener<AssetsBean>() {
            @Override
            public void onSuccessResponse(AssetsBean response) {
                LogUtil.e(TAG, "AssetsBean : " + response.toString());
                iAssetsView.setAssets(response);
            }

            @Override
            public void onErrorResponse(Object error) {
                iAssetsView.setAssets(null);
            }
        });
    }

    /**
     * 提现
     *
     * @param value
     * @param account
     * @param name
     */
    public void submitWithdraw(double value, String account, String name) {
        // The amount is sent as the text of a double, so 100 becomes "100.0"; the result, or null
        // on failure, goes to the withdraw view.
        assetsModel.withdraw(String.valueOf(value), account, name,
                new HttpGsonVolleyListener<AssetsBean.WithdrawComplete>() {
                    @Override
                    public void onSuccessResponse(AssetsBean.WithdrawComplete response) {
                        ((IWithdrawView) iAssetsView).setWithdraw(response);
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        ((IWithdrawView) iAssetsView).setWithdraw(null);
                    }
                });
    }



    /**
     * 获取可提现金额
     *
     */
    public void getWithdrawAmountInfo() {
        assetsModel.getWithdrawAmount(new HttpGsonVolleyListener<AssetsBean>() {
            @Override
            public void onSuccessResponse(AssetsBean response) {
                LogUtil.e(TAG, "AssetsBean : " + response.toString());
                iAssetsView.setAssets(response);
                // The first list page is requested only after the total is known, so its header
                // shows that total; a failed total request still loads the list, with "0".
                getWithdrawList(0, response.getSumAmount());
            }

            @Override
            public void onErrorResponse(Object error) {
                getWithdrawList(0, "0");
            }
        });
    }

    /**
     * 获取提现列表
     */
    public void getWithdrawList(final int start, final String sumAmount) {
        assetsModel.getWithdrawListAll(start, SIZE, new HttpGsonVolleyListener<List<WithdrawListBean>>() {

            @Override
            public void onSuccessResponse(List<WithdrawListBean> response) {
                // Only the first page gets a header row holding the total; an empty or null first
                // page becomes a list with just that header.
                if (start==0){
                    if (response!=null&&response.size()>0){
                    response.add(0,new WithdrawListBean(sumAmount));
                    }else{
                        response=new ArrayList<>();
                        response.add(new WithdrawListBean(sumAmount));
                    }
                }
                ((IWithdrawListView) iAssetsView).setWithdrawList(start, response);
            }

            @Override
            public void onErrorResponse(Object error) {
                // On failure, for any start value, the view gets a one-item list holding the total
                // as its withdraw money.
                List<WithdrawListBean>response =new ArrayList<>();

                WithdrawListBean w =new WithdrawListBean();
                w.setWithdrawMoney(sumAmount);
                response.add(w);
                ((IWithdrawListView) iAssetsView).setWithdrawList(start,response);
            }
        });
    }

    public void getWithdrawList(int start) {
        // Without a total, a first-page header carries an empty string.
        getWithdrawList(start, "");
    }

}
