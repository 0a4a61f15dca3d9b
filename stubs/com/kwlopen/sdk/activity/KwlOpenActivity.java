/*
 * Stand-in for the account-opening SDK's KwlOpenActivity (com.kwlopen.sdk.activity): a plain
 * stand-in written from its callers (UserFragment, AdvertSkip, brirovo MainActivity). The SDK's
 * opening flow is not rebuilt: the activity shows the title and loads the URL in a WebView built
 * in code, and keeps the last URL and title it was started with in public static fields.
 * It must be declared in AndroidManifest.xml.
 */
package com.kwlopen.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KwlOpenActivity extends Activity {

	private static final String EXTRA_URL = "url";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_SHOW_TITLE = "showTitle";

	/** The URL and title of the last start. */
	public static volatile String lastUrl;
	public static volatile String lastTitle;

	/**
	 * Opens url under the title; the title bar shows when showTitle is true.
	 */
	public static void show(Context context, String url, String title, boolean showTitle) {
		lastUrl = url;
		lastTitle = title;
		Intent intent = new Intent(context, KwlOpenActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float density = getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(EXTRA_TITLE));
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		title.setMinHeight((int) (48 * density));
		title.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		setContentView(root);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
