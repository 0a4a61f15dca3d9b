/*
 * Compares the server's latest followed and subscription message markers with the locally saved
 * ones, and flags the view for each marker that changed. The last non-null response is kept so
 * that saveMessagesStatus can store it later; calling save before any successful fetch does
 * nothing.
 */
package com.garteno.niustock.mvp.presenter;

import android.util.Log;

import com.garteno.niustock.mvp.bean.TabMessagesStatusBean;
import com.garteno.niustock.mvp.model.MessagesStatusModel;
import com.garteno.niustock.mvp.model.imple.ITabMessagesStatusModel;
import com.garteno.niustock.mvp.view.IMessagesStatusView;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.util.Tools;

public class MessagesStatusPresenter {

    private IMessagesStatusView messagesStatusView;
    private ITabMessagesStatusModel tabMessagesStatusModel;
    /**
     * Last non-null server response; null until the first successful fetch.
     */
    private TabMessagesStatusBean messagesStatusBean;

    public MessagesStatusPresenter(IMessagesStatusView messagesStatusVie) {
        tabMessagesStatusModel = new MessagesStatusModel();
        this.messagesStatusView = messagesStatusVie;
    }

    public void getMessagesStatus() {
        tabMessagesStatusModel.getMessagesStatus(new HttpGsonVolleyListener<TabMessagesStatusBean>() {
            @Override
            public void onSuccessResponse(TabMessagesStatusBean response) {
                if (response != null) {
                    messagesStatusBean = response;
                    String localFollowed = tabMessagesStatusModel.getLocalFollowedMessagesStatus();

                    String localSubscription = tabMessagesStatusModel.getLocalSubscriptionMessagesStatus();
                    // A local value that Tools.isNull treats as null never raises a flag; only a
                    // stored value that differs does. For example, local "a" and server "b" raise
                    // the flag.
                    if (!Tools.isNull(localFollowed) && !localFollowed.equals(response.getLatest_followed())) {
                        messagesStatusView.setFollowedMessagesStatus();
                    }
                    if (!Tools.isNull(localSubscription) && !localSubscription.equals(response.getLatest_subscription())) {
                        messagesStatusView.setSubscriptionMessagesStatus();
                    }
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                Log.d("MessagesStatusPresenter", "error:" + error);
            }
        });
    }

    /**
     * Stores the markers from the latest fetch, so later fetches compare against them.
     */
    public void saveMessagesStatus() {
        if (messagesStatusBean != null) {
            tabMessagesStatusModel.saveMessagesStatus(messagesStatusBean);
        }
    }

}
