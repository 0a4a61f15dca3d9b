/*
 * Shows the wealth pages in a tab and lets other code choose which page it shows. The page to show
 * is held in the static loadUrl, and shownUrl records what the WebView last loaded. showLoadUrl
 * loads only when the two differ, and runs when the view is created and whenever the tab becomes
 * visible. The WebView and shownUrl are static and shared by every instance; they are cleared when
 * the view is destroyed, while loadUrl keeps its last value.
 */
package com.garteno.niustock.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseFragment;
import com.garteno.niustock.base.ConstantNet;

/**
 * 理财：主界面第四个标签，用WebView显示理财H5页面。
 * 别处把要打开的页面写进 loadUrl，本页创建或切换到前台时打开它；setUrl 让已创建的页面立即打开
 */
public class CFTFragment extends BaseFragment {

    /**
     * 要打开的页面，默认是理财首页
     */
    public static String loadUrl = ConstantNet.CFT;

    /**
     * Static so setUrl can reach it without an instance; null before onCreateView and after
     * onDestroyView.
     */
    private static WebView webView;
    private static String shownUrl; // 当前已打开的页面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cft, null);
        webView = (WebView) view.findViewById(R.id.wv_cft);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // After a fresh view shownUrl is null, so a non-null loadUrl is loaded here, including
        // after the view was destroyed and rebuilt.
        showLoadUrl();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can arrive before the view exists; showLoadUrl then does nothing because webView is
        // null, and the page loads in onCreateView instead.
        super.setUserVisibleHint(isVisibleToUser);
        // 切换到本页时，loadUrl 若已被改过就打开新的
        if (isVisibleToUser) {
            showLoadUrl();
        }
    }

    private void showLoadUrl() {
        // Example: loadUrl is changed to page B while A is shown; switching to the tab loads B and
        // records it, and later switches do nothing until loadUrl changes again.
        if (webView != null && loadUrl != null && !loadUrl.equals(shownUrl)) {
            shownUrl = loadUrl;
            webView.loadUrl(loadUrl);
        }
    }

    /**
     * 页面已创建时立即打开 url
     */
    public static void setUrl(String url) {
        // Without a created view the call is ignored and loadUrl keeps its old value, so this page
        // will not open later either.
        if (webView != null && url != null) {
            loadUrl = url;
            // Recording shownUrl as well stops showLoadUrl from loading the same page a second
            // time.
            shownUrl = url;
            webView.loadUrl(url);
        }
    }

    /**
     * 清除网页的cookie（退出登录时调用）
     */
    public static void clearCookies(Context context) {
        // createInstance must run before CookieSyncManager.getInstance, which throws otherwise;
        // sync then writes the removal to storage.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // Clearing shownUrl makes the next created view load loadUrl again.
        shownUrl = null;
    }
}
