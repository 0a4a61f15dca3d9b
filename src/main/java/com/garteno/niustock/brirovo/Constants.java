/*
 * String constants for the trading and account-opening pages of three environments, the keys used
 * to look up trade page addresses, query-string fragments, and integer codes for environment,
 * order side, transfer direction and web-page type. QHTConfig.setUrlType copies one environment's
 * addresses into its fields, and the activities read the keys and codes from here.
 */
package com.garteno.niustock.brirovo;

public class Constants {

    public static final String IP_REGEX = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";

    /**文件夹名(根目录)*/
    public static final String FOLDER_NAME = "kwldemo";
    /**开发环境交易URL*/
    public static final String KWL_URL = "http://203.0.113.10:8888/kesb_req";
    /**测试环境交易URL*/
    public static final String SZT_TEST_URL = "http://203.0.113.20:7200/kesb_req";
    /**生产环境交易URL*/
    public static final String SZT_PROD_URL = "http://www.broker.example:6080/kesb_req";
    /**开发环境开户URL*/
    public static final String KWL_OPEN_LIST_URL = "http://203.0.113.30:4113/koqqq/pages_app/a1.jsp";
    /**测试环境开户URL*/
    public static final String SZT_TEST_OPEN_LIST_URL = "http://203.0.113.20:8081/koq_qslb/pages_app/index.html?channel=34";
    /**生产环境开户URL*/
    public static final String SZT_PROD_OPEN_LIST_URL = "https://www.broker.example/koq_qslb/pages_app/index.html?channel=34";
    /**开发环境Logo URL*/
    public static final String KWL_COMPANY_LOGO_URL = "http://203.0.113.10:81";
    /**测试环境Logo URL*/
    public static final String SZT_TEST_COMPANY_LOGO_URL = "http://203.0.113.20:81";
    /**开发环境开户券商列表URL*/
    public static final String KWL_COMPANY_AVAILABLE_URL = "http://203.0.113.10:81/#/page/brokerList";
    /**测试环境开户券商列表URL*/
    public static final String SZT_TEST_COMPANY_AVAILABLE_URL = "http://203.0.113.20:81/#/page/brokerList";
    /**生产环境开户券商列表URL*/
    public static final String SZT_PROD_COMPANY_AVAILABLE_URL = "http://www.broker.example:6081/#/page/brokerList";

    /**签约*/
    public static final String SIGN_URL = "SIGN_URL";
    /**解约*/
    public static final String UNSIGN_URL = "UNSIGN_URL";
    /**手机验证*/
    public static final String PHONE_VER_URL = "PHONE_VER_URL";
    /**委托记录*/
    public static final String RECORD_ORDER_URL = "RECORD_ORDER_URL";
    /**成交记录*/
    public static final String RECORD_MATCHED_URL = "RECORD_MATCHED_URL";
    /**转仓记录*/
    public static final String RECORD_TRANS_URL = "RECORD_TRANS_URL";
    /**
     * As with the neighbouring keys, the value is the constant's own name rather than an address;
     * BuySellH5Activity uses BUY_URL and SELL_URL as lookup keys into QHTConfig.tradeH5Map.
     */
    public static final String RECORD_STATE_URL = "RECORD_STATE_URL";
    /**买入*/
    public static final String BUY_URL = "BUY_URL";
    /**卖出*/
    public static final String SELL_URL = "SELL_URL";
    /**持仓*/
    public static final String POSITION_URL = "POSITION_URL";
    /**资金*/
    public static final String CAPITAL_URL = "CAPITAL_URL";
    /**资金划转*/
    public static final String CAPITAL_TRANS_URL = "CAPITAL_TRANS_URL";
    /**资金提现*/
    public static final String CAPITAL_WITHDRAW_URL = "CAPITAL_WITHDRAW_URL";

    /**
     * Each fragment begins with '&', so appending one assumes the URL already carries a '?' query
     * part.
     */
    public static final String PARAM_SECUCODE = "&secucode=";
    public static final String PARAM_MARKET = "&market=";
    public static final String PARAM_COMPANY_ID = "&company_id=";
    public static final String PARAM_COMPANY_NAME = "&company_name=";

    /**开发环境URL*/
    public static final int URL_TYPE_KWL = 0;
    /**测试环境URL*/
    public static final int URL_TYPE_SZT_TEST = 1;
    /**生产环境URL*/
    public static final int URL_TYPE_SZT_PROD = 2;

    /**
     * Order sides 1 and 2, the same values as BuySellH5Activity.TYPE_BUY and TYPE_SELL.
     */
    public static final int TRADE_ORDER_TYPE_BUY = 1;
    public static final int TRADE_ORDER_TYPE_SEL = 2;

    /**
     * Position transfer directions: 1 for in, 2 for out.
     */
    public static final int TRADE_TRANS_TYPE_ROLL_IN = 1;
    public static final int TRADE_TRANS_TYPE_ROLL_OUT = 2;

    //跳转h5类型
    public static final int CORDOVA_WEB_TYPE_DECLARE = 1;//开户
    public static final int CORDOVA_WEB_TYPE_ADD_COMPANY = 2;//添加券商
    public static final int CORDOVA_WEB_TYPE_ORDER = 3;//委托
    public static final int CORDOVA_WEB_TYPE_CAPITAL = 4;//资金
    public static final int CORDOVA_WEB_TYPE_RECORD = 5;//查询
    public static final int CORDOVA_WEB_TYPE_TRANS = 6;//转仓

}
