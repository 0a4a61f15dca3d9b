/*
 * One withdrawal entry with account, amount, status and creation time, kept as strings.
 */
package com.garteno.niustock.mvp.bean;

/**
 * 类的作用：提现记录的bean。列表第一项只带可提现金额 withdrawMoney
 */
public class WithdrawListBean {
    private String withdrawMoney;
    private String withdrawAccount;
    private String value;
    /**
     * status is a string, so compare it with "1", "-1" or "0", not with numbers.
     */
    private String status;     //1 成功，-1 失败，0 处理中
    private String create_at;

    public WithdrawListBean() {
    }

    /**
     * Builds the list's header item: only withdrawMoney is set and every other field stays null.
     */
    public WithdrawListBean(String withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }

    public String getWithdrawMoney() {
        return withdrawMoney;
    }

    public void setWithdrawMoney(String withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }

    public String getWithdrawAccount() {
        return withdrawAccount;
    }

    public String getValue() {
        return value;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_at() {
        return create_at;
    }
}
