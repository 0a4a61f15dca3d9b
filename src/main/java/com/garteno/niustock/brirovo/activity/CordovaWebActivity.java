/*
 * Hosts a Cordova web view that shows one H5 page, whose URL and title come from the launching
 * Intent. The static entry points look up the account's SecuUrlEntity and a page template in
 * QHTConfig, build the URL with H5UrlUtil and show a toast when either lookup is null; each
 * successful path ends in show(context, title, url). onCreate reads the extras, then calls
 * initViews before initTitleBar and initWebView, because both of those use the views it finds. As
 * the CordovaInterface, the activity also supplies a thread pool and passes activity results on to
 * the last plugin that asked for one.
 */
package com.garteno.niustock.brirovo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garteno.niustock.R;
import com.garteno.niustock.brirovo.Constants;
import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.entity.SecuUrlEntity;
import com.garteno.niustock.brirovo.util.H5UrlUtil;
import com.garteno.niustock.brirovo.view.titlebar.RefreshTitleBar;
import com.garteno.niustock.brirovo.web.WebViewHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * H5界面公共Activity
 */
public class CordovaWebActivity extends Activity implements CordovaInterface {
    /**
     * Extra keys written by the show methods and read back in onCreate.
     */
    private static final String KEY_URL = "keyUrl";
    private static final String KEY_TITLE = "keyTitle";
    /**
     * Cached pool returned to Cordova through getThreadPool; each activity instance has its own.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private CordovaWebView cordovaWebView;
    private ProgressBar progressBar;
    private RefreshTitleBar titleBar;

    /**
     * Both start empty but are overwritten in onCreate by the Intent extras.
     */
    private String mUrl = "";
    private String mTitle = "";

    /**
     * Resolves the title from a string resource, then delegates to the String overload.
     */
    public static void show(Context context, int rid, String url) {
        show(context, context.getResources().getString(rid), url);
    }

    public static void show(Context context, String title, String url) {
        Intent intent = new Intent(context, CordovaWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * 打开资产H5页面
     */
    public static void showPosition(Context context, int accountId) {
        // secuUrlMap is keyed by account id and tradeH5Map by a Constants page key; both values
        // are needed to build the URL.
        SecuUrlEntity entity = QHTConfig.getInstance().secuUrlMap.get(accountId);
        String urlStr = QHTConfig.getInstance().tradeH5Map.get(Constants.POSITION_URL);
        String url = "";
        if (entity == null || urlStr == null) {
            Toast.makeText(context, R.string.msg_data_null, Toast.LENGTH_SHORT).show();
        } else {
            // The account's TRADE_URL is the base, combined with the position template and the
            // account id.
            url = H5UrlUtil.getUrl(entity.TRADE_URL, urlStr, accountId);
            show(context, entity.COMPANY_NAME, url);
        }
    }

    /**
     * 打开H5交易页面（买入、卖出）
     */
    public static void showTrade(Context context, String title, String market, String secuCode, int action, int accountId) {
        String url = "";
        String urlStr = "";
        SecuUrlEntity entity = QHTConfig.getInstance().secuUrlMap.get(accountId);
        // An action that is neither buy nor sell matches no case, so url stays empty and is still
        // passed to show.
        switch (action) {
            case Constants.TRADE_ORDER_TYPE_BUY://买入
                urlStr = QHTConfig.getInstance().tradeH5Map.get(Constants.BUY_URL);
                if (entity == null || urlStr == null) {
                    Toast.makeText(context, R.string.msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Buy and sell differ only in the template key; both pass the security code and
                // market into the URL.
                url = H5UrlUtil.getUrl(entity.TRADE_URL, urlStr, accountId, secuCode, market);
                break;
            case Constants.TRADE_ORDER_TYPE_SEL://卖出
                urlStr = QHTConfig.getInstance().tradeH5Map.get(Constants.SELL_URL);
                if (entity == null || urlStr == null) {
                    Toast.makeText(context, R.string.msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = H5UrlUtil.getUrl(entity.TRADE_URL, urlStr, accountId, secuCode, market);
                break;
        }

        show(context, title, url);
    }

    /**
     * 打开H5资金转账页面（充值、提现）
     */
    public static void showTrans(Context context, int type, int accountId) {
        String url = "";
        Resources res = context.getResources();
        // The title is the transfer title for both roll-in and roll-out.
        String title = res.getString(R.string.title_trade_trans);
        String urlStr = "";
        SecuUrlEntity entity = QHTConfig.getInstance().secuUrlMap.get(accountId);
        // As in showTrade, an unknown type leaves url empty and still opens the page.
        switch (type) {
            case Constants.TRADE_TRANS_TYPE_ROLL_IN://资金转账
                urlStr = QHTConfig.getInstance().tradeH5Map.get(Constants.CAPITAL_TRANS_URL);
                if (entity == null || urlStr == null) {
                    Toast.makeText(context, R.string.msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = H5UrlUtil.getUrl(entity.TRADE_URL, urlStr, accountId);
                break;
            case Constants.TRADE_TRANS_TYPE_ROLL_OUT://资金提现
                urlStr = QHTConfig.getInstance().tradeH5Map.get(Constants.CAPITAL_WITHDRAW_URL);
                if (entity == null || urlStr == null) {
                    Toast.makeText(context, R.string.msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = H5UrlUtil.getUrl(entity.TRADE_URL, urlStr, accountId);
                break;
        }

        show(context, title, url);
    }

    /**
     * 打开H5页面
     */
    public static void show(Context context, int type, int accountId) {
        Resources res = context.getResources();

        String title = "";
        String url = "";
        String urlStr = "";
        SecuUrlEntity entity = QHTConfig.getInstance().secuUrlMap.get(accountId);

        // Each case sets its own title and template; an unmatched type opens the page with an
        // empty title and URL.
        switch (type) {
            case Constants.CORDOVA_WEB_TYPE_ADD_COMPANY://签约开户
                title = res.getString(R.string.title_add_company);
                urlStr = QHTConfig.getInstance().tradeH5Map.get(Constants.SIGN_URL);
                if (entity == null || urlStr == null) {
                    Toast.makeText(context, R.string.msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = H5UrlUtil.getUrl(entity.TRADE_URL, urlStr, accountId);
                break;
            case Constants.CORDOVA_WEB_TYPE_ORDER://交易页面
                title = res.getString(R.string.title_trade);
                urlStr = QHTConfig.getInstance().tradeH5Map.get(Constants.BUY_URL);
                if (entity == null || urlStr == null) {
                    Toast.makeText(context, R.string.msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The order and capital pages use the five-argument getUrl with an empty code and
                // market.
                url = H5UrlUtil.getUrl(entity.TRADE_URL, urlStr, accountId, "", "");
                break;
            case Constants.CORDOVA_WEB_TYPE_CAPITAL://资金账户
                title = res.getString(R.string.title_trade_capital);
                urlStr = QHTConfig.getInstance().tradeH5Map.get(Constants.CAPITAL_URL);
                if (entity == null || urlStr == null) {
                    Toast.makeText(context, R.string.msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = H5UrlUtil.getUrl(entity.TRADE_URL, urlStr, accountId, "", "");
                break;
            case Constants.CORDOVA_WEB_TYPE_RECORD://查询
                title = res.getString(R.string.title_trade_query);
                urlStr = QHTConfig.getInstance().tradeH5Map.get(Constants.RECORD_ORDER_URL);
                if (entity == null || urlStr == null) {
                    Toast.makeText(context, R.string.msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = H5UrlUtil.getUrl(entity.TRADE_URL, urlStr, accountId);
                break;
            case Constants.CORDOVA_WEB_TYPE_TRANS://转账
                title = res.getString(R.string.title_trade_trans);
                urlStr = QHTConfig.getInstance().tradeH5Map.get(Constants.CAPITAL_TRANS_URL);
                if (entity == null || urlStr == null) {
                    Toast.makeText(context, R.string.msg_data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                url = H5UrlUtil.getUrl(entity.TRADE_URL, urlStr, accountId);
                break;
        }

        show(context, title, url);
    }

    public static void show(Context context, String title, String url, Bundle data) {
        Intent intent = new Intent(context, CordovaWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);

        // putExtras runs after the URL and title are set, so a bundle that holds the same keys
        // replaces them.
        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.open_web_main);
        Log.d(CordovaWebActivity.class.getName(), "onCreate");

        // Read before any init step, because the title bar and the web view both depend on these
        // values.
        mUrl = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        initViews();
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        // URLs with a raw IPv4 host are marked as test pages in the title
        Pattern pat = Pattern.compile(Constants.IP_REGEX);
        Matcher m = pat.matcher(mUrl);
        // find() matches anywhere in the URL, not only the whole string; the suffix is added once
        // per onCreate.
        if (m.find()) {
            mTitle += getResources().getString(R.string.title_test);
        }
        titleBar.setTitleText(mTitle);
        // Refresh starts the title-bar spinner; onProgressChanged stops it when the reload reaches
        // 100.
        titleBar.setRefreshLis(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                titleBar.startRefresh();
                cordovaWebView.reload();
            }
        });
    }

    private void initViews() {
        titleBar = (RefreshTitleBar) findViewById(R.id.titlebar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        cordovaWebView = (CordovaWebView) findViewById(R.id.cordovaWebView);
    }

    private void initWebView() {
        // Cordova config is initialised before the page URL is whitelisted and loaded.
        Config.init(this);
        WebViewHelper.addWhiteList(mUrl);

        WebViewHelper.setUserAgent(cordovaWebView);
        WebViewHelper.initWebViewSetting(cordovaWebView);
        cordovaWebView.loadUrl(mUrl);
        cordovaWebView.setWebViewClient(new CordovaWebViewClient(this, cordovaWebView) {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.indexOf("tel:") < 0) {
                    cordovaWebView.showWebPage(url, false, false, null);
                }

                return true;
            }

            // Empty and does not call super, so load errors get no reaction here.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // History is cleared after every finished load, which limits what backHistory in
                // onBackPressed can go back to.
                cordovaWebView.clearHistory();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        cordovaWebView.setWebChromeClient(new CordovaChromeClient(this, cordovaWebView) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    titleBar.stopRefresh();
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a view that findViewById did not find.
        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * Only one plugin is kept; a later setActivityResultCallback or startActivityForResult
     * replaces the earlier one.
     */
    private CordovaPlugin cordovaPlugin;

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        cordovaPlugin = plugin;
    }

    @Override
    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
        // The plugin is stored before launching, so onActivityResult can route the result to it.
        cordovaPlugin = plugin;
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The plugin is not cleared after forwarding, so later results also go to it until it is
        // replaced.
        if (cordovaPlugin != null) {
            cordovaPlugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // backHistory returns true when the web view went back a page; otherwise the activity
        // handles back normally. The canGoBack result is ignored.
        if (cordovaWebView.backHistory()) {
            cordovaWebView.canGoBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on key down and tracked, so Activity's default onKeyUp calls
        // onBackPressed for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(CordovaWebActivity.class.getName(), "onKeyDown " + "KEYCODE_BACK ");
            event.startTracking();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
