/*
 * Receives the hot analyst list from a presenter, flagged by isHead.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.AuthorBean;

import java.util.List;

public interface IHotAnalystView {
    //设置热门工作室接口
    void setHotAnalystList(List<AuthorBean> datas, boolean isHead);

}
