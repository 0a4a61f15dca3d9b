/*
 * Buy/sell screen that shows a broker's web trading page in a Cordova WebView and switches between
 * the buy and sell pages. changeBuySell joins the current company's trade URL from
 * QHTConfig.secuUrlMap with the BUY_URL or SELL_URL path from tradeH5Map and loads the result only
 * when it differs from the page already shown. It runs on every onResume and on each toggle or
 * company change. When QHTConfig.CUSTOMER_CHOICE is set, a popup lets the user pick another signed
 * company. The activity also acts as the CordovaInterface, handing plugins the activity and a
 * thread pool and routing activity results back to them.
 */
package com.garteno.niustock.brirovo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garteno.niustock.R;
import com.garteno.niustock.brirovo.Constants;
import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.entity.SecuUrlEntity;
import com.garteno.niustock.brirovo.entity.SignInfoEntity;
import com.garteno.niustock.brirovo.util.H5UrlUtil;
import com.garteno.niustock.brirovo.util.ImageLoader;
import com.garteno.niustock.brirovo.view.CompanyMenuView;
import com.garteno.niustock.brirovo.view.CompanyMenuView.CompanyCallBack;
import com.garteno.niustock.brirovo.view.MenuPopWindow;
import com.garteno.niustock.brirovo.view.titlebar.RefreshTitleBar;
import com.garteno.niustock.brirovo.web.WebViewHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class BuySellH5Activity extends Activity implements CordovaInterface, OnClickListener {
    /**
     * Cached pool handed to Cordova plugins through getThreadPool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private CordovaWebView cordovaWebView;
    /**
     * The last plugin that asked for an activity result; a newer request replaces it.
     */
    private CordovaPlugin cordovaPlugin;
    private RefreshTitleBar titleBar;
    private ToggleButton tbtnBuy;
    private ToggleButton tbtnSell;
    private ProgressBar progressBar;
    private RelativeLayout rlCompanyLayout;
    private ImageView ivLogo;
    private TextView tvCompanyName;
    private ImageView ivClose;
    private MenuPopWindow companyPopWindow;
    private RelativeLayout popupBackground;

    private String market = "";
    private String secuCode = "";
    /**
     * Current side, defaulting to buy; changeBuySell updates it, and onResume reapplies it.
     */
    private int buySelType = TYPE_BUY;
    public static final int TYPE_BUY = 1;
    public static final int TYPE_SELL = 2;
    private static final String KEY_MARKET = "keyMarket";
    private static final String KEY_SECU_CODE = "keySecuCode";
    private static final String KEY_TYPE = "keyType";

    /**
     * Starts the screen with market, security code and side; onCreate reads a missing side as
     * TYPE_BUY.
     */
    public static void show(Context context, String market, String secuCode, int type) {
        Intent intent = new Intent(context, BuySellH5Activity.class);
        intent.putExtra(KEY_MARKET, market);
        intent.putExtra(KEY_SECU_CODE, secuCode);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_buysell_h5);
        // getStringExtra returns null for a missing extra, which replaces the "" defaults.
        market = getIntent().getStringExtra(KEY_MARKET);
        secuCode = getIntent().getStringExtra(KEY_SECU_CODE);
        buySelType = getIntent().getIntExtra(KEY_TYPE, TYPE_BUY);
        initViews();
        initTitleBar();
        // With the flag off, companyPopWindow and popupBackground stay null, so onPause and
        // onClick rely on the same flag to avoid touching them.
        if (QHTConfig.CUSTOMER_CHOICE) {
            initCompanyView();
        }
        // Runs after initViews because it uses the WebView found there.
        initWebView();
    }

    private void initCompanyView() {
        // The menu lists signInfoList as it is at creation time.
        CompanyMenuView menuView = new CompanyMenuView(getActivity(), QHTConfig.getInstance().signInfoList);
        companyPopWindow = new MenuPopWindow(getActivity(), menuView.getView());
        menuView.setCallBack(new CompanyCallBack() {

            @Override
            public void onItemClick(int selectedPosition) {
                companyPopWindow.hidePop();
                popupBackground.setVisibility(View.GONE);
                changeOrientation(true);
                SignInfoEntity infoEntity = QHTConfig.getInstance().signInfoList.get(selectedPosition);
                // Only a different company triggers a reload; picking the current one just closes
                // the popup.
                if (infoEntity.getCompanyId() != QHTConfig.getInstance().getCurCompanyEntity().getCompanyId()) {
                    QHTConfig.getInstance().setCurCompanyEntity(infoEntity);
                    changeBuySell(buySelType);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (QHTConfig.CUSTOMER_CHOICE) {
            companyPopWindow.hidePop();
            popupBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the page for the remembered side; the URL comparison in changeBuySell prevents
        // reloading an identical page on each resume.
        changeBuySell(buySelType);
    }

    /**
     * Requires a current company, because getCurCompanyEntity() is dereferenced directly. If
     * secuUrlMap has no entry for its id, nothing changes, including the toggles.
     */
    private void changeBuySell(int type) {
        int curCompanyId = QHTConfig.getInstance().getCurCompanyEntity().getCompanyId();

        SecuUrlEntity curSecuUrlEntity = QHTConfig.getInstance().secuUrlMap.get(curCompanyId);
        if (curSecuUrlEntity != null) {
            ImageLoader.getInstance().DisplayImage(H5UrlUtil.getCompanyLogoUrl(curSecuUrlEntity.LOGO_URL), ivLogo,
                    false);
            tvCompanyName.setText(curSecuUrlEntity.COMPANY_NAME + " "
                    + QHTConfig.getInstance().getCurCompanyEntity().getCuacctCode());
            String curCompanyUrl = curSecuUrlEntity.TRADE_URL;
            String buySellUrl = null;
            // Any type other than TYPE_SELL is treated as buy; for example 0 or 3 load BUY_URL.
            switch (type) {
            case TYPE_SELL:
                tbtnBuy.setChecked(false);
                tbtnSell.setChecked(true);
                buySelType = TYPE_SELL;
                buySellUrl = QHTConfig.getInstance().tradeH5Map.get(Constants.SELL_URL);
                break;
            case TYPE_BUY:
            default:
                tbtnBuy.setChecked(true);
                tbtnSell.setChecked(false);
                buySelType = TYPE_BUY;
                buySellUrl = QHTConfig.getInstance().tradeH5Map.get(Constants.BUY_URL);
                break;
            }
            // When tradeH5Map lacks the key, the toggles and title still update but the page stays
            // as it was.
            if (buySellUrl != null) {
                String buySellFullUrl = H5UrlUtil.getUrl(curCompanyUrl, buySellUrl, curCompanyId, secuCode, market);
                // Comparing against the WebView's current URL avoids reloading the same page and
                // losing its state.
                if (!buySellFullUrl.equals(cordovaWebView.getUrl())) {
                    cordovaWebView.loadUrl(buySellFullUrl);
                }
            }
        }
    }

    protected void initViews() {
        cordovaWebView = (CordovaWebView) findViewById(R.id.cordovaWebView);
        titleBar = (RefreshTitleBar) findViewById(R.id.titlebar);
        tbtnBuy = (ToggleButton) findViewById(R.id.buy);
        tbtnSell = (ToggleButton) findViewById(R.id.sell);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Clicking a ToggleButton flips its own state first; changeBuySell then sets both toggles
        // explicitly, so tapping the side already checked leaves it checked once a company entry
        // exists.
        tbtnBuy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                changeBuySell(TYPE_BUY);
            }
        });
        tbtnSell.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                changeBuySell(TYPE_SELL);
            }
        });
        rlCompanyLayout = (RelativeLayout) findViewById(R.id.rlCompanyLayout);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        // The company row opens the picker only when the user may choose; otherwise the row and
        // its arrow are hidden.
        if (QHTConfig.CUSTOMER_CHOICE) {
            rlCompanyLayout.setOnClickListener(this);
            popupBackground = (RelativeLayout) findViewById(R.id.popupBackground);
            popupBackground.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap on the dimmed background closes the picker and resets the arrow, as
                    // choosing an item does.
                    companyPopWindow.hidePop();
                    popupBackground.setVisibility(View.GONE);
                    changeOrientation(true);
                }
            });
        } else {
            rlCompanyLayout.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the closed-arrow icon and false the open-arrow icon.
     */
    private void changeOrientation(boolean isOpen) {
        if (isOpen) {
            ivClose.setImageResource(R.drawable.icon_arrow_close);
        } else {
            ivClose.setImageResource(R.drawable.icon_arrow_open);
        }
    }

    private void initWebView() {
        // Cordova's config is initialised before the whitelist and WebView settings are applied.
        Config.init(this);
        WebViewHelper.addTradeWhiteList();
        WebViewHelper.setUserAgent(cordovaWebView);
        WebViewHelper.initWebViewSetting(cordovaWebView);
        // 设置WebView客户端
        cordovaWebView.setWebViewClient(new CordovaWebViewClient(this, cordovaWebView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL that does not contain "tel:" is loaded in this same WebView. Returning
                // true consumes all of them, so a URL such as "tel:123" is neither loaded nor
                // passed to the system.
                if (url.indexOf("tel:") < 0) {
                    view.loadUrl(url);
                }
                Log.e("shouldOverrideUrlLoading", url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("onPageFinished", url);
                // History is cleared after each page finishes, so onBack usually finds nothing to
                // step back to and leaves the activity.
                cordovaWebView.clearHistory();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("onPageStarted", url);
            }
        });
        // 设置WebView进度条
        cordovaWebView.setWebChromeClient(new CordovaChromeClient(this, cordovaWebView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                Log.e("onProgressChanged", "");
                // At 100 the bar hides and the title bar's refresh animation, started by its
                // refresh button, stops; any lower value shows the bar again.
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

    private void initTitleBar() {
        titleBar.setLeftLis(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBack();
            }
        });
        titleBar.setRefreshLis(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Paired with stopRefresh, which runs when progress reaches 100.
                titleBar.startRefresh();
                cordovaWebView.reload();
            }
        });
    }

    public void onBack() {
        // backHistory navigates back when it can; otherwise the default back handling closes the
        // activity.
        if (cordovaWebView.backHistory()) {
            cordovaWebView.canGoBack();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cordovaWebView != null) {
            // Lets Cordova tear down the WebView and its plugins.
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

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // Remembered so that onActivityResult can forward the result to this plugin.
        this.cordovaPlugin = plugin;
    }

    @Override
    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
        this.cordovaPlugin = plugin;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results go to the last registered plugin; with none registered, only the base class
        // handles them.
        if (cordovaPlugin != null) {
            cordovaPlugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only rlCompanyLayout uses this listener, and only when CUSTOMER_CHOICE is set, so
        // companyPopWindow exists here.
        switch (v.getId()) {
        case R.id.rlCompanyLayout:
            companyPopWindow.changeShow(rlCompanyLayout, popupBackground);
            // The popup toggles first, and then the arrow reflects its new showing state.
            changeOrientation(!companyPopWindow.isShowing());
            break;
        }

    }
}
