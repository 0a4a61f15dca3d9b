/*
 * Drop-down popup, anchored below a parent view, that closes itself two seconds after it is shown
 * unless the caller opts out. Each show cancels any pending close and then re-arms it through a
 * Runnable. That Runnable posts a message to a Handler whose callback calls hideView. The Handler
 * binds to the Looper of the constructing thread, so the window must be built on a thread that has
 * one.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garteno.niustock.R;

public class MyPopupWindow extends MPopupWindow {
    private Context context;
    private MyPopupWindow myPopupWindow;
    private View fatherView;
    private boolean isClickColose;
    /**
     * Delay in milliseconds before the automatic close.
     */
    private final int SHOWERR_TIME = 2000;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideView();
        }
    };

    private Runnable run = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * focusable is passed to the superclass, but init then forces focus on; fatherView is the
     * anchor for every show call.
     */
    public MyPopupWindow(Context context, View fatherView, View view, int width, int heith, boolean focusable) {
        super(view, width, heith, focusable);
        myPopupWindow = this;
        this.context = context;
        this.fatherView = fatherView;
        init();

    }

    /**
     * Touches outside the window dismiss it.
     */
    public void init() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.popwin_anim_style);
        // 这个是为了点击“返回Back”也能使其消失，
        setBackgroundDrawable(new ColorDrawable());


    }

    /**
     * The flag is only stored and returned here.
     */
    public boolean isClickColose() {
        return isClickColose;
    }

    public void setIsClickColose(boolean isClickColose) {
        this.isClickColose = isClickColose;
    }

    /**
     * Does nothing while the window is already showing; an exception from showAsDropDown is
     * printed and swallowed, and the close timer is then left unarmed.
     */
    @Override
    public void showView() {
        if (myPopupWindow != null && !myPopupWindow.isShowing()) {
            try {
                myPopupWindow.showAsDropDown(fatherView);
                finishAutoColoseErr();
                autoColoseErr();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Unlike showView(), exceptions propagate here; any pending close is cancelled, but a new one
     * is armed only when isAotoColose is true.
     */
    public void showView(boolean isAotoColose) {
        if (myPopupWindow != null && !myPopupWindow.isShowing()) {
            showAsDropDown(fatherView);
            finishAutoColoseErr();
            if (isAotoColose)
                autoColoseErr();

        }
    }

    @Override
    public void hideView() {
        if (myPopupWindow != null && myPopupWindow.isShowing())
            try {
                myPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * Removing the pending close keeps an earlier timer from hiding a window that has been shown
     * again.
     */
    protected void finishAutoColoseErr() {
        if (run != null)
            handler.removeCallbacks(run);
    }

    protected void autoColoseErr() {
        handler.postDelayed(run, SHOWERR_TIME);
    }
}
