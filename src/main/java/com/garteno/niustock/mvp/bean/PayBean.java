/*
 * Carries a single payParam string unchanged; toString quotes it, or prints null if it was never
 * set.
 */
package com.garteno.niustock.mvp.bean;

public class PayBean {

    private String payParam;

    public String getPayParam() {
        return payParam;
    }

    public void setPayParam(String payParam) {
        this.payParam = payParam;
    }

    @Override
    public String toString() {
        return "PayBean{" +
                "payParam='" + payParam + '\'' +
                '}';
    }
}
