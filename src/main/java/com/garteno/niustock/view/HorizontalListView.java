/*
 * Lays out every adapter item in one horizontal row and lets the user drag the row sideways. A
 * data change, from setAdapter or the registered observer, sets mDataChanged, so the next
 * onMeasure rebuilds all children from the adapter. onLayout places the children left to right,
 * shifted by mOffsetX, and recomputes the largest allowed offset. The touch methods change
 * mOffsetX and request a new layout, and setIsMove(false) turns dragging off so touches go to the
 * parent.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 类的作用：横向排列的列表，子项从左到右依次摆放；setIsMove(false)时不能左右拖动
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private boolean isMove = true;
    /**
     * Starts true so the first measure pass fills the children even without a data change.
     */
    private boolean mDataChanged = true;
    private int mOffsetX;       //向左拖动的距离
    /**
     * Largest valid mOffsetX, recomputed on every layout: total child width minus inner width,
     * never below 0.
     */
    private int mMaxOffsetX;
    private float mDownX;
    private float mLastX;
    private boolean mIsDragging;
    /**
     * Minimum horizontal travel in pixels before a gesture counts as a drag, so taps still reach
     * the children.
     */
    private final int mTouchSlop;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            // requestLayout re-runs onMeasure, where the set flag makes fillChildren rebuild the
            // children.
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param isMove false 时不能拖动
     */
    public void setIsMove(boolean isMove) {
        this.isMove = isMove;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter always starts scrolled fully to the left.
        mOffsetX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 数据变化时重新取出所有子项
     */
    private void fillChildren() {
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convert view means each rebuild creates fresh views, and every item stays
            // attached at once.
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // addViewInLayout does not request another layout, which matters because this runs
            // inside onMeasure.
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillChildren();
            mDataChanged = false;
        }
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED width lets each child keep its natural width; height is capped at the
            // available height unless this view's own height is unspecified.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // The view always takes the full width offered, whatever its content width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = maxChildHeight + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft() - mOffsetX;
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Centers each child vertically between the paddings: height 100, no padding and a 60
            // px child give childTop = (100 - 60) / 2 = 20.
            int childTop = getPaddingTop() + (bottom - top - getPaddingTop() - getPaddingBottom() - child.getMeasuredHeight()) / 2;
            child.layout(x, childTop, x + w, childTop + child.getMeasuredHeight());
            x += w;
            totalWidth += w;
        }
        // Three 200 px children in a 400 px inner width give 600 - 400 = 200, so the row scrolls
        // at most 200 px; content narrower than the view gives 0.
        mMaxOffsetX = Math.max(0, totalWidth - (right - left - getPaddingLeft() - getPaddingRight()));
        if (mOffsetX > mMaxOffsetX) {
            mOffsetX = mMaxOffsetX;
            // Smaller content can leave the old offset past the new maximum; clamp and lay out
            // once more, which does not recurse again because mOffsetX now equals mMaxOffsetX.
            onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting only after travel beyond the slop lets children get taps and short
                // moves; once it returns true, the rest of the gesture goes to onTouchEvent.
                if (isMove && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mIsDragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mIsDragging = false;
                // 不能拖动时不接收触摸，交给父布局
                return isMove;
            case MotionEvent.ACTION_MOVE:
                if (isMove) {
                    if (!mIsDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                        mIsDragging = true;
                    }
                    if (mIsDragging) {
                        // Moving the finger left lowers ev.getX(), so the offset grows and content
                        // moves left: a 30 px leftward move adds 30, then the result is clamped to
                        // 0..mMaxOffsetX.
                        mOffsetX -= (int) (ev.getX() - mLastX);
                        mOffsetX = Math.max(0, Math.min(mOffsetX, mMaxOffsetX));
                        requestLayout();
                    }
                }
                // mLastX follows every move even before dragging starts, so the first drag step
                // applies only the latest delta, not the whole distance since down.
                mLastX = ev.getX();
                return true;
            default:
                // Up, cancel and any other action end the drag.
                mIsDragging = false;
                return true;
        }
    }
}
