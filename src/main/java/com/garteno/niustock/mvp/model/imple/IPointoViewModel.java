/*
 * Declares the three requests of the analyst detail screen: the detail by analyst id, a paged
 * comment list and a stock check on search text.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.net.HttpVolleyListener;

/**
 * 分析师详情接口
 */

public interface IPointoViewModel {
    void getPointoViewInfo(String interface_Url, String analystId, HttpVolleyListener listener);

    void getPointoViewCommentList(String interface_Url, String analystId, int start, int size, HttpVolleyListener listener);

    /**
     * PointoViewModel's implementation requests a JSON array for this call.
     */
    void isStock(String interface_Url, String searchStock, HttpVolleyListener listener);
}
