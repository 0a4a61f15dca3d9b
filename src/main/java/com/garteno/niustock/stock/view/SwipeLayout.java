/*
 * Frame layout whose last child slides left over its first child, revealing it as an action area
 * such as a delete button. onInterceptTouchEvent watches gestures passing to children and takes
 * over once a mostly horizontal move exceeds the touch slop; onTouchEvent then moves the surface
 * by translationX, clamped between minus the bottom width and zero. On release settle snaps to
 * open or closed, and a tap without a drag either closes an open layout or is forwarded to the
 * enclosing AdapterView as an item click. open and close notify listeners only when the open state
 * actually changes.
 */
package com.garteno.niustock.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 左滑显示底部view的布局。
 * <p>
 * 第一个子view是底部view(靠右放，如删除按钮)，最后一个子view是表面view；
 * 向左滑动表面view，露出底部view，滑动距离为底部view的宽度。
 * 没有滑动的点击交给所在列表的 OnItemClickListener(打开时点击则关闭)。
 */
public class SwipeLayout extends FrameLayout {

    /**
     * 打开、关闭的回调，状态改变时调用
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    /**
     * Iterated through copies in open and close, so a listener may add or remove listeners during
     * its callback.
     */
    private List<SwipeListener> swipeListeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    private boolean isOpen;
    private boolean isDragging;
    private float downX, downY;
    /**
     * Lets a drag start from the open position: the new offset is this value plus the finger's
     * horizontal movement.
     */
    private float downOffset;// 按下时表面view的偏移
    private int touchSlop;

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 关闭时底部view不可见，不会接收到表面view下面的点击
        getBottomView().setVisibility(INVISIBLE);
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * 打开，露出底部view
     */
    public void open() {
        // Sets the offset even when already open, so the surface is snapped back to full width
        // after a partial drag.
        setOffset(-getBottomView().getWidth());
        if (!isOpen) {
            isOpen = true;
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onOpen(this);
            }
        }
    }

    /**
     * 关闭，表面view回到原位
     */
    public void close() {
        setOffset(0);
        if (isOpen) {
            isOpen = false;
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onClose(this);
            }
        }
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private void setOffset(float offset) {
        float min = -getBottomView().getWidth();
        // Clamped to [-bottom width, 0]: the surface never moves right and never slides past the
        // bottom view. Example: bottom width 200, offset -260 becomes -200.
        offset = Math.max(min, Math.min(0, offset));
        getSurfaceView().setTranslationX(offset);
        // The bottom view is visible only while part of it is uncovered.
        getBottomView().setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * 横向移动超过 touchSlop 且比纵向多时开始滑动，并不让父view(列表)拦截
     */
    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A diagonal move with more vertical than horizontal travel never starts a drag, so the
        // parent list can still scroll.
        if (!isDragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            isDragging = true;
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops the parent list from taking the rest of this gesture as a scroll once
                // swiping has begun.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return isDragging;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downOffset = getSurfaceView().getTranslationX();
        isDragging = false;
    }

    /**
     * 松手时滑过底部view一半则打开，否则关闭
     */
    private void settle() {
        isDragging = false;
        // Example: bottom width 200, surface at -120; 120 > 100, so it opens fully to -200, while
        // at -80 it closes.
        if (-getSurfaceView().getTranslationX() > getBottomView().getWidth() / 2f) {
            open();
        } else {
            close();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        // Returning true once dragging steals the gesture from the children, which then get
        // ACTION_CANCEL, and later events go to onTouchEvent.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            // With swiping off, touches are handled as a plain FrameLayout and no item click is
            // forwarded.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    setOffset(downOffset + ev.getX() - downX);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    settle();
                } else if (isOpen) {
                    close();
                } else {
                    performItemClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    settle();
                }
                break;
        }
        // Always claims the event while swiping is on, so ACTION_MOVE and ACTION_UP keep arriving
        // after ACTION_DOWN.
        return true;
    }

    /**
     * 点击交给所在的列表(AdapterView)，不在列表中时为自己的点击
     */
    private void performItemClick() {
        ViewParent parent = getParent();
        // Walks up past any wrapper layouts until it finds the list that holds this row.
        while (parent != null && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            AdapterView<?> adapterView = (AdapterView<?>) parent;
            int position = adapterView.getPositionForView(this);
            // A view the list cannot place in its items gets no click.
            if (position != AdapterView.INVALID_POSITION) {
                adapterView.performItemClick(this, position, adapterView.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }
}
