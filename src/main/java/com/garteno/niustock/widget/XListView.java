/*
 * ListView with a pull-down header that triggers a refresh, and a footer that triggers loading
 * more when pulled up, clicked or, if enabled, scrolled to. While a finger moves, onTouchEvent
 * grows the header's height or the footer's bottom margin by the finger travel divided by
 * OFFSET_RADIO, and the hint switches to ready past a threshold. On release it starts the refresh
 * or load and animates the size back with a Scroller that computeScroll applies each frame.
 * mPullRefreshing and mPullLoading block repeat callbacks until stopRefresh or stopLoadMore clears
 * them. The view is its own scroll listener, tracking the item count and forwarding events to any
 * listener set through setOnScrollListener.
 */
package com.garteno.niustock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.garteno.niustock.R;

/**
 * 类的作用：下拉刷新、上拉加载更多的ListView
 * <p>
 * 头部在构造时加入（位置0），底部在第一次setAdapter时加入（最后一项），
 * 所以外加的头部从位置1开始。刷新和加载更多通过IXListViewListener回调，
 * 数据回来后调用stopRefresh、stopLoadMore收起。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Shared by header and footer; setHeaderState and setFooterState map each state to a hint
     * text.
     */
    private static final int STATE_NORMAL = 0;  //正常
    private static final int STATE_READY = 1;   //松开即可刷新/加载
    private static final int STATE_LOADING = 2; //刷新/加载中

    /**
     * Values for mScrollBack, which tells computeScroll whether the running animation drives the
     * header height or the footer margin.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * A 90 px finger move changes the header height or footer margin by 90 / 1.8 = 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; //拉动距离与手指移动距离之比

    /**
     * -1 means no baseline; reset after each up or cancel.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    // 头部
    private LinearLayout mHeaderView;      //高度随下拉变化的容器
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    private int mHeaderHeight;             //头部内容高度，超过即可刷新
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // 底部
    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    /**
     * 50 dp, so 150 px of footer margin at density 3.
     */
    private int mPullLoadDelta;            //上拉超过该距离松开即加载
    private boolean mEnablePullLoad = true;
    private boolean mPullLoading = false;
    /**
     * Off by default; onScrollStateChanged loads on its own only when enabled.
     */
    private boolean mEnableAutoLoad = false;
    /**
     * Set once the footer has been added in setAdapter; footer pulls and auto-load are ignored
     * before that.
     */
    private boolean mIsFooterReady = false;

    /**
     * Total count from the last onScroll, header and footer rows included, so mTotalItemCount - 1
     * is the footer's position.
     */
    private int mTotalItemCount;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        // Registered through super because the override below only stores outside listeners.
        super.setOnScrollListener(this);
        float density = context.getResources().getDisplayMetrics().density;
        // 60 dp, 180 px at density 3: the header content is this tall, and a release with the
        // header pulled beyond it refreshes.
        mHeaderHeight = (int) (60 * density);
        mPullLoadDelta = (int) (50 * density);

        // 头部：内容高度固定，外层容器高度从0开始随下拉变化，内容贴底显示
        mHeaderView = new LinearLayout(context);
        // Bottom gravity keeps the content aligned to the bottom of the container, so a partly
        // pulled header shows the lower part of its content first.
        mHeaderView.setGravity(Gravity.BOTTOM);
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        int progressSize = (int) (24 * density);
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(progressSize, progressSize);
        progressLp.rightMargin = (int) (10 * density);
        mHeaderProgress.setVisibility(View.GONE);
        headerContent.addView(mHeaderProgress, progressLp);
        LinearLayout headerText = new LinearLayout(context);
        headerText.setOrientation(LinearLayout.VERTICAL);
        headerText.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderHint.setTextSize(14);
        mHeaderHint.setTextColor(0xFF666666);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        mHeaderTime.setTextColor(0xFF999999);
        mHeaderTime.setVisibility(View.GONE);
        headerText.addView(mHeaderHint);
        headerText.addView(mHeaderTime);
        headerContent.addView(headerText);
        mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // ListView measures a row of height 0 as wrap_content, so the container sits in a frame
        LinearLayout headerFrame = new LinearLayout(context);
        headerFrame.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added at construction, so it stays position 0 and any header added later comes after it;
        // it is not selectable.
        addHeaderView(headerFrame, null, false);

        // 底部：上拉时增大内容的底边距
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        int padding = (int) (10 * density);
        mFooterContent.setPadding(padding, padding, padding, padding);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        mFooterHint = new TextView(context);
        mFooterHint.setText("查看更多");
        mFooterHint.setTextSize(14);
        mFooterHint.setTextColor(0xFF666666);
        mFooterHint.setPadding(padding, 0, 0, 0);
        mFooterContent.addView(mFooterHint);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Tapping the footer is a second way to load more, under the same enable and in-progress
        // checks as pulling.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，保证它是最后一项
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Added before super.setAdapter so it is the last row of the list; later setAdapter
            // calls skip this block.
            addFooterView(mFooterView, null, false);
            setPullLoadEnable(mEnablePullLoad);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses at once without animation; a refresh already running is not stopped.
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * 是否允许上拉加载更多，不允许时隐藏底部
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Clearing the flag lets a later re-enable start loading again even if stopLoadMore
            // was never called.
            mPullLoading = false;
            mFooterContent.setVisibility(View.GONE);
        } else {
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 是否在滑到底部时自动加载更多
     */
    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running; the flag is cleared before resetHeaderHeight,
        // so the header animates to 0 instead of stopping at mHeaderHeight.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 停止加载更多，底部恢复
     */
    public void stopLoadMore() {
        // Only resets the flag and text; the footer margin was already animated back on release.
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 设置头部显示的最近刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // 自己要监听滚动（自动加载），外部的监听转发过去
        mScrollListener = l;
    }

    private void setHeaderState(int state) {
        // Skipping an unchanged state avoids rewriting the hint on every move; setFooterState has
        // no such check.
        if (state == mHeaderState) return;
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mHeaderHint.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                mHeaderHint.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                mHeaderHint.setText("下拉刷新");
                break;
        }
        mHeaderState = state;
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mFooterHint.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mFooterHint.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                mFooterHint.setText("查看更多");
                break;
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Clamped at 0, so pushing up past a closed header cannot make the height negative.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        if (margin < 0) margin = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = margin;
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // A negative delta, from the finger moving up, shrinks the header.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        // While a refresh runs, the hint keeps its loading text.
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at the top so the growing header stays in view.
        setSelection(0);
    }

    /**
     * 松手后头部回弹：刷新中停在内容高度，否则收起
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) return;
        // A refreshing header at or below its content height stays where it is; above that it
        // animates down to mHeaderHeight, e.g. from 250 px by -70 when mHeaderHeight is 180.
        if (mPullRefreshing && height <= mHeaderHeight) return;
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        // Animates from the current height to the target over 400 ms; computeScroll applies each
        // step.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The caller passes the negated finger delta, so moving up grows the margin.
        int height = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(height > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            // The footer always animates back to 0 margin, even while loading.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        // One refresh at a time: onRefresh is not called again until stopRefresh clears the flag.
        if (mEnablePullRefresh && !mPullRefreshing) {
            mPullRefreshing = true;
            setHeaderState(STATE_LOADING);
            if (mListViewListener != null) {
                mListViewListener.onRefresh();
            }
        }
    }

    private void startLoadMore() {
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            setFooterState(STATE_LOADING);
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After an up or cancel mLastY is -1; if this gesture's down was not seen here, the first
        // event becomes the baseline, so deltaY starts at 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch needs the top row visible and either an open header or a
                // downward move, so moving up while open shrinks the header; otherwise the footer
                // branch grows the footer margin when the footer row is visible and the finger
                // moves up, or when the margin is already open.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉：拉出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mPullLoading && mIsFooterReady
                        && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉：拉出底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // 抬起或取消
                mLastY = -1;
                // Release handling runs only when the header or footer row is on screen.
                if (getFirstVisiblePosition() == 0) {
                    // A release beyond the content height starts the refresh, and
                    // resetHeaderHeight then settles the header at mHeaderHeight because the flag
                    // is now set.
                    if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (mIsFooterReady && getLastVisiblePosition() == mTotalItemCount - 1) {
                    // A release with the margin above mPullLoadDelta starts loading; the margin
                    // animates back either way.
                    if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event also reaches ListView, so normal scrolling and clicks go on alongside
        // pulling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; each frame writes the current y
        // and posts another invalidate to get the next frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // 停在最后一项时自动加载更多
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mEnableAutoLoad && mIsFooterReady
                && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the header and footer rows, so this fires when scrolling stops
            // with the footer visible; startLoadMore still checks mEnablePullLoad and
            // mPullLoading.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for the footer checks in onTouchEvent, which compare it with the last visible
        // position.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called from startRefresh after a release past the header threshold; the header stays in
         * loading state until stopRefresh.
         */
        void onRefresh();

        /**
         * Called from startLoadMore on a footer pull, a footer click or auto-load; stopLoadMore
         * ends the loading state.
         */
        void onLoadMore();
    }
}
