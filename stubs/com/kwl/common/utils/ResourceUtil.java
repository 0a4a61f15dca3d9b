/*
 * Stand-in for the account-opening SDK's ResourceUtil (com.kwl.common.utils): a small working
 * replacement written from its caller brirovo/view/titlebar/BaseTitleBar.
 */
package com.kwl.common.utils;

import android.content.Context;
import android.util.TypedValue;

public class ResourceUtil {

	/** The dimension in pixels, e.g. 48dp gives 144 at density 3. */
	public static int getDimenPixelSize(Context context, int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}

	/** The dimension's number as written in the XML, unit left off: 18sp gives 18. */
	public static int getXmlDef(Context context, int dimenId) {
		TypedValue value = new TypedValue();
		context.getResources().getValue(dimenId, value, true);
		return (int) TypedValue.complexToFloat(value.data);
	}
}
