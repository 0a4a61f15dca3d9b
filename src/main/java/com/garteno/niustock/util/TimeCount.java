package com.garteno.niustock.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.garteno.niustock.R;

public class TimeCount extends CountDownTimer {
	private Context context;
	private TextView TextView;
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

	public TimeCount(Context context,TextView TextView, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.TextView = TextView;
		this.context = context;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		isFinish = false;
		TextView.setClickable(false);
		TextView.setText(context.getString(R.string.Reacquisition) +"(" + millisUntilFinished/1000 + ")");
	}

	@Override
	public void onFinish() {
		isFinish = true;
		if(onFinish!=null){
			onFinish.finish();
		}
		TextView.setText(context.getResources().getString(R.string.get_code));
		TextView.setClickable(true);
	}

	public void setTextColor(int Color){
		TextView.setTextColor(Color);
	}

}
