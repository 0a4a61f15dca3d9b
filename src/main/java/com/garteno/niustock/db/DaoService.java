/*
 * Wraps the app's greenDAO session with static helpers that store and read the signed-in user,
 * saved login accounts, a stock name list, launch-screen adverts, event logs and per uid/aid
 * message status. Every helper gets its DAO through the getters at the end, which ask the
 * application singleton for its session on each call, so that session must exist before any helper
 * runs. Several helpers act as update or upsert on key-less tables by deleting the matching rows
 * and then inserting again.
 */
package com.garteno.niustock.db;

import android.text.TextUtils;

import com.garteno.niustock.base.MyApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DaoService {

    /**
     * save UserInfo, replacing any existing one
     */
    public static long insertUserInfo(UserInfo value) {
        // Clearing the table before inserting keeps at most one UserInfo row, which getUserInfo
        // relies on when it returns the first row.
        UserInfoDao userEntityDao = getUserInfoDao();
        userEntityDao.deleteAll();
        return userEntityDao.insert(value);
    }

    /**
     * insert user; the previous current login is marked as not current
     */
    public static long insertUserLogin(UserLogin value) {
        // First removes any saved row with the same name, so re-adding an account does not
        // duplicate it; an empty name skips this. Then the current login, if any, is rewritten
        // with flag "0". Example: A is stored with "1" and B is inserted: B's rows are deleted, A
        // is deleted and re-inserted as "0", then B is inserted with whatever flag the caller set.
        // If B has A's name, A is already gone, so the second step finds another row flagged "1"
        // or none.
        deletUserLogin(value.getName());
        UserLogin login = getCurrentUserLogin();
        if (login != null) {
            deletUserLogin(login.getName());
            login.setIsCurrentLogin("0");
            getUserLoginDao().insert(login);
        }
        return getUserLoginDao().insert(value);
    }

    /**
     * find the user marked as current login
     */
    public static UserLogin getCurrentUserLogin() {
        // Returns the first row in loadAll order whose flag is the string "1"; null when the table
        // is empty or no row is flagged.
        List<UserLogin> list = getAllUserLogin();
        if (list != null && list.size() > 0) {
            for (UserLogin user : list) {
                if ("1".equals(user.getIsCurrentLogin())) {
                    return user;
                }

            }
        }
        return null;
    }

    public static List<UserLogin> getAllUserLogin() {
        return getUserLoginDao().loadAll();
    }

    public static void deletUserLogin(String mobile) {
        if (!TextUtils.isEmpty(mobile))
            getUserLoginDao().queryBuilder().where(
                    UserLoginDao.Properties.Name.eq(mobile)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
    }

    public static void updateUserLogin(UserLogin user) {
        // Replaces every row with this user's name by the given object and stores it with flag
        // "0", so updating an entry also clears its current-login mark; an empty name does
        // nothing.
        if (!TextUtils.isEmpty(user.getName())) {
            getUserLoginDao().queryBuilder().where(
                    UserLoginDao.Properties.Name.eq(user.getName())).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            user.setIsCurrentLogin("0");
            getUserLoginDao().insert(user);
        }

    }


    public static UserInfo getUserInfo() {
        List<UserInfo> list = getUserInfoDao().loadAll();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * delete all of userInfo
     */
    public static void deleteUserInfo() {
        getUserInfoDao().deleteAll();
    }


    public static void insertStockList(List<StockList> value) {
        getStockListDao().insertInTx(value);
    }

    public static void insertStockName(List<String> stocks) {
        List<StockList> stockList = new ArrayList<>();
        // A null or empty input still reaches insertStockList, with an empty list. Names are not
        // checked for duplicates, so the same name can be stored twice.
        if (stocks != null && stocks.size() > 0) {
            for (String stockName : stocks) {
                stockList.add(new StockList(stockName));
            }
        }
        DaoService.insertStockList(stockList);
    }

    public static void insertStock(StockList value) {
        getStockListDao().insert(value);
    }

    public static void insertStockName(String stockName) {
        DaoService.insertStock(new StockList(stockName));
    }

    public static void deleteStockByName(String stockName) {
        // Removes every row with this name, duplicates included; an empty or null name is ignored.
        if (!TextUtils.isEmpty(stockName))
            getStockListDao().queryBuilder().where(
                    StockListDao.Properties.StockName.eq(stockName)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteStockList() {
        getStockListDao().deleteAll();
    }


    public static List<StockList> loadStockList() {
        return getStockListDao().loadAll();
    }

    public static List<String> loadStockName() {
        List<String> stockList = new ArrayList<>();
        if (loadStockList() != null && loadStockList().size() > 0) {
            for (StockList stock : loadStockList()) {
                stockList.add(stock.getStockName());
            }
        }
        return stockList;
    }

    /**
     * 保存启动页图片信息
     */
    public static void insertAdvertInfo(AdvertInfo info) {
        getAdvertInfoDao().insert(info);
    }

    /**
     * 删除所有的启动图
     */
    public static void deleteAdvertInfo() {
        getAdvertInfoDao().deleteAll();
    }

    /**
     * 更新启动页图片信息
     */
    public static void updateAdvertInfo(AdvertInfo info) {
        // Works as an upsert keyed by id: rows with the same id are deleted, then the object is
        // inserted; an info with an empty id is neither deleted nor saved.
        if (!TextUtils.isEmpty(info.getId())) {
            getAdvertInfoDao().queryBuilder().where(
                    AdvertInfoDao.Properties.Id.eq(info.getId())).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            getAdvertInfoDao().insert(info);
        }
    }

    public static List<AdvertInfo> loadAdvertInfo() {
        return getAdvertInfoDao().loadAll();
    }

    public static long insertEventLog(EventLog value) {
        return getEventLogDao().insert(value);
    }

    public static List<EventLog> loadAllEventLog() {
        return getEventLogDao().loadAll();
    }

    public static void deleteAllEventLog() {
        getEventLogDao().deleteAll();
    }


    public static long insertMessagesStatus(MessagesStatus value) {
        // The two conditions passed to where are combined with AND, so only rows for this exact
        // uid and aid pair are replaced, which keeps one row per pair.
        getMessagesStatusDao()
                .queryBuilder()
                .where(MessagesStatusDao.Properties.Uid.eq(value.getUid()),
                        (MessagesStatusDao.Properties.Aid.eq(value.getAid())))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        return getMessagesStatusDao().insert(value);
    }

    public static MessagesStatus getMessagesStatus(String uid, String aid) {
        QueryBuilder<MessagesStatus> qb = getMessagesStatusDao().queryBuilder();
        qb.where(
                qb.and(MessagesStatusDao.Properties.Aid.eq(aid),
                        MessagesStatusDao.Properties.Uid.eq(uid)));

        // Returns the first matching row, or null when the pair has none.
        List<MessagesStatus> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * delete all messages status
     */
    public static void deleteAllMessagesStatus() {
        getMessagesStatusDao().deleteAll();
    }


    public static StockListDao getStockListDao() {
        return MyApplication.getInstance().getDaoSession().getStockListDao();
    }

    public static UserInfoDao getUserInfoDao() {
        return MyApplication.getInstance().getDaoSession().getUserInfoDao();
    }

    public static UserLoginDao getUserLoginDao() {
        return MyApplication.getInstance().getDaoSession().getUserLoginDao();
    }

    public static AdvertInfoDao getAdvertInfoDao() {
        return MyApplication.getInstance().getDaoSession().getAdvertInfoDao();
    }

    public static EventLogDao getEventLogDao() {
        return MyApplication.getInstance().getDaoSession().getEventLogDao();
    }

    public static MessagesStatusDao getMessagesStatusDao() {
        return MyApplication.getInstance().getDaoSession().getMessagesStatusDao();
    }
}
