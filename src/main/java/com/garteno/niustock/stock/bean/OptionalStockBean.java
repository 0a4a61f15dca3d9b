package com.garteno.niustock.stock.bean;

/***
 * 自选股列表状态
 *
 */
public class OptionalStockBean {

}
