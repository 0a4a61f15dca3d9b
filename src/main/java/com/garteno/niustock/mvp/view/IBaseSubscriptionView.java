/*
 * Shared subscription callback that extending views inherit, delivering a subscription bean with
 * an isHead flag.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.MySubscribeBean;

public interface IBaseSubscriptionView {

    void setMySubscribeBean(MySubscribeBean data,boolean isHead);
}
