/*
 * Holds one user's or analyst's profile and counters, all as strings, so it can be put in an
 * Intent through Parcelable. writeToParcel writes the twelve fields in declaration order, and the
 * Parcel constructor reads them back in exactly that order. Parcel has no field names, so a field
 * added, removed or reordered in one of the two methods but not the other silently shifts every
 * later value into the wrong field.
 */
package com.garteno.niustock.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类的作用：作者（用户/分析师）信息的bean，可放进Intent传递
 */
public class AuthorBean implements Parcelable {
    /**
     * uid, alias and the other fields may be null; Parcel.writeString accepts null and readString
     * returns it as null, so nulls survive the round trip.
     */
    private String uid;
    private String alias;
    private String avatar;
    private String level;        //"2" 为分析师
    private String company;
    private String fields;
    private String fields2;      //"0" 证券，其它为债券
    private String education;
    /**
     * The three counters and top_yield are strings, so they must be parsed before any arithmetic
     * or numeric sorting.
     */
    private String top_yield;
    private String follow_count;
    private String subscript_count;
    private String topic_count;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    /**
     * fields2, top_yield and the counters have no setter, so in this file they are filled only by
     * the Parcel constructor.
     */
    public String getFields2() {
        return fields2;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getTop_yield() {
        return top_yield;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public String getSubscript_count() {
        return subscript_count;
    }

    public String getTopic_count() {
        return topic_count;
    }

    /**
     * Returns 0 because the bean holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.alias);
        dest.writeString(this.avatar);
        dest.writeString(this.level);
        dest.writeString(this.company);
        dest.writeString(this.fields);
        dest.writeString(this.fields2);
        dest.writeString(this.education);
        dest.writeString(this.top_yield);
        dest.writeString(this.follow_count);
        dest.writeString(this.subscript_count);
        dest.writeString(this.topic_count);
    }

    public AuthorBean() {
    }

    /**
     * Protected constructor used only through CREATOR; it must read the fields in the same order
     * writeToParcel writes them.
     */
    protected AuthorBean(Parcel in) {
        this.uid = in.readString();
        this.alias = in.readString();
        this.avatar = in.readString();
        this.level = in.readString();
        this.company = in.readString();
        this.fields = in.readString();
        this.fields2 = in.readString();
        this.education = in.readString();
        this.top_yield = in.readString();
        this.follow_count = in.readString();
        this.subscript_count = in.readString();
        this.topic_count = in.readString();
    }

    /**
     * Parcelable requires a public static field with this exact name; the platform finds it by
     * reflection when it unparcels an AuthorBean.
     */
    public static final Parcelable.Creator<AuthorBean> CREATOR = new Parcelable.Creator<AuthorBean>() {
        @Override
        public AuthorBean createFromParcel(Parcel source) {
            return new AuthorBean(source);
        }

        @Override
        public AuthorBean[] newArray(int size) {
            // Returns an array whose entries are all null; the platform fills them in later.
            return new AuthorBean[size];
        }
    };
}
