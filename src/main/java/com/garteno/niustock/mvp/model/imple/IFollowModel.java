/*
 * Declares the follow calls: fetching an analyst's home data, following and unfollowing by id, and
 * three paged lists. In the paged lists, start and size are passed as strings and the results come
 * back as typed beans.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.mvp.bean.FollowUsers;
import com.garteno.niustock.mvp.bean.RecommendStockBean;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.net.HttpVolleyListener;

import java.util.List;

public interface IFollowModel {
    void getHomeAnalyst(String httpUrl, String id, HttpVolleyListener listener);

    void postFollow(String httpUrl, String id, HttpVolleyListener listener);

    void deleteFollow(String httpUrl, String id, HttpVolleyListener listener);

    /**
     * Delivers a list of FollowUsers for one producer, while getFollowUsers below delivers a
     * single FollowUsers object.
     */
    void getusers(String httpUrl, String producerId, String start, String size, HttpGsonVolleyListener<List<FollowUsers>> listener);

    void getFollowUsers(String httpUrl, String start, String size, HttpGsonVolleyListener<FollowUsers> listener);

    /**
     * The recommended stocks for an id arrive as one RecommendStockBean.
     */
    void getRecommendedStock(String httpUrl, String id, String start, String size, HttpGsonVolleyListener<RecommendStockBean> listener);
}
