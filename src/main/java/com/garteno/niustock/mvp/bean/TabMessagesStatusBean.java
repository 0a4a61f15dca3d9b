/*
 * Carries two text values, latest_followed and latest_subscription, through plain getters and
 * setters; neither is checked or defaulted.
 */
package com.garteno.niustock.mvp.bean;

public class TabMessagesStatusBean {

    private String latest_followed;
    private String latest_subscription;

    public String getLatest_followed() {
        return latest_followed;
    }

    public void setLatest_followed(String latest_followed) {
        this.latest_followed = latest_followed;
    }

    public String getLatest_subscription() {
        return latest_subscription;
    }

    public void setLatest_subscription(String latest_subscription) {
        this.latest_subscription = latest_subscription;
    }

    @Override
    public String toString() {
        // Quotes both fields, so a null field prints as 'null'.
        return "TabMessagesStatusBean{" +
                "latest_followed='" + latest_followed + '\'' +
                ", latest_subscription='" + latest_subscription + '\'' +
                '}';
    }
}
