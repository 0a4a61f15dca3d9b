package com.garteno.niustock.stock.bean;

/***
 * 分时数据
 *
 */
public class ItemGgxqTime {
    /**
     * All values are strings and must be parsed before any arithmetic.
     */
    public String close;//收盘
    public String cjl;//成交量
    public String time;//时间
}
