/*
 * Turns a Button into a countdown that shows a label followed by the remaining seconds in
 * parentheses. startTim disables clicks, applies the given colour and background, and posts a
 * runnable that lowers the count once per second, updating the text until the end listener is
 * called. stopTim cancels the pending tick and restores clickability, and detaching from the
 * window also cancels it.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时的button
 */
public class TimButton extends Button {

    private Handler handler = new Handler();
    private int currentTime;
    private Runnable r;
    private String textTimStr;
    private OnTimEndListener onTimEndListener;

    public TimButton(Context context) {
        super(context,null);
    }

    public TimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startTim(String str , int resbgId , int textColos,  int time , OnTimEndListener listener) {
        textTimStr = str;
        currentTime = time;
        onTimEndListener = listener;
        setClickable(false);
        setTextColor(textColos);
        setBackgroundResource(resbgId);
        setText(str + "(" + currentTime + ")");
        // Removing an earlier runnable keeps a restart from running two countdowns at once.
        if (r != null) {
            handler.removeCallbacks(r);
        }
        r = new Runnable() {
            @Override
            public void run() {
                currentTime--;
                setText(textTimStr + "(" + currentTime + ")");
                // Rescheduling stops once the count reaches 1, so the text ends at (1), not (0).
                // Starting from 3 shows (3), (2), (1) and then calls the listener; starting from 1
                // shows (0) before the call.
                if (currentTime > 1){
                    handler.postDelayed(r , 1000);
                } else {
                    // Called without a null check, so the listener passed to startTim must be
                    // non-null; clicks stay disabled until stopTim runs.
                    onTimEndListener.timEndListener();
                }
            }
        };
        handler.postDelayed(r , 1000);
    }

    public void stopTim(String endStr , int resbgId , int textColos) {
        if (r != null) {
            handler.removeCallbacks(r);
        }
        setClickable(true);
        // Empty text, colour 0 and background 0 each leave the current value unchanged; the end
        // listener is not called on stop.
        if (!TextUtils.isEmpty(endStr)){
            setText(endStr);
        }
        if (textColos != 0){
            setTextColor(textColos);
        }
        if (resbgId != 0){
            setBackgroundResource(resbgId);
        }

    }

    public interface OnTimEndListener {
        void timEndListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }
}
