/*
 * Stand-in for the account-opening SDK's LogUtil (com.kwl.common.utils): a small working
 * replacement written from its caller brirovo/activity/CapitalInfoActivity.
 */
package com.kwl.common.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "LogUtil";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
