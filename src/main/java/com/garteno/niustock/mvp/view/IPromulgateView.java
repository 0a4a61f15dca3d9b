/*
 * Lets a presenter give the view the PointoView data it displays.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.PointoView;

public interface IPromulgateView {
    void setAnalyst(PointoView data);
}
