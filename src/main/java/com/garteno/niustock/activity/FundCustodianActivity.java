/*
 * Hosts a web page for account opening and card information in a WebView, and bridges it to native
 * code through a JavaScript object named "android". Bridge calls do not run on the UI thread, so
 * they post messages to handler, which shows or hides the loading view and sets the card text. The
 * WebView starts hidden and becomes visible when the open-account row is tapped. Back handling
 * goes through canBack: it steps back in web history first, then hides the WebView, and only then
 * closes the screen.
 */
package com.garteno.niustock.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.util.LogUtil;
import com.google.gson.Gson;

/**
 * H5页面开户
 **/
@InjectLayer(R.layout.activity_fundcustodian)
public class FundCustodianActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message codes that the bridge methods send to handler.
	 */
	private final static int SHOW_LOADING = 0;
	private final static int SET_CARD = 1;
	private final static int HIDE_LOAD = 2;
	private static final String TAG = FundCustodianActivity.class.getSimpleName();
	@InjectView
	private RelativeLayout rl_addView,rl_open_an_account;
	@InjectView
	private WebView 	mWebView;
	@InjectView
	private TextView tv_mid,tv_cardinfo;
	@InjectView
	private ImageView iv_left;
	//0开户触发load 1用户关闭隐藏loading
	private final static String LOAD = "0";
    private final static String LOAD_CLOSE = "1";

    @InjectInit
	public void initView() {
		iv_left.setImageResource(R.drawable.navicon_back);
		iv_left.setOnClickListener(this);
		rl_open_an_account.setOnClickListener(this);
		initAddView(rl_addView);
		initWebView();
		load(false, true);
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what){
			case SHOW_LOADING:
				//打开loading
				load(false, true);
				break;
			case SET_CARD:
				String info = (String) msg.obj;
				tv_cardinfo.setText(info);
				break;
			case HIDE_LOAD:
				//关闭loading
				hideLoad();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 加载Web
	 */
	public void initWebView() {
		mWebView = (WebView) findViewById(R.id.web_view);
        // 滚动条覆盖在内容区域内
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setDomStorageEnabled(true);
		// Consuming long clicks suppresses the WebView's default long-press behavior.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
        // Exposes JsInteration to page scripts as window.android.
        mWebView.addJavascriptInterface(new JsInteration(),
                "android");

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {

			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				LogUtil.e(TAG,"onJsAlert");
				return super.onJsAlert(view, url, message, result);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				LogUtil.e(TAG,"onReceivedTitle");
				super.onReceivedTitle(view, title);
				// The page's title becomes the toolbar title.
				tv_mid.setText(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		// Stays hidden until rl_open_an_account is tapped, while the page loads in the background.
		mWebView.setVisibility(View.GONE);
		mWebView.loadUrl( "http://www.market-news.example/appfund/#/myCard/");
	}
	
	@Override
	public void onBackPressed() {
		canBack();
	}
	
	public void canBack(){
		if (mWebView != null) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				// Going back in history also reveals the WebView if it had been hidden.
				mWebView.setVisibility(View.VISIBLE);
			} else if (mWebView.getVisibility() == View.VISIBLE) {
				mWebView.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
	}

	/**
	 * Js调用类
	 */
	class JsInteration {
		@JavascriptInterface
		public String getInfo() {
			LogUtil.e(TAG, "JsInteration ");
			String str="";
			if (LoginPresenter.isLongin()) {
				try {
					LogUtil.e("jsontohtml", "UserInfo");
					str= new Gson().toJson(new UserModel().getLoginUserInfo());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				str="";
			}
			return str;
		}

		@JavascriptInterface
		public void setCardInfo(boolean isBinding, String bankName, String lastnumber){
			LogUtil.e(TAG, "isBinding"+isBinding+"===bankName"+bankName+"====lastnumber"+lastnumber);
			String info;
			if (isBinding){
				// Bound cards produce bankName, a space, the last_card text and the last digits;
				// unbound cards get the no_banding text.
				info = bankName+" "+getResources().getString(R.string.last_card) +lastnumber;
			}else {
				info = getResources().getString(R.string.no_banding);
			}
			Message message = new Message();
			message.what = SET_CARD;
			message.obj = info;
			handler.sendMessage(message);
		}

		@JavascriptInterface
		public void webPageJump(String type){
			Message message = new Message();
			if (type != null && type.equals(LOAD)){
				//显示loading
				message.what = SHOW_LOADING;
			}else {
				//关闭伪等待框
				message.what = HIDE_LOAD;
			}
			handler.sendMessage(message);
		}

		@JavascriptInterface
		public void showMsg(String msg){
			LogUtil.e("showMsg",msg);
		}


	}

	@Override
	public String getPageName() {
		return null;
	}

	/**
	 * Tapping the open-account row shows the WebView; the back icon follows the same path as the
	 * system back key.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.rl_open_an_account:
			if (mWebView != null)
				mWebView.setVisibility(View.VISIBLE);
				break;
		case R.id.iv_left:
				canBack();
			break;
		default:
				break;
		}
	}
}
