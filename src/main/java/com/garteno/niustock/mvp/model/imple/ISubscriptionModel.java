/*
 * Declares the subscription requests. Each takes an address, producer ids where they apply, and
 * paging values as strings, and each reports through a plain listener.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.mvp.bean.SubscriptionTaocanBean;
import com.garteno.niustock.net.HttpVolleyListener;

import org.json.JSONException;

public interface ISubscriptionModel {

    /**
     * This is the only declaration that may throw JSONException, although SubscriptionModel
     * catches that exception inside.
     */
    void putSubscriptionSetPrice(String interface_Url, SubscriptionTaocanBean subscriptionTaocanBean, HttpVolleyListener httpVolleyListener) throws JSONException;

    void getSubscriptionGetPrice(String interface_Url, String producerId, HttpVolleyListener httpVolleyListener);

    void getSubscriptionGetSubscriber(String interface_Url, String producerId, String start, String size, HttpVolleyListener httpVolleyListener);

    /**
     * The pay and period values become the body of the subscribe request.
     */
    void postSubscriptionAdd(String interface_Url, String producerId, String pay,String period, HttpVolleyListener httpVolleyListener);

    void deleteSubscriptionDelete(String interface_Url, String producerId, HttpVolleyListener httpVolleyListener);

    void getSubscriptionProducers(String interface_Url, String start, String size, HttpVolleyListener httpVolleyListener);
}
