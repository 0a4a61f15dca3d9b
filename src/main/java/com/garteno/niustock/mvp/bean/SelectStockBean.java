/*
 * Represents one stock entry as a flat record of seventeen string fields, each with a plain setter
 * and getter. Nothing is parsed or checked, so counts, flags and timestamps go in and come out as
 * text exactly as set, and any field that was never set reads as null. toString prints every field
 * in declaration order, each in quotes, with null printed for unset fields.
 */
package com.garteno.niustock.mvp.bean;

/**
 * 类的作用：自选股bean
 */

public class SelectStockBean {

    /**
     * id and stockId are separate fields, and stockNumId is a third identifier. This class never
     * relates them, so callers must choose the one their lookup expects.
     */
    private String id;
    private String stockId;
    private String stockCName;
    private String stockMarketName;
    private String stockAbbrName;
    /**
     * marketType and status are free text here; this class enforces no fixed set of values.
     */
    private String marketType;
    /**
     * The count fields (followUserCount, followReseCount, commentCount, replyCount and askCount)
     * are strings. A caller doing arithmetic must parse them and handle null or non-numeric text;
     * for example, Integer.parseInt on null throws NumberFormatException.
     */
    private String followUserCount;
    private String followReseCount;
    private String status;
    /**
     * deleted is also kept as a string rather than a boolean, so comparisons must match the exact
     * text that was set.
     */
    private String deleted;
    private String createTime;
    /**
     * ext and field are opaque strings; nothing here reads any structure from them.
     */
    private String ext;
    private String stockNumId;
    private String field;
    private String commentCount;
    private String replyCount;
    private String askCount;

    public void setId(String id) {
        this.id = id;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setStockCName(String stockCName) {
        this.stockCName = stockCName;
    }

    public void setStockMarketName(String stockMarketName) {
        this.stockMarketName = stockMarketName;
    }

    public void setStockAbbrName(String stockAbbrName) {
        this.stockAbbrName = stockAbbrName;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setFollowUserCount(String followUserCount) {
        this.followUserCount = followUserCount;
    }

    public void setFollowReseCount(String followReseCount) {
        this.followReseCount = followReseCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setStockNumId(String stockNumId) {
        this.stockNumId = stockNumId;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setAskCount(String askCount) {
        this.askCount = askCount;
    }

    public String getId() {
        return id;
    }

    public String getStockId() {
        return stockId;
    }

    public String getStockCName() {
        return stockCName;
    }

    public String getStockMarketName() {
        return stockMarketName;
    }

    public String getStockAbbrName() {
        return stockAbbrName;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getFollowUserCount() {
        return followUserCount;
    }

    public String getFollowReseCount() {
        return followReseCount;
    }

    public String getStatus() {
        return status;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExt() {
        return ext;
    }

    public String getStockNumId() {
        return stockNumId;
    }

    public String getField() {
        return field;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getAskCount() {
        return askCount;
    }

    /**
     * String concatenation turns a null field into the text null inside the quotes, so an unset
     * stockCName prints as stockCName='null'.
     */
    @Override
    public String toString() {
        return "SelectStockBean{" +
                "id='" + id + '\'' +
                ", stockId='" + stockId + '\'' +
                ", stockCName='" + stockCName + '\'' +
                ", stockMarketName='" + stockMarketName + '\'' +
                ", stockAbbrName='" + stockAbbrName + '\'' +
                ", marketType='" + marketType + '\'' +
                ", followUserCount='" + followUserCount + '\'' +
                ", followReseCount='" + followReseCount + '\'' +
                ", status='" + status + '\'' +
                ", deleted='" + deleted + '\'' +
                ", createTime='" + createTime + '\'' +
                ", ext='" + ext + '\'' +
                ", stockNumId='" + stockNumId + '\'' +
                ", field='" + field + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", replyCount='" + replyCount + '\'' +
                ", askCount='" + askCount + '\'' +
                '}';
    }
}
