/*
 * Carries a recommended user, three int counters and a double yield value, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order (user, follow_count, subscript_count, top_yield, topic_count)
 * because a Parcel is read back by position. CREATOR is the entry point the platform uses to
 * rebuild an instance through that constructor.
 */
package com.garteno.niustock.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("ALL")
public class RecommendBean implements Parcelable {
    private AuthorBean user;
    private int follow_count;
    private int subscript_count;
    private double top_yield;
    private int topic_count;

    public AuthorBean getUser() {
        return user;
    }

    public void setUser(AuthorBean user) {
        this.user = user;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getSubscript_count() {
        return subscript_count;
    }

    public void setSubscript_count(int subscript_count) {
        this.subscript_count = subscript_count;
    }

    public double getTop_yield() {
        return top_yield;
    }

    public void setTop_yield(double top_yield) {
        this.top_yield = top_yield;
    }

    public int getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(int topic_count) {
        this.topic_count = topic_count;
    }

    @Override
    public String toString() {
        return "RecommendBean{" +
                "user=" + user +
                ", follow_count=" + follow_count +
                ", subscript_count=" + subscript_count +
                ", top_yield=" + top_yield +
                ", topic_count=" + topic_count +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The user is written with writeParcelable, so AuthorBean must itself be Parcelable. A null
     * user is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.follow_count);
        dest.writeInt(this.subscript_count);
        dest.writeDouble(this.top_yield);
        dest.writeInt(this.topic_count);
    }

    public RecommendBean() {
    }

    /**
     * Reads with AuthorBean's class loader so that the nested Parcelable can be resolved. A new
     * field must be added at the same position here and in writeToParcel; otherwise every later
     * value is shifted.
     */
    protected RecommendBean(Parcel in) {
        this.user = in.readParcelable(AuthorBean.class.getClassLoader());
        this.follow_count = in.readInt();
        this.subscript_count = in.readInt();
        this.top_yield = in.readDouble();
        this.topic_count = in.readInt();
    }

    public static final Parcelable.Creator<RecommendBean> CREATOR = new Parcelable.Creator<RecommendBean>() {
        @Override
        public RecommendBean createFromParcel(Parcel source) {
            return new RecommendBean(source);
        }

        @Override
        public RecommendBean[] newArray(int size) {
            return new RecommendBean[size];
        }
    };
}
