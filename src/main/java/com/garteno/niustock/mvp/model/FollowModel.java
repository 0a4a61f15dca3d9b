/*
 * Wraps follow-related endpoints: reading an analyst's followers and the current follow list,
 * following or unfollowing by id, and fetching recommended stocks and an analyst's home page. URLs
 * are either format patterns filled with an id or a base path extended with paging. Paging values
 * arrive as strings and are appended as given. Gson-typed reads go through HttpGsonVolley, while
 * follow, unfollow and the home page use HttpVolley with plain listener callbacks.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.bean.FollowUsers;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.RecommendStockBean;
import com.garteno.niustock.mvp.model.imple.IFollowModel;
import com.garteno.niustock.net.HttpGsonVolley;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FollowModel implements IFollowModel {


    @Override
    public void getusers(String url, String producer_id, String start, String size, HttpGsonVolleyListener<List<FollowUsers>> httpVolleyListener) {
        // The producer id is substituted first, then paging is appended after '?', so the pattern
        // itself must contain no query.
        url = String.format(url, producer_id);
        url = url + "?start=" + start + "&size=" + size;
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        httpGsonVolley.get(url, new TypeToken<List<ListResBean>>() {
        }.getType(), httpVolleyListener);
    }

    /**
     * 发起关注请求
     *
     * @param httpVolleyListener
     */
    @Override
    public void postFollow(String url, String id, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        url = String.format(url, id);
        // The follow request carries no body; only the id in the path identifies the target.
        httpVolley.post(url, null, httpVolleyListener);
    }

    /**
     * 取消关注
     *
     * @param httpVolleyListener
     */
    @Override
    public void deleteFollow(String url, String id, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        url = String.format(url, id);
        // Same id substitution as postFollow, sent as a DELETE.
        httpVolley.delete(url, httpVolleyListener);
    }

    @Override
    public void getFollowUsers(String url, String start, String size, HttpGsonVolleyListener<FollowUsers> httpVolleyListener) {
        // 没有条数时请求不带分页参数
        if (size != null && !size.equals("0")) {
            url = url + "?start=" + start + "&size=" + size;
        }
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        httpGsonVolley.get(url, new TypeToken<FollowUsers>() {
        }.getType(), httpVolleyListener);
    }

    @Override
    public void getRecommendedStock(String url, String id, String start, String size, HttpGsonVolleyListener<RecommendStockBean> httpGsonVolleyListener) {
        // Here id is a path segment added after a slash, not a format placeholder; id 5, start 0
        // and size 10 give url/5?start=0&size=10.
        url = url + "/" + id + "?start=" + start + "&size=" + size;
        HttpGsonVolley httpGsonVolley = new HttpGsonVolley();
        httpGsonVolley.get(url, new TypeToken<RecommendStockBean>() {
        }.getType(), httpGsonVolleyListener);
    }

    /**
     * 获取分析师主页
     *
     * @param url
     * @param id
     * @param httpVolleyListener
     */
    @Override
    public void getHomeAnalyst(String url, String id, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        url = String.format(url, id);
        // Fetched as a single JSON object, unlike the array reads used elsewhere.
        httpVolley.getJson(url, httpVolleyListener);
    }


}
