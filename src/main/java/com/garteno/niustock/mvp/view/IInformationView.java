/*
 * Information-screen view built on the load view; a presenter fills banners, tab titles and
 * per-tab list content addressed by start offset and tab position.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.InformationTabBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;

import java.util.List;

public interface IInformationView extends ILoadView{
    //设置Banner
    void setBanner(List<ListResBean> datas);
    //设置Titil
    void setTab(List<InformationTabBean> datas);
    //设置TabList内容
    void setListTabContent(int start, int tabPosition, List<ListBean> datas);
}
