/*
 * Carries four string values between Android components inside a Parcel. writeToParcel writes them
 * in field order, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order.
 */
package com.garteno.niustock.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类的作用：资产信息的bean，可放进Intent传递
 */
public class AssetsBean implements Parcelable {
    private String asset;            //可提现余额
    private String sumAmount;        //提现记录列表首项显示的金额
    private String withdrawAccount;  //上次提现的支付宝账号
    private String withdrawName;     //上次提现的姓名

    public String getAsset() {
        return asset;
    }

    public String getSumAmount() {
        return sumAmount;
    }

    public String getWithdrawAccount() {
        return withdrawAccount;
    }

    public String getWithdrawName() {
        return withdrawName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These four writes and the four reads in the Parcel constructor must stay in the same
        // order; swapping two would exchange their values after transfer.
        dest.writeString(this.asset);
        dest.writeString(this.sumAmount);
        dest.writeString(this.withdrawAccount);
        dest.writeString(this.withdrawName);
    }

    public AssetsBean() {
    }

    protected AssetsBean(Parcel in) {
        this.asset = in.readString();
        this.sumAmount = in.readString();
        this.withdrawAccount = in.readString();
        this.withdrawName = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild the bean and newArray to create typed arrays of a
     * given size.
     */
    public static final Parcelable.Creator<AssetsBean> CREATOR = new Parcelable.Creator<AssetsBean>() {
        @Override
        public AssetsBean createFromParcel(Parcel source) {
            return new AssetsBean(source);
        }

        @Override
        public AssetsBean[] newArray(int size) {
            return new AssetsBean[size];
        }
    };

    /**
     * 提现提交成功后的返回，调用方只判断是否为空
     */
    public static class WithdrawComplete {
    }
}
