/*
 * Stand-in for PullToRefresh's PullToRefreshScrollView (com.handmark.pulltorefresh.library): the
 * served 2.1.1 class (Apache License 2.0, below) built in its place, with the members that
 * HomePageActivity and StockDetailsActivity call and 2.1.1 lacks, written from those callers: the
 * onHeadTitel interface with setOnHeadTitel (told when the content scrolls past the head height set
 * with setHeadHeight, and when it scrolls back), isShowHeadTitle (whether it is shown now) and
 * getMyScrollY (the content's scroll offset).
 */
/*******************************************************************************
 * Copyright 2011, 2012 Chris Banes.
 *
 * Licensed under the Apache License, Version 2.0 (the "License");
 * you may not use this file except in compliance with the License.
 * You may obtain a copy of the License at
 *
 * http://www.apache.org/licenses/LICENSE-2.0
 *
 * Unless required by applicable law or agreed to in writing, software
 * distributed under the License is distributed on an "AS IS" BASIS,
 * WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.
 * See the License for the specific language governing permissions and
 * limitations under the License.
 *******************************************************************************/
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	/**
	 * Told when the content has scrolled up by the head height or more (show the floating title)
	 * and when it scrolls back below it (hide it).
	 */
	public interface onHeadTitel {
		void onShowHeadTitel();

		void onHideHeadTitel();
	}

	// No initializers: the refreshable view is created in the super constructor.
	private onHeadTitel mOnHeadTitel;
	private float mHeadHeight;
	private boolean mHeadTitelShown;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	public void setOnHeadTitel(onHeadTitel onHeadTitel) {
		mOnHeadTitel = onHeadTitel;
	}

	/** The height (px) the content must scroll up by before the floating title shows. */
	public void setHeadHeight(float headHeight) {
		mHeadHeight = headHeight;
		onContentScrolled(getMyScrollY());
	}

	/** Whether the floating title is shown (the content is scrolled up by the head height or more). */
	public boolean isShowHeadTitle() {
		return mHeadTitelShown;
	}

	/** The content's scroll offset (px). */
	public int getMyScrollY() {
		return mRefreshableView.getScrollY();
	}

	private void onContentScrolled(int scrollY) {
		boolean show = mHeadHeight > 0 && scrollY >= mHeadHeight;
		if (mOnHeadTitel != null && show != mHeadTitelShown) {
			mHeadTitelShown = show;
			if (show) {
				mOnHeadTitel.onShowHeadTitel();
			} else {
				mOnHeadTitel.onHideHeadTitel();
			}
		}
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView;
		if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD) {
			scrollView = new InternalScrollViewSDK9(context, attrs);
		} else {
			scrollView = new ScrollView(context, attrs);
		}

		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	@TargetApi(9)
	final class InternalScrollViewSDK9 extends ScrollView {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			onContentScrolled(t);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), isTouchEvent);

			return returnValue;
		}

		/**
		 * Taken from the AOSP ScrollView source
		 */
		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}
}
