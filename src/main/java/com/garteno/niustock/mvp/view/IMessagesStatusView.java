/*
 * Two callbacks for refreshing followed and subscription message status on the view.
 */
package com.garteno.niustock.mvp.view;

public interface IMessagesStatusView {
    void setFollowedMessagesStatus();
    void setSubscriptionMessagesStatus();
}
