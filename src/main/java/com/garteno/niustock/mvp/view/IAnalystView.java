/*
 * Analyst-list view on top of the shared subscription callback: a presenter pushes list content
 * and recommended analysts with a start offset, plus subscribe and unsubscribe results.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.bean.ListBean;

import java.util.List;

public interface IAnalystView extends IBaseSubscriptionView{

    void setListContent(int start, List<ListBean> list);
    //设置推荐分析师信息
    void setRecommendBean(int start, List<AuthorBean> datas);

    //添加订阅结果
    void putResute(boolean isOk);
    //取消订阅结果
    void deleteResute(boolean isOk, int position);
}
