/*
 * Shows the H5 position page for the current company inside a fragment, with the same title bar,
 * optional company menu and Cordova web view wiring as PositionH5Activity. onCreateView inflates
 * the layout once through a CordovaContext-wrapped inflater and keeps the root view, so setup runs
 * once per fragment instance and later calls only detach and return the cached view. onResume
 * calls loadUrl, which builds the URL from the shared QHTConfig maps and loads it when the
 * selected company differs from the last one loaded. The fragment itself serves as the
 * CordovaInterface, with getActivity inherited from Fragment.
 */
package com.garteno.niustock.brirovo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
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
import com.brirovo.sdk.cordova.CordovaContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class PositionH5Fragment extends Fragment implements CordovaInterface,
		OnClickListener {

	private CordovaWebView cordovaWebView;
	private ProgressBar progressBar;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private RefreshTitleBar titleBar;
	private TextView tvTitle;
	private ImageView ivLogo;
	private ImageView ivClose;
	private RelativeLayout rlCompanyLayout;
	private MenuPopWindow companyPopWindow;
	private RelativeLayout popupBackground;
	/**
	 * Id of the last loaded company, starting at the int default 0; loadUrl compares against it to
	 * avoid reloading the same company.
	 */
	private int companyId;
	/**
	 * Kept across view recreation so the web view and its loaded page are reused instead of
	 * rebuilt.
	 */
	private View rootView;

	public static void show(Context context) {
		Intent intent = new Intent(context, PositionH5Activity.class);
		context.startActivity(intent);
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		Log.i("TAG","oncreateView -H5");
		if (savedInstanceState != null) {
			Log.i("TAG", "savedInstanceState!=null");
		}
		if (this.rootView == null) {
			// The inflater is cloned around a CordovaContext wrapping the host activity, so the
			// views in the layout, the CordovaWebView included, are created with that context.
			CordovaContext context = new CordovaContext(getActivity());
			LayoutInflater localInflater = inflater.cloneInContext(context);
			this.rootView = localInflater.inflate(R.layout.trade_position_h5_pa,
					container, false);
			// init runs only on this first inflation, since every field it sets points into
			// rootView.
			init();
		}else {
			// Detach the cached view from its old parent before reuse
			ViewParent vp = rootView.getParent();
			// Android will not add a view that still has a parent, so the cached root must leave
			// its old container before it is returned.
			if (vp != null && vp instanceof ViewGroup) {
				ViewGroup vgroup = (ViewGroup) vp;
				vgroup.removeView(rootView);
			}
		}

		return this.rootView;
	}
	/**
	 * initView must come first because the later steps use its fields; the menu is built only
	 * under CUSTOMER_CHOICE, leaving companyPopWindow null otherwise.
	 */
	private void init() {
		initView();
		initTitleBar();
		if(QHTConfig.CUSTOMER_CHOICE)
		{
			initCompanyView();
		}
		initWebView();
	}

	/**
	 * Lookups go through rootView rather than the activity, so this must follow inflation.
	 */
	private void initView() {
		titleBar = (RefreshTitleBar) rootView.findViewById(R.id.titlebar);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		cordovaWebView = (CordovaWebView) rootView.findViewById(R.id.cordovaWebView);
		tvTitle = (TextView) rootView.findViewById(R.id.title_text);
		ivLogo = (ImageView) rootView.findViewById(R.id.imageView1);
		ivClose = (ImageView) rootView.findViewById(R.id.imageView2);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		rlCompanyLayout = (RelativeLayout) rootView.findViewById(R.id.rlCompanyLayout);
		// popupBackground and the company-area listener are set up only with CUSTOMER_CHOICE;
		// otherwise the arrow is hidden.
		if(QHTConfig.CUSTOMER_CHOICE)
		{
			popupBackground = (RelativeLayout) rootView.findViewById(R.id.popupBackground);
			popupBackground.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					companyPopWindow.hidePop();
					popupBackground.setVisibility(View.GONE);
					changeOrientation(true);
				}
			});
			rlCompanyLayout.setOnClickListener(this);
		}else{
			ivClose.setVisibility(View.INVISIBLE);
		}
	}

	

	/**
	 * The menu lists QHTConfig.signInfoList, and onItemClick indexes that same list.
	 */
	private void initCompanyView() {
		CompanyMenuView menuView = new CompanyMenuView(getActivity(),
				QHTConfig.getInstance().signInfoList);
		companyPopWindow = new MenuPopWindow(getActivity(),
				menuView.getView());
		menuView.setCallBack(new CompanyCallBack() {

			@Override
			public void onItemClick(int index) {
				companyPopWindow.hidePop();
				popupBackground.setVisibility(View.GONE);
				changeOrientation(true);
				SignInfoEntity entity = QHTConfig.getInstance().signInfoList
						.get(index);
				// Choosing the current company just closes the menu; a different one is stored in
				// QHTConfig and loaded through loadUrl.
				if (entity.getCompanyId() != QHTConfig.getInstance()
						.getCurCompanyEntity().getCompanyId()) {
					QHTConfig.getInstance().setCurCompanyEntity(
							entity);
					loadUrl();
				}

			}
		});
	}

	/**
	 * Loads only with a current company that has a secuUrlMap entry and an id other than
	 * companyId; for example companyId 0 and current id 5 loads and stores 5, and a later resume
	 * with 5 skips.
	 */
	private void loadUrl() {
		SignInfoEntity entity = QHTConfig.getInstance()
				.getCurCompanyEntity();
		SecuUrlEntity secuUrl = entity == null ? null : QHTConfig.getInstance().secuUrlMap.get(entity
				.getCompanyId());
		if (secuUrl != null && entity != null
				&& companyId != entity.getCompanyId()) {
			// Stored before the path check, so a missing POSITION_URL is not retried for this
			// company.
			companyId = entity.getCompanyId();
			String path = QHTConfig.getInstance().tradeH5Map
					.get("POSITION_URL");
			if (path != null) {
				tvTitle.setText(secuUrl.COMPANY_NAME + "("
						+ entity.getCuacctCode() + ")");
				ImageLoader.getInstance().DisplayImage(
						H5UrlUtil.getCompanyLogoUrl(secuUrl.LOGO_URL),
						ivLogo, false);
				// Unlike the activity, always uses the form that adds the company name to the URL.
				String url = H5UrlUtil.getUrl(secuUrl.TRADE_URL, path,
						companyId,secuUrl.COMPANY_NAME);
				//避免url没改变前被无限次reload
				if(!url.equals(cordovaWebView.getUrl())){
					cordovaWebView.loadUrl(url);	
				}
			}
		}
	}

	private void changeOrientation(boolean isOpen) {
		if (isOpen) {
			// true, used once the menu is hidden, shows icon_arrow_close; false shows
			// icon_arrow_open.
			ivClose.setImageResource(R.drawable.icon_arrow_close);
		} else {
			ivClose.setImageResource(R.drawable.icon_arrow_open);
		}
	}

	private void initTitleBar() {
		titleBar.setRefreshLis(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// onProgressChanged stops this spinner when the reload reaches 100.
				titleBar.startRefresh();
				cordovaWebView.reload();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume comes after onCreateView, so the views loadUrl updates already exist.
		loadUrl();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The web view is destroyed with the fragment, not with its view, matching the cached
		// rootView that outlives view destruction.
		cordovaWebView.handleDestroy();
	}
	
	 @Override  
	 public void onPause() {  
	    super.onPause();  
	    if(QHTConfig.CUSTOMER_CHOICE)
	    {
	    	// Hides an open menu on pause; guarded because the popup exists only with
	    	// CUSTOMER_CHOICE.
	    	companyPopWindow.hidePop();
			popupBackground.setVisibility(View.GONE);
	    }
	 }    

	private void initWebView() {
		Config.init(getActivity());
		WebViewHelper.addTradeWhiteList();
		WebViewHelper.setUserAgent(cordovaWebView);
		WebViewHelper.initWebViewSetting(cordovaWebView);
		cordovaWebView.setWebViewClient(new CordovaWebViewClient(this,
				cordovaWebView) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Non-tel URLs load in this view, tel: URLs are dropped, and returning true stops
				// the WebView from handling either.
				if (url.indexOf("tel:") < 0) {
					view.loadUrl(url);
				}
				Log.e("shouldOverrideUrlLoading", url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e("onPageFinished", url);
				// Clears history after each page so the WebView keeps no back stack.
				cordovaWebView.clearHistory();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("onPageStarted", url);
			}
		});
		cordovaWebView.setWebChromeClient(new CordovaChromeClient(this,
				cordovaWebView) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				Log.e("onProgressChanged", "");
				// At 100 the bar hides and the title refresh stops; lower values show the bar
				// again.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
					titleBar.stopRefresh();
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Requests for activity results from plugins are ignored, and onMessage always returns null.
	 */
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {

	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {

	}

	@Override
	public Object onMessage(String action, Object data) {
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlCompanyLayout:
			// changeShow toggles the popup; isShowing afterwards picks the open arrow when shown
			// and the closed one when hidden.
			companyPopWindow.changeShow(titleBar, popupBackground);
			changeOrientation(!companyPopWindow.isShowing());
			break;
		default:
			break;
		}
	}

}
