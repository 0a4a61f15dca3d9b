/*
 * Builds JSON request bodies for several server services and posts them to a caller-given host.
 * Each public query starts from an empty map from getCommData, adds its own fields, serializes the
 * map with fastjson and hands the JSON and a service code to sendRequest. sendRequest wraps the
 * JSON with HttpParameters.makeRequestParam and posts the result through HttpUtils.HttpPost. The
 * caller's listener gets the outcome.
 */
package com.brirovo.sdk.model;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brirovo.sdk.model.network.HttpParameters;
import com.brirovo.sdk.net.http.HttpUtils;
import com.brirovo.sdk.net.http.IHttpResponeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * kwl服务
 */
public class BriroVoModel {
	/** 服务编码-所有可用证券列表 */
	private static final String SERVICE_QUERY_SECU_URL = "800004";
	/** 服务编码- 交易地址 */
	private static final String SERVICE_QUERY_TRADE_H5_URL = "800005";
	/** 服务编码-查询资金信息 */
	private static final String SERVICE_QUERY_CAPITAL_INFO = "600120";
	/** 服务编码-签约信息 */
	private static final String SERVICE_QUERY_SIGN_INFO = "600003";

	/**
	 * 查询资金信息
	 */
	public static void queryCapitalInfo(Context context, String host, String sessionId, String userId, int counterId, String curType, IHttpResponeListener listener) {
		// getCommData returns a new map on each call, so fields from one request never carry over
		// into another.
		Map<String, Object> params = getCommData();
		params.put(HttpParameters.USER_ID_CLS, "N");
		params.put(HttpParameters.USER_ID, userId);
		// counterId is an int, so fastjson writes COMPANY_ID as a JSON number rather than a
		// string.
		params.put(HttpParameters.COMPANY_ID, counterId);
		params.put(HttpParameters.CURRENCY, curType);
		params.put(HttpParameters.SESSION, sessionId);

		// The session id is part of this JSON and is therefore also written by the debug log in
		// sendRequest.
		String localparam = JSON.toJSONString(params);
		sendRequest(context, host, localparam, SERVICE_QUERY_CAPITAL_INFO, listener);

	}

	/**
	 * 查询签约信息
	 */
	public static void querySignInfo(Context context, String host, String userId, int counterId, IHttpResponeListener listener) {
		Map<String, Object> params = getCommData();
		params.put(HttpParameters.USER_ID_CLS, "N");
		params.put(HttpParameters.USER_ID, userId);
		params.put(HttpParameters.COMPANY_ID, counterId);

		String localparam = JSON.toJSONString(params);
		sendRequest(context, host, localparam, SERVICE_QUERY_SIGN_INFO, listener);
	}

	/**
	 * 查询所有可用证券列表
	 */
	public static void querySecuUrl(Context context, String host, int counterId, IHttpResponeListener listener) {
		Map<String, Object> params = getCommData();
		params.put(HttpParameters.USER_ID_CLS, "N");
		params.put(HttpParameters.COMPANY_ID, counterId);

		String localparam = JSON.toJSONString(params);
		sendRequest(context, host, localparam, SERVICE_QUERY_SECU_URL, listener);
	}

	/**
	 * 查询所有可用证券列表
	 */
	public static void querySecuUrl(Context context, String host, IHttpResponeListener listener) {
		// This overload leaves COMPANY_ID out of the body entirely instead of sending a default
		// value.
		Map<String, Object> params = getCommData();
		params.put(HttpParameters.USER_ID_CLS, "N");

		String localparam = JSON.toJSONString(params);
		sendRequest(context, host, localparam, SERVICE_QUERY_SECU_URL, listener);
	}

	/**
	 * 查询交易地址
	 */
	public static void queryTradeH5Url(Context context, String host, IHttpResponeListener listener) {
		Map<String, Object> params = getCommData();

		params.put(HttpParameters.USER_ID_CLS, "N");

		String localparam = JSON.toJSONString(params);
		sendRequest(context, host, localparam, SERVICE_QUERY_TRADE_H5_URL, listener);
	}

	/**
	 * 发送
	 */
	private static void sendRequest(Context context, String host, String params, String taskId, IHttpResponeListener listener) {
		// Logs the unwrapped JSON at debug level before it is wrapped with the service code.
		Log.d(BriroVoModel.class.getName(), "params->" + params);
		String param = HttpParameters.makeRequestParam(params, taskId);
		// When makeRequestParam returns null, nothing is posted and this method never calls the
		// listener.
		if (param != null)
			HttpUtils.HttpPost(context, host, param, listener);
	}

	/**
	 * 获取数据包通用参数
	 */
	private static Map<String, Object> getCommData() {
		// The caller fills this map in place, which is why a fresh one is built each time.
		return new HashMap<String, Object>();
	}
}
