/*
 * Stand-in for the account-opening SDK's StringUtil (com.kwl.common.utils): a small working
 * replacement written from its caller brirovo/view/titlebar/BaseTitleBar.
 */
package com.kwl.common.utils;

public class StringUtil {

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
