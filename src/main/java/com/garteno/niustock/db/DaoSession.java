/*
 * Builds one greenDAO session over an open SQLite database that owns a DAO for each of six entity
 * types. The constructor must run in its set order: each config is copied and given an identity
 * scope, then DAOs are created from those copies, then each entity class is registered to its DAO
 * so the base session's generic entity methods can find it. clear() later empties those identity
 * scopes.
 */
package com.garteno.niustock.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig userLoginDaoConfig;
    private final DaoConfig stockListDaoConfig;
    private final DaoConfig advertInfoDaoConfig;
    private final DaoConfig eventLogDaoConfig;
    private final DaoConfig messagesStatusDaoConfig;

    private final UserInfoDao userInfoDao;
    private final UserLoginDao userLoginDao;
    private final StockListDao stockListDao;
    private final AdvertInfoDao advertInfoDao;
    private final EventLogDao eventLogDao;
    private final MessagesStatusDao messagesStatusDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and cache, apart from the shared map; if the
        // map has no entry for a DAO class, get returns null and the clone call throws
        // NullPointerException.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        // The scope type passed in decides whether and how loaded entities are cached by key for
        // this session.
        userInfoDaoConfig.initIdentityScope(type);
        userLoginDaoConfig = daoConfigMap.get(UserLoginDao.class).clone();
        userLoginDaoConfig.initIdentityScope(type);
        stockListDaoConfig = daoConfigMap.get(StockListDao.class).clone();
        stockListDaoConfig.initIdentityScope(type);
        advertInfoDaoConfig = daoConfigMap.get(AdvertInfoDao.class).clone();
        advertInfoDaoConfig.initIdentityScope(type);
        eventLogDaoConfig = daoConfigMap.get(EventLogDao.class).clone();
        eventLogDaoConfig.initIdentityScope(type);
        messagesStatusDaoConfig = daoConfigMap.get(MessagesStatusDao.class).clone();
        messagesStatusDaoConfig.initIdentityScope(type);



        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        userLoginDao = new UserLoginDao(userLoginDaoConfig, this);
        stockListDao = new StockListDao(stockListDaoConfig, this);
        advertInfoDao = new AdvertInfoDao(advertInfoDaoConfig, this);
        eventLogDao = new EventLogDao(eventLogDaoConfig, this);
        messagesStatusDao = new MessagesStatusDao(messagesStatusDaoConfig, this);

        // Registration maps each entity class to its DAO; without it the base session could not
        // route generic calls such as insert or delete for that class.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(UserLogin.class, userLoginDao);
        registerDao(StockList.class, stockListDao);
        registerDao(AdvertInfo.class, advertInfoDao);
        registerDao(EventLog.class, eventLogDao);
        registerDao(MessagesStatus.class, messagesStatusDao);
    }
    
    public void clear() {
        // Empties each DAO's identity scope so later reads come from the database rather than
        // cached objects; the rows themselves are not touched.
        userInfoDaoConfig.getIdentityScope().clear();
        userLoginDaoConfig.getIdentityScope().clear();
        stockListDaoConfig.getIdentityScope().clear();
        advertInfoDaoConfig.getIdentityScope().clear();
        eventLogDaoConfig.getIdentityScope().clear();
        messagesStatusDaoConfig.getIdentityScope().clear();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public UserLoginDao getUserLoginDao() {
        return userLoginDao;
    }

    public StockListDao getStockListDao() {
        return stockListDao;
    }

    public AdvertInfoDao getAdvertInfoDao() {
        return advertInfoDao;
    }

    public EventLogDao getEventLogDao() {
        return eventLogDao;
    }

    public MessagesStatusDao getMessagesStatusDao() {
        return messagesStatusDao;
    }

}
