/*
 * Describes one tab record. The outer object holds id, bucket, timestamps, an online flag and a
 * start/end time pair, and the nested ContentEntity holds the tab's name and interfaceUrl. All
 * values are strings stored exactly as set, with no checks or defaults, so unset fields read as
 * null. Callers reach the name and interface URL only through getContent, which returns null until
 * setContent has been called.
 */
package com.garteno.niustock.mvp.bean;

/**
 * 类的作用：行情页中的tab
 */

public class InformationTabBean {

    /**
     * Must be set before getContent().getName() or getContent().getInterfaceUrl() is used, because
     * nothing here creates a default ContentEntity.
     */
    private ContentEntity content;
    private String id;
    private String bucket;
    private String createTime;
    private String modifiedTime;
    private String isOnLine;
    private String startTime;
    private String endTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setIsOnLine(String isOnLine) {
        this.isOnLine = isOnLine;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getIsOnLine() {
        return isOnLine;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Static, so it can be built on its own and then attached to a tab with setContent.
     */
    public static class ContentEntity {

        private String name;
        private String interfaceUrl;

        public void setName(String name) {
            this.name = name;
        }

        public void setInterfaceUrl(String interfaceUrl) {
            this.interfaceUrl = interfaceUrl;
        }

        public String getName() {
            return name;
        }

        public String getInterfaceUrl() {
            return interfaceUrl;
        }
    }
}
