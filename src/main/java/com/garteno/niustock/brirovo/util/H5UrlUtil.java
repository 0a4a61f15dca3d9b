package com.garteno.niustock.brirovo.util;

import com.garteno.niustock.brirovo.QHTConfig;

/**
 * Plain concatenation with no URL encoding; tradH5Url must already contain a '?' because
 * parameters are appended with '&'.
 */
public class H5UrlUtil {

	public static String getUrl(String companyUrl, String tradH5Url, int companyId){
		// Example: "base" + "/p?a=1", id 7 gives "base/p?a=1&company_id=7".
		String url = companyUrl + tradH5Url + "&" + "company_id=" + companyId;
		return url;
	}
	
	public static String getUrl(String companyUrl, String tradH5Url, int companyId, String companyName){
		String url = companyUrl + tradH5Url + "&" + "company_id=" + companyId + "&" + "company_name=" + companyName;
		return url;
	}
	
	public static String getUrl(String companyUrl, String tradH5Url, int companyId, String secuCode, String market){
		String url = getUrl(companyUrl, tradH5Url, companyId);
		url = url + "&" + "secucode=" + secuCode + "&" + "market=" + market;
		return url;
	}
	
	public static String  getCompanyLogoUrl(String logoUrl){
		String url = QHTConfig.getInstance().getSecuLogoUrl() + logoUrl;
		return url;
	}
}
