/*
 * Search results view receiving a list with its page number, plus a setOnLoad callback.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.ListBean;

import java.util.List;

public interface ISearchView {
    void setAdapter(List<ListBean> list, int page);
    void setOnLoad();
}
