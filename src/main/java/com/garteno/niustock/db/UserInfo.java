package com.garteno.niustock.db;

import java.util.List;
import java.util.Map;

/**
 * Entity mapped to table "USER_INFO".
 * 当前登录用户的资料，也是 /users/current 的 Gson 对象。level 为 "2" 时是分析师。
 */
public class UserInfo {

    private String uid;
    private String alias;
    private String avatar;
    private String level;
    private String company;
    private String fields;
    private String education;

    /**
     * Not columns: UserInfoDao stores only the fields above. Gson fills stocklist from
     * /users/current (the user's watch list, kept in STOCK_LIST); UserModel.getLoginUserInfo sets
     * both before the user is handed to the H5 page as JSON.
     */
    private List<String> stocklist;
    private Map<String, String> cookie;

    public UserInfo() {
    }

    public UserInfo(String uid, String alias, String avatar, String level, String company, String fields, String education) {
        this.uid = uid;
        this.alias = alias;
        this.avatar = avatar;
        this.level = level;
        this.company = company;
        this.fields = fields;
        this.education = education;
    }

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

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public List<String> getStocklist() {
        return stocklist;
    }

    public void setStocklist(List<String> stocklist) {
        this.stocklist = stocklist;
    }

    public void setCookie(Map<String, String> cookie) {
        this.cookie = cookie;
    }

}
