/*
 * Base fragment that builds a loading overlay and dialogs for subclasses and acts as the
 * MainPresenter's view. onCreateView creates the presenter, context and share dialog, then builds
 * the overlay view. A subclass must then pass a container to initAddView before any load call can
 * show anything. The load overloads make that container visible with a spinning icon, and some
 * schedule hideLoad through mHandler. The button and progress dialogs each live in one field, are
 * replaced on every show and are closed together by dismissDiglog.
 */
package com.garteno.niustock.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.Advert.AdvertSkip;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.mvp.presenter.MainPresenter;
import com.garteno.niustock.mvp.view.IMainView;
import com.garteno.niustock.util.StatucUtil;
import com.garteno.niustock.view.MyBtnDialog;
import com.garteno.niustock.view.MyProgressDialog;
import com.garteno.niustock.view.MyShareDialog;

import java.util.Timer;
import java.util.TimerTask;

public class BaseFragment extends Fragment implements IMainView {

    /**
     * Both this and context are set in onCreateView and are null before it runs; an exception in
     * an earlier step there leaves them unset.
     */
    public MainPresenter mainPresenter;
    public Context context;
    protected MyShareDialog myShareDialog;
    protected AdvertSkip.OnTOOwn onTOOwn;
    private LayoutInflater inflater;
    /**
     * Built by initLoadView from dialog_progress; only initAddView attaches it to a container.
     */
    private View loadView;
    /**
     * The visibility of this container is the loading state: VISIBLE means loading, which is what
     * isloading checks.
     */
    private RelativeLayout addView;
    private ImageView iv_progress;
    private TextView tv_text;
    private Animation rotateAnimation;
    /**
     * Starts true so the first one-argument load can show the overlay; it is cleared after a show
     * and comes back only through setIsOne.
     */
    private boolean isOne = true;
    private MyBtnDialog btnDialog;
    private MyProgressDialog progressDiglog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is assigned before initLoadView because that method asks it for the inflater;
        // any exception is printed and swallowed, so fields from the failing step onward stay
        // unset.
        try {
            StatucUtil.setStatusColor(getActivity(), R.color.white);
            mainPresenter = new MainPresenter(this);
            context = getActivity();
            myShareDialog = new MyShareDialog(getActivity(), R.style.Translucent_NoTitle);
            initLoadView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No layout is inflated here; the returned view is whatever Fragment's default gives.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Empty hooks here and below (init, initStock, setTabVisibility, refresh); a subclass
     * overrides the ones it needs.
     */
    public void init() {
    }

    public void initStock() {
    }

    @Override
    public void toLoginActivty() {
        // Uses the hosting activity as the Intent context, so the fragment must be attached.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void setTabVisibility(String visibility) {

    }

    public void refresh(boolean isTop) {

    }


    /**
     * The text starts as the loading hint, and the icon gets the dialog_rotate animation with a
     * linear interpolator so it spins at a constant speed; the layout params center the overlay in
     * a RelativeLayout container.
     */
    protected void initLoadView() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its layout params are set by hand below.
        loadView = inflater.inflate(R.layout.dialog_progress, null, false);
        tv_text = (TextView) loadView.findViewById(R.id.tv_text);
        iv_progress = (ImageView) loadView.findViewById(R.id.iv_progress);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_rotate);
        iv_progress.setAnimation(rotateAnimation);
        tv_text.setText(getResources().getString(R.string.xlistview_header_hint_loading));
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadView.setLayoutParams(lp);
    }

    /**
     * @param view 承载加载视图的容器
     */
    protected void initAddView(RelativeLayout view) {
        // The container is kept even when loadView is null, so isloading and hideLoad still work
        // on it.
        addView = view;
        if (addView != null && loadView != null) {
            // Clears existing children so the container holds only the overlay.
            if (addView.getChildCount() > 0) {
                addView.removeAllViews();
            }
            addView.addView(loadView);
        }
    }


    /**
     * @param isTransparent true透明
     */
    protected void load(boolean isTransparent) {
        // Shows only when a container is set, the isOne field is still true and the overlay is
        // hidden. For example, two calls in a row show it once, and a third call after hideLoad
        // still does nothing until setIsOne(true).
        if (addView != null && isOne && !isloading()) {
            // Alpha 0 lets content show through the container's background and 255 covers it; the
            // container must have a background drawable.
            addView.getBackground().setAlpha(isTransparent ? 0 : 255);
            addView.setVisibility(View.VISIBLE);
            iv_progress.startAnimation(rotateAnimation);
            isOne = false;
        }
    }


    /**
     * @param isTransparent true 透明 false不透明
     * @param isOne         true 只能调用一次false可多次调用
     */
    protected void load(boolean isTransparent, boolean isOne) {
        // Here the gate is the argument, not the field. True shows the overlay if it is hidden and
        // then clears the field, which blocks later one-argument calls; false skips everything.
        if (addView != null && isOne) {
            if (!isloading()) {
                addView.getBackground().setAlpha(isTransparent ? 0 : 255);
                addView.setVisibility(View.VISIBLE);
                iv_progress.startAnimation(rotateAnimation);
            }
            this.isOne = false;
        }
    }


    /**
     * @param isTransparent true 透明 false不透明
     * @param isOne         true 只能调用一次false可多次调用
     * @param isAotuClose   自动关闭
     */
    protected void load(boolean isTransparent, boolean isOne, boolean isAotuClose) {
        load(isTransparent, isOne);
        if (isAotuClose) {
            // The Timer runs on its own thread, so the hide goes through mHandler. The task
            // cancels the timer after its single run, so the thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                    timer.cancel();
                }
            }, 500);
        }
    }


    /**
     * @param isTransparent true 透明 false不透明
     * @param isOne         true 只能调用一次false可多次调用
     * @param isAotuClose   自动关闭
     * @param closeTime     关闭时间
     */
    protected void load(boolean isTransparent, boolean isOne, boolean isAotuClose, long closeTime) {
        // Same as above, but the delay is closeTime milliseconds; 2000 hides the overlay about two
        // seconds later, even if this call did not show it.
        load(isTransparent, isOne);
        if (isAotuClose) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                    timer.cancel();
                }
            }, closeTime);
        }
    }

    /**
     * @param isTransparent 是否透明
     * @param isOne         只加载一次
     * @param stringId      提示文字资源id
     */
    protected void load(boolean isTransparent, boolean isOne, int stringId) {
        load(isTransparent, isOne);
        // The text is set after the overlay is shown and stays for later loads, since nothing
        // restores the loading hint.
        tv_text.setText(stringId);
    }


    /**
     * @param isTransparent 是否透明
     * @param isOne         只加载一次
     * @param isAotuClose   自动关闭
     * @param stringId      提示文字资源id
     */
    protected void load(boolean isTransparent, boolean isOne, boolean isAotuClose, int stringId) {
        // Here the text is set before showing; the three-argument form then may schedule the 500
        // ms auto-close.
        tv_text.setText(stringId);
        load(isTransparent, isOne, isAotuClose);
    }


    public boolean isOne() {
        return isOne;
    }

    public void setIsOne(boolean isOne) {
        this.isOne = isOne;
    }

    /**
     * @return true 在加载中 false不再加载中
     */
    protected boolean isloading() {
        // False when no container was given.
        if (addView != null && addView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the overlay without stopping the animation or resetting isOne.
     */
    protected void hideLoad() {
        if (addView != null && isloading()) {
            addView.setVisibility(View.GONE);
        }
    }

    /**
     * Handler() binds to the thread that builds the fragment, so messages run there; any message,
     * whatever its what value, hides the overlay.
     */
    protected Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoad();
        }
    };

    /**
     * OR adds the translucent-status bit and AND with its complement removes it, so the other
     * window flags stay as they were.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }




    public void showBtnDiglog(String msgStr, String btnStr, MyBtnDialog.OnBtnOk onBtnOk) {
        // The old dialog is dismissed before it is replaced, so afterwards dismissDiglog reaches
        // the newest one.
        if (btnDialog != null) {
            btnDialog.dismiss();
            btnDialog = null;
        }
        btnDialog = new MyBtnDialog(context, msgStr, btnStr, onBtnOk);
        btnDialog.show();
    }

    /**
     * Same replacement as above, but the dialog gets no OnBtnOk; it gets the login callback and
     * type instead.
     */
    public void showBtnDiglog(String msgStr, String btnStr, MyBtnDialog.OnLoginTo onLoginTo, int type) {
        if (btnDialog != null) {
            btnDialog.dismiss();
            btnDialog = null;
        }
        btnDialog = new MyBtnDialog(context, msgStr, btnStr, null, onLoginTo, type);
        btnDialog.show();
    }

    /**
     * Any earlier progress dialog is dismissed first, so only one is on screen and this field
     * tracks it.
     */
    public void showProgressDiglog(String msgStr, boolean isProgress, Drawable progressDrawable) {
        if (progressDiglog != null) {
            progressDiglog.dismiss();
            progressDiglog = null;
        }
        progressDiglog = new MyProgressDialog(context, msgStr, isProgress, progressDrawable);
        progressDiglog.show();
    }

    /**
     * Passes no drawable; the single-string form below also passes isProgress false.
     */
    public void showProgressDiglog(String msgStr, boolean isProgress) {
        showProgressDiglog(msgStr, isProgress, null);
    }

    public void showProgressDiglog(String msgStr) {
        showProgressDiglog(msgStr, false, null);
    }

    /**
     * Closes whichever dialogs are showing but keeps the references; the next show call dismisses
     * and replaces them.
     */
    public void dismissDiglog() {
        if (btnDialog != null && btnDialog.isShowing()) {
            btnDialog.dismiss();
        }
        if (progressDiglog != null && progressDiglog.isShowing()) {
            progressDiglog.dismiss();
        }
    }

    /**
     * Goes through getResources, so the fragment must be attached.
     */
    public String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public AdvertSkip.OnTOOwn getOnTOOwn() {
        return onTOOwn;
    }

    public void setOnTOOwn(AdvertSkip.OnTOOwn onTOOwn) {
        this.onTOOwn = onTOOwn;
    }
}
