/*
 * Holds the full details of one viewpoint: title, creation time, read count, subscription flag,
 * author, an ordered list of content pieces and the paid SecretBean section. Unlike AuthorBean it
 * is not Parcelable. Setters on title, content, price and stocks let callers replace those parts
 * after the object is built.
 */
package com.garteno.niustock.mvp.bean;

import java.util.List;

/**
 * 类的作用：观点详情的bean
 */
public class PointoView {
    private String uid;
    private String title;
    private String createTime;
    /**
     * readings is a string count, so parse it before any arithmetic.
     */
    private String readings;
    private boolean has_subscripted;
    private AuthorBean author;
    /**
     * The list is kept in display order; each ContentBean's type tells how to read its data.
     */
    private List<ContentBean> content;
    /**
     * secret is the paid section and may be absent, so check it for null before use.
     */
    private SecretBean secret;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReadings() {
        return readings;
    }

    public boolean isHas_subscripted() {
        return has_subscripted;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public SecretBean getSecret() {
        return secret;
    }

    /**
     * 一段内容：type 为 text、image 或 video，data 为文字或地址
     */
    public static class ContentBean {
        private String data;
        private String type;

        /**
         * Both arguments are Strings, so swapping them still compiles: new ContentBean("text",
         * url) would store "text" as the data and the URL as the type.
         */
        public ContentBean(String data, String type) {
            this.data = data;
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 付费（打赏）部分：价格、推荐个股、是否已付、是否过期和打赏的用户
     */
    public static class SecretBean {
        private String price;
        private List<String> stocks;
        /**
         * hasPaid is a String while overtime is a boolean, so hasPaid must be compared as text.
         */
        private String hasPaid;
        private boolean overtime;
        /**
         * paidUsersCount is stored apart from paidUsers and can differ from paidUsers.size().
         */
        private String paidUsersCount;
        private List<PaidUsersBean> paidUsers;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<String> getStocks() {
            return stocks;
        }

        public void setStocks(List<String> stocks) {
            this.stocks = stocks;
        }

        public String getHasPaid() {
            return hasPaid;
        }

        public boolean isOvertime() {
            return overtime;
        }

        public String getPaidUsersCount() {
            return paidUsersCount;
        }

        public List<PaidUsersBean> getPaidUsers() {
            return paidUsers;
        }

        /**
         * 打赏过的用户，只显示头像
         */
        public static class PaidUsersBean {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
