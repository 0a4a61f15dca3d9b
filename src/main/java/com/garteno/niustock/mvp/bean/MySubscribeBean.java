/*
 * Holds a subscription list: total plus one UsersEntity per subscribed user, which links that
 * user's AuthorBean, the OrderEntity paid for it, and the id of the user's latest post.
 * UsersEntity, OrderEntity and GoodsEntity are Parcelable and nest inside one another (entry →
 * order → goods), so a single entry can go into an Intent with its whole order. MySubscribeBean
 * itself is not Parcelable, so only single entries can be passed that way.
 */
package com.garteno.niustock.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 类的作用：我的订阅列表，total 为订阅总数
 */
public class MySubscribeBean {
    /**
     * total is stored on its own and is not computed from users, so it can differ from
     * users.size().
     */
    private int total;
    private List<UsersEntity> users;

    public int getTotal() {
        return total;
    }

    public List<UsersEntity> getUsers() {
        return users;
    }

    /**
     * 一条订阅：被订阅的用户、订单和该用户最新发布的内容id，可放进Intent传递
     */
    public static class UsersEntity implements Parcelable {
        private AuthorBean user;
        private OrderEntity order;
        private String latest_post;

        public AuthorBean getUser() {
            return user;
        }

        public OrderEntity getOrder() {
            return order;
        }

        public String getLatest_post() {
            return latest_post;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable stores the class name before the object, so a null user or order is
            // written as null and read back as null.
            dest.writeParcelable(this.user, flags);
            dest.writeParcelable(this.order, flags);
            dest.writeString(this.latest_post);
        }

        public UsersEntity() {
        }

        protected UsersEntity(Parcel in) {
            // The class loader lets readParcelable find the app's AuthorBean class; the reads must
            // stay in the order user, order, latest_post to match writeToParcel.
            this.user = in.readParcelable(AuthorBean.class.getClassLoader());
            this.order = in.readParcelable(OrderEntity.class.getClassLoader());
            this.latest_post = in.readString();
        }

        public static final Parcelable.Creator<UsersEntity> CREATOR = new Parcelable.Creator<UsersEntity>() {
            @Override
            public UsersEntity createFromParcel(Parcel source) {
                return new UsersEntity(source);
            }

            @Override
            public UsersEntity[] newArray(int size) {
                return new UsersEntity[size];
            }
        };
    }

    /**
     * 订阅的订单：金额、订单号、支付方式和套餐
     */
    public static class OrderEntity implements Parcelable {
        /**
         * amount is a string and must be parsed before arithmetic; payType is passed through
         * unchanged.
         */
        private String amount;
        private String order_id;
        private String payType;
        private GoodsEntity goods;

        public String getAmount() {
            return amount;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getPayType() {
            return payType;
        }

        public GoodsEntity getGoods() {
            return goods;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.amount);
            dest.writeString(this.order_id);
            dest.writeString(this.payType);
            // goods is nested as a Parcelable, so parceling an order also parcels its plan.
            dest.writeParcelable(this.goods, flags);
        }

        public OrderEntity() {
        }

        protected OrderEntity(Parcel in) {
            this.amount = in.readString();
            this.order_id = in.readString();
            this.payType = in.readString();
            // Reads goods last, to match writeToParcel; it is null if the order had no goods.
            this.goods = in.readParcelable(GoodsEntity.class.getClassLoader());
        }

        public static final Parcelable.Creator<OrderEntity> CREATOR = new Parcelable.Creator<OrderEntity>() {
            @Override
            public OrderEntity createFromParcel(Parcel source) {
                return new OrderEntity(source);
            }

            @Override
            public OrderEntity[] newArray(int size) {
                return new OrderEntity[size];
            }
        };
    }

    /**
     * 套餐：period 为 monthly/quarterly/annual，begin、end 为服务起止时间
     */
    public static class GoodsEntity implements Parcelable {
        /**
         * begin and end are plain strings, so any date comparison needs parsing first.
         */
        private String period;
        private String begin;
        private String end;

        public String getPeriod() {
            return period;
        }

        public String getBegin() {
            return begin;
        }

        public String getEnd() {
            return end;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order period, begin, end; the Parcel constructor reads them in that
            // order.
            dest.writeString(this.period);
            dest.writeString(this.begin);
            dest.writeString(this.end);
        }

        public GoodsEntity() {
        }

        protected GoodsEntity(Parcel in) {
            this.period = in.readString();
            this.begin = in.readString();
            this.end = in.readString();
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
}
