/*
 * Base class for the stock page views. It builds a loading view with a rotating progress icon,
 * hosts it in a container and shows or hides it. The constructor stores the context, looks up the
 * inflater and builds the loading view. A subclass then passes a RelativeLayout to initAddView,
 * and from then on the load overloads show the view and hideLoad hides it. The auto-close variant
 * runs a Timer that posts to a Handler after 500 ms, so the hide runs on the Handler's thread.
 * Lifecycle and refresh hooks are abstract or empty for subclasses. Refresh flags, scroll position
 * and list measurements are shared with outside callers through plain getters and setters.
 */
package com.garteno.niustock.stock.stockviews;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.base.OnLoadCallBack;
import com.garteno.niustock.base.OnToStock;
import com.garteno.niustock.stock.mvp.view.IShowMsgView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 股市界面的父view
 */
public abstract class StockViewInInterface extends IShowMsgView {

    protected MyApplication myApplication; // application类
    protected OnToStock onToStock;

    protected Context context; // 上下文
    private View loadView; // 载入view
    private ImageView iv_progress; // 载入view的动画
    private RelativeLayout addView; // 要添加载入view的容器
    private TextView tv_text; // 载入view的文字
    private Animation rotateAnimation; // 动画

    public boolean isRefresh = false;// 是否刷新过

    protected int listTop; // listView到头部的距离
    protected int listInitHeight;// 刚收到数据显示图表时候的listView高度

    protected boolean isUpRefresh = false;// 是否正在上拉刷新
    protected boolean isDownRefresh = false;// 是否正下拉刷新
    protected ScrollView sv_content; // 上下拉刷新的scrollView

    protected LayoutInflater inflater; // 获取xml文件变成view用的
    protected boolean isLoadNet; // 是否正在加载网络数据
    protected boolean isComplete = false;// k线数据是否已经下载完成了
    protected int mScrollY = 0;
    protected int height;
    private boolean isRefreshCommentCount;

    protected OnLoadCallBack onLoadCallBack;

    /**
     * 其他界面需要显示加载框时，创建此对象
     */
    public StockViewInInterface(Context context, OnLoadCallBack onLoadCallBack) {
        this.context = context;
        // The cast needs the process's Application object to be a MyApplication; any other type
        // throws ClassCastException here.
        myApplication = (MyApplication) context.getApplicationContext();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onLoadCallBack = onLoadCallBack;
        // This call must come last: initLoadView reads both context and inflater, so it would fail
        // if they were not assigned before it.
        initLoadView();
    }

    public abstract View getView();

    public abstract void initView(final View contentView);

    // 分时虚线上面小画面更新后调用此方法
    public void showK() {

    }

    // k界面下横屏后调用
    public void onConfigurationChanged(Configuration newConfig) {

    }

    public abstract void onResume();

    /**
     * 根据requestCode判断是哪个activity返回过来的,调用相应activity的回调
     * 
     * @param requestCode
     *            activity的请求标志
     * @param resultCode
     *            activity的返回标志
     * @param data
     *            activity需要返回的数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /* 供OnLoadCallBack使用，需要重写的方法 */

    public abstract void onAttachedToWindow();

    public void onPause() {

    }

    public void finish() {

    }

    public abstract void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView);

    public abstract void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView);

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    /* 为了处理点击页签头部滚动到评论的方法，提供此方法 */

    public void stockToComment() {
    }

    ;

    public void refreshUI() {

    }

    ;

    /* get和set方法 */
    public boolean isComplete() {
        return isComplete;
    }

    public OnLoadCallBack getOnLoadCallBack() {
        return onLoadCallBack;
    }

    public void setOnLoadCallBack(OnLoadCallBack onLoadCallBack) {
        this.onLoadCallBack = onLoadCallBack;
    }

    public OnToStock getOnToStock() {
        return onToStock;
    }

    public void setOnToStock(OnToStock onToStock) {
        this.onToStock = onToStock;
    }

    public boolean isUpRefresh() {
        return isUpRefresh;
    }

    public void setIsUpRefresh(boolean isUpRefresh) {
        this.isUpRefresh = isUpRefresh;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public int getmScrollY() {
        return mScrollY;
    }

    public void setmScrollY(int mScrollY) {
        this.mScrollY = mScrollY;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public ScrollView getSv_content() {
        return sv_content;
    }

    public void setSv_content(ScrollView sv_content) {
        this.sv_content = sv_content;
    }

    public int getListTop() {
        return listTop;
    }

    public void setListTop(int listTop) {
        this.listTop = listTop;
    }

    public int getListInitHeight() {
        return listInitHeight;
    }

    public void setListInitHeight(int listInitHeight) {
        this.listInitHeight = listInitHeight;
    }

    public boolean isLoadNet() {
        return isLoadNet;
    }

    public void setIsLoadNet(boolean isLoadNet) {
        this.isLoadNet = isLoadNet;
    }

    public boolean isRefreshCommentCount() {
        return isRefreshCommentCount;
    }

    public void setIsRefreshCommentCount(boolean isRefreshCommentCount) {
        this.isRefreshCommentCount = isRefreshCommentCount;
    }

    /* 供调用类调用，返回方法 */
    public Object getAdapter() {
        // Returns null unless a subclass overrides it, so callers have to handle a null adapter.
        return null;
    }

    public boolean isDownRefresh() {
        return isDownRefresh;
    }

    public void setIsDownRefresh(boolean isDownRefresh) {
        this.isDownRefresh = isDownRefresh;
    }

    /******************************************/

    /* 加载等待界面方法 */
    protected void initLoadView() {
        // 载入view
        loadView = inflater.inflate(R.layout.load_stock_progress, null, false);
        tv_text = (TextView) loadView.findViewById(R.id.tv_text);
        iv_progress = (ImageView) loadView.findViewById(R.id.iv_progress);
        // Loaded once and reused by every later load call, which restarts this same Animation
        // object.
        rotateAnimation = AnimationUtils.loadAnimation(context,
                R.anim.dialog_rotate); // 加载载入view的动画
        iv_progress.setAnimation(rotateAnimation); // 设置动画
        tv_text.setText(context.getResources().getString(
                R.string.xlistview_header_hint_loading)); // 设置要显示的文字
        // Gives the rotation a constant speed.
        LinearInterpolator lin = new LinearInterpolator(); // 创建线性插值器
        rotateAnimation.setInterpolator(lin); // 给动画设置插值器
        // The view was inflated with no parent, so it carries no layout params from its layout
        // file; these size it to its content and pin it to the top of a RelativeLayout container.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        loadView.setLayoutParams(lp);
    }

    /**
     * Until this runs with a non-null container, every load and hideLoad call does nothing,
     * because each one checks addView first. It relies on loadView having been built in the
     * constructor.
     */
    protected void initAddView(RelativeLayout view) {
        addView = view;
        if (addView != null && loadView != null) {
            // Clearing first also detaches loadView when the same container is passed again, so
            // adding it back does not fail on an existing parent. Afterwards the container holds
            // only the loading view.
            if (addView.getChildCount() > 0) {
                addView.removeAllViews();
            }
            addView.addView(loadView);
        }
    }

    /**
     * 显示载入框
     * 
     * @param isTransparent
     *            true为透明的背景，false会有一层半透明覆盖效果
     */
    protected void load(boolean isTransparent) {
        // Shows only while isOne is still true. The field starts true and is cleared after each
        // show, and this overload never sets it back; only the overloads that take isOne do. For
        // example, calling load(true) twice shows the view once, and the second call does nothing.
        if (addView != null && isOne) { // 要添加载入view的容器不为空/隐藏载入view的方法没有执行过一次

            // The container must have a background drawable, or getBackground() returns null here.
            // An alpha of 0 gives the transparent look, and 255 shows the background fully.
            addView.getBackground().setAlpha(isTransparent ? 0 : 255); // 设置背景的透明度
            addView.setVisibility(View.VISIBLE); // 显示载入view
            iv_progress.startAnimation(rotateAnimation); // 执行载入view的动画
            isOne = false;
        }
    }

    /**
     * 显示载入框,需要手动调用hideLoad()方法来隐藏载入框
     * 
     * @param isTransparent
     *            true为透明的背景，false会有一层半透明覆盖效果
     * @param isOne
     *            是否只显示一次载入框
     */
    protected void load(boolean isTransparent, boolean isOne) {
        // The argument overwrites the shared flag. load(x, false) therefore never shows the view,
        // and it leaves the flag false so that a later load(boolean) is also skipped.
        this.isOne = isOne;
        if (addView != null && this.isOne) { // 要添加载入view的容器不为空/IsOne=true
            // /只执行一次
            addView.getBackground().setAlpha(isTransparent ? 0 : 255); // 设置背景的透明度
            addView.setVisibility(View.VISIBLE); // 显示载入view
            iv_progress.startAnimation(rotateAnimation); // 执行载入view的动画
            this.isOne = false;
        }
    }

    /**
     * 显示载入框
     * 
     * @param isTransparent
     *            true为透明的背景，false会有一层半透明覆盖效果
     * @param isOne
     *            是否只显示一次载入框
     * @param isAotuClose
     *            是否自动关闭，延时0.5S
     */
    protected void load(boolean isTransparent, boolean isOne,
            boolean isAotuClose) {
        // The timer is scheduled whether or not the delegate call actually showed the view, so a
        // hide is queued either way.
        load(isTransparent, isOne);
        if (isAotuClose) { // 如果是自动关闭

            // TimerTask.run executes on the Timer's own thread, so the hide is posted through the
            // Handler rather than called directly from there.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                // run在一个线程里
                public void run() {
                    handler.sendEmptyMessage(0);
                    // This stops the timer and its thread.
                    timer.cancel();
                }
            }, 500);
        }
    }

    /**
     * Starts true, so the first load(boolean) after construction can show the view.
     */
    private boolean isOne = true;

    /**
     * 隐藏载入框
     */

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message hides the view, whatever its what value; the auto-close timer sends 0.
            // A no-argument Handler is bound to the Looper of the thread that constructs this
            // object.
            hideLoad();
        }

    };

    /**
     * Only hides the container. It neither stops the rotation nor touches isOne, so a later
     * load(boolean) stays blocked until an isOne overload runs.
     */
    protected void hideLoad() {
        if (addView != null) { // 要添加载入view的容器不为空
            addView.setVisibility(View.GONE);// 隐藏载入view
        }
    }

    /**
     * 显示载入框
     * 
     * @param isTransparent
     *            true为透明的背景，false会有一层半透明覆盖效果
     * @param isOne
     *            是否只显示一次载入框
     * @param stringId
     *            String文件中的字符串Id
     */
    protected void load(boolean isTransparent, boolean isOne, int stringId) {
        load(isTransparent, isOne);
        // Here the text changes after the show, while the four-argument overload sets it before.
        // In both, the text persists: later load calls without a string id keep showing it.
        tv_text.setText(stringId);
    }

    /**
     * 显示载入框
     * 
     * @param isTransparent
     *            true为透明的背景，false会有一层半透明覆盖效果
     * @param isOne
     *            是否只显示一次载入框
     * @param isAotuClose
     *            是否自动关闭，延时0.5S
     * @param stringId
     *            String文件中的字符串Id
     */
    protected void load(boolean isTransparent, boolean isOne,
            boolean isAotuClose, int stringId) {
        tv_text.setText(stringId);
        load(isTransparent, isOne, isAotuClose);
    }

}
