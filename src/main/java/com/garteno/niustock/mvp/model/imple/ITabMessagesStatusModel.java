/*
 * Declares fetching the message status for the tabs, saving it locally, and reading the stored
 * followed and subscription statuses.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.mvp.bean.TabMessagesStatusBean;
import com.garteno.niustock.net.HttpGsonVolleyListener;

public interface ITabMessagesStatusModel {
    void getMessagesStatus(HttpGsonVolleyListener<TabMessagesStatusBean> listener);
    void saveMessagesStatus(TabMessagesStatusBean tabMessagesStatusBean);
    /**
     * This and the next call read the saved status back as strings, with no network request.
     */
    String getLocalFollowedMessagesStatus();
    String getLocalSubscriptionMessagesStatus();
}
