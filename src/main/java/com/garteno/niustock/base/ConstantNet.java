/*
 * Endpoint URLs and fixed request values. API paths are built on one HTTPS base, share and H5
 * pages use a separate web host, and the broker account page is a standalone absolute URL. Entries
 * containing %1$s or %s are templates that a caller fills with String.format, for example with a
 * user or topic id. Every field is a compile-time constant string, so its value is inlined
 * wherever it is used.
 */
package com.garteno.niustock.base;

public class ConstantNet {
    /**
     * Base for the share, H5 and card-binding page URLs below, not for API paths.
     */
    public static final String HOST_WEB = "http://www.app-host.example";
    public static final String HTTPS_HOST_NEW = "https://www.app-host.example/api";
    /**
     * An alias, so constants built on either name point at the same HTTPS API base.
     */
    public static final String HOST_NEW = HTTPS_HOST_NEW;

    public static final String SEND_SMS_NEXIST = "1";
    public static final String SEND_SMS_NONEXIST = "0";
    public static final String IS_CODE = HTTPS_HOST_NEW + "/tokens/mobiles";
    public static final String LOGIN = HTTPS_HOST_NEW + "/tokens/accounts";
    public static final String SMS_VERIFYER = HTTPS_HOST_NEW + "/tokens/sms_verifyer";
    public static final String USER = HTTPS_HOST_NEW + "/users";
    public static final String USERS_CURRENT = HTTPS_HOST_NEW + "/users/current";
    public static final String OPEN_ACCOUNT = HOST_NEW + "/res/buckets/brokersLink";
    /**
     * An absolute URL on its own host and port; its query sits after the '#', so the browser does
     * not send those parameters to the server.
     */
    public static final String STOCK_OPEN_ACCOUNT = "http://www.broker-host.example:9988/openAcct/app/index.html#/index?channel=52&model=sdk";
    public static final String USER_DELETE = HOST_NEW + "/tokens/current";
    /**
     * RELEASE_COMMENT, GET_POINTOVIEW and COMMENT_TOPICS resolve to the same URL, and so do
     * GET_CCTV and COMMENT_CCTV.
     */
    public static final String RELEASE_COMMENT = HOST_NEW + "/comments/buckets/analyst/topics";
    public static final String GET_LIST = HOST_NEW + "/comments";
    public static final String ORDER_LIST = HOST_NEW + "/orders";
    public static final String GET_CCTV = HOST_NEW + "/comments/buckets/cctv/topics";
    public static final String GET_POINTOVIEW = HOST_NEW + "/comments/buckets/analyst/topics";
    /**
     * A template: String.format(USERS_COMMENTS_TOPICS, "42") gives the API base plus
     * /users/42/comments/topics.
     */
    public static final String USERS_COMMENTS_TOPICS = HOST_NEW + "/users/%1$s/comments/topics";
    /**
     * In both share URLs the route follows '#', so it sits in the fragment part of the address.
     */
    public static final String HOMEPAGE_SHARE = HOST_WEB + "/share/#/analyst";
    public static final String MATERIAL_SHARE = HOST_WEB + "/api/share/#/newsDetail";
    public static final String HOMEPAGE_GET_RECOMMENDED = HOST_NEW + "/comments/buckets/analyst/recommend_stocks";

    /**
     * Ends in a slash, so MY_CFT appends dashboard directly to give the web host plus
     * /h5/dashboard.
     */
    public static final String CFT = HOST_WEB + "/h5/";
    public static final String MY_CFT = CFT + "dashboard";
    public static final String BINDING_CARD = HOST_WEB + "/appfund/#/myCard/";
    public static final String WITHDRAWLIST_ALL = HOST_NEW + "/users/current/withdrawList";//（用户）获取个人提现记录
    public static final String WITHDRAWLIST_WITH = HOST_NEW + "/users/all/withdrawList";//获取具备提现权限的账户提现记录
    public static final String SUBSCRIPTION_TOPICS = HOST_NEW + "/subscription/consumers/current/producers/followed/topics";//（用户）获取当前用户订阅的专家所有主题


    public static final String MY_ANALYST = HOST_NEW + "/comments/buckets/analyst/mytopics";
    /**
     * DELETE_ANALYST and UPDATE_ANALYST are the same template; a topic id of 7 gives the API base
     * plus /comments/buckets/analyst/topics/7.
     */
    public static final String DELETE_ANALYST = HOST_NEW + "/comments/buckets/analyst/topics/%1$s";
    public static final String UPDATE_ANALYST = HOST_NEW + "/comments/buckets/analyst/topics/%1$s";

    /**
     * Uses %s, which String.format fills like %1$s when given one argument; with "cctv" it gives
     * the API base plus /comments/buckets/cctv/topics.
     */
    public static final String INFORMATION_DETAILS = HOST_NEW + "/comments/buckets/%s/topics";

    public static final String LIST_BUCKET_ANALYST = "analyst"; //分析师观点
    public static final String LIST_BUCKET_STOCK = "stock"; //股票观点
    public static final String LIST_BUCKET_CCTV = "cctv"; //央广观点

    public static final String MATERIAL_READING = HOST_NEW + "/comments/buckets/reading/topics";//读点(详情)
    public static final String MATERIAL_MONEY = HOST_NEW + "/comments/buckets/money/topics";//金钱(详情)
    public static final String MATERIAL_STORY = HOST_NEW + "/comments/buckets/story/topics";//故事(详情)
    /**
     * The bucket segment joins the three *_BUCKET names below with commas into one path.
     */
    public static final String GET_INFORMATION = HOST_NEW + "/comments/buckets/reading,money,story/topics";//资讯


    public static final String MATERIAL_READING_BUCKET = "reading";//读点(bucket)
    public static final String MATERIAL_MONEY_BUCKET = "money";//金钱(bucket)
    public static final String MATERIAL_STORY_BUCKET = "story";//故事(bucket)

    public static final String COMMENT_TOPICS = HOST_NEW + "/comments/buckets/analyst/topics";//分析师发布的观点和投资建议
    public static final String COMMENT_CCTV = HOST_NEW + "/comments/buckets/cctv/topics";//央广观点

    public static final String COMMENT_CCTV_SEARCH = HOST_NEW + "/comments/buckets/cctv/search/topics";

    public static final String RESPONSE_BANNER = HOST_NEW + "/res/buckets/banner";
    public static final String RESPONSE_CCTV_BANNER = HOST_NEW + "/res/buckets/cctvBanner";
    public static final String ASSETS = HOST_NEW + "/users/current/assets";
    public static final String GET_INFORMATION_BANNER = HOST_NEW + "/res/buckets/newsBanner";

    public static final String ADVERT = HOST_NEW + "/res/buckets/advertisement";

    public static final String GET_INFORMATION_TAB = HOST_NEW + "/res/buckets/newslabel";//资讯标签

    public static final String GET_INFORMATION_TAB_CONTENT = HOST_NEW + "/comments/buckets/%1$s/topics";//资讯标签对应的内容

    /**
     * SUBSCRIPTION_ADD and SUBSCRIPTION_DELETE are identical, as are FOLLOW_POST_FOLLOW and
     * FOLLOW_DELETE_FOLLOW, so the URL alone does not say which action is meant.
     */
    public static final String SUBSCRIPTION_ADD = HOST_NEW + "/subscription/producers/%1$s/consumers/current";//订阅专家

    public static final String SUBSCRIPTION_DELETE = HOST_NEW + "/subscription/producers/%1$s/consumers/current";//退订专家
    public static final String SUBSCRIPTION_GET_SUBSCRIBER = HOST_NEW + "/subscription/producers/%1$s/consumers";//获取专家的订阅者
    public static final String SUBSCRIPTION_PRODUCERS = HOST_NEW + "/subscription/consumers/current/producers";//获取当前用户订阅的专家列表
    public static final String FOLLOW_GET_BEI = HOST_NEW + "/follows/producers/%1$s/consumers";//获取专家的关注者

    public static final String FOLLOW_POST_FOLLOW = HOST_NEW + "/follows/producers/%1$s/consumers/current";//根据专家id关注专家
    public static final String FOLLOW_DELETE_FOLLOW = HOST_NEW + "/follows/producers/%1$s/consumers/current";//根据专家id取消关注专家
    public static final String FOLLOW_GET_WHATPEOPLE = HOST_NEW + "/follows/consumers/current/producers";//获取当前登陆用户关注的专家列表

    /**
     * A qualified forward reference: every part of COMMENT_TOPICS_SEARCH is a compile-time
     * constant, so this gets the full search URL rather than null.
     */
    public static final String COMMENT_TOPICS_STOCK = ConstantNet.COMMENT_TOPICS_SEARCH;
    public static final String COMMENT_TOPICS_SEARCH = HOST_NEW + "/comments/buckets/analyst/search/topics";
    public static final String COMMENT_LIST_STOCK = HOST_NEW + "/comments/buckets/stock/topics";//股圈列表


    public static final String STOCK_DETAILS = HOST_NEW + "/stocks/data";



    public static final String RANKINGS_ANALYSTS = HOST_NEW + "/rankings/analysts";// 喊单排行


    public static final String GET_APP_VERSION = HOST_NEW + "/res/buckets/version";//最新版本接口

    public static final String HOME_ANALYST = HOST_NEW + "/users/%1$s/home";//主页


    public static final String FOLLOWED_TOPICS = HOST_NEW + "/follows/consumers/current/producers/followed/topics";

    public static final String SUBSCRIPTION_SET_PRICE = HOST_NEW + "/subscription/producers/current/fee";//设置订阅价格
    public static final String SUBSCRIPTION_GET_PRICE = HOST_NEW + "/subscription/producers/%1$s/fee";//获取订阅价格

    public static final String STOCK_MAIN = HOST_NEW + "/stocks/data/list/details";//获取股票页
    public static final String Search_Stock = HOST_NEW + "/stocks/search";//搜索

    public static final String ORDER = HOST_NEW + "/comments/buckets/analyst/orders";//根据订阅者信息获取订阅

    public static final String STOCK_UPDATE = HOST_NEW + "/users/current/portfolio/update";//添加自选股
    public static final String STOCK_UIDSTOCKS = HOST_NEW + "/users/%1$s/portfolio/list";//获取某用户的自选股

    /**
     * Ends with a slash, so a caller appends the next path segment.
     */
    public static final String TAB_MESSAGES_STATUS = HOST_NEW + "/messages/status/";//头部未读状态

    public static final String WITHDRAW = HOST_NEW + "/users/current/withdraw";//申请提现

    //日志
    public static final String LOG_EVENT = HOST_NEW + "/clientlog/event";//事件日志
    public static final String LOG_CRASH = HOST_NEW + "/clientlog/crash";//崩溃日志

    public static final String ASSETS_WITHDRAW_AMOUNT = HOST_NEW + "/users/current/withdrawAmount";//总资产，可提现
}
