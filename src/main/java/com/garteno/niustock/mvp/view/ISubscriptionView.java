/*
 * Subscription view inheriting the shared subscription callback, adding current subscription info,
 * setMeal, and setTaocanBack with a customization flag.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.SubscriptionTaocanGetBean;

public interface ISubscriptionView extends IBaseSubscriptionView {

    //设置当前订阅信息
    void setMySubscription(SubscriptionTaocanGetBean dataInfo);

    void setMeal();

    void setTaocanBack(boolean isCustomization, SubscriptionTaocanGetBean dataInfo);
}
