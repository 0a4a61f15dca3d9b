/*
 * Combines login network calls with the local DaoService store of saved accounts, user info and
 * stock names. login posts the account with an MD5-hashed password at immediate priority, and
 * getUserInfo fetches the current user's profile. The insert methods persist those results
 * locally. outLogin clears local session data, and cancellation sends a DELETE to the given URL.
 */
package com.garteno.niustock.mvp.model;

import com.android.volley.Request;
import com.garteno.niustock.db.DaoService;
import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.db.UserLogin;
import com.garteno.niustock.mvp.model.imple.ILoginModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录的model层
 */
public class LoginModel implements ILoginModel {
    static String TAG = LoginModel.class.getSimpleName();

    /**
     * String flags for a login record's state: "1" marks the current login, "0" a non-current one,
     * "2" an analyst login.
     */
    public static final String CURRENT_LOGIN = "1";//当前登陆方式
    public static final String CURRENT_LOGIN_NO = "0";//当前登陆方式
    public static final String ANALYST_USER = "2";//自媒体登陆，


    @Override
    public void login(String account, String password, HttpVolleyListener listener) {
        String url = "https://www.marketapp.example/api/tokens/accounts";
        try {
            // The password is hashed with Tools.MD5 before it is put in the body, so the plain
            // value is not sent.
            JSONObject jsonObject = new JSONObject().put("account", account).put("password", Tools.MD5(password));
            // Asks the wrapper for Volley's IMMEDIATE request priority.
            HttpVolley httpVolley = new HttpVolley(Request.Priority.IMMEDIATE);
            httpVolley.post(url, jsonObject, listener);
        } catch (JSONException e) {
            // A JSONException skips the request, leaving the listener uncalled.
            e.printStackTrace();
        }
    }


    @Override
    public void getUserInfo(String uid, String ngtoken, HttpVolleyListener listener) {
        String url = "https://www.marketapp.example/api/users/current";
        HttpVolley httpVolley = new HttpVolley();
        // Fetches the current user as a single JSON object; uid and ngtoken are not placed in the
        // URL.
        httpVolley.getJson(url, listener);
    }

    @Override
    public UserLogin getCurrentUserLogin() {
        return DaoService.getCurrentUserLogin();
    }

    @Override
    public List<String> getLoginName() {
        List<String> strings = new ArrayList<>();
        // Returns null rather than an empty list when the store gives null, so callers must check
        // for it. The store is queried twice, once for the check and once for the loop.
        if (DaoService.getAllUserLogin() != null) {
            for (UserLogin userLogin : DaoService.getAllUserLogin()) {
                strings.add(userLogin.getName());
            }
        } else {
            strings = null;
        }
        return strings;
    }

    /**
     * 获取本地数据库缓存数据
     * 查询所有
     *
     * @return
     */
    @Override
    public List<UserLogin> getAllLocalUserLogin() {
        return DaoService.getAllUserLogin();
    }

    /**
     * 更新数据库--插入数据
     *
     * @param userLogin
     */
    @Override
    public void insertUserLogin(UserLogin userLogin) {
        DaoService.insertUserLogin(userLogin);
    }

    /**
     * 让指定的用户删除掉
     */
    @Override
    public void deleteUserLogin(String account) {
        // Removes the saved login matching the given account.
        DaoService.deletUserLogin(account);
    }

    @Override
    public void insertUser(UserLogin userLogin, UserInfo userInfo) {
        DaoService.insertUserLogin(userLogin);
        DaoService.insertUserInfo(userInfo);
    }

    @Override
    public void insertUserInfo(UserInfo userInfo) {
        DaoService.insertUserInfo(userInfo);
    }

    @Override
    public void insertStockList(List<String> stock) {
        // The stored list is wiped before inserting, so it holds only the newest names rather than
        // accumulating duplicates.
        DaoService.deleteStockList();
        DaoService.insertStockName(stock);
    }

    @Override
    public UserInfo getLocalUserInfo() {
        return DaoService.getUserInfo();
    }

    /**
     * 退出登录
     */
    @Override
    public void outLogin() {
        // The current login record is updated rather than deleted, while user info and the stock
        // list are removed.
        DaoService.updateUserLogin(getCurrentUserLogin());
        DaoService.deleteUserInfo();
        DaoService.deleteStockList();
    }


    @Override
    public void cancellation(String url, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.delete(url, httpVolleyListener);
    }

}
