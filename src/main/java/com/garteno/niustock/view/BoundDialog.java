/*
 * Shows a binding-result dialog whose message is the success or failure string chosen by a
 * boolean, with jump and cancel actions. It is sized to the full screen width and centred.
 */
package com.garteno.niustock.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garteno.niustock.R;

public class BoundDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private View view;
	private TextView tv_bound;

	/**
	 * Exposed so an outside click listener can recognise the cancel view by comparing v.getId().
	 */
	public static final int TV_CANCEL = R.id.tv_Cancel;

	private View.OnClickListener onClick;

	@Override
	public void onClick(View v) {
		// Cancel dismisses the dialog first; then every click, on jump or cancel, goes to the
		// listener set through setOnClick, if any.
		switch (v.getId()) {
		case R.id.tv_Cancel:
			dismiss();
			break;
		}
		if (onClick != null) {
			onClick.onClick(v);
		}
	}

	public void setOnClick(View.OnClickListener onClick) {
		this.onClick = onClick;
	}

	public BoundDialog(Context context, int style,boolean isBoundResute) {
		super(context, style);
		this.context = context;
		init(isBoundResute);
		setParams(style, Gravity.CENTER,
				context.getResources().getDisplayMetrics().widthPixels,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	private void init(boolean isOk) {
		inflater = getLayoutInflater();
		view = inflater.inflate(R.layout.dialog_bound, null, false);
		tv_bound = (TextView) view.findViewById(R.id.tv_bound);
		if(isOk){
			tv_bound.setText(context.getResources().getString(R.string.bound_ok));
		} else {
			tv_bound.setText(context.getResources().getString(R.string.bound_err));
		}
		view.findViewById(R.id.tv_Jump).setOnClickListener(this);
		view.findViewById(R.id.tv_Cancel).setOnClickListener(this);
		setContentView(view);
	}

	/**
	 * 设置绑定结果
	 */
	public void setBoundResute(boolean isBoundOk) {
		// tv_bound is set during construction, so the message can be switched after the dialog is
		// created.
		if (tv_bound != null) {
			if (isBoundOk) {
				tv_bound.setText(context.getResources().getString(
						R.string.bound_ok));
			} else {
				tv_bound.setText(context.getResources().getString(
						R.string.bound_err));
			}
		}
	}

	/**
	 * Only gravity, width and height are applied to the window; the constructor passes the screen
	 * width in pixels and wrap-content height.
	 */
	public void setParams(int styleId, int gravity, int width, int heith) {

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;
		lp.height = heith;
		window.setGravity(gravity);
		window.setAttributes(lp);
	}
}
