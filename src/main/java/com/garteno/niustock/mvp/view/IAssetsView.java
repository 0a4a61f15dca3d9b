/*
 * Single callback through which a presenter hands asset data to the view.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.AssetsBean;

public interface IAssetsView {
    void setAssets(AssetsBean data);
}
