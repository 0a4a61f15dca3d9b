/*
 * Sends the subscription requests: set price, get price, list subscribers, subscribe, unsubscribe
 * and list subscribed producers. Every method builds its request on a new HttpVolley and reports
 * through the listener. Most methods treat interface_URL as a String.format template and put
 * producer_id into its placeholder, so the caller must pass an address that contains one.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.bean.SubscriptionTaocanBean;
import com.garteno.niustock.mvp.model.imple.ISubscriptionModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionModel implements ISubscriptionModel {


    @Override
    public void putSubscriptionSetPrice(String interface_URL, SubscriptionTaocanBean subscriptionTaocanBean, HttpVolleyListener listener) {

        HttpVolley httpVolley = new HttpVolley();
        try {
            Gson gson = new Gson();
            // Gson turns the bean into JSON text, which is then parsed into the JSONObject that
            // HttpVolley.put takes; if parsing fails, the exception is printed and no request is
            // sent.
            String jsonString = gson.toJson(subscriptionTaocanBean);
            httpVolley.put(interface_URL, new JSONObject(jsonString), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getSubscriptionGetPrice(String interface_URL, String producer_id, HttpVolleyListener listener) {

        // For example, the template "x/%s/price" with "12" gives "x/12/price"; a template with no
        // placeholder comes back unchanged, because the extra argument is ignored.
        String replaceUrl = String.format(interface_URL, producer_id);
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.getJson(replaceUrl, listener);

    }


    /**
     * 获取订阅者列表
     */

    @Override
    public void getSubscriptionGetSubscriber(String interface_URL, String producer_id, String start, String size, HttpVolleyListener listener) {

        interface_URL = String.format(interface_URL, producer_id);
        // The paging values are added after the producer id is filled in; start "0" and size "20"
        // add "?start=0&size=20".
        interface_URL += "?start=" + start + "&size=" + size;

        HttpVolley httpVolley = new HttpVolley();
        httpVolley.getJson(interface_URL, listener);
    }


    /**
     * 订阅分析师
     */

    @Override
    public void postSubscriptionAdd(String interface_URL, String producer_id, String pay_with, String period, HttpVolleyListener listener) {

        interface_URL = String.format(interface_URL, producer_id);
        JSONObject mPayBean = new JSONObject();
        // If a put fails, the exception is printed and the POST still goes out with whatever
        // fields were added.
        try {
            mPayBean.put("pay", pay_with);
            mPayBean.put("period", period);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.post(interface_URL, mPayBean, listener);
    }

    /**
     * 取消订阅分析师
     */

    @Override
    public void deleteSubscriptionDelete(String interface_URL, String producer_id, HttpVolleyListener listener) {

        String replaceUrl = String.format(interface_URL, producer_id);
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.delete(replaceUrl,listener);

    }

    /**
     * 获取订阅的分析师列表
     */

    @Override
    public void getSubscriptionProducers(String interface_URL, String start, String size, HttpVolleyListener listener) {

        // A null size or a size of "0" requests the whole list with no query; otherwise start and
        // size are appended as they are, so a null start becomes the text "null".
        if(size==null||size.equals("0")){
            //不带分页请求方式
        }else{
            //带分页
            interface_URL += "?start=" + start + "&size=" + size ;
        }
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.getJson(interface_URL, listener);
    }
}
