package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.PointoView;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.net.HttpVolleyListener;

import java.util.List;

/**
 * 分析师模型的接口
 */

public interface IAnalystModel {
    //我的分析师列表
    void getMyAnalyst(String interface_Url, int start, int size, String orderType, HttpGsonVolleyListener<List<ListBean>> listener);

    //分析师排行榜数据源联网
    void getRankingsAnalysts(String interface_Url, int start, int size, HttpGsonVolleyListener<List<AuthorBean>> listener);

    //移除分析师
    void deleteAnalyst(String interface_Url, String analyst_id, HttpVolleyListener listener);

    //设定首页初始加载的本地资源列表
    void getResourcesList(String interface_url, HttpGsonVolleyListener<List<ListResBean>> listener);

    //收藏分析师
    void putAnalyst(String interface_Url, String analyst_id, PointoView analystResBean, HttpVolleyListener listener);
    //获取资源列表
    void getList(String interface_url,int start, int size, String status, HttpGsonVolleyListener<List<ListBean>> listener);
}
