package com.garteno.niustock.stock.bean;

import java.util.List;

/***
 * 个股行情(/stocks/data/{code}/details?line=0 的返回)
 *
 */
public class ItemGgxq {
    /**
     * All values are strings, like ItemGgxqTime. change is the percent change, so "2.5" is 2.50%.
     */
    public String close;//现价
    public String preclose;//昨收
    public String open;//今开
    public String high;//最高
    public String low;//最低
    public String change;//涨跌幅(%)
    public String cjl;//成交量
    public String cje;//成交额
    public List<ItemGgxqTime> data;//分时数据
}
