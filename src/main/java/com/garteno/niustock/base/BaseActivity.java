/*
 * Base activity that, inside onCreate, builds the title-bar error popup, a bottom menu dialog, a
 * MainPresenter, the centered loading spinner and a share dialog, and reports page start and stop
 * to NSLog under getPageName(). Subclasses place the spinner into their own container with
 * initAddView, show it with a load variant and hide it with hideLoad, directly or through the
 * handler after a timer delay. Button and progress dialogs are each held in one field, and showing
 * a new one dismisses the previous one. The isOne flag lets a load call show the spinner only once
 * until it is set again.
 */
package com.garteno.niustock.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.mvp.presenter.MainPresenter;
import com.garteno.niustock.mvp.view.IMainView;
import com.garteno.niustock.util.NSLog;
import com.garteno.niustock.util.StatucUtil;
import com.garteno.niustock.view.MyBtnDialog;
import com.garteno.niustock.view.MyDialog;
import com.garteno.niustock.view.MyPopupWindow;
import com.garteno.niustock.view.MyProgressDialog;
import com.garteno.niustock.view.MyShareDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends Activity implements IMainView, ICountInterface {

    protected MyDialog myDialog;
    protected MyShareDialog myShareDialog;// 分享dialog

    protected RelativeLayout mRlMainTitle;
    private View loadView;

    public MyProgressDialog progressDiglog;//进度条弹窗
    private MyBtnDialog btnDialog;//自定义按钮弹窗
    private RelativeLayout rl_closeErr;

    private TextView tv_text;//加载提示文字

    private TextView tv_err;//错误信息

    /**
     * Created in init with this activity as its IMainView, so it exists only once onCreate has
     * run.
     */
    protected MainPresenter mainPresenter;

    private MyPopupWindow pop;
    private ImageView iv_progress;
    private Animation rotateAnimation;
    /**
     * Container holding loadView; null until initAddView, and every show or hide call does nothing
     * while it is null.
     */
    private RelativeLayout addView;// 进度View

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs right after super.onCreate, so its view lookups only find views already set as
        // content at that moment.
        init();// 初始化一些数据
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so each visible period is reported as one start and one end under the
        // same page name.
        NSLog.onPageStart(getPageName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        NSLog.onPageEnd(getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化方法
     */
    public void init() {
        mRlMainTitle = (RelativeLayout) findViewById(R.id.rl_main_title);
        initPopupWindow(mRlMainTitle);
        initDialog(this, 1);
        mainPresenter = new MainPresenter(this);
        // Must run before any initAddView call; otherwise loadView is null and nothing is attached.
        initLoadView();
        myShareDialog = new MyShareDialog(this, R.style.Translucent_NoTitle);
        StatucUtil.setStatusColor(this, R.color.white);
    }

    /**
     * func:初始化Dialog
     */
    public void initDialog(Activity activity, int num) {
        switch (num) {
            case 1: {
                // Only num 1 builds a dialog, a menu at the bottom spanning the full screen width
                // with content height; any other num leaves myDialog as it was.
                myDialog = new MyDialog(activity, MyDialog.MENE_TYPE, R.style.Translucent_NoTitle);
                myDialog.setParams(R.style.Translucent_NoTitle, Gravity.BOTTOM,
                        activity.getResources().getDisplayMetrics().widthPixels,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            }
            default:
                break;
        }
    }


    public View initPopupWindowView() {
        // Inflated unattached; tv_err and rl_closeErr are kept so baseShowError can set the text
        // and a tap on the close area hides the popup.
        View view = getLayoutInflater().inflate(R.layout.popupwindow_view, null, false);
        tv_err = (TextView) view.findViewById(R.id.tv_err);
        rl_closeErr = (RelativeLayout) view.findViewById(R.id.rl_closeErr);
        rl_closeErr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseHideError();
            }
        });
        return view;
    }

    protected void initPopupWindow(View view) {
        // A null anchor falls back to the title bar; the popup spans the full width and wraps its
        // content height.
        view = view == null ? mRlMainTitle : view;
        View view2 = initPopupWindowView();
        pop = new MyPopupWindow(this, view, view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }


    /**
     * 初始化加载进度条（装载预加载界面）
     */
    protected void initLoadView() {
        // Built once and reused; a view can have only one parent, so the spinner lives in at most
        // one container.
        loadView = getLayoutInflater().inflate(R.layout.dialog_progress, null, false);
        tv_text = (TextView) loadView.findViewById(R.id.tv_text);
        iv_progress = (ImageView) loadView.findViewById(R.id.iv_progress);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        //设置加载提示文字
        tv_text.setText(getResources().getString(R.string.xlistview_header_hint_loading));
        //这个是设置匀速旋转
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centering applies because the container passed to initAddView is a RelativeLayout.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadView.setLayoutParams(lp);
    }

    /**
     * 把预加载界面装在在leyout
     */
    protected void initAddView(RelativeLayout rl_addView) {
        addView = rl_addView;
        if (addView != null && loadView != null) {
            // The container starts hidden; a load call makes it visible.
            addView.setVisibility(View.GONE);
            addView.addView(loadView);
        }
    }

    /**
     * func:加载进度条
     */
    protected void load(boolean isTransparent) {
        // Shows only while isOne is true and then clears it, so repeated calls do nothing until
        // setIsOne(true) or an overload with isOne true re-arms it; the container needs a
        // background drawable, whose alpha 0 makes it see-through and 255 opaque.
        if (addView != null && isOne) {
            addView.getBackground().setAlpha(isTransparent ? 0 : 255);
            addView.setVisibility(View.VISIBLE);
            iv_progress.startAnimation(rotateAnimation);
            isOne = false;
        }
    }

    protected void load(boolean isTransparent, boolean isOne) {
        // The caller's value replaces isOne first: true shows the spinner when a container is set,
        // false shows nothing.
        this.isOne = isOne;
        if (addView != null && this.isOne) {
            addView.getBackground().setAlpha(isTransparent ? 0 : 255);
            addView.setVisibility(View.VISIBLE);
            iv_progress.startAnimation(rotateAnimation);
            this.isOne = false;
        }
    }

    protected void load(boolean isTransparent, boolean isOne, boolean isAotuClose) {
        load(isTransparent, isOne);
        if (isAotuClose) {
            // A new Timer is used for each call, and the timer is cancelled after its one run. Hiding
            // is posted through handler because the timer thread must not touch views.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                    timer.cancel();
                }
            }, 500);//延迟一段时间
        }
    }

    protected void load(boolean isTransparent, boolean isOne, int strId) {
        load(isTransparent, isOne);
        // Text is changed after showing; tv_text is shared, so the new text stays for later calls
        // until something changes it.
        tv_text.setText(strId);
    }

    protected void load(boolean isTransparent, boolean isOne, boolean isAotuClose, long time) {
        load(isTransparent, isOne);
        if (isAotuClose) {
            // Same as the 500 ms variant, except the delay is time milliseconds.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                    timer.cancel();
                }
            }, time);//延迟一段时间
        }
    }

    protected void load(boolean isTransparent, boolean isOne, boolean isAotuClose, int stringIntId) {
        // Sets the text before showing, unlike the strId variant; the text also stays for later
        // calls.
        tv_text.setText(stringIntId);
        load(isTransparent, isOne, isAotuClose);
    }

    public boolean isOne() {
        return isOne;
    }

    public void setIsOne(boolean isOne) {
        this.isOne = isOne;
    }

    /**
     * Starts true so the first load call shows the spinner.
     */
    private boolean isOne = true;

    protected boolean isloading() {
        // Reports only the container's visibility, not whether the animation is running.
        return addView != null && addView.getVisibility() == View.VISIBLE;
    }

    protected void hideLoad() {
        // Only hides the container; the rotate animation is not stopped and isOne stays false, so
        // load(isTransparent) will not show again until re-armed.
        if (addView != null && addView.getVisibility() == View.VISIBLE) {
            addView.setVisibility(View.GONE);
        }
    }

    /**
     * Created on the thread that builds the activity, normally the main thread, so timer-posted
     * messages run hideLoad there; every message hides the overlay whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoad();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }

    /**
     * 显示错误信息
     */
    protected void baseShowError(String errString) {
        if (pop != null) {
            // Shows the popup, then sets the text; both steps are skipped when pop is null.
            pop.showView();
            tv_err.setText(errString);
        }
    }

    /**
     * 隐藏错误信息视图
     */
    protected void baseHideError() {
        if (pop != null) {
            pop.hideView();
        }
    }

    /**
     * 展示一个按钮对话框
     *
     * @param msgStr 提示信息
     * @param btnStr 按钮显示文字
     * @param onBtnOk 按钮确定监听回调接口
     */
    public void showBtnDiglog(String msgStr, String btnStr, MyBtnDialog.OnBtnOk onBtnOk) {
        // Only one button dialog is tracked: an earlier one is dismissed and replaced.
        if (btnDialog != null) {
            btnDialog.dismiss();
            btnDialog = null;
        }
        btnDialog = new MyBtnDialog(this, msgStr, btnStr, onBtnOk);
        btnDialog.show();
    }

    /**
     * 展示一个按钮对话框
     *
     * @param msgStr 提示信息
     * @param btnStr 按钮显示文字
     * @param onBtnOk 按钮确定监听回调接口
     */
    public void showBtnDiglog(String msgStr, String btnStr, MyBtnDialog.OnBtnOk onBtnOk, int size, boolean isReward) {
        if (btnDialog != null) {
            btnDialog.dismiss();
            btnDialog = null;
        }
        btnDialog = new MyBtnDialog(this, msgStr, btnStr, onBtnOk, size, isReward);
        btnDialog.show();
    }

    /**
     * 展示一个进度条弹窗
     *
     * @param msgStr 要展示的提示信息
     * @param isProgress 是否是进度已经明确的弹窗
     * @param progressDrawable 进度条样式
     * @param onDismissListener dialog关闭监听
     */
    public void showProgressDiglog(String msgStr, boolean isProgress, Drawable progressDrawable, DialogInterface.OnDismissListener onDismissListener) {
        // Only one progress dialog is tracked: an earlier one is dismissed before the new one is
        // built.
        if (progressDiglog != null) {
            progressDiglog.dismiss();
            progressDiglog = null;
        }
        progressDiglog = new MyProgressDialog(this, msgStr, isProgress, progressDrawable);
        if (onDismissListener != null) {
            // A null listener leaves the dialog without a dismiss listener.
            progressDiglog.setOnDismissListener(onDismissListener);
        }
        progressDiglog.show();
    }

    /**
     * 展示一个进度条弹窗
     *
     * @param msgStr 要展示的提示信息
     * @param isProgress 是否是进度已经明确的弹窗
     * @param progressDrawable 进度条样式
     * @param onDismissListener dialog关闭监听
     */
    public void showProgressDiglog(String msgStr, boolean isProgress, Drawable progressDrawable, DialogInterface.OnDismissListener onDismissListener, int time) {
        if (progressDiglog != null) {
            progressDiglog.dismiss();
            progressDiglog = null;
        }
        progressDiglog = new MyProgressDialog(this, msgStr, isProgress, progressDrawable, time);
        if (onDismissListener != null) {
            progressDiglog.setOnDismissListener(onDismissListener);
        }
        progressDiglog.show();
    }

    /**
     * 展示一个进度条弹窗
     *
     * @param msgStr 要展示的提示信息
     * @param isProgress 是否是进度已经明确的弹窗
     */
    public void showProgressDiglog(String msgStr, boolean isProgress) {
        showProgressDiglog(msgStr, isProgress, null, null);
    }

    /**
     * 展示一个进度条弹窗
     *
     * @param msgStr 要展示的提示信息
     */
    public void showProgressDiglog(String msgStr) {
        showProgressDiglog(msgStr, false, null, null);
    }

    /**
     * 展示一个进度条弹窗
     *
     * @param msgStr 要展示的提示信息
     */
    public void showProgressDiglog(String msgStr, int time) {
        showProgressDiglog(msgStr, false, null, null, time);
    }

    /**
     * 展示一个进度条弹窗
     *
     * @param msgStr 要展示的提示信息
     * @param onDismissListener dialog消失的监听接口
     */
    public void showProgressDiglog(String msgStr, DialogInterface.OnDismissListener onDismissListener) {
        showProgressDiglog(msgStr, false, null, onDismissListener);
    }

    /**
     * 关闭弹窗
     */
    public void dismissDiglog() {
        // Dismisses only dialogs still showing and keeps the references, so the next show call
        // dismisses them again before replacing them.
        if (btnDialog != null && btnDialog.isShowing()) {
            btnDialog.dismiss();
        }
        if (progressDiglog != null && progressDiglog.isShowing()) {
            progressDiglog.dismiss();
        }
    }

    @Override
    public void toLoginActivty() {
        // 没有登陆跳到登录页面
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes this activity, so Back from the login screen does not return here.
        finish();
    }

    @Override
    public void setTabVisibility(String visibility) {
    }

    public void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when the input method is active and some view holds focus
        // with a window token; otherwise nothing happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
