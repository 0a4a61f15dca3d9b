/*
 * Asset view extended with a withdrawal list addressed by start offset.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.WithdrawListBean;

import java.util.List;

public interface IWithdrawListView extends IAssetsView{
    //设置提现列表信息
    void setWithdrawList(int start, List<WithdrawListBean> list);
}
