/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): a plain stand-in
 * written from its callers (AppRegister, util/ShareUtil). Nothing is sent anywhere: the IWXAPI it
 * makes answers that WeChat is installed and keeps the registered app id and the last share it was
 * handed (title, description, URL, scene) in public static fields here, where a run can read them.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static volatile String registeredAppId;
	public static volatile String lastShareTitle;
	public static volatile String lastShareDescription;
	public static volatile String lastShareUrl;
	/** SendMessageToWX.Req.WXSceneSession or WXSceneTimeline. */
	public static volatile int lastShareScene = -1;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastShareTitle = req.message.title;
				lastShareDescription = req.message.description;
				lastShareUrl = req.message.mediaObject.webpageUrl;
				lastShareScene = req.scene;
				return true;
			}
		};
	}
}
