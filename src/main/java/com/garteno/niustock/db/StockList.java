/*
 * Holds one STOCK_LIST row, whose only value is the stock name string, set by the constructor or
 * the setter.
 */
package com.garteno.niustock.db;

/**
 * Entity mapped to table "STOCK_LIST".
 * 当前用户的一只自选股。
 */
public class StockList {

    private String stockName;

    public StockList(String stockName) {
        this.stockName = stockName;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

}
