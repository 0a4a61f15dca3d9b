package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;

import java.util.List;

/**
 * Extends ILoadView; setAdapter carries the list's start offset alongside the list for paging.
 */
public interface IListView extends ILoadView{
    void setBanner(List<ListResBean> datas);
    void setOnLoad();
    void setAdapter(List<ListBean> list, int start);
    void refreshUI();
}
