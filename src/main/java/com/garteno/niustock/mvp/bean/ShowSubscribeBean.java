/*
 * Mutable holder for one subscription plan shown to the user, with count, description, fee, period
 * type and plan term, all strings set through setters.
 */
package com.garteno.niustock.mvp.bean;

/**
 * 类的作用：展示订阅套餐的bean
 */
public class ShowSubscribeBean {
    private String count;
    private String desc;
    private String fee;
    private String type;       //月、季、年
    /**
     * type holds the period label while taocaoType holds the plan term, both as free strings with
     * no checks.
     */
    private String taocaoType; //套餐期限

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaocaoType() {
        return taocaoType;
    }

    public void setTaocaoType(String taocaoType) {
        this.taocaoType = taocaoType;
    }
}
