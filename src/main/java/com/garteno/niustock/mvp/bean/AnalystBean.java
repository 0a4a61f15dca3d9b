/*
 * Pairs one ListBean with one ListResBean, each set and read on its own. Neither is created by
 * default, so both start as null, and toString embeds their own toString output.
 */
package com.garteno.niustock.mvp.bean;

@SuppressWarnings("ALL")
public class AnalystBean {

    private ListBean listBean;

    public ListBean getListBean() {
        return listBean;
    }

    public void setListBean(ListBean listBean) {
        this.listBean = listBean;
    }

    private ListResBean listResBean;

    public ListResBean getListResBean() {
        return listResBean;
    }

    public void setListResBean(ListResBean listResBean) {
        this.listResBean = listResBean;
    }

    @Override
    public String toString() {
        return "AnalystBean{" +
                "listBean=" + listBean +
                ", listResBean=" + listResBean +
                '}';
    }
}
