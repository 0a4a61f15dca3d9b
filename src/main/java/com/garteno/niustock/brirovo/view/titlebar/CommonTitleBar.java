/*
 * Common title bar: every constructor sets the background, inflates the common layout into this
 * view, lets the base class bind the title and left buttons, then binds a right image button and a
 * right text view. The inflation has to come before initBaseView and before the right-side
 * lookups, because both find their children by id inside the inflated layout.
 */
package com.garteno.niustock.brirovo.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garteno.niustock.R;

/**
 * 通用标题栏
 */
public class CommonTitleBar extends BaseTitleBar {
	// Button
	private ImageButton ib_right;
	private TextView tv_right;

	public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public CommonTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CommonTitleBar(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setBackgroundResource(R.color.titlebar_background);
		LayoutInflater.from(context).inflate(R.layout.title_bar_common, this,
				true);
		initBaseView(context, attrs);
		ib_right = (ImageButton) findViewById(R.id.titlebar_ibtn_right);
		tv_right = (TextView) findViewById(R.id.titlebar_txt_right);

	}

	/**
	 * 右边按钮是否显示
	 */
	public void setRightVisibility(int visibility) {
		// As on the left, any value other than VISIBLE becomes INVISIBLE, so the right slot keeps
		// its space.
		if (visibility != View.VISIBLE) {
			ib_right.setVisibility(View.INVISIBLE);
		} else {
			ib_right.setVisibility(visibility);
		}
	}

	public void setRightImgAndLis(int resId, OnClickListener lis) {
		ib_right.setImageResource(resId);
		ib_right.setOnClickListener(lis);
		ib_right.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The text and the image button share the right side: showing the text hides the image button
	 * with GONE, so only the text takes that space.
	 */
	public void setRightTxtAndLis(String txt, OnClickListener lis) {
		tv_right.setText(txt);
		tv_right.setOnClickListener(lis);
		tv_right.setVisibility(View.VISIBLE);
		ib_right.setVisibility(View.GONE);
	}

	public void setRightLis(OnClickListener lis) {
		ib_right.setOnClickListener(lis);
		ib_right.setVisibility(View.VISIBLE);
	}

}
