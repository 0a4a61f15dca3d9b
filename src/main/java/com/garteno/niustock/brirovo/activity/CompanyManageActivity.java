/*
 * Lists the signed companies held in QHTConfig's signInfoList, through a CompanyAdapter, under a
 * fixed title. The layout has to provide a ListView with android.R.id.list and a titlebar view.
 * Any row behaviour lives in the adapter.
 */
package com.garteno.niustock.brirovo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.garteno.niustock.R;
import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.activity.adapter.CompanyAdapter;
import com.garteno.niustock.brirovo.view.titlebar.CommonTitleBar;

/**
 * 切换公司功能
 */
public class CompanyManageActivity extends Activity {
	private CompanyAdapter adapter;
	private ListView lvDatas;
	private CommonTitleBar titleBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_company_manage);
		initView();
	}
	
	private void initView() {
		lvDatas = (ListView) findViewById(android.R.id.list);
		titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
		titleBar.setTitleText(R.string.title_company_manage);
		adapter = new CompanyAdapter(this, QHTConfig.getInstance().signInfoList);
		lvDatas.setAdapter(adapter);
	}
}
