/*
 * Tracks message-status markers in two places. The latest followed and subscription values fetched
 * from the server are kept in a private SharedPreferences file, and per-user MessagesStatus
 * records go through DaoService. getMessagesStatus fetches the server's values, saveMessagesStatus
 * stores them, and the getLocal methods read them back.
 */
package com.garteno.niustock.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.db.DaoService;
import com.garteno.niustock.db.MessagesStatus;
import com.garteno.niustock.mvp.bean.TabMessagesStatusBean;
import com.garteno.niustock.mvp.model.imple.ITabMessagesStatusModel;
import com.garteno.niustock.net.HttpGsonVolley;
import com.garteno.niustock.net.HttpGsonVolleyListener;

public class MessagesStatusModel implements ITabMessagesStatusModel {
    /**
     * Name of the preferences file; the two keys below hold the latest followed and subscription
     * values.
     */
    public static final String MESSAGES_STATUS = "messages_status";
    public static final String LATEST_FOLLOWED = "latest_followed";
    public static final String LATEST_SUBSCRIPTION = "latest_subscription";

    @Override
    public void getMessagesStatus(HttpGsonVolleyListener<TabMessagesStatusBean> tabHttpGsonVolleyListener) {
        String url = "http://www.marketapp.example/api/messages/status/";
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        // Parsed into a single TabMessagesStatusBean holding both markers.
        httpGsonVolley.get(url, TabMessagesStatusBean.class, tabHttpGsonVolleyListener);
    }

    @Override
    public String getLocalFollowedMessagesStatus() {
        return getLocalMessagesStatus(LATEST_FOLLOWED);
    }

    @Override
    public String getLocalSubscriptionMessagesStatus() {
        return getLocalMessagesStatus(LATEST_SUBSCRIPTION);
    }

    @Override
    public void saveMessagesStatus(TabMessagesStatusBean ls) {
        SharedPreferences mSharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Both markers are written in one editor, so they are saved together.
        editor.putString(LATEST_FOLLOWED, ls.getLatest_followed());
        editor.putString(LATEST_SUBSCRIPTION, ls.getLatest_subscription());
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        editor.apply();
    }

    public String getLocalMessagesStatus(String s) {
        SharedPreferences mSharedPreferences = getSharedPreferences();
        // A key that was never saved returns the empty string, not null.
        return mSharedPreferences.getString(s, "");
    }

    private SharedPreferences getSharedPreferences() {
        // Uses the application context, so this works outside any activity; MODE_PRIVATE limits
        // the file to this app.
        return MyApplication.getContext().getSharedPreferences(MESSAGES_STATUS, Context.MODE_PRIVATE);
    }

    public void saveMessagesStatus(MessagesStatus messagesStatus) {
        // This overload stores a MessagesStatus record in the database, separate from the
        // preference values.
        DaoService.insertMessagesStatus(messagesStatus);
    }

    public MessagesStatus getLocaMessagesStatus(String uid, String aid) {

        return DaoService.getMessagesStatus(uid, aid);
    }

    public void deleteAllMessagesStatus() {
        DaoService.deleteAllMessagesStatus();
    }

}
