/*
 * Title bar with a refresh button and a progress bar that take turns in the same place. init
 * inflates the refresh layout, binds the base children, then binds these two views. startRefresh
 * swaps the button for the spinner and stopRefresh swaps them back. isRefreshing keeps no flag of
 * its own and reads that state from the button's visibility.
 */
package com.garteno.niustock.brirovo.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.garteno.niustock.R;

/**
 * 包含刷新按钮的标题栏
 * 
 * 
 */
public class RefreshTitleBar extends BaseTitleBar {
	// Button
	private ImageButton title_refresh;
	ProgressBar pb_title_refresh;

	public RefreshTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public RefreshTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RefreshTitleBar(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setBackgroundResource(R.color.titlebar_background);
		LayoutInflater.from(context).inflate(R.layout.title_bar_refresh, this,
				true);
		initBaseView(context, attrs);
		title_refresh = (ImageButton) findViewById(R.id.title_refresh);
		pb_title_refresh = (ProgressBar) findViewById(R.id.pb_title_refresh);
	}

	/**
	 * 刷新按钮是否显示
	 */
	public void setRefreshVisibility(int visibility) {
		// Any value other than VISIBLE becomes INVISIBLE, never GONE, so hiding the button this
		// way does not make isRefreshing report true.
		if (visibility != View.VISIBLE) {
			title_refresh.setVisibility(View.INVISIBLE);
		} else {
			title_refresh.setVisibility(visibility);
		}
	}

	public void setRefreshLis(OnClickListener lis) {
		title_refresh.setOnClickListener(lis);
	}

	public void startRefresh() {
		title_refresh.setVisibility(View.GONE);
		pb_title_refresh.setVisibility(View.VISIBLE);
	}

	public void stopRefresh() {
		title_refresh.setVisibility(View.VISIBLE);
		pb_title_refresh.setVisibility(View.GONE);
	}
	
	public boolean isRefreshing(){
		// Only startRefresh sets the button to GONE, so this is true exactly between startRefresh
		// and the next stopRefresh or visibility change.
		return View.GONE == title_refresh.getVisibility();
	}
	

}
