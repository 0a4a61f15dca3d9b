/*
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth): a plain stand-in written from its
 * callers (activity/MainActivity, util/ShareUtil). Nothing is sent anywhere: it answers that QQ is
 * installed and keeps the app id it was created with and the last share it was handed (QQ or
 * Qzone, title, summary, URL) in public static fields where a run can read them.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

public class Tencent {

	public static volatile String appId;
	/** "qq" or "qzone". */
	public static volatile String lastShareTarget;
	public static volatile String lastShareTitle;
	public static volatile String lastShareSummary;
	public static volatile String lastShareUrl;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		Tencent.appId = appId;
		return new Tencent();
	}

	public boolean isQQInstalled(Context context) {
		return true;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		keep("qq", params);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		keep("qzone", params);
	}

	private static void keep(String target, Bundle params) {
		lastShareTitle = params.getString(QQShare.SHARE_TO_QQ_TITLE);
		lastShareSummary = params.getString(QQShare.SHARE_TO_QQ_SUMMARY);
		lastShareUrl = params.getString(QQShare.SHARE_TO_QQ_TARGET_URL);
		lastShareTarget = target;
	}
}
