/*
 * Shows a given view in a PopupWindow, either dropped below an anchor or centred on screen, and
 * toggles it, optionally showing a background view while it is open. Whichever show method runs
 * first creates the window, and later calls reuse it, so the width from that first call stays. The
 * window does not take focus but closes on an outside touch.
 */
package com.garteno.niustock.brirovo.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.garteno.niustock.R;
import com.garteno.niustock.brirovo.QHTApp;

public class MenuPopWindow implements PopupWindow.OnDismissListener {
	private Activity activity;
	private PopupWindow popupWindow;
	private View view;

	public MenuPopWindow(Activity activity, View view) {
		super();
		this.view = view;
		this.activity = activity;
	}

	public void showPopup(View tView) {
		if (popupWindow == null) {
			// Full screen width, taken from QHTApp.
			popupWindow = new PopupWindow(view,
					(QHTApp.getInstance()).screenWidth,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}

		// Calling show while the window is already showing does nothing.
		if (popupWindow != null && !popupWindow.isShowing()) {
			if (popupWindow.getContentView() != view)
				popupWindow.setContentView(view);
			popupWindow.showAsDropDown(tView, 0, 0);
		}
	}

	public void showAtLocation(View tView) {
		if (popupWindow == null) {
			// Five sixths of the screen width with integer division, e.g. 720 - 720/6 = 600; a
			// window first made by showPopup keeps its full width here.
			popupWindow = new PopupWindow(view,
					(QHTApp.getInstance()).screenWidth
							- (QHTApp.getInstance()).screenWidth / 6,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}

		if (popupWindow != null && !popupWindow.isShowing()) {
			if (popupWindow.getContentView() != view)
				popupWindow.setContentView(view);
			popupWindow.showAtLocation(tView, Gravity.CENTER, 0, 0);
		}
	}

	public void hidePop() {
		if (popupWindow != null && popupWindow.isShowing()) {

			popupWindow.dismiss();
		}
	}

	public void changeShow(View tView) {
		if (popupWindow == null) {
			showPopup(tView);
		} else {
			if (popupWindow.isShowing()) {
				hidePop();
			} else {
				showPopup(tView);
			}
		}
	}

	/**
	 * Only these toggles change background, so a dismissal by outside touch leaves it visible.
	 */
	public void changeShow(View tView, View background) {
		if (popupWindow == null) {
			showPopup(tView);
			background.setVisibility(View.VISIBLE);
		} else {
			if (popupWindow.isShowing()) {
				hidePop();
				background.setVisibility(View.GONE);
			} else {
				showPopup(tView);
				background.setVisibility(View.VISIBLE);
			}
		}
	}

	public void changeShowAtLocation(View tView, View background) {
		if (popupWindow == null) {
			showAtLocation(tView);
			background.setVisibility(View.VISIBLE);
		} else {
			if (popupWindow.isShowing()) {
				hidePop();
				background.setVisibility(View.GONE);
			} else {
				showAtLocation(tView);
				background.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns false until a show call has created the window.
	 */
	public boolean isShowing() {

		return popupWindow == null ? false : popupWindow.isShowing();
	}

	@Override
	public void onDismiss() {
	}

}
