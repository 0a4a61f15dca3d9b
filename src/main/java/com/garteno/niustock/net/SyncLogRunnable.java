/*
 * Calls NSLog.sync with the context given at construction, so the sync can run on any thread or
 * executor.
 */
package com.garteno.niustock.net;

import android.content.Context;

import com.garteno.niustock.util.NSLog;

public class SyncLogRunnable implements Runnable {

	private Context mContext;

	public SyncLogRunnable(Context context) {
		this.mContext = context;
	}

	@Override
	public void run() {
		NSLog.sync(mContext);
	}

}
