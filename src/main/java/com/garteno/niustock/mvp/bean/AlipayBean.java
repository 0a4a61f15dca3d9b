/*
 * Wraps a single payParam string and passes it through unchanged; toString prints it in quotes, or
 * the word null if it was never set.
 */
package com.garteno.niustock.mvp.bean;

/**
 * 类的作用：支付宝
 */

public class AlipayBean {

    private String payParam;

    public String getPayParam() {
        return payParam;
    }

    public void setPayParam(String payParam) {
        this.payParam = payParam;
    }

    @Override
    public String toString() {
        return "AlipayBean{" +
                "payParam='" + payParam + '\'' +
                '}';
    }
}
