/*
 * Implements IStockDetailsModel without adding any members.
 */
package com.garteno.niustock.stock.mvp.model;

import com.garteno.niustock.stock.mvp.model.imple.IStockDetailsModel;

public class StockDetailsModel implements IStockDetailsModel {
}
