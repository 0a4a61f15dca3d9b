/*
 * Declares the login model: a network login and a user fetch, local storage of login records, user
 * info and the watchlist, and reading back stored users and names.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.db.UserLogin;
import com.garteno.niustock.net.HttpVolleyListener;

import java.util.List;

public interface ILoginModel {
    /**
     * 获取自动登录状态
     */
    UserLogin getCurrentUserLogin();

    /**
     * 登录
     */
    void login(String phone, String password, HttpVolleyListener listener);

    /**
     * 注销登录
     */
    void outLogin();


    /**
     * 添加userLogin用户
     */
    void insertUserLogin(UserLogin userLogin);

    /**
     * 添加用户到UserInfo表
     */

    void insertUserInfo(UserInfo userInfo);

    /**
     * Stores a watchlist of stock names.
     */
    void insertStockList(List<String> list);

    /**
     * Takes both records in one call, so they can be stored together.
     */
    void insertUser(UserLogin userLogin, UserInfo userInfo);

    /**
     * 删除本地存储的登录过的用户信息
     */
    void deleteUserLogin(String name);


    /**
     * Returns every stored UserLogin, not only the current one.
     */
    List<UserLogin> getAllLocalUserLogin();

    /**
     * 获取本地用户信息
     */
    UserInfo getLocalUserInfo();

    /**
     * 获取所有记录过的用户名
     */
    List<String> getLoginName();

    /**
     * Fetches user info for a uid, with ngtoken passed alongside it.
     */
    void getUserInfo(String uid, String ngtoken, HttpVolleyListener listener);

    /**
     * Sends a request to the given URL and reports the result to the listener.
     */
    void cancellation(String URL, HttpVolleyListener listener);
}
