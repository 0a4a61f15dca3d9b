/*
 * Holds one EVENT_LOG row as three strings: when the event happened, its name and its type. All
 * three are set by the constructor and can be changed through setters that do no checking.
 */
package com.garteno.niustock.db;

/**
 * Entity mapped to table "EVENT_LOG".
 * 一条页面统计事件：时间、页面名称、类型（PageStart / PageEnd）。
 */
public class EventLog {

    /**
     * Kept as text, so ordering events by time depends on the string format the caller uses.
     */
    private String eventTime;
    private String eventName;
    private String eventType;

    public EventLog(String eventTime, String eventName, String eventType) {
        this.eventTime = eventTime;
        this.eventName = eventName;
        this.eventType = eventType;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

}
