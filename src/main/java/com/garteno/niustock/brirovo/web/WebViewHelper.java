/*
 * Static helpers that set up a WebView for pages and fill Cordova's whitelist. initWebViewSetting
 * turns on JavaScript, always loads from the network, turns off the database API, drops one named
 * script bridge and swallows long presses. addTradeWhiteList feeds each configured trade URL's
 * origin to addWhiteList.
 */
package com.garteno.niustock.brirovo.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.entity.SecuUrlEntity;

import org.apache.cordova.Config;

/**
 * Webview相关设置、业务处理类
 * 
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
@TargetApi(11)
public class WebViewHelper {


	/**
	 * setUserAgent
	 */
	public static void setUserAgent(WebView mWebView){
		mWebView.getSettings().setUserAgentString("kwl-Android");
	}

	/**
	 * 初始化webview相关设置
	 * 
	 */
	public static void initWebViewSetting(WebView myWebView) {
		WebSettings webSettings = myWebView.getSettings();
		 // 允许执行javaScript脚本
		webSettings.setJavaScriptEnabled(true); 
		 // 只从网络获取资源
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
		 // 禁用数据库存储API
		webSettings.setDatabaseEnabled(false); 
        // 屏蔽js接口
        myWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        // 屏蔽长按方法
        myWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling never runs.
                return true;
            }
        });
	}

	/**
	 * 交易页面只加载各券商交易地址所在的源，其他页面交给浏览器（见 config.xml）
	 */
	public static void addTradeWhiteList() {
		for (SecuUrlEntity secuUrl : QHTConfig.getInstance().secuUrlMap.values()) {
			// Entries without a trade URL are skipped, so they add nothing to the whitelist.
			if (secuUrl.TRADE_URL != null) {
				addWhiteList(secuUrl.TRADE_URL);
			}
		}
	}

	/**
	 * 页面所在的源（协议、主机和端口）加入白名单
	 */
	public static void addWhiteList(String url) {
		Uri uri = Uri.parse(url);
		Config.addWhiteListEntry(uri.getScheme() + "://" + uri.getAuthority() + "/*", false);
	}

}
