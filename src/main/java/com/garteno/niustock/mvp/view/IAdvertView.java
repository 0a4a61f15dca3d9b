/*
 * Receives one advert bean from a presenter so the view can render it.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.AdvertBean;

public interface IAdvertView {
    void setAdverView(AdvertBean advertBean);
}
