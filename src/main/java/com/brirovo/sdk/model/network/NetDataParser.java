/*
 * Turns a trading response into Java values. getData checks the transport status, parses the body,
 * requires CODE to be "0" and hands back the DATA array; the two public methods turn that array
 * into a typed list or turn its first row into string pairs. Each failure along the way, from a
 * network error to malformed JSON, comes back as null instead of an exception.
 */
package com.brirovo.sdk.model.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brirovo.sdk.net.http.ResponseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易接口返回数据的解析
 * <p>
 * 返回: {"CODE":"0","MSG":"说明","DATA":[{...},...]}，CODE 为 "0" 表示成功
 */
public class NetDataParser {

	public static final String CODE = "CODE";
	public static final String DATA = "DATA";

	/**
	 * DATA 中的每一项转成 clazz，请求失败或 CODE 不为 "0" 时返回 null
	 */
	public static <T> List<T> parseDataList(ResponseEntity resEntity, Class<T> clazz) {
		JSONArray data = getData(resEntity);
		if (data == null) {
			return null;
		}
		try {
			// The array is serialized again so fastjson can bind each element to clazz; a type
			// mismatch throws JSONException and gives null.
			return JSON.parseArray(data.toJSONString(), clazz);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * DATA 的第一项转成 键-值，请求失败或 CODE 不为 "0" 时返回 null
	 */
	public static Map<String, String> parseData(ResponseEntity resEntity) {
		JSONArray data = getData(resEntity);
		// An empty DATA array also gives null, so a caller cannot tell "no rows" from a failed
		// request.
		if (data == null || data.size() == 0) {
			return null;
		}
		try {
			JSONObject item = data.getJSONObject(0);
			Map<String, String> map = new HashMap<String, String>();
			for (String key : item.keySet()) {
				// getString renders non-string values as text, e.g. {"A":1} becomes A -> "1"; rows
				// after the first are ignored.
				map.put(key, item.getString(key));
			}
			return map;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 取出返回的 DATA
	 */
	private static JSONArray getData(ResponseEntity resEntity) {
		// HttpUtils sets status -1 on a failed request; any negative status is treated the same
		// way, and so is a missing body.
		if (resEntity == null || resEntity.getStatus() < 0 || resEntity.getContentAsString() == null) {
			return null;
		}
		try {
			JSONObject obj = JSON.parseObject(resEntity.getContentAsString());
			// A CODE sent as the number 0 also passes, because getString renders it as "0".
			if (obj == null || !"0".equals(obj.getString(CODE))) {
				return null;
			}
			// A missing DATA key returns null here as well.
			return obj.getJSONArray(DATA);
		} catch (JSONException e) {
			return null;
		}
	}
}
