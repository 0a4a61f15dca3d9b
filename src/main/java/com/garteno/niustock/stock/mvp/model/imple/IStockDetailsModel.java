/*
 * Empty model interface; IStockDetailsP creates a StockDetailsModel for it.
 */
package com.garteno.niustock.stock.mvp.model.imple;

public interface IStockDetailsModel {


}
