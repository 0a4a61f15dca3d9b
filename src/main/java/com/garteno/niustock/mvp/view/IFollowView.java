/*
 * Follow-screen view: a presenter pushes recommended stocks and analyst data, signals loading
 * through setOnLoad with isHead, and reports a follow result as a boolean.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.HomeAnalysBean;
import com.garteno.niustock.mvp.bean.RecommendStockBean;

public interface IFollowView {

    void setOnLoad(boolean isHead);

    void setRecommendedstock(RecommendStockBean  recommendStockBean, boolean isHead);

    void setHomeAnalyst(HomeAnalysBean bean);

    void Follow(boolean isOk);
}
