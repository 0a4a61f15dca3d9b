/*
 * A layout used as a transient error bar. showErr makes it visible with a show animation and
 * schedules hideErr after two seconds; hideErr hides it with a hide animation. Two flags set by
 * the animation listeners block both calls while either animation runs, so a call made
 * mid-animation is dropped.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.garteno.niustock.R;

public class AnimationLinearlyoutView extends RelativeLayout {

	private Animation errShow;
	private Animation errHide;
	private boolean isErrshowAnimation;
	private boolean isErrHideAnimation;

    /**
     * Delay in milliseconds before the bar hides itself.
     */
    private final int SHOWERR_TIME = 2000;

    /**
     * Any message on this handler hides the bar; run posts one so the delayed hide goes through
     * handleMessage.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideErr();
        }
    };

    private Runnable run = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

	public AnimationLinearlyoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AnimationLinearlyoutView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		errShow = AnimationUtils.loadAnimation(context, R.anim.err_show);
		errHide = AnimationUtils.loadAnimation(context, R.anim.err_hide);
		errShow.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isErrshowAnimation = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isErrshowAnimation = false;
			}
		});

        errHide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isErrHideAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isErrHideAnimation = false;
            }
        });
	}

	public boolean isAnimation() {
		return isErrHideAnimation || isErrshowAnimation;
	}

	public void showErr() {
		// Acts only from GONE, so a call while already visible neither restarts the animation nor
		// extends the two-second timer.
		if (getVisibility() == View.GONE && !isAnimation()) {
			setVisibility(View.VISIBLE);
			startAnimation(errShow);
			// Cancels any pending auto-hide before scheduling a new one, so only one delayed hide
			// is queued at a time.
			finishAutoColoseErr();
            autoColoseErr();
		}
	}

	public void hideErr() {
		if (getVisibility() == View.VISIBLE && !isAnimation()) {
			setVisibility(View.GONE);
			startAnimation(errHide);
		}
	}

	/**
     * 完成自动关闭反馈信息栏
     */
    public void finishAutoColoseErr() {
        // Removing the runnable before it fires leaves the bar open until hideErr is called
        // directly.
        handler.removeCallbacks(run);
    }

    /**
     * 自动关闭反馈信息栏
     */
    public void autoColoseErr() {
    	//延时关闭
    	handler.postDelayed(run, SHOWERR_TIME);
	}
}
