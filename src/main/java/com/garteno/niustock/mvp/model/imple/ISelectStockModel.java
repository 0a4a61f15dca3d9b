/*
 * Declares a paged stock search on a search text.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.net.HttpVolleyListener;

public interface ISelectStockModel {
    void getStock(String searchStock, int start, int size, HttpVolleyListener listener);
}
