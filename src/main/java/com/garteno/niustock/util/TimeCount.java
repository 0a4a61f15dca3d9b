/*
 * Drives a countdown shown on a TextView. While it runs, each tick disables clicks and shows the
 * reacquire text with the whole seconds left. On finish it sets the finished flag, calls the
 * optional OnFinish callback, restores the get-code text and re-enables clicks.
 */
package com.garteno.niustock.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.garteno.niustock.R;

public class TimeCount extends CountDownTimer {
	private Context context;
	private TextView textView;
	private boolean isFinish = false;
	private OnFinish onFinish;
	public OnFinish getOnFinish() {
		return onFinish;
	}

	public void setOnFinish(OnFinish onFinish) {
		this.onFinish = onFinish;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setIsFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public TimeCount(Context context,TextView textView, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.context = context;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		isFinish = false;
		textView.setClickable(false);
		// Seconds come from integer division, so 59500 ms left shows 59.
		textView.setText(context.getString(R.string.Reacquisition) +"(" + millisUntilFinished/1000 + ")");
	}

	@Override
	public void onFinish() {
		isFinish = true;
		if(onFinish!=null){
			onFinish.finish();
		}
		textView.setText(context.getResources().getString(R.string.get_code));
		textView.setClickable(true);
	}

	public void setTextColor(int color){
		textView.setTextColor(color);
	}

}
