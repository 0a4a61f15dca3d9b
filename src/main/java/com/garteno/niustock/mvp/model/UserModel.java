/*
 * Manages the signed-in user's local data through static DaoService calls. Logging out deletes the
 * stored login and the watchlist, and the watchlist and advert records can be read, replaced,
 * added to and deleted. getLoginUserInfo builds a UserInfo from the locally stored user, the
 * watchlist and name/value pairs taken from MyApplication.cookies. Only getUserInfoById uses the
 * network.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.db.AdvertInfo;
import com.garteno.niustock.db.DaoService;
import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.db.UserLogin;
import com.garteno.niustock.mvp.model.imple.IUserModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserModel implements IUserModel {


    /**
     * 退出登录后清除本地用户所有信息
     */
    @Override
    public void logoutUser() {
        UserLogin user = DaoService.getCurrentUserLogin();
        // When no login is stored, the name stays empty and the delete call below is still made.
        String name = "";
        if (user != null) {
            name = user.getName();
        }
        DaoService.deletUserLogin(name);
        // The watchlist is cleared whether or not a login was found.
        DaoService.deleteStockList();
    }

    /**
     * 获取某个用户的信息
     */
    @Override
    public void getUserInfoById(String id, HttpVolleyListener listener) {
        // The id goes into the uids query as it is, and the reply is requested as a JSON array.
        new HttpVolley().getJsonArr("https://www.app.example/api/users?uids=" + id, listener);
    }

    /**
     * 获取本地登录过的用户信息
     */
    public UserInfo getLoginUserInfo() {
        LoginModel loginModel = new LoginModel();
        UserInfo user = loginModel.getLocalUserInfo();
        user.setStocklist(getStockList());
        List<String> list = MyApplication.cookies;
        Map<String, String> map = new HashMap<>();
        // Each cookie string is passed to cookieReader with "secure". A non-null result gives the
        // name at index 0 and the value at index 1, and a later cookie with the same name replaces
        // the earlier one.
        for (String s : list) {
            String[] str = HttpVolley.cookieReader(s, "secure");
            if (str != null) {
                map.put(str[0], str[1]);
            }
        }
        user.setCookie(map);
        return user;
    }

    /**
     * 获取本地缓存的自选股信息
     */
    @Override
    public List<String> getStockList() {
        return DaoService.loadStockName();
    }

    /**
     * 添加多个自选股
     */
    @Override
    public void addStockList(List<String> list) {
        // The old list is deleted before the insert, so the store ends up holding exactly the
        // given names.
        DaoService.deleteStockList();
        DaoService.insertStockName(list);
    }

    /**
     * 添加单个自选股
     */
    @Override
    public void addStockList(String stock) {
        // Adds one name without clearing the names already stored.
        DaoService.insertStockName(stock);
    }

    @Override
    public void deleteStockName(String stock) {
        DaoService.deleteStockByName(stock);
    }

    @Override
    public void deleteAll() {
        DaoService.deleteStockList();
    }


    @Override
    public AdvertInfo getAdvert() {
        // Returns the first stored advert, or null when the query returns null or an empty list;
        // the query runs again for each check.
        if (DaoService.loadAdvertInfo() != null && DaoService.loadAdvertInfo().size() > 0) {
            return DaoService.loadAdvertInfo().get(0);
        } else {
            return null;
        }
    }


    @Override
    public void updateAdvert(AdvertInfo advertInfo) {
        DaoService.updateAdvertInfo(advertInfo);
    }


    @Override
    public void addAdvertInfo(AdvertInfo advertInfo) {
        DaoService.insertAdvertInfo(advertInfo);
    }


    @Override
    public void deleteAdvertAll() {
        DaoService.deleteAdvertInfo();
    }
}
