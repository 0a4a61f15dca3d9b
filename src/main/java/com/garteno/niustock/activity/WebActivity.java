/*
 * Shows a web page inside the app under a title bar. The intent gives the address, title and share
 * text. The WebView keeps every navigation in place, and both the back arrow and the hardware back
 * key step through page history before the screen closes. The share button passes the same title,
 * text and address to the base class's share dialog when one exists.
 */
package com.garteno.niustock.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.util.Tools;

/**
 * 网页界面：打开 URL 对应的网页，标题为 TITLE，右上角分享（标题、desc、网址）
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_mid;
    private TextView tv_right;
    private WebView wv_content;

    private String url;   // 网页地址
    private String title; // 标题
    private String desc;  // 分享描述

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Extra keys are case-sensitive: URL and TITLE are upper case, desc is lower case.
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("TITLE");
        desc = getIntent().getStringExtra("desc");

        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_mid = (TextView) findViewById(R.id.tv_mid);
        tv_right = (TextView) findViewById(R.id.tv_right);
        wv_content = (WebView) findViewById(R.id.wv_content);

        iv_left.setImageResource(R.drawable.navicon_back);
        // A null title leaves the bar empty; getPageName returns this same value.
        tv_mid.setText(title);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        WebSettings settings = wv_content.getSettings();
        // Scripts and DOM storage are turned on for pages that use them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接仍在本界面打开
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the link was handled, and the loadUrl just
                // above loads it here.
                view.loadUrl(url);
                return true;
            }
        });
        // When Tools.isNull reports no address, nothing loads, but the title and share button are
        // still set up.
        if (!Tools.isNull(url)) {
            wv_content.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                if (wv_content.canGoBack()) {
                    wv_content.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_right:
                // myShareDialog comes from the base class; when it is null the share tap does
                // nothing.
                if (myShareDialog != null) {
                    myShareDialog.showShare(title, desc, url);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_content.canGoBack()) {
            wv_content.goBack();
            return true;
        }
        // With no page history left, the key goes to the base class handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the base class teardown; it must not be used after this.
        wv_content.destroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return title;
    }
}
