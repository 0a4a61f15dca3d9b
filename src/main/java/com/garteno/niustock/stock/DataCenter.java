/*
 * Lazily created singleton that holds the current stock's quote. ggxqBean stays null until
 * something assigns it.
 */
package com.garteno.niustock.stock;

import com.garteno.niustock.stock.bean.ItemGgxq;

/**
 * 行情数据中心，保存当前个股的行情
 */
public class DataCenter {

    private static DataCenter instance;

    /**
     * 当前个股行情，个股详情(StockDetailsK)收到行情后设置；UtilFont.getMoveY 读它的昨收
     */
    public ItemGgxq ggxqBean;

    public static DataCenter getInstance() {
        if (instance == null) {
            instance = new DataCenter();
        }
        return instance;
    }
}
