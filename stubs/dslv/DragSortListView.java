/*
 * Stand-in for the DragSortListView library (dslv.DragSortListView): a small working replacement
 * written from its callers (StockActivity, StockMainAdapter, stock/utils/Util). A ListView whose
 * rows are reordered by dragging: a touch that starts on a row's visible drag handle (the view
 * with id "drag_handle") lifts that row, the row follows the finger, and letting go calls
 * drop(from, to) with adapter positions (headers not counted; "to" is the row under the finger).
 * drag(from, to) is called each time the row under the finger changes.
 */
package dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class DragSortListView extends ListView {

	public interface DragSortListener {
		void drag(int from, int to);

		void drop(int from, int to);

		void remove(int which);
	}

	private DragSortListener mDragSortListener;
	/** The header views added through addHeaderView, for setHeadWeight. */
	private final List<View> mHeaders = new ArrayList<View>();

	private View mDragView;
	private int mFrom = -1;
	private int mTo = -1;
	private float mDownY;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragSortListener(DragSortListener l) {
		mDragSortListener = l;
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		super.addHeaderView(v, data, isSelectable);
		mHeaders.add(v);
	}

	/**
	 * Gives the header's first column the weight the rows' name column gets: 2 while editing,
	 * 1 otherwise (as StockMainAdapter does for each row).
	 */
	public void setHeadWeight(boolean isEdit) {
		for (View header : mHeaders) {
			if (header instanceof LinearLayout && ((LinearLayout) header).getChildCount() > 0) {
				View first = ((LinearLayout) header).getChildAt(0);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) first.getLayoutParams();
				lp.weight = isEdit ? 2f : 1f;
				first.setLayoutParams(lp);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				mDragView.setTranslationY(ev.getY() - mDownY);
				int to = dataPositionAt((int) ev.getY());
				if (to != mTo) {
					mTo = to;
					if (mDragSortListener != null) {
						mDragSortListener.drag(mFrom, mTo);
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				int from = mFrom;
				int to = mTo;
				endDrag();
				if (from != to && mDragSortListener != null) {
					mDragSortListener.drop(from, to);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				endDrag();
				break;
			default:
				break;
		}
		return true;
	}

	/** Lifts the row under (x, y) when the touch is on its visible drag handle. */
	private boolean startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		int from = position - getHeaderViewsCount();
		if (position == INVALID_POSITION || from < 0 || getAdapter() == null
				|| from >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		int handleId = getResources().getIdentifier("drag_handle", "id", getContext().getPackageName());
		View handle = handleId == 0 ? null : row.findViewById(handleId);
		if (handle == null || handle.getVisibility() != VISIBLE || !isInside(handle, row, x, y - row.getTop())) {
			return false;
		}
		mDragView = row;
		mFrom = from;
		mTo = from;
		mDownY = y;
		row.setAlpha(0.7f);
		// The list sits in a scroll view: keep the parents from taking the moves.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private void endDrag() {
		mDragView.setTranslationY(0);
		mDragView.setAlpha(1f);
		mDragView = null;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	/** The data row under y, or the nearest one when y is on a divider, a header or past the rows. */
	private int dataPositionAt(int y) {
		int count = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
		int best = mTo;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
			if (position < 0 || position >= count) {
				continue;
			}
			View child = getChildAt(i);
			int distance = y < child.getTop() ? child.getTop() - y : y >= child.getBottom() ? y - child.getBottom() + 1 : 0;
			if (distance < bestDistance) {
				bestDistance = distance;
				best = position;
			}
		}
		return best;
	}

	/** Whether (x, y), in row coordinates, falls on view, a descendant of row. */
	private static boolean isInside(View view, View row, int x, int y) {
		Rect rect = new Rect();
		view.getDrawingRect(rect);
		((ViewGroup) row).offsetDescendantRectToMyCoords(view, rect);
		return rect.contains(x, y);
	}
}
