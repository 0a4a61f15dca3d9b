/*
 * Shows one of four trading-record query pages (orders, matched trades, fund transfers, account
 * status) inside a Cordova web view, picked by the int type passed through show(). onCreate builds
 * the views, the title bar, a record-type popup menu and a company popup menu, then onResume calls
 * loadUrl. loadUrl joins the current company's address from QHTConfig.secuUrlMap with the record
 * path from tradeH5Map. Picking another record type or another company changes that shared state
 * and calls loadUrl again. The activity also implements CordovaInterface: it supplies a thread
 * pool and forwards activity results to the last plugin registered.
 */
package com.garteno.niustock.brirovo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import com.garteno.niustock.R;
import com.garteno.niustock.brirovo.Constants;
import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.entity.SecuUrlEntity;
import com.garteno.niustock.brirovo.entity.SignInfoEntity;
import com.garteno.niustock.brirovo.util.H5UrlUtil;
import com.garteno.niustock.brirovo.util.ImageLoader;
import com.garteno.niustock.brirovo.view.CompanyMenuView;
import com.garteno.niustock.brirovo.view.MenuPopWindow;
import com.garteno.niustock.brirovo.view.RecordMenuView;
import com.garteno.niustock.brirovo.view.titlebar.RefreshTitleBar;
import com.garteno.niustock.brirovo.web.WebViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * @desc 交易-->查询记录
 */
public class QueryRecordH5Activity extends Activity implements CordovaInterface,OnClickListener {
    private CordovaWebView cordovaWebView; // Note$ use CordovaWebView as replacement of WebView

    /**
     * Returned by getThreadPool for Cordova plugins; a cached pool creates threads on demand and
     * reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Receives the next onActivityResult; each setActivityResultCallback or startActivityForResult
     * call overwrites it, so only the most recent plugin is notified.
     */
    private CordovaPlugin cordovaPlugin;
    private RefreshTitleBar titleBar;
    /**
     * These values equal the positions of the record menu entries added in initMenuView, because
     * the menu callback assigns the clicked position straight to type.
     */
    public static final int TYPE_ORDER = 0;
    public static final int TYPE_MATCHED = 1;
    public static final int TYPE_TRANS = 2;
    public static final int TYPE_STATE = 3;
    private static final String KEY_TYPE = "keyType";
    private TextView tvTitle;
    private MenuPopWindow menuPopWindow;
    private String url = "";
    private String title = "";
    private RelativeLayout popupBackground;
    private ProgressBar progressBar; // 进度传动条

    /**
     * onCreate replaces this default with the intent extra, which falls back to 0 (TYPE_ORDER)
     * when the extra is absent.
     */
    private int type = 1; // 0查询委托；1查询成交；2查询出入金；3查询账户状态
    private Resources rs;

    private RelativeLayout rlCompanyLayout;
    private ImageView ivLogo;
    private TextView tvCompanyName;
    private ImageView ivClose;
    private MenuPopWindow companyPopWindow;

    /**
     * type is expected to be one of the TYPE_* constants; loadUrl's switch ignores any other
     * value.
     */
    public static void show(Context context, int type) {
        Intent intent = new Intent(context, QueryRecordH5Activity.class );
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trade_query_record_h5);

        type = this.getIntent().getIntExtra(KEY_TYPE, 0);

        // Only a starting value; loadUrl sets the title that matches type.
        title = this.getResources().getString( R.string.query_record_order);

        // initViews must run first, because the later init methods and the listeners use the
        // fields it fills, such as titleBar, popupBackground and cordovaWebView.
        initViews();
        initTitleBar();
        initMenuView();

        initCompanyView();
        initWebView();
    }


    /**
     * 客户选择页面
     */
    private void initCompanyView(){
        // The popup is built from signInfoList, and the position in its callback indexes that same
        // list.
        final CompanyMenuView companyMenuView = new CompanyMenuView(getActivity(), QHTConfig.getInstance().signInfoList);
        companyPopWindow = new MenuPopWindow(getActivity(), companyMenuView.getView());
        companyMenuView.setCallBack(new CompanyMenuView.CompanyCallBack() {
            @Override
            public void onItemClick(int position) {
                companyPopWindow.hidePop();
                popupBackground.setVisibility(View.GONE);
                changeCompanyOrientation(true);
                SignInfoEntity signInfoEntity = QHTConfig.getInstance().signInfoList.get(position);
                // Only a different company triggers a reload; choosing the current company just
                // closes the popup.
                if (signInfoEntity.getCompanyId() != QHTConfig.getInstance().getCurCompanyEntity().getCompanyId()) {
                    QHTConfig.getInstance().setCurCompanyEntity(signInfoEntity);
                    loadUrl(type);
                }
            }
        });
    }

    /**
     * The order of these adds fixes the positions 0 to 3 reported by the callback, and those
     * positions match the TYPE_* constants.
     */
    private void initMenuView() {
        List<String> list = new ArrayList<>();
        rs = this.getResources();
        list.add(rs.getString( R.string.query_record_order));
        list.add(rs.getString( R.string.query_record_matched));
        list.add(rs.getString( R.string.query_record_trans));
        list.add(rs.getString( R.string.query_record_state));
        RecordMenuView menuView = new RecordMenuView(getActivity(), list);
        menuPopWindow = new MenuPopWindow(getActivity(), menuView.getView());
        menuView.setCallBack(new RecordMenuView.RecordCallBack() {
            @Override
            public void onItemClick(int position) {
                menuPopWindow.hidePop();
                popupBackground.setVisibility(View.GONE);
                changeOrientation(true);
                // The same type can be picked again; loadUrl then skips the load because the built
                // address equals the page already shown.
                type = position;
                loadUrl(type);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // companyPopWindow always exists because initCompanyView runs in onCreate; only the
        // company popup is hidden here, not the record menu.
        if (QHTConfig.CUSTOMER_CHOICE) {
            companyPopWindow.hidePop();
            popupBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page load happens here, not in onCreate. Returning to the activity rebuilds
        // the address, but loadUrl reloads only when it differs from the current page.
        loadUrl(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }
    }

    /**
     * Returns early without touching the title, logo or page when the current company id has no
     * entry in secuUrlMap.
     */
    private void loadUrl(int type) {
        // webView加载页面
        int curCompanyId = QHTConfig.getInstance().getCurCompanyEntity().getCompanyId();
        SecuUrlEntity secuUrlEntity = QHTConfig.getInstance().secuUrlMap.get(curCompanyId);
        if (secuUrlEntity == null) return;
        //设置标题栏和logo
        ImageLoader.getInstance().DisplayImage(H5UrlUtil.getCompanyLogoUrl(secuUrlEntity.LOGO_URL),ivLogo,false);
        // Shows the company name, a space, then the current account code.
        tvCompanyName.setText(secuUrlEntity.COMPANY_NAME+" "+QHTConfig.getInstance().getCurCompanyEntity().getCuacctCode());

        // 将公司链接与功能模块链接拼接成新链接返回
        String companyUrl = secuUrlEntity.TRADE_URL;
        // Default path, so a type outside 0 to 3 still loads the order page; the title then keeps
        // its previous value, for example the order title after onCreate.
        String paraUrl = QHTConfig.getInstance().tradeH5Map.get(Constants.RECORD_ORDER_URL);
        switch (type) {
            case TYPE_ORDER:
                title = rs.getString( R.string.query_record_order);
                paraUrl = QHTConfig.getInstance().tradeH5Map.get(Constants.RECORD_ORDER_URL);
                break;

            case TYPE_MATCHED:
                title = rs.getString( R.string.query_record_matched);
                paraUrl = QHTConfig.getInstance().tradeH5Map.get(Constants.RECORD_MATCHED_URL);
                break;

            case TYPE_TRANS:
                title = rs.getString( R.string.query_record_trans);
                paraUrl = QHTConfig.getInstance().tradeH5Map.get(Constants.RECORD_TRANS_URL);
                break;

            case TYPE_STATE:
                title = rs.getString( R.string.query_record_state);
                paraUrl = QHTConfig.getInstance().tradeH5Map.get(Constants.RECORD_STATE_URL);
                break;
        }

        // 更新title
        tvTitle.setText(title);

        // Nothing is loaded when tradeH5Map has no path for this type.
        if (paraUrl != null) {
            url = H5UrlUtil.getUrl(companyUrl, paraUrl, curCompanyId);

            // Comparing with the web view's current address keeps onResume and repeated menu picks
            // from reloading the same page.
            if (!url.equals(cordovaWebView.getUrl())){
                cordovaWebView.loadUrl(url);
            }
        }
    }

    /**
     * true sets the icon_arrow_close drawable and false sets icon_arrow_open; callers pass
     * !isShowing(), so the open arrow appears while the menu is shown.
     */
    private void changeOrientation(boolean isOpen) {
        if (isOpen) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    rs.getDrawable(R.drawable.icon_arrow_close), null);
        } else {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    rs.getDrawable(R.drawable.icon_arrow_open), null);
        }
    }

    /**
     * 更改客户选择箭头方向
     */
    private void changeCompanyOrientation(boolean isOpen){
        // Same convention as changeOrientation: true is used whenever the company popup is hidden.
        if (isOpen){
            ivClose.setImageResource(R.drawable.icon_arrow_close);
        }else {
            ivClose.setImageResource(R.drawable.icon_arrow_open);
        }
    }

    /**
     * Initialize the activity.
     */
    protected void initViews() {
        cordovaWebView = (CordovaWebView) findViewById(R.id.cordovaWebView);
        titleBar = (RefreshTitleBar) findViewById(R.id.titlebar);
        tvTitle = (TextView) findViewById(R.id.title_text);
        popupBackground = (RelativeLayout) findViewById(R.id.popupBackground);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // changeShow runs before isShowing is read, so the arrow reflects the popup's new state.
        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopWindow.changeShow(titleBar, popupBackground);
                changeOrientation(!menuPopWindow.isShowing());
            }
        });


        rlCompanyLayout = (RelativeLayout) findViewById(R.id.rlCompanyLayout);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        // With customer choice disabled, the company row and its arrow are hidden and
        // popupBackground gets no click listener.
        if (QHTConfig.CUSTOMER_CHOICE){
            rlCompanyLayout.setOnClickListener(this);
            // Tapping the dimmed background closes both popups and resets both arrows, whichever
            // one was open.
            popupBackground.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuPopWindow.hidePop();
                    companyPopWindow.hidePop();
                    popupBackground.setVisibility(View.GONE);
                    changeOrientation(true);
                    changeCompanyOrientation(true);
                }
            });
        }else{
            ivClose.setVisibility(View.GONE);
            rlCompanyLayout.setVisibility(View.GONE);
        }
    }

    private void initWebView() {
        // Cordova's Config is initialised, and the whitelist and settings are applied, before the
        // clients are attached and before onResume loads the first page.
        Config.init(this);
        WebViewHelper.addTradeWhiteList();
        WebViewHelper.setUserAgent(cordovaWebView);
        WebViewHelper.initWebViewSetting(cordovaWebView);
        cordovaWebView.setWebViewClient(new CordovaWebViewClient(this, cordovaWebView) {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            // Returning true stops the WebView's own handling. Non-tel addresses are loaded into
            // this same view, while a tel: address is not loaded anywhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: 链接不在本页加载
                if (url.indexOf("tel:") < 0) {
                    view.loadUrl(url);
                }
                Log.e("shouldOverrideUrlLoading", url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("onPageFinished", url);
                // Clearing history after every finished page leaves only the current page in the
                // WebView's back list.
                cordovaWebView.clearHistory();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("onPageStarted", url);
            }
        });
        cordovaWebView.setWebChromeClient(new CordovaChromeClient(this, cordovaWebView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                Log.e("onProgressChanged", "");
                // At 100 the bar hides and the title bar's refresh animation stops. Any lower
                // value shows the bar again if it was hidden, for example on the first progress
                // event after the refresh button calls reload.
                if (newProgress == 100) {// Activity和Webview根据加载程度决定进度条的进度大小 当加载到100%的时候 进度条自动消失
                    progressBar.setVisibility(View.GONE);
                    titleBar.stopRefresh();
                } else if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar.setLeftLis(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBack();
            }
        });
        // The refresh animation started here keeps running until onProgressChanged reports 100.
        titleBar.setRefreshLis(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                titleBar.startRefresh();
                cordovaWebView.reload();
            }
        });
    }

    public void onBack() {
        this.onBackPressed();
    }

    /**
     * Get the Android activity.
     *
     * @return this activity
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Every Cordova message gets null back.
     */
    @Override
    public Object onMessage(String arg0, Object arg1) {
        return null;
    }

    /** ========================Implements about CordovaInterface start  ======================== */

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        cordovaPlugin = plugin;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // The plugin is stored before the launch so that onActivityResult can route the result to
        // it.
        cordovaPlugin = command;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result is forwarded only if some plugin was registered; otherwise only the base class
        // handles it.
        if (cordovaPlugin != null) {
            cordovaPlugin.onActivityResult(requestCode, resultCode, intent);
        }
    }
    /** ========================Implements about CordovaInterface end  ======================== */

    @Override
    public void onClick(View v) {
        // Only rlCompanyLayout reaches this switch, since initViews registers the activity as its
        // listener only when customer choice is enabled.
        switch (v.getId()){
            case R.id.rlCompanyLayout:
                companyPopWindow.changeShow(rlCompanyLayout,popupBackground);
                changeCompanyOrientation(!companyPopWindow.isShowing());
                break;
        }
    }
}
