/*
 * Shows one company's capital-query H5 page inside a Cordova web view, and hosts the Cordova
 * plugins for it. onCreate reads the title extra, binds the views and wires the title bar. It
 * builds the company picker only when QHTConfig.CUSTOMER_CHOICE is set, then configures the web
 * view clients. The page itself is first loaded by changeUrl from onResume, and loaded again after
 * a company switch. changeUrl builds the URL from the current company in QHTConfig, its
 * SecuUrlEntity and the CAPITAL_URL path. Activity results for plugins go through the single
 * cordovaPlugin field.
 */
package com.garteno.niustock.brirovo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.garteno.niustock.brirovo.view.titlebar.RefreshTitleBar;
import com.garteno.niustock.brirovo.web.WebViewHelper;
import com.kwl.common.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * 资金查询（静态H5容器）
 */
public class CapitalInfoActivity extends Activity implements View.OnClickListener, CordovaInterface {
    /**
     * Handed to Cordova plugins through getThreadPool; a cached pool creates threads on demand and
     * reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    private RefreshTitleBar titleBar;

    private CordovaWebView cordovaWebView;
    /**
     * The plugin that last asked for an activity result; each request overwrites it, so only the
     * latest plugin receives onActivityResult.
     */
    private CordovaPlugin cordovaPlugin;
    /**
     * Last URL built by changeUrl; it is empty until a path is found, and it keeps its previous
     * value when the current company has no CAPITAL_URL path.
     */
    private String url = "";
    private String title = "";

    // 公司切换
    private RelativeLayout rlCompanyLayout, popupBackground;
    /**
     * Created only when CUSTOMER_CHOICE is true, so every use of it or of popupBackground has to
     * sit behind the same flag, as in onPause.
     */
    private MenuPopWindow companyPopWindow;
    private ImageView ivLogo, ivClose;
    private TextView tvCompanyName;
    private ProgressBar progressBar;

    private static final String KEY_TITLE = "keyTitle"; // 标题
    
    /**
     * The title travels under KEY_TITLE and is read back in onCreate.
     */
    public static void show(Context context, String title) {
        Intent intent = new Intent(context, CapitalInfoActivity.class);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_capital_info_h5);
        // This is null when the activity was started without the extra, and that null is passed on
        // to the title bar.
        title = getIntent().getStringExtra(KEY_TITLE);
        // initViews must run first, because initTitleBar and initCompanyView use the titleBar,
        // popupBackground and ivClose fields it assigns.
        initViews();
        initTitleBar();
        if (QHTConfig.CUSTOMER_CHOICE) {
        	initCompanyView();
        }
        // This only configures the web view; the first page load comes from changeUrl in onResume,
        // which runs after onCreate.
        initWebView();
    }
    
    
    /**
     * 初始化公司选择器
     */
    private void initCompanyView() {
    	// 企业选择器
        CompanyMenuView menuView = new CompanyMenuView(getActivity(), QHTConfig.getInstance().signInfoList);
        companyPopWindow = new MenuPopWindow(getActivity(), menuView.getView());
        menuView.setCallBack(new CompanyMenuView.CompanyCallBack() {
            
            @Override
            public void onItemClick(int position) {
            	companyPopWindow.hidePop();
                popupBackground.setVisibility(View.GONE);
                // true sets the arrow to icon_arrow_close, the icon used whenever the popup is
                // hidden.
                changeOrientation(true);
                SignInfoEntity obj = QHTConfig.getInstance().signInfoList.get(position);
                // Picking the company that is already current only closes the popup. Any other
                // pick is stored globally in QHTConfig, so other screens see it, and then the
                // header and the page are rebuilt.
                if (obj.getCompanyId() != QHTConfig.getInstance().getCurCompanyEntity().getCompanyId()) {
                	QHTConfig.getInstance().setCurCompanyEntity(obj);
                	changeUrl();
                }
            }
        });
    }
    
    /**
     * Maps the popup state to the arrow icon: true (popup hidden) gives icon_arrow_close, false
     * (popup showing) gives icon_arrow_open.
     */
    private void changeOrientation(boolean isOpen) {
        if (isOpen) {
        	ivClose.setImageResource(R.drawable.icon_arrow_close);
        } else {
        	ivClose.setImageResource(R.drawable.icon_arrow_open);
        }
    }

    private void initTitleBar() {
    	titleBar.setTitleText(title);
    	titleBar.setRefreshLis(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	titleBar.startRefresh();
            	// Reloads whatever page is loaded now; it does not rebuild the URL from the
            	// current company.
            	cordovaWebView.reload(); 
            }
        });
    }

    private void initViews() {
    	titleBar = (RefreshTitleBar) findViewById(R.id.titlebar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        cordovaWebView = (CordovaWebView) findViewById(R.id.cordovaWebView);
        
        rlCompanyLayout = (RelativeLayout) findViewById(R.id.rlCompanyLayout);
		ivLogo = (ImageView) findViewById(R.id.ivLogo);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		ivClose = (ImageView) findViewById(R.id.ivClose);
		// Without the flag the company row and the arrow are hidden, and popupBackground is never
		// assigned.
		if (QHTConfig.CUSTOMER_CHOICE) {
			rlCompanyLayout.setOnClickListener(this);
			popupBackground = (RelativeLayout) findViewById(R.id.popupBackground);
			popupBackground.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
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

    private void initWebView() {
        // Cordova config, the trade whitelist, the user agent and the WebView settings are all
        // applied before any page is loaded.
        Config.init(this);
        WebViewHelper.addTradeWhiteList();
        WebViewHelper.setUserAgent(cordovaWebView);
        WebViewHelper.initWebViewSetting(cordovaWebView);

        // url is still empty here, because changeUrl has not run yet.
        LogUtil.d("WebActivity url---> " + url);
        cordovaWebView.setWebViewClient(new CordovaWebViewClient(this, cordovaWebView) {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are not loaded, and because the method returns true they are not
                // passed on either. Every other URL is loaded into this same view.
                if (url.indexOf("tel:") < 0) 
                	view.loadUrl(url);
                // When a URL containing "pages_app" is reached and back history exists, the
                // history is dropped, so back cannot return past it.
                if (cordovaWebView.canGoBack() && url.contains("pages_app")) {
                	cordovaWebView.clearHistory();
                } else
                	Log.e("shouldOverrideUrlLoading", url);
                return true;
            }

            // super is not called, so Cordova's default handling of load errors is skipped.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("onPageFinished", url);
                // History is cleared after every finished page, so the web view keeps no back
                // stack between pages.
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
                // Progress runs from 0 to 100. At 100 the bar is hidden, and any lower value, such
                // as 10 right after a reload, shows it again.
                progressBar.setProgress(newProgress);
                Log.e("onProgressChanged", "");
                if (newProgress == 100)
                	progressBar.setVisibility(View.GONE);
                else {
                	if (progressBar.getVisibility() == View.GONE)
                	progressBar.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_refresh:
            cordovaWebView.reload();
            break;
            
        case R.id.rlCompanyLayout:
			// changeShow toggles the popup. The arrow is then set from the resulting state: if the
			// popup is now showing, false is passed and the open arrow appears.
			companyPopWindow.changeShow(rlCompanyLayout, popupBackground);
			changeOrientation(!companyPopWindow.isShowing());
			break;

        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the foreground, so a company chosen on another
        // screen is picked up here.
        changeUrl();
    }
    
    /**
     * 切换当前公司
     */
    private void changeUrl() {
    	// Chain: current company id, then its secuUrlMap entry, then logo, name plus account code,
    	// and trade base URL. With no entry, nothing on screen changes.
    	int companyId = QHTConfig.getInstance().getCurCompanyEntity().getCompanyId();
        SecuUrlEntity obj = QHTConfig.getInstance().secuUrlMap.get(companyId); 
        if (obj != null) {
        	// 换公司选择
        	ImageLoader.getInstance().DisplayImage(
        			H5UrlUtil.getCompanyLogoUrl(obj.LOGO_URL), ivLogo, false);
        	tvCompanyName.setText(obj.COMPANY_NAME + " " 
        			+ QHTConfig.getInstance().getCurCompanyEntity().getCuacctCode());
        	
        	String companyUrl = obj.TRADE_URL;  
        	String path = QHTConfig.getInstance().tradeH5Map.get(Constants.CAPITAL_URL);
        	if (path != null) {
        		// H5UrlUtil.getUrl combines the company's trade base URL, the capital-query path
        		// and the company id.
        		url = H5UrlUtil.getUrl(companyUrl, path, companyId);
        	}
        	// The comparison avoids reloading the same page on every onResume.
        	if (!url.equals(cordovaWebView.getUrl()))
        		cordovaWebView.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is dismissed on pause; the guard is needed because it only exists under
        // CUSTOMER_CHOICE.
        if (QHTConfig.CUSTOMER_CHOICE) {
            companyPopWindow.hidePop();
            popupBackground.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the Cordova web view tear itself down after the activity is destroyed.
        cordovaWebView.handleDestroy();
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
        // No Cordova messages are handled; null is returned for every id.
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        cordovaPlugin = plugin;
    }

    @Override
    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
        // The plugin is remembered so that onActivityResult can forward the result to it.
        cordovaPlugin = plugin;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results that arrive while no plugin is registered are handled only by super.
        if (cordovaPlugin != null) {
            cordovaPlugin.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
