/*
 * Builds page URLs by concatenating a base, a page path, and parameter-name constants followed by
 * their values.
 */
package com.garteno.niustock.brirovo.util;

import com.garteno.niustock.brirovo.Constants;
import com.garteno.niustock.brirovo.QHTConfig;

public class H5UrlUtil {

	public static String getUrl(String companyUrl, String tradH5Url, int companyId){
		return companyUrl + tradH5Url + Constants.PARAM_COMPANY_ID + companyId;
	}
	
	public static String getUrl(String companyUrl, String tradH5Url, int companyId, String companyName){
		return companyUrl + tradH5Url + Constants.PARAM_COMPANY_ID + companyId + Constants.PARAM_COMPANY_NAME + companyName;
	}
	
	/**
	 * Builds on the three-argument form, so getUrl(c, t, 7, "600000", m) gives c + t +
	 * PARAM_COMPANY_ID + "7" + PARAM_SECUCODE + "600000" + PARAM_MARKET + m; a null argument is
	 * appended as the text "null".
	 */
	public static String getUrl(String companyUrl, String tradH5Url, int companyId, String secuCode, String market){
		return getUrl(companyUrl, tradH5Url, companyId) + Constants.PARAM_SECUCODE + secuCode + Constants.PARAM_MARKET + market;
	}
	
	public static String  getCompanyLogoUrl(String logoUrl){
		return QHTConfig.getInstance().getSecuLogoUrl() + logoUrl;
	}
}
