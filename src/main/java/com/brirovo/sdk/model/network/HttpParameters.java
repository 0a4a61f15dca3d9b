/*
 * Builds the JSON body for a trading service call by parsing the caller's parameter string and
 * nesting it under PARAMS next to the service code under SERVICE_ID. The other key constants name
 * fields used inside that parameter object.
 */
package com.brirovo.sdk.model.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 交易接口的请求参数
 * <p>
 * 请求体: {"SERVICE_ID":"服务编码","PARAMS":{参数}}
 */
public class HttpParameters {

	/** 用户标识类型 */
	public static final String USER_ID_CLS = "USER_ID_CLS";
	/** 用户ID */
	public static final String USER_ID = "USER_ID";
	/** 券商ID */
	public static final String COMPANY_ID = "COMPANY_ID";
	/** 币种 */
	public static final String CURRENCY = "CURRENCY";
	/** 会话 */
	public static final String SESSION = "SESSION";

	/** 请求体中的服务编码 */
	public static final String SERVICE_ID = "SERVICE_ID";
	/** 请求体中的参数 */
	public static final String PARAMS = "PARAMS";

	/**
	 * 把参数(JSON 串)和服务编码组成请求体，参数不是 JSON 对象时返回 null
	 */
	public static String makeRequestParam(String params, String taskId) {
		// Parsing first means a malformed string yields null instead of being embedded as text.
		// Example: params {"A":1} with taskId X gives an object holding SERVICE_ID "X" and PARAMS
		// {"A":1}.
		JSONObject paramObj;
		try {
			paramObj = JSON.parseObject(params);
		} catch (JSONException e) {
			return null;
		}
		// A null parse result is rejected here along with a null taskId, so the body always
		// carries both keys.
		if (paramObj == null || taskId == null) {
			return null;
		}
		JSONObject request = new JSONObject();
		request.put(SERVICE_ID, taskId);
		request.put(PARAMS, paramObj);
		return request.toJSONString();
	}
}
