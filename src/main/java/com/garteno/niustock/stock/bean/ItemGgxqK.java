package com.garteno.niustock.stock.bean;

/***
 * K线数据(一根K线)
 *
 */
public class ItemGgxqK {
    /**
     * All values are strings and must be parsed before any arithmetic.
     */
    public String open;//开盘
    public String high;//最高
    public String low;//最低
    public String close;//收盘
}
