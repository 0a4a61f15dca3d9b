/*
 * Holds an account-opening record. The outer object carries id, bucket, timestamps, an online flag
 * and a start/end time window, and the nested ContentEntity carries a single url. Every value is a
 * string stored exactly as set, with no validation or defaults, so unset fields read as null.
 */
package com.garteno.niustock.mvp.bean;

/**
 * 类的作用：行情开户
 */

public class OpenAccountBean {

    /**
     * Null until setContent is called, so reading the url requires checking getContent() for null
     * first.
     */
    private ContentEntity content;
    private String id;
    private String createTime;
    private String modifiedTime;
    private String bucket;
    private String endTime;
    private String isOnLine;
    private String startTime;

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsOnLine(String isOnLine) {
        this.isOnLine = isOnLine;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public ContentEntity getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsOnLine() {
        return isOnLine;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Static nested type that holds only the url; it is created separately and attached through
     * setContent.
     */
    public static class ContentEntity {

        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
