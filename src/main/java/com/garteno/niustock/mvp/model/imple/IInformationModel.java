/*
 * Declares the calls for the information screen. None of them takes an address, so only the tabs,
 * the tab contents, the banner and the paged content are chosen by their arguments.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.mvp.bean.InformationTabBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.net.HttpGsonVolleyListener;

import java.util.List;

public interface IInformationModel {
    void getInformationTab(HttpGsonVolleyListener<List<InformationTabBean>> listener);

    /**
     * The tab's content id and a status string choose which list comes back.
     */
    void getInformationTabContent(int content_id, String status, HttpGsonVolleyListener<List<ListBean>> listener);

    void getInformationBanner(HttpGsonVolleyListener<List<ListResBean>> listener);

    /**
     * Paging uses int start and size, unlike the string paging in other models.
     */
    void getInformationContent(int start, int size, HttpGsonVolleyListener<List<ListBean>> listener);
}
