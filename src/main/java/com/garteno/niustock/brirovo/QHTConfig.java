/*
 * Process-wide holder of the session's trading state: the user id, the signed broker accounts,
 * per-company page addresses, the trade page key map, the selected company and one environment's
 * base URLs. getInstance creates it on first use. setUrlType fills the four URL fields, so their
 * getters return null until it has been called with a known type. Activities read and write the
 * public collections directly.
 */
package com.garteno.niustock.brirovo;

import com.garteno.niustock.brirovo.entity.SecuUrlEntity;
import com.garteno.niustock.brirovo.entity.SignInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QHTConfig {
    /** 当前用户ID */
    public String USER_ID = "test444";

    private static QHTConfig qhtConfig;

    /**
     * true:客户自己选择 false:使用默认
     */
    public static boolean CUSTOMER_CHOICE = true;

    /**
     * Positions in this list are the indexes that the company menu callback passes to onItemClick.
     */
    public List<SignInfoEntity> signInfoList = new ArrayList<SignInfoEntity>();

    /**
     * Keyed by company id; BuySellH5Activity looks up the current company's logo, name and trade
     * URL here.
     */
    public Map<Integer, SecuUrlEntity> secuUrlMap = new HashMap<Integer, SecuUrlEntity>();

    /**
     * Keyed by the Constants page keys such as BUY_URL and SELL_URL; each value is a page path
     * joined to a company's trade URL.
     */
    public Map<String, String> tradeH5Map = new HashMap<String, String>();

    private SignInfoEntity curCompanyEntity;

    private String mOpenUrl;
    private String mTradeUrl;
    private String mAvailbleCompanyUrl;
    private String mSecuLogoUrl;

    /**
     * Created lazily on first call and reused for the rest of the process.
     */
    public static QHTConfig getInstance() {
        if (qhtConfig == null) {
            qhtConfig = new QHTConfig();
        }
        return qhtConfig;
    }

    /**
     * When nothing has been selected, this falls back to the first signed account and caches it,
     * so later reordering of the list does not change the choice. It returns null while the list
     * is empty.
     */
    public SignInfoEntity getCurCompanyEntity() {
        if (curCompanyEntity == null) {
            if (signInfoList.size() <= 0) {
                return null;
            } else {
                return curCompanyEntity = signInfoList.get(0);
            }
        }
        return curCompanyEntity;
    }

    public void setCurCompanyEntity(SignInfoEntity curCompanyEntity) {
        this.curCompanyEntity = curCompanyEntity;
    }

    /**
     * The type selects one environment's set of addresses, and an unknown type leaves all four
     * unchanged. The production case assigns no logo URL, so getSecuLogoUrl keeps whatever an
     * earlier call set, or null.
     */
    public void setUrlType(int type) {
        switch (type) {
        case Constants.URL_TYPE_KWL:
            mOpenUrl = Constants.KWL_OPEN_LIST_URL;
            mTradeUrl = Constants.KWL_URL;
            mAvailbleCompanyUrl = Constants.KWL_COMPANY_AVAILABLE_URL;
            mSecuLogoUrl = Constants.KWL_COMPANY_LOGO_URL;
            break;
        case Constants.URL_TYPE_SZT_TEST:
            mOpenUrl = Constants.SZT_TEST_OPEN_LIST_URL;
            mTradeUrl = Constants.SZT_TEST_URL;
            mAvailbleCompanyUrl = Constants.SZT_TEST_COMPANY_AVAILABLE_URL;
            mSecuLogoUrl = Constants.SZT_TEST_COMPANY_LOGO_URL;
            break;
        case Constants.URL_TYPE_SZT_PROD:
            mOpenUrl = Constants.SZT_PROD_OPEN_LIST_URL;
            mTradeUrl = Constants.SZT_PROD_URL;
            mAvailbleCompanyUrl = Constants.SZT_PROD_COMPANY_AVAILABLE_URL;
            break;
        }
    }

    public String getOpenUrl() {
        return mOpenUrl;
    }

    public String getTradeUrl() {
        return mTradeUrl;
    }

    public String getAvailbleCompanyUrl() {
        return mAvailbleCompanyUrl;
    }

    public String getSecuLogoUrl() {
        return mSecuLogoUrl;
    }
}
