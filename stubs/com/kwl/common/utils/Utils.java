/*
 * Stand-in for the account-opening SDK's Utils (com.kwl.common.utils): a small working
 * replacement written from its caller brirovo/QHTApp.
 */
package com.kwl.common.utils;

import android.content.Context;
import android.os.Environment;

public class Utils {

	/** The external storage root when it is mounted, else the app's files folder. No trailing "/". */
	public static String getSDPath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return context.getFilesDir().getAbsolutePath();
	}
}
