/*
 * Shows one screen that switches between an about page with the app version and a statement page.
 * It does this by changing the title and the visibility of the statement text block. An intent
 * extra picks the starting page, and the statement button switches to that page. The back icon
 * either returns from the statement to the about page or closes the screen, depending on whether
 * the statement was the starting page.
 */
package com.garteno.niustock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.mvp.presenter.AboutPresenter;
import com.garteno.niustock.mvp.view.IAboutView;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.ProgressButton;

/**
 * 关于牛股
 */
public class AboutActivity extends BaseActivity implements IAboutView,
		View.OnClickListener {
	private static final String TAG = AboutActivity.class.getSimpleName();
	LinearLayout llText;
	ImageView ivLeft;
	TextView tvMid, tvVersion, tvStatementText;
	ProgressButton btnAbout;
	private AboutPresenter aboutPresenter;

	private boolean isShowAgreement;// 是否是声明
	private boolean isRegistered = false;// 是否是登录注册过来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		aboutPresenter = new AboutPresenter(this);

		llText = (LinearLayout) findViewById(R.id.ll_text);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		tvMid = (TextView) findViewById(R.id.tv_mid);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		btnAbout = (ProgressButton) findViewById(R.id.btn_about);
		tvStatementText = (TextView) findViewById(R.id.tv_statement_text);

		tvStatementText.setText(getString(R.string.statement_text));

		ivLeft.setImageResource(R.drawable.navicon_back);
		tvVersion.setText(getString(R.string.version_m)
				+ Tools.getVersionName(this));

		ivLeft.setOnClickListener(this);
		btnAbout.setOnClickListener(this);

		isShowAgreement = getIntent().getBooleanExtra("isShowAgreement", false);

		// Opening straight on the statement sets isRegistered, so back then closes the screen
		// instead of returning to the about page.
		if (isShowAgreement) {
			isRegistered = true;
			showAgreement();
		} else {
			showAbout();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_about:
			showAgreement();
			break;
		case R.id.iv_left: // 返回
			// Example: the screen opens on about and the button shows the statement while
			// isRegistered stays false, so the first back returns to about and a second back
			// finishes.
			if (isShowAgreement && !isRegistered) {
				showAbout();
			} else {
				finish();
			}
			break;
		}

	}

	@Override
	public void showAgreement() {
		tvMid.setText(R.string.statement);
		llText.setVisibility(View.VISIBLE);
		isShowAgreement = true;
	}

	@Override
	public void showAbout() {
		tvMid.setText(R.string.About);
		llText.setVisibility(View.GONE);
		isShowAgreement = false;
	}

	@Override
	public String getPageName() {
		return getString(R.string.About);
	}

}
