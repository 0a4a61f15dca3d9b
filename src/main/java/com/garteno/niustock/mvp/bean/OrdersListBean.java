/*
 * Holds one income or expense record for the ledger. type and operation are kept as the raw
 * strings listed in the field comments, and nothing in this class checks them. Depending on the
 * record, goods holds the withdrawal account, payeeInfo the payee and payUserInfo the payer. The
 * record and its three nested objects are all Parcelable, so a whole record can be passed in an
 * Intent. Its GoodsEntity is a different class from MySubscribeBean.GoodsEntity, so code that uses
 * both must name the outer class.
 */
package com.garteno.niustock.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类的作用：收支明细（订单）的bean，可放进Intent传递
 */
public class OrdersListBean implements Parcelable {
    private String order_id;
    private String type;        //topic、fee、subscription、WITHDRAW、WITHDRAWAPPLY
    private String operation;   //OUT、FREEZE 为支出，其它为收入
    /**
     * amount is a string; parse it before adding up records, and use operation, not the sign of
     * amount, to tell income from expense.
     */
    private String amount;
    private String description;
    private String payType;
    /**
     * pay_at is an unparsed string, so sorting it as text is correct only if every value has the
     * same format.
     */
    private String pay_at;
    /**
     * Any of these three objects may be null when the record does not carry that part.
     */
    private GoodsEntity goods;
    private PayeeInfoEntity payeeInfo;
    private PayUserInfoEntity payUserInfo;

    public String getOrder_id() {
        return order_id;
    }

    public String getType() {
        return type;
    }

    public String getOperation() {
        return operation;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getPayType() {
        return payType;
    }

    public String getPay_at() {
        return pay_at;
    }

    public GoodsEntity getGoods() {
        return goods;
    }

    public PayeeInfoEntity getPayeeInfo() {
        return payeeInfo;
    }

    public PayUserInfoEntity getPayUserInfo() {
        return payUserInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is seven strings in field order, followed by goods, payeeInfo and
        // payUserInfo as nested Parcelables; the constructor below must read them in that same
        // order.
        dest.writeString(this.order_id);
        dest.writeString(this.type);
        dest.writeString(this.operation);
        dest.writeString(this.amount);
        dest.writeString(this.description);
        dest.writeString(this.payType);
        dest.writeString(this.pay_at);
        // writeParcelable records the class name, so a null nested object round-trips as null.
        dest.writeParcelable(this.goods, flags);
        dest.writeParcelable(this.payeeInfo, flags);
        dest.writeParcelable(this.payUserInfo, flags);
    }

    public OrdersListBean() {
    }

    /**
     * Protected constructor used by CREATOR; it mirrors writeToParcel step for step.
     */
    protected OrdersListBean(Parcel in) {
        this.order_id = in.readString();
        this.type = in.readString();
        this.operation = in.readString();
        this.amount = in.readString();
        this.description = in.readString();
        this.payType = in.readString();
        this.pay_at = in.readString();
        // Each nested read passes its own class loader so the inner app class can be found when
        // the record is unparceled in another component.
        this.goods = in.readParcelable(GoodsEntity.class.getClassLoader());
        this.payeeInfo = in.readParcelable(PayeeInfoEntity.class.getClassLoader());
        this.payUserInfo = in.readParcelable(PayUserInfoEntity.class.getClassLoader());
    }

    /**
     * The platform looks up this field by the name CREATOR; newArray returns an array of null
     * entries.
     */
    public static final Parcelable.Creator<OrdersListBean> CREATOR = new Parcelable.Creator<OrdersListBean>() {
        @Override
        public OrdersListBean createFromParcel(Parcel source) {
            return new OrdersListBean(source);
        }

        @Override
        public OrdersListBean[] newArray(int size) {
            return new OrdersListBean[size];
        }
    };

    /**
     * 提现订单的商品信息：提现到的账号
     */
    public static class GoodsEntity implements Parcelable {
        /**
         * The only field of a withdrawal's goods; it is null for other kinds of record.
         */
        private String withdrawAccount;

        public String getWithdrawAccount() {
            return withdrawAccount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // One string out, one string in, so the layout of this nested part is one entry long.
            dest.writeString(this.withdrawAccount);
        }

        public GoodsEntity() {
        }

        protected GoodsEntity(Parcel in) {
            this.withdrawAccount = in.readString();
        }

        public static final Parcelable.Creator<GoodsEntity> CREATOR = new Parcelable.Creator<GoodsEntity>() {
            @Override
            public GoodsEntity createFromParcel(Parcel source) {
                return new GoodsEntity(source);
            }

            @Override
            public GoodsEntity[] newArray(int size) {
                return new GoodsEntity[size];
            }
        };
    }

    /**
     * 收款人（支出时）
     */
    public static class PayeeInfoEntity implements Parcelable {
        /**
         * alias and avatar are written in that order and must be read back in that order.
         */
        private String alias;
        private String avatar;

        public String getAlias() {
            return alias;
        }

        public String getAvatar() {
            return avatar;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written alias first, then avatar, matching the Parcel constructor.
            dest.writeString(this.alias);
            dest.writeString(this.avatar);
        }

        public PayeeInfoEntity() {
        }

        protected PayeeInfoEntity(Parcel in) {
            this.alias = in.readString();
            this.avatar = in.readString();
        }

        public static final Parcelable.Creator<PayeeInfoEntity> CREATOR = new Parcelable.Creator<PayeeInfoEntity>() {
            @Override
            public PayeeInfoEntity createFromParcel(Parcel source) {
                return new PayeeInfoEntity(source);
            }

            @Override
            public PayeeInfoEntity[] newArray(int size) {
                return new PayeeInfoEntity[size];
            }
        };
    }

    /**
     * 付款人（收入时）
     */
    public static class PayUserInfoEntity implements Parcelable {
        /**
         * Holds only the payer's alias, unlike the payee part, which also has an avatar.
         */
        private String alias;

        public String getAlias() {
            return alias;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Single-string layout, read back by the Parcel constructor.
            dest.writeString(this.alias);
        }

        public PayUserInfoEntity() {
        }

        protected PayUserInfoEntity(Parcel in) {
            this.alias = in.readString();
        }

        public static final Parcelable.Creator<PayUserInfoEntity> CREATOR = new Parcelable.Creator<PayUserInfoEntity>() {
            @Override
            public PayUserInfoEntity createFromParcel(Parcel source) {
                return new PayUserInfoEntity(source);
            }

            @Override
            public PayUserInfoEntity[] newArray(int size) {
                return new PayUserInfoEntity[size];
            }
        };
    }
}
