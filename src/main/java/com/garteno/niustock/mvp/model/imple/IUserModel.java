/*
 * Declares the user model: logout, a remote user lookup, the local watchlist and the local advert
 * record.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.db.AdvertInfo;
import com.garteno.niustock.net.HttpVolleyListener;

import java.util.List;

public interface IUserModel {

    void logoutUser();

    void getUserInfoById(String id, HttpVolleyListener listener);

    /**
     * 获取本地自选股信息
     */
    List<String> getStockList();

    /**
     * In UserModel, the list form replaces the whole watchlist.
     */
    void addStockList(List<String> list);

    /**
     * In UserModel, the single form adds one stock without clearing the others.
     */
    void addStockList(String stock);

    /**
     * Removes one stock by its name.
     */
    void deleteStockName(String stock);

    /**
     * Clears the whole watchlist.
     */
    void deleteAll();


    /**
     * 获取本地广告信息
     */
    AdvertInfo getAdvert();

    /**
     * 更新广告信息
     */
    void updateAdvert(AdvertInfo advertInfo);


    /**
     * 添加广告信息
     */
    void addAdvertInfo(AdvertInfo advertInfo);


    /**
     * 全部删除
     */
    void deleteAdvertAll();
}
