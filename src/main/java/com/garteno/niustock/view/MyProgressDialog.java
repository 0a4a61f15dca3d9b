/*
 * Frameless dialog showing a message with either a spinning image, which stays until the caller
 * dismisses it, or no image, in which case it dismisses itself after displaytime milliseconds. The
 * constructors only store values, and onCreate inflates the layout and applies them. show starts
 * the timer, which posts a message to a Handler whose callback calls dismiss.
 */
package com.garteno.niustock.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;

public class MyProgressDialog extends Dialog {
    protected RelativeLayout fatherView;
    private View view;
    private ImageView iv_progress;
    private TextView tv_text;
    private Animation rotateAnimation;
    private Drawable progressDrawable;
    private Context context;

    /**
     * Auto-dismiss delay in milliseconds; a change only affects later show calls.
     */
    private int displaytime = 2000;//显示时间2秒

    public int getDisplaytime() {
        return displaytime;
    }

    public void setDisplaytime(int displaytime) {
        this.displaytime = displaytime;
    }

    /**
     * The Runnable reads handler only when it runs, after both fields are initialized, so
     * declaring it before handler works.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * Bound to the Looper of the constructing thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };

    private String msgStr;
    private boolean isProgress;

    public MyProgressDialog(Context context, String msgStr, boolean isProgress) {
        super(context, R.style.No_Background);
        this.context = context;
        // A null message becomes empty, so the text view is always given a string.
        this.msgStr = msgStr == null ? "" : msgStr;
        this.isProgress = isProgress;

    }

    /**
     * The drawable replaces the layout's image only when isProgress is true.
     */
    public MyProgressDialog(Context context, String msgStr, boolean isProgress, Drawable progressDrawable) {
        this(context, msgStr, isProgress);
        this.progressDrawable = progressDrawable;

    }

    /**
     * displaytime matters only when isProgress is false.
     */
    public MyProgressDialog(Context context, String msgStr, boolean isProgress, Drawable progressDrawable, int displaytime) {
        this(context, msgStr, isProgress);
        this.progressDrawable = progressDrawable;
        this.displaytime = displaytime;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        iv_progress = (ImageView) findViewById(R.id.iv_progress);
        tv_text = (TextView) findViewById(R.id.tv_text);
        if (msgStr != null)
            tv_text.setText(msgStr);
        // The linear interpolator keeps the rotation at constant speed; without isProgress the
        // image is removed from the layout.
        if (isProgress) {
            if (progressDrawable != null)
                iv_progress.setImageDrawable(progressDrawable);
            iv_progress.setVisibility(View.VISIBLE);
            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_rotate);
            LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
            rotateAnimation.setInterpolator(interpolator);
            iv_progress.startAnimation(rotateAnimation);
        } else {
            iv_progress.setVisibility(View.GONE);
        }

    }

    @Override
    public void show() {
        super.show();
        // Only non-progress dialogs are timed; the timer is posted again on every show call.
        if (!isProgress) {
            handler.postDelayed(run, displaytime);//displaytime之后取消
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
