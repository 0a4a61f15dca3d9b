/*
 * Wraps the list of recommended stocks.
 */
package com.garteno.niustock.mvp.bean;

import java.util.List;

/**
 * 类的作用：推荐个股列表的bean
 */
public class RecommendStockBean {
    private List<StocksBean> stocks;

    public List<StocksBean> getStocks() {
        return stocks;
    }

    /**
     * stock 形如 "名称(代码)"，yield 为收益率，time 为推荐时间
     */
    public static class StocksBean {
        private String stock;
        /**
         * yield and time are raw strings, so both must be parsed before comparing or sorting them
         * numerically.
         */
        private String yield;
        private String time;

        public String getStock() {
            return stock;
        }

        public String getYield() {
            return yield;
        }

        public String getTime() {
            return time;
        }
    }
}
