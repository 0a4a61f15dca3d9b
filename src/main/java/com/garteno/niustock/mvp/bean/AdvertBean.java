/*
 * Holds an advertisement record as a plain data object. The outer AdvertBean carries the record's
 * id, bucket, timestamps, online flag and start/end times, and the nested ContentEntity carries
 * the displayed values. Every value is stored as a String exactly as set, with no parsing, checks
 * or defaults, so any field that was never set reads as null. The two types are linked only
 * through the content field, which callers reach with getContent before reading any display value.
 */
package com.garteno.niustock.mvp.bean;

/**
 * 类的作用：广告页面
 */

public class AdvertBean {

    /**
     * Null until setContent is called, and nothing here creates a default. Callers must check
     * getContent() before calling, for example, getContent().getTitle(); otherwise that call
     * throws NullPointerException.
     */
    private ContentEntity content;
    /**
     * Times, flags and counts in both types are kept as raw strings. Nothing here converts or
     * compares them, so any date, number or boolean handling belongs to the caller.
     */
    private String startTime;
    private String id;
    private String createTime;
    private String modifiedTime;
    private String bucket;
    private String endTime;
    private String isOnLine;

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public ContentEntity getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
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

    /**
     * Static nested class, so it can be created without an AdvertBean instance and attached later
     * through setContent.
     */
    public static class ContentEntity {

        private String imgUrl;
        private String title;
        private String desc;
        /**
         * oneDayNum, isForceShow and the dayStartTime/dayEndTime pair are plain strings too.
         * Whoever reads them must parse them and handle null.
         */
        private String oneDayNum;
        private String saveTime;
        private String dayEndTime;
        private String isForceShow;
        private String type;
        private String url;
        private String dayStartTime;

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setOneDayNum(String oneDayNum) {
            this.oneDayNum = oneDayNum;
        }

        public void setSaveTime(String saveTime) {
            this.saveTime = saveTime;
        }

        public void setDayEndTime(String dayEndTime) {
            this.dayEndTime = dayEndTime;
        }

        public void setIsForceShow(String isForceShow) {
            this.isForceShow = isForceShow;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setDayStartTime(String dayStartTime) {
            this.dayStartTime = dayStartTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getOneDayNum() {
            return oneDayNum;
        }

        public String getSaveTime() {
            return saveTime;
        }

        public String getDayEndTime() {
            return dayEndTime;
        }

        public String getIsForceShow() {
            return isForceShow;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getDayStartTime() {
            return dayStartTime;
        }
    }
}
