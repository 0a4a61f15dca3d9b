/*
 * Holds three subscription plans (monthly, quarterly, annual) that can be written to and rebuilt
 * from an Android Parcel. Each plan is a nested Parcelable carrying a fee string, an enable flag
 * and a desc string. The outer writeToParcel hands each plan to writeParcelable in a fixed order,
 * and the protected Parcel constructor reads them back in that same order. Any plan may be null;
 * plain getters and setters expose the plans with no defaults or checks.
 */
package com.garteno.niustock.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscriptionTaocanBean implements Parcelable {
    /**
     * Any of the three plans may be null: the no-arg constructor never sets them, and
     * writeParcelable and readParcelable carry a null across a Parcel.
     */
    private MonthlyEntity monthly;
    private QuarterlyEntity quarterly;
    private AnnualEntity annual;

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
        return monthly;
    }

    public QuarterlyEntity getQuarterly() {
        return quarterly;
    }

    public AnnualEntity getAnnual() {
        return annual;
    }


    /**
     * Reads the plans in exactly the order writeToParcel wrote them; swapping any two reads would
     * hand one plan's bytes to another. Each nested class's own loader lets the Parcel find that
     * class's CREATOR.
     */
    protected SubscriptionTaocanBean(Parcel in) {
        monthly = in.readParcelable(MonthlyEntity.class.getClassLoader());
        quarterly = in.readParcelable(QuarterlyEntity.class.getClassLoader());
        annual = in.readParcelable(AnnualEntity.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name when it rebuilds the bean from a
     * Parcel; createFromParcel only delegates to the protected constructor.
     */
    public static final Creator<SubscriptionTaocanBean> CREATOR = new Creator<SubscriptionTaocanBean>() {
        @Override
        public SubscriptionTaocanBean createFromParcel(Parcel in) {
            return new SubscriptionTaocanBean(in);
        }

        @Override
        public SubscriptionTaocanBean[] newArray(int size) {
            return new SubscriptionTaocanBean[size];
        }
    };

    /**
     * Leaves all three plans null until the setters are called.
     */
    public SubscriptionTaocanBean() {
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors or other special objects are in the written data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the plan's class ahead of its fields, so a null plan is written
        // as a null marker and read back as null.
        dest.writeParcelable(this.monthly, flags);
        dest.writeParcelable(this.quarterly, flags);
        dest.writeParcelable(this.annual, flags);
    }

    /**
     * One plan's terms; its Parcel layout is fee, then enable as one byte, then desc.
     */
    public static class MonthlyEntity implements Parcelable {
        private String fee;

        /**
         * The enable and desc fields are declared below this constructor, which works because
         * declaration order does not matter for instance fields.
         */
        public MonthlyEntity(String fee, boolean enable, String desc) {
            this.fee = fee;
            this.enable = enable;
            this.desc = desc;
        }

        private boolean enable;
        private String desc;

        public String getFee() {
            return fee;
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
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }


        /**
         * Must read fee, enable and desc in the order writeToParcel writes them; any nonzero byte
         * reads as true.
         */
        protected MonthlyEntity(Parcel in) {
            fee = in.readString();
            enable = in.readByte() != 0;
            desc = in.readString();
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
            // The flag travels as a single byte, 1 for true and 0 for false, which the Parcel
            // constructor turns back into a boolean.
            dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
            dest.writeString(this.desc);
        }
    }

    /**
     * Same fields and Parcel layout as MonthlyEntity; each class keeps its own CREATOR so the
     * outer bean can read each plan by its own type.
     */
    public static class QuarterlyEntity implements Parcelable {
        private String fee;

        public QuarterlyEntity(String fee, boolean enable, String desc) {
            this.fee = fee;
            this.enable = enable;
            this.desc = desc;
        }

        private boolean enable;
        private String desc;

        public String getFee() {
            return fee;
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
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }


        /**
         * Read order must match writeToParcel below: fee, enable byte, desc.
         */
        protected QuarterlyEntity(Parcel in) {
            fee = in.readString();
            enable = in.readByte() != 0;
            desc = in.readString();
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
        }
    }

    /**
     * Same fields and Parcel layout as the other two plan classes.
     */
    public static class AnnualEntity implements Parcelable {
        private String fee;

        public AnnualEntity(String fee, boolean enable, String desc) {
            this.fee = fee;
            this.enable = enable;
            this.desc = desc;
        }

        private boolean enable;
        private String desc;

        public String getFee() {
            return fee;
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
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }


        /**
         * Read order must match writeToParcel below: fee, enable byte, desc.
         */
        protected AnnualEntity(Parcel in) {
            fee = in.readString();
            enable = in.readByte() != 0;
            desc = in.readString();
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fee);
            dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
            dest.writeString(this.desc);
        }
    }
}
