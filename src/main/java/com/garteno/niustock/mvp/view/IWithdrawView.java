/*
 * Asset view extended with a callback for a completed withdrawal.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.AssetsBean;

public interface IWithdrawView extends IAssetsView{
    //设置提现回调信息
    void setWithdraw(AssetsBean.WithdrawComplete data);

}
