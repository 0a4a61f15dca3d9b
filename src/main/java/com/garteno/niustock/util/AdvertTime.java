/*
 * Counts down an advert and shows the remaining whole seconds followed by the skip_advert string
 * in the given TextView on each tick. When the countdown ends, the OnFinish set through
 * setOnFinish is told to finish; with none set, nothing happens.
 */
package com.garteno.niustock.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.garteno.niustock.R;

/**
 * @类描述：广告倒计时
 */

public class AdvertTime extends CountDownTimer {

    private TextView textView;
    private Context context;

    private OnFinish onFinish;

    public OnFinish getOnFinish() {
        return onFinish;
    }

    public void setOnFinish(OnFinish onFinish) {
        this.onFinish=onFinish;
    }

    public AdvertTime(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows 4 before the skip text.
        textView.setText(millisUntilFinished / 1000 + context.getString(R.string.skip_advert));
    }

    @Override
    public void onFinish() {
      if(onFinish!=null){
          onFinish.finish();
      }
    }
}
