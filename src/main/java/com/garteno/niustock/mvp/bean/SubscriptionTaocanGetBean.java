/*
 * Holds the same three plans as a fetched result, with each plan also carrying a count string. Its
 * getters fill in defaults instead of returning null. The outer getters return a fresh placeholder
 * plan when a plan is unset. The plans' text getters prefix the field with an empty string, so
 * they always return a String object. Each plan writes four fields to a Parcel in the order fee,
 * enable byte, desc, count, and the outer bean writes the plans monthly, quarterly, annual. The
 * matching Parcel constructors read them back in that order.
 */
package com.garteno.niustock.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscriptionTaocanGetBean implements Parcelable {
    private MonthlyEntity monthly;
    private QuarterlyEntity quarterly;
    private AnnualEntity annual;

    /**
     * Leaves all plans null; the getters below still return placeholders.
     */
    public SubscriptionTaocanGetBean() {
    }

    /**
     * Builds all three plans from fees alone, each disabled with an empty desc and count "0". For
     * example, ("10", "28", "100") gives a monthly fee of "10", a quarterly fee of "28" and an
     * annual fee of "100", all with enable false.
     */
    public SubscriptionTaocanGetBean(String monthlyFee, String quarterlyFee, String annualFee) {
        monthly = new MonthlyEntity(monthlyFee, false, "", "0");
        quarterly = new QuarterlyEntity(quarterlyFee, false, "", "0");
        annual = new AnnualEntity(annualFee, false, "", "0");
    }

    public void setMonthly(MonthlyEntity monthly) {
        this.monthly = monthly;
    }

    public void setQuarterly(QuarterlyEntity quarterly) {
        this.quarterly = quarterly;
    }

    public void setAnnual(AnnualEntity annual) {
        this.annual = annual;
    }

    public MonthlyEntity getMonthly() {
        // An unset plan yields a new placeholder with fee "0", enable false and an empty desc and
        // count. The placeholder is not stored, so each call builds another one, and setters
        // called on it leave this bean unchanged.
        return monthly == null ? new MonthlyEntity("0", false, "", "") : monthly;
    }

    public QuarterlyEntity getQuarterly() {
        // Same placeholder rule as getMonthly, returning a new QuarterlyEntity each time quarterly
        // is null.
        return quarterly == null ? new QuarterlyEntity("0", false, "", "") : quarterly;
    }

    public AnnualEntity getAnnual() {
        // Same placeholder rule as getMonthly, returning a new AnnualEntity each time annual is
        // null.
        return annual == null ? new AnnualEntity("0", false, "", "") : annual;
    }


    /**
     * Reads the plans back in the order writeToParcel wrote them: monthly, quarterly, annual.
     */
    protected SubscriptionTaocanGetBean(Parcel in) {
        monthly = in.readParcelable(MonthlyEntity.class.getClassLoader());
        quarterly = in.readParcelable(QuarterlyEntity.class.getClassLoader());
        annual = in.readParcelable(AnnualEntity.class.getClassLoader());
    }

    public static final Creator<SubscriptionTaocanGetBean> CREATOR = new Creator<SubscriptionTaocanGetBean>() {
        @Override
        public SubscriptionTaocanGetBean createFromParcel(Parcel in) {
            return new SubscriptionTaocanGetBean(in);
        }

        @Override
        public SubscriptionTaocanGetBean[] newArray(int size) {
            return new SubscriptionTaocanGetBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, not the getter placeholders, so a null plan stays null across a
        // Parcel and the getters supply the placeholder again afterwards.
        dest.writeParcelable(this.monthly, flags);
        dest.writeParcelable(this.quarterly, flags);
        dest.writeParcelable(this.annual, flags);
    }

    @Override
    public String toString() {
        // Reads the fields directly, so an unset plan prints as null rather than as the
        // placeholder; set plans print through their own toString.
        return "SubscriptionTaocanGetBean{" +
                "monthly=" + monthly +
                ", quarterly=" + quarterly +
                ", annual=" + annual +
                '}';
    }

    /**
     * Parcel layout is fee, enable byte, desc, count; count is the field the plans of
     * SubscriptionTaocanBean do not have.
     */
    public static class MonthlyEntity implements Parcelable {
        private String fee;

        /**
         * Takes all four values at once; enable, desc and count are declared just below, which is
         * legal for instance fields.
         */
        public MonthlyEntity(String fee, boolean enable, String desc, String count) {
            this.fee = fee;
            this.enable = enable;
            this.desc = desc;
            this.count = count;
        }

        private boolean enable;
        private String desc;
        private String count;

        public String getFee() {
            // Concatenating with "" means a null fee comes back as the text "null" rather than as
            // a null reference; a set fee is returned unchanged.
            return "" + fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getDesc() {
            // Same concatenation as getFee: a null desc gives the text "null".
            return "" + desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCount() {
            // Same concatenation as getFee: a null count gives the text "null".
            return "" + count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Reads four values in writeToParcel's order; a nonzero byte becomes true.
         */
        protected MonthlyEntity(Parcel in) {
            fee = in.readString();
            enable = in.readByte() != 0;
            desc = in.readString();
            count = in.readString();
        }

        public static final Creator<MonthlyEntity> CREATOR = new Creator<MonthlyEntity>() {
            @Override
            public MonthlyEntity createFromParcel(Parcel in) {
                return new MonthlyEntity(in);
            }

            @Override
            public MonthlyEntity[] newArray(int size) {
                return new MonthlyEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fee);
            dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
            dest.writeString(this.desc);
            // Count is written last, and the Parcel constructor must also read it last.
            dest.writeString(this.count);
        }

        @Override
        public String toString() {
            return "MonthlyEntity{" +
                    "fee='" + fee + '\'' +
                    ", enable=" + enable +
                    ", desc='" + desc + '\'' +
                    ", count='" + count + '\'' +
                    '}';
        }
    }

    /**
     * Same four fields, getters and Parcel layout as MonthlyEntity.
     */
    public static class QuarterlyEntity implements Parcelable {
        private String fee;

        public QuarterlyEntity(String fee, boolean enable, String desc, String count) {
            this.fee = fee;
            this.enable = enable;
            this.desc = desc;
            this.count = count;
        }

        private boolean enable;
        private String desc;
        private String count;

        public String getFee() {
            return "" + fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getDesc() {
            return "" + desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCount() {
            return "" + count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Order fee, enable, desc, count must match writeToParcel below.
         */
        protected QuarterlyEntity(Parcel in) {
            fee = in.readString();
            enable = in.readByte() != 0;
            desc = in.readString();
            count = in.readString();
        }

        public static final Creator<QuarterlyEntity> CREATOR = new Creator<QuarterlyEntity>() {
            @Override
            public QuarterlyEntity createFromParcel(Parcel in) {
                return new QuarterlyEntity(in);
            }

            @Override
            public QuarterlyEntity[] newArray(int size) {
                return new QuarterlyEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fee);
            dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
            dest.writeString(this.desc);
            dest.writeString(this.count);
        }

        @Override
        public String toString() {
            return "QuarterlyEntity{" +
                    "fee='" + fee + '\'' +
                    ", enable=" + enable +
                    ", desc='" + desc + '\'' +
                    ", count='" + count + '\'' +
                    '}';
        }
    }

    /**
     * Same four fields and Parcel order as the other plans, although getCount and setCount come
     * after describeContents here.
     */
    public static class AnnualEntity implements Parcelable {
        private String fee;

        public AnnualEntity(String fee, boolean enable, String desc, String count) {
            this.fee = fee;
            this.enable = enable;
            this.desc = desc;
            this.count = count;
        }

        private boolean enable;
        private String desc;
        private String count;

        public String getFee() {
            return "" + fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getDesc() {
            return "" + desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }


        /**
         * Reads count last, matching the last write in writeToParcel.
         */
        protected AnnualEntity(Parcel in) {
            fee = in.readString();
            enable = in.readByte() != 0;
            desc = in.readString();
            count = in.readString();
        }

        public static final Creator<AnnualEntity> CREATOR = new Creator<AnnualEntity>() {
            @Override
            public AnnualEntity createFromParcel(Parcel in) {
                return new AnnualEntity(in);
            }

            @Override
            public AnnualEntity[] newArray(int size) {
                return new AnnualEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same concatenation as getFee, so a null count gives the text "null".
         */
        public String getCount() {
            return "" + count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fee);
            dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
            dest.writeString(this.desc);
            dest.writeString(this.count);
        }

        @Override
        public String toString() {
            return "AnnualEntity{" +
                    "fee='" + fee + '\'' +
                    ", enable=" + enable +
                    ", desc='" + desc + '\'' +
                    ", count='" + count + '\'' +
                    '}';
        }
    }
}
