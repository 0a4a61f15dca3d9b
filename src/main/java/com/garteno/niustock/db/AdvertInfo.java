/*
 * Plain entity for one launch advert row, with one String field per column plus a no-argument and
 * a full constructor and a getter and setter for each field. Every value, including ones that look
 * numeric or yes/no, such as oneDayNum, isOnLine, isForceShow and showCount, is stored as text.
 * Any number or flag has to be parsed by whoever reads it.
 */
package com.garteno.niustock.db;

/**
 * Entity mapped to table "ADVERT_INFO".
 * 启动页广告：服务器返回的广告（AdvertBean）及本地的当天剩余显示次数（showCount）和日期（todayTime）。
 */
public class AdvertInfo {

    private String id;
    private String bucket;
    private String createTime;
    private String modifiedTime;
    private String isOnLine;
    private String startTime;
    private String endTime;
    private String desc;
    private String dayStartTime;
    private String dayEndTime;
    private String imgUrl;
    private String oneDayNum;
    private String saveTime;
    private String url;
    private String isForceShow;
    private String title;
    /**
     * Text, like every other field, so arithmetic on the remaining count means parsing and writing
     * it back through setShowCount.
     */
    private String showCount;
    private String todayTime;

    /**
     * Leaves every field null.
     */
    public AdvertInfo() {
    }

    /**
     * Arguments follow the field declaration order. All eighteen are Strings, so swapping two
     * still compiles; keep call sites in exactly this order.
     */
    public AdvertInfo(String id, String bucket, String createTime, String modifiedTime, String isOnLine, String startTime, String endTime, String desc, String dayStartTime, String dayEndTime, String imgUrl, String oneDayNum, String saveTime, String url, String isForceShow, String title, String showCount, String todayTime) {
        this.id = id;
        this.bucket = bucket;
        this.createTime = createTime;
        this.modifiedTime = modifiedTime;
        this.isOnLine = isOnLine;
        this.startTime = startTime;
        this.endTime = endTime;
        this.desc = desc;
        this.dayStartTime = dayStartTime;
        this.dayEndTime = dayEndTime;
        this.imgUrl = imgUrl;
        this.oneDayNum = oneDayNum;
        this.saveTime = saveTime;
        this.url = url;
        this.isForceShow = isForceShow;
        this.title = title;
        this.showCount = showCount;
        this.todayTime = todayTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(String isOnLine) {
        this.isOnLine = isOnLine;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDayStartTime() {
        return dayStartTime;
    }

    public void setDayStartTime(String dayStartTime) {
        this.dayStartTime = dayStartTime;
    }

    public String getDayEndTime() {
        return dayEndTime;
    }

    public void setDayEndTime(String dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOneDayNum() {
        return oneDayNum;
    }

    public void setOneDayNum(String oneDayNum) {
        this.oneDayNum = oneDayNum;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsForceShow() {
        return isForceShow;
    }

    public void setIsForceShow(String isForceShow) {
        this.isForceShow = isForceShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowCount() {
        return showCount;
    }

    public void setShowCount(String showCount) {
        // Takes the new value as text; nothing here checks that it is a number.
        this.showCount = showCount;
    }

    public String getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(String todayTime) {
        // Stored as given; any comparison with the current day happens outside this class.
        this.todayTime = todayTime;
    }

}
