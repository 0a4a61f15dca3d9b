/*
 * Passes a boolean subscription state to the view.
 */
package com.garteno.niustock.mvp.view;

public interface ISubscriptionAnalystView {
    void setSubscription(boolean data);
}
