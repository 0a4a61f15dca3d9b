/*
 * Collects registration input (phone, code, an agreement flag, nickname and password) and passes
 * it between Android components as a Parcelable. It can be filled all at once through the
 * five-argument constructor, or field by field through the setters. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, because a Parcel is read back by
 * position.
 */
package com.garteno.niustock.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类的作用：注册
 */

public class RegisteredBean implements Parcelable {
    private String mPhone;
    private String mCode;
    private boolean isReadingAgreement;
    private String mNickname;
    private String mPassword;

    /**
     * Stores the arguments as given, with no checks, so null or empty strings pass through
     * unchanged.
     */
    public RegisteredBean(String phone, String code, boolean isReadingAgreement, String nickname, String password) {
        mPhone = phone;
        mCode = code;
        this.isReadingAgreement = isReadingAgreement;
        mNickname = nickname;
        mPassword = password;
    }

    public RegisteredBean() {
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public boolean isReadingAgreement() {
        return isReadingAgreement;
    }

    public void setIsReadingAgreement(boolean isReadingAgreement) {
        this.isReadingAgreement = isReadingAgreement;
    }

    public String getmNickname() {
        return mNickname;
    }

    public void setmNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }



    @Override
    public String toString() {
        return "RegisteredBean{" +
                "mPhone='" + mPhone + '\'' +
                ", mCode='" + mCode + '\'' +
                ", isReadingAgreement=" + isReadingAgreement +
                ", mNickname='" + mNickname + '\'' +
                ", mPassword='" + mPassword + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPhone);
        dest.writeString(this.mCode);
        // The flag is written as one byte, 1 for true and 0 for false; createFromParcel turns any
        // non-zero byte back into true.
        dest.writeByte(this.isReadingAgreement ? (byte) 1 : (byte) 0);
        dest.writeString(this.mNickname);
        dest.writeString(this.mPassword);
    }

    public static final Parcelable.Creator<RegisteredBean> CREATOR = new Parcelable.Creator<RegisteredBean>() {
        @Override
        public RegisteredBean createFromParcel(Parcel source) {
            // Builds the instance through the no-argument constructor and assigns the private
            // fields directly, which the nested class is allowed to do. The reads follow
            // writeToParcel's order exactly, so the phone written first is read first and the
            // password written last is read last.
            RegisteredBean bean = new RegisteredBean();
            bean.mPhone = source.readString();
            bean.mCode = source.readString();
            bean.isReadingAgreement = source.readByte() != 0;
            bean.mNickname = source.readString();
            bean.mPassword = source.readString();
            return bean;
        }

        @Override
        public RegisteredBean[] newArray(int size) {
            return new RegisteredBean[size];
        }
    };
}
