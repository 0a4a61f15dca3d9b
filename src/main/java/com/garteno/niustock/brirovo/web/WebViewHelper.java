package com.garteno.niustock.brirovo.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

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
		// Replaces the whole user agent string; it does not append to the default.
		mWebView.getSettings().setUserAgentString("kwl-Android");
	}

	/**
	 * 初始化webview相关设置
	 * 
	 */
	public static void initWebViewSetting(WebView myWebView) {
		// Call before loading a page so the first page already uses these settings.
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
                // Returning true marks the long press as handled, so the WebView's own long-press
                // handling never runs.
                return true;
            }
        });
	}

}
