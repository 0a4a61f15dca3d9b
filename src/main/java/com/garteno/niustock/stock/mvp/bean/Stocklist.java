/*
 * Plain holder for one stock row: ID, name, change, close and cje, all as strings.
 * StockMainAdapter parses change and close with Double.parseDouble, so those two must hold numeric
 * text.
 */
package com.garteno.niustock.stock.mvp.bean;

public class Stocklist {
    private String stockId;
    private String cje;
    private String stockName;
    private String change;
    private String close;

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setCje(String cje) {
        this.cje = cje;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setClose(String close) {
        this.close = close;
    }



    public String getStockId() {
        return stockId;
    }

    public String getCje() {
        return cje;
    }

    public String getStockName() {
        return stockName;
    }

    public String getChange() {
        return change;
    }

    public String getClose() {
        return close;
    }


}
