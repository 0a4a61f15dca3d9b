/*
 * Shows one stock's detail screen: a K-line chart in the header, with analysis and comment pages
 * in a pager below it, all inside one pull-to-refresh scroll view. Setup runs in two stages:
 * initView reads the stock code and name from the intent, wires listeners and shows a loading
 * overlay, and once the window is attached a handler message builds the three page objects and
 * starts the chart and analysis loads. The pages report back through LoadComplete and
 * updateParentHeight, which close the overlay and refresh indicators and size and scroll the
 * pager. Pull gestures, tab clicks, lifecycle events and rotation are forwarded to the pages, and
 * optional-list changes go through the presenter, which answers through updateSuccess.
 */
package com.garteno.niustock.stock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.SelectStockActivity;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.base.OnLoadCallBack;
import com.garteno.niustock.base.OnToStock;
import com.garteno.niustock.base.OnUpdateParentHeight;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.stock.adapter.StockViewPageAdapter;
import com.garteno.niustock.stock.mvp.presenter.IStockDetailsP;
import com.garteno.niustock.stock.mvp.view.IStockDetailsView;
import com.garteno.niustock.stock.stockviews.StockAnalyst;
import com.garteno.niustock.stock.stockviews.StockComment;
import com.garteno.niustock.stock.stockviews.StockDetailsK;
import com.garteno.niustock.stock.stockviews.StockViewInInterface;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.MyViewPager;
import com.garteno.niustock.view.StockDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * @ClassName StockDetailsActivity
 * @Description 个股详情
 */

@InjectLayer(R.layout.activity_stock)
public class StockDetailsActivity extends BaseActivity implements PullToRefreshScrollView.onHeadTitel, View.OnClickListener,
        OnUpdateParentHeight, OnLoadCallBack, PullToRefreshBase.OnRefreshListener2<ScrollView>, IStockDetailsView, OnToStock {
    private String _code;// 股票id
    private String stock;// 股票名称
    @InjectView
    TextView tv_analyst, tv_analyst_2;
    @InjectView
    TextView tv_comment, tv_comment_2;
    @InjectView
    private TextView tv_optional;// 加入自选
    @InjectView
    private TextView tv_mid;
    @InjectView
    private TextView tv_mid2;
    @InjectView
    private TextView tv_mid2_min;// 股票代码
    @InjectView
    private RelativeLayout rl_head;
    @InjectView
    private RelativeLayout rl_comment;
    @InjectView
    private LinearLayout ll_head_hide;
    @InjectView
    private RelativeLayout rl_add_optional;
    @InjectView
    private ImageView iv_left;
    @InjectView
    private ImageView iv_right;
    @InjectView
    private RelativeLayout rl_addView;
    @InjectView
    PullToRefreshScrollView ptrsv_comment;
    @InjectView
    private RelativeLayout rl_main_title;
    @InjectView
    private LinearLayout ll_stock_bottom;
    @InjectView
    private RelativeLayout rl_stock_mid;
    @InjectView
    private LinearLayout ll_no_stockdetails;
    @InjectView
    private View v_analyst, v_analyst_2;
    @InjectView
    private View v_comment, v_comment_2;
    @InjectView
    MyViewPager viewpager;
    ScrollView sv_content;

    /**
     * Confirmation dialog shown before removing an already-optional stock; its confirm button is
     * routed back to onClick as tv_Confirm.
     */
    private StockDialog stockDialog;
    private StockViewInInterface stockDetailsk;
    private StockViewInInterface stockAnalyst;
    private StockViewInInterface stockComment;
    /**
     * Indexes differ from the pager: here 0 is the K-line, 1 analysis and 2 comment, while the
     * pager has only analysis at 0 and comment at 1. Null until the handler has run initViewpage,
     * so every lifecycle loop checks it first.
     */
    private StockViewInInterface[] stockViewInInterfaces;
    private IStockDetailsP stockDetailsP;

    /**
     * Pager pages only; the K-line view lives in rl_head instead.
     */
    private View[] views;
    /**
     * Measured height of rl_head, 0 until the first pre-draw after initViewpage; used by
     * updateParentHeight to find the scroll limit.
     */
    private float headHeight = 0;
    /**
     * Scroll position saved at the start of each click, so a tab switch can return to the same
     * place.
     */
    private float scrollY;
    /**
     * False only between a tab switch and the next updateParentHeight call, which then restores
     * scrollY once and sets it back to true; a pull-up sets it true so the pager resize does not
     * move the view.
     */
    private boolean isUpRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置按照传感器旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Both extras are read without checks, so the intent must carry a bundle; a null or empty name
     * or code is shown as an empty title.
     */
    @InjectInit
    public void initView() {
        _code = getIntent().getExtras().getString("_code");
        stock = getIntent().getExtras().getString("stock");
        stockDialog = new StockDialog(this, R.style.Translucent_NoTitle, stock);
        iv_left.setImageResource(R.drawable.navicon_back);// 返回
        tv_mid.setVisibility(View.GONE);
        rl_stock_mid.setVisibility(View.VISIBLE);
        tv_mid2.setText(null != stock && !stock.equals("") ? stock : "");
        tv_mid2_min.setText(null != _code && !_code.equals("") ? _code : "");
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.icon_faxian);// 发现
        iv_right.setOnClickListener(this);
        stockDialog.setOnClick(this);
        tv_analyst.setOnClickListener(this);// 分析
        tv_comment.setOnClickListener(this);
        tv_analyst_2.setOnClickListener(this);// 分析
        tv_comment_2.setOnClickListener(this);
        rl_comment.setOnClickListener(this);// point评论
        rl_add_optional.setOnClickListener(this);
        ptrsv_comment.setOnHeadTitel(this);
        ptrsv_comment.setOnRefreshListener(this);
        iv_left.setOnClickListener(this);
        stockDetailsP = new IStockDetailsP(this);
        // The inner ScrollView, used for every programmatic scroll in this activity.
        sv_content = ptrsv_comment.getRefreshableView();
        initAddView(rl_addView);
        // The add/remove button starts from the presenter's current optional state for this code.
        initOptional(stockDetailsP.isOptional(_code));
        // The loading overlay stays up until LoadComplete calls hideView.
        showView(false);
    }

    /**
     * 初始化viewpage
     */
    public void initViewpage() {
        // The chart is added to the fixed header, not the pager, so it stays above both tabs.
        stockDetailsk = new StockDetailsK(this, _code, this);// K线
        View kLineView = stockDetailsk.getView();
        rl_head.addView(kLineView);
        views = new View[2];
        stockAnalyst = new StockAnalyst(this, _code, this, this);// 分析
        View analystView = stockAnalyst.getView();
        stockComment = new StockComment(this, _code, this, this);// 评论
        stockViewInInterfaces = new StockViewInInterface[3];
        stockViewInInterfaces[0] = stockDetailsk;
        stockViewInInterfaces[1] = stockAnalyst;
        stockViewInInterfaces[2] = stockComment;
        View commentView = stockComment.getView();
        views[0] = analystView;// 分析
        views[1] = commentView;// 评论
        viewpager.setAdapter(new StockViewPageAdapter(views));// 设置适配器
        if (sv_content == null) {
            sv_content = ptrsv_comment.getRefreshableView();
        }
        // The head height is only known after layout, so it is read on the first pre-draw, handed
        // to the scroll view, and the listener removes itself so this runs once.
        rl_head.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        headHeight = rl_head.getHeight();
                        ptrsv_comment.setHeadHeight(headHeight);
                        LogUtil.e("StockDetailsActivity", "headHeight:"
                                + headHeight);
                        rl_head.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        return true;
                    }
                });
    }

    /**
     * Must run after initViewpage, since all three page objects are used without null checks; each
     * page gets the shared scroll view so it can scroll the whole screen.
     */
    public void initStociView() {
        stockComment.setOnToStock(this);
        stockDetailsk.setSv_content(sv_content);
        stockAnalyst.setSv_content(sv_content);
        stockComment.setSv_content(sv_content);
    }

    /**
     * Starts loading only the chart and the analysis page; the comment page loads when its tab is
     * selected through setTitelState.
     */
    public void getDate() {
        // 如果这个值不存在，会报错
        if (stockDetailsk != null) {
            stockDetailsk.onAttachedToWindow();
        }
        if (stockAnalyst != null) {
            stockAnalyst.onAttachedToWindow();
        }
    }

    /**
     * On the first resume the page array is still null, so nothing happens. Later, a page flagged
     * for a comment-count update redraws, and a page flagged for refresh reloads; for the comment
     * page (index 2) the refresh is done by clicking the comment tab, which also switches the
     * pager, and the loop stops there.
     */
    protected void onResume() {
        super.onResume();
        LogUtil.e("StockDetailsActivity", "onResume");
        if (stockViewInInterfaces != null) {
            for (int i = 0; i < stockViewInInterfaces.length; i++) {
                if (stockViewInInterfaces[i] != null) {
                    if (stockViewInInterfaces[i].isRefreshCommentCount()) {
                        stockViewInInterfaces[i].refreshUI();
                        LogUtil.e("StockDetailsActivity", "refreshUI");
                    }
                    if (stockViewInInterfaces[i].isRefresh()) {
                        if (i == 2) {
                            tv_comment.performClick();
                            return;
                        }
                        stockViewInInterfaces[i].onAttachedToWindow();
                        LogUtil.e("StockDetailsActivity", "onAttachedToWindow()");
                    }
                }
            }
        }
    }

    /**
     * Page building is deferred to a handler message rather than done inline, so it runs after
     * this callback returns.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.sendEmptyMessage(0);
        LogUtil.e("StockDetailsActivity", "onAttachedToWindow");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each page built so far is paused; before the handler runs, the array is null and this is
        // skipped.
        if (stockViewInInterfaces != null) {
            for (int i = 0; i < stockViewInInterfaces.length; i++) {
                if (stockViewInInterfaces[i] != null) {
                    stockViewInInterfaces[i].onPause();
                }
            }
        }
    }

    /**
     * Ignores the message contents: any message builds the pages, wires them to the scroll view
     * and starts the first loads, in that order.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initViewpage();
            initStociView();
            getDate();
        }

        ;
    };

    /**
     * The chart gets the new configuration first. Landscape hides the title, bottom bar and
     * empty-state view, darkens the background and disables pulling so the chart fills the screen;
     * portrait restores them and allows pulls in both directions. Either way the view returns to
     * the top.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.e("StockDetailsActivity",
                "" + ptrsv_comment.getMyScrollY());
        super.onConfigurationChanged(newConfig);
        LogUtil.e("StockDetailsActivity",
                "" + ptrsv_comment.getMyScrollY());
        LogUtil.e("StockDetailsActivity", "onConfigurationChanged");
        stockDetailsk.onConfigurationChanged(newConfig);
        // K线全屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl_main_title.setVisibility(View.GONE);
            ll_stock_bottom.setVisibility(View.GONE);
            ll_no_stockdetails.setVisibility(View.GONE);
            ptrsv_comment
                    .setBackgroundColor(getResources().getColor(R.color.stock_details_5));
            ptrsv_comment.setMode(PullToRefreshBase.Mode.DISABLED);
            // K线非全屏
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rl_main_title.setVisibility(View.VISIBLE);
            ll_stock_bottom.setVisibility(View.VISIBLE);
            ll_no_stockdetails.setVisibility(View.VISIBLE);
            ptrsv_comment
                    .setBackgroundColor(getResources().getColor(R.color.white));
            ptrsv_comment.setMode(PullToRefreshBase.Mode.BOTH);
        }
        sv_content.smoothScrollTo(0, 0);
    }

    /**
     * Called by the scroll view, which received headHeight, to show or hide ll_head_hide as the
     * header scrolls; the second tab set (_2 views) is styled the same as the first by
     * setTitelState.
     */
    public void onShowHeadTitel() {
        ll_head_hide.setVisibility(View.VISIBLE);
    }

    public void onHideHeadTitel() {
        ll_head_hide.setVisibility(View.GONE);
    }

    public void onClick(View v) {
        // Saved before the switch so that setTitelState and updateParentHeight can restore this
        // position after the page changes.
        scrollY = ptrsv_comment.getMyScrollY();
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_analyst:
            case R.id.tv_analyst_2:
                viewpager.setCurrentItem(0);
                setTitelState(0);
                break;
            case R.id.tv_comment:
            case R.id.tv_comment_2:
                viewpager.setCurrentItem(1);
                setTitelState(1);
                break;
            case R.id.rl_comment:
                if (stockComment != null) {
                    stockComment.stockToComment();
                }
                break;
            case R.id.rl_add_optional:
                // When logged in, an already-optional stock asks for confirmation in the dialog
                // first; otherwise it is added at once, since the negated check is then true. A
                // logged-out user is sent to login instead.
                if (LoginPresenter.isLongin()) {
                    if (stockDetailsP.isOptional(_code)) {
                        stockDialog.show();
                    } else {
                        stockDetailsP.updateStock(_code, !stockDetailsP.isOptional(_code));
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.iv_right:
                stockDetailsP.toSelect();
                break;
            // Confirm button of stockDialog: toggles the optional state, which here means removal,
            // and closes the dialog; the result arrives through updateSuccess.
            case R.id.tv_Confirm:
                stockDetailsP.updateStock(_code, !stockDetailsP.isOptional(_code));
                stockDialog.dismiss();
                break;
        }
    }

    /**
     * 切换选中标签的样式并加载对应页面
     *
     * @param position
     */
    private void setTitelState(int position) {
        // Clearing the flag lets the next updateParentHeight, triggered when the new page reports
        // its height, clamp and restore the scroll position.
        isUpRefresh = false;
        switch (position) {
            case 0:
                tv_analyst.setTextColor(getResources().getColor(R.color.getCode_red));
                v_analyst.setVisibility(View.VISIBLE);
                tv_comment.setTextColor(getResources().getColor(R.color.getCode_black));
                v_comment.setVisibility(View.INVISIBLE);
                tv_analyst_2.setTextColor(getResources().getColor(R.color.getCode_red));
                v_analyst_2.setVisibility(View.VISIBLE);
                tv_comment_2.setTextColor(getResources().getColor(R.color.getCode_black));
                v_comment_2.setVisibility(View.INVISIBLE);
                // Marking the page for refresh before loading makes LoadComplete treat its next
                // completion as a tab load, clear the flag and hide the overlay.
                stockAnalyst.setIsRefresh(true);
                stockAnalyst.onAttachedToWindow();
                break;
            case 1:
                tv_analyst.setTextColor(getResources().getColor(R.color.getCode_black));
                v_analyst.setVisibility(View.INVISIBLE);
                tv_comment.setTextColor(getResources().getColor(R.color.getCode_red));
                v_comment.setVisibility(View.VISIBLE);
                tv_analyst_2.setTextColor(getResources().getColor(R.color.getCode_black));
                v_analyst_2.setVisibility(View.INVISIBLE);
                tv_comment_2.setTextColor(getResources().getColor(R.color.getCode_red));
                v_comment_2.setVisibility(View.VISIBLE);
                stockComment.setIsRefresh(true);
                stockComment.onAttachedToWindow();
                break;
        }
        sv_content.smoothScrollTo(0, (int) scrollY);
    }


    /**
     * Sets the pager to the page's reported height, then, once after a tab switch, restores the
     * saved scroll position but no further than the content allows. Example: with headHeight 600,
     * 70dp converting to 210px and height 1500, mheight is 2310; with a 1920px screen and t_height
     * 150, nheight is 1620, so the limit is 690. A saved scrollY of 900 scrolls to 690, while 500
     * scrolls to 500.
     */
    public void updateParentHeight(int height) {
        if (viewpager != null) {
            LogUtil.e("StockDetailsActivity", "高度是："
                    + ptrsv_comment.getHeight());
            int mheight = (int) (headHeight + Tools.dip2px(this, 70) + height);
            int nheight = (int) (getResources().getDisplayMetrics().heightPixels - getResources()
                    .getDimension(R.dimen.t_height) * 2);
            viewpager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            if (!isUpRefresh) {
                if (mheight - nheight < scrollY) {
                    sv_content.smoothScrollTo(0, mheight - nheight);
                } else {
                    sv_content.smoothScrollTo(0, (int) scrollY);
                }
                isUpRefresh = true;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The chart is flagged as down-refreshing so LoadComplete knows to end the pull indicator
        // when its data arrives.
        if (stockDetailsk != null) {
            stockDetailsk.setIsDownRefresh(true);
            stockDetailsk.onPullDownToRefresh(refreshView);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Only the page currently shown in the pager loads more; setting the flag keeps
        // updateParentHeight from scrolling during the resize.
        isUpRefresh = true;
        switch (viewpager.getCurrentItem()) {
            case 0:
                stockAnalyst.onPullUpToRefresh(refreshView);
                stockAnalyst.setIsUpRefresh(true);
                break;
            case 1:
                stockComment.onPullUpToRefresh(refreshView);
                stockComment.setIsUpRefresh(true);
                break;
        }
    }

    @Override
    public void showView(boolean isTransparent) {
        load(isTransparent);
    }

    @Override
    public void hideView() {
        hideLoad();
    }

    /**
     * The parameter hides the isUpRefresh field. Needs the pages to be built, since the array is
     * used without a null check. For a non-pull-up load, the first page flagged for refresh or
     * comment-count update has its flag cleared and ends the call; failing those, the first load
     * finishes only when both chart and analysis are complete, which shows the chart and scrolls
     * to the top. Returns true when one of these cases handled the completion.
     */
    @Override
    public boolean LoadComplete(boolean isUpRefresh) {
        LogUtil.e("StockDetailsActivity", "LoadComplete==========");
        if (stockDetailsk != null && stockDetailsk.isDownRefresh()) {
            ptrsv_comment.onRefreshComplete();
            stockDetailsk.setIsDownRefresh(false);
        }
        if (!isUpRefresh) {
            for (int i = 0; i < stockViewInInterfaces.length; i++) {
                if (stockViewInInterfaces[i].isRefresh()) {
                    stockViewInInterfaces[i].setIsRefresh(false);
                    hideView();
                    return true;
                } else if (stockViewInInterfaces[i].isRefreshCommentCount()) {
                    stockViewInInterfaces[i].setIsRefreshCommentCount(false);
                    return true;
                }
            }
            if (stockAnalyst.isComplete() && stockDetailsk.isComplete()) {
                hideView();
                ptrsv_comment.onRefreshComplete();
                if (stockDetailsk != null) {
                    stockDetailsk.showK();
                }
                sv_content.smoothScrollTo(0, 0);
                return true;
            }
        } else {
            ptrsv_comment.onRefreshComplete();
        }
        return false;
    }


    /**
     * setCompoundDrawables uses the drawable's existing bounds, so each icon's bounds are set from
     * its minimum size first.
     */
    public void initOptional(boolean isOptional) {
        // 如果该股票没有被选中
        if (!isOptional) {
            tv_optional.setText(getResources().getString(R.string.tv_add_optional));
            tv_optional.setTextColor(getResources().getColor(R.color.getCode_red));
            Drawable drawable = getResources().getDrawable(R.drawable.btn_addzx);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_optional.setCompoundDrawables(drawable, null, null, null);
        } else {
            // 如果该股票被选中
            tv_optional.setText(getResources().getString(R.string.tv_close_optional));
            tv_optional.setTextColor(getResources().getColor(R.color.getCode_black));
            Drawable drawable = getResources().getDrawable(R.drawable.btn_addzx_2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_optional.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void toStock(String stock) {
        load(true, true);
    }

    @Override
    public void toSelectStock() {
        Intent intent = new Intent(this, SelectStockActivity.class);
        intent.putExtra("bucket", BaseField.BUCKET_STOCK_DETAILED);
        startActivity(intent);
    }

    @Override
    public void showMsg(int stringId) {
        load(true, true, stringId);
    }

    @Override
    public void showMsg(int stringId, boolean isAotuClose) {
        load(true, true, isAotuClose, stringId);
    }

    /**
     * Called by the presenter after a change; isAdd is the new state, so the message and the
     * button both follow it.
     */
    @Override
    public void updateSuccess(boolean isAdd) {
        if (isAdd) {
            showMsg(R.string.stock_add_success, true);
        } else {
            showMsg(R.string.stock_delete_success, true);
        }
        initOptional(isAdd);
    }

    /**
     * Releases all built pages before closing, and always returns the same result code to the
     * caller.
     */
    @Override
    public void finish() {
        if (stockDetailsk != null) {
            stockDetailsk.finish();
        }
        if (stockAnalyst != null) {
            stockAnalyst.finish();
        }
        if (stockComment != null) {
            stockComment.finish();
        }
        setResult(BaseField.SELECTSTOCK_TO_STOCK_DETAILS_RETURN);
        super.finish();
    }

    /**
     * Any result, such as coming back from login or stock selection, closes a loading overlay that
     * is still showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isloading()) {
            hideView();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (stockDetailsk != null) {
            stockDetailsk.finish();
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.stock_d);
    }

}
