/*
 * Sends two asynchronous requests to QHTConfig's trade URL and writes the parsed results into
 * QHTConfig's shared state. The company adapter and the company menu read that state. Callers get
 * no completion callback, so readers must cope with the data not being there yet.
 */
package com.garteno.niustock.brirovo.model;

import android.content.Context;
import android.util.Log;

import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.entity.SecuUrlEntity;
import com.brirovo.sdk.model.BriroVoModel;
import com.brirovo.sdk.model.network.NetDataParser;
import com.brirovo.sdk.net.http.IHttpResponeListener;
import com.brirovo.sdk.net.http.ResponseEntity;

import java.util.List;
import java.util.Map;

public class TradeModel {
	
	/**
	 * 获取各地址的详细信息
	 */
	public static void querySecuUrl(Context context){
		// Each broker is stored under its COMPANY_ID. Entries from earlier responses stay in the
		// map, and when an ID repeats, the last one parsed wins.
		BriroVoModel.querySecuUrl(context, QHTConfig.getInstance().getTradeUrl(), 
				new IHttpResponeListener() {
			@Override
			public void onHttpRespone(ResponseEntity resEntity) {
				Log.d(TradeModel.class.getName(), "response->"+resEntity.getContentAsString());
				List<SecuUrlEntity> datas = NetDataParser.parseDataList(resEntity, SecuUrlEntity.class);
				if(datas != null){
					for(SecuUrlEntity secuEntity  : datas){
						QHTConfig.getInstance().secuUrlMap.put(secuEntity.COMPANY_ID, secuEntity);
					}
				}
			}
		});
	}

	/**
	 * 获取交易页面相关地址
	 * @param context
	 */
	public static void queryTradeH5Url(Context context){
		BriroVoModel.queryTradeH5Url(context, QHTConfig.getInstance().getTradeUrl(), 
				new IHttpResponeListener() {
			@Override
			public void onHttpRespone(ResponseEntity resEntity) {
				Log.d(TradeModel.class.getName(), "response->"+resEntity.getContentAsString());
				Map<String, String> datas = NetDataParser.parseData(resEntity);
				if(datas != null){
					// The whole map is replaced only when parsing succeeds, so a failed response
					// leaves the previous map in place.
					QHTConfig.getInstance().tradeH5Map = datas;
				}
			}
		});
	}
}
