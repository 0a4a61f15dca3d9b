/*
 * Callback that receives a stock code as a string.
 */
package com.garteno.niustock.base;

public interface OnToStock {

    void toStock(String stockCode);

}
