/*
 * Single SubscriptionAdd callback for a presenter to notify the view.
 */
package com.garteno.niustock.mvp.view;

public interface ISubscriptionAddView {
    void SubscriptionAdd();
}
