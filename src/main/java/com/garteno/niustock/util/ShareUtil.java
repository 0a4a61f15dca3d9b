/*
 * Static helpers for sharing a web page to WeChat friends or timeline and to QQ friends or QQ
 * zone. registerShare creates the two SDK handles held in static fields, and every other public
 * method calls checkRegistered first, so a share works even if registration has not happened yet.
 * The WeChat methods build a webpage message and send it through the API handle; the QQ methods
 * build one parameter bundle and pass it with a BaseUiListener for the result.
 */
package com.garteno.niustock.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garteno.niustock.base.BaseUiListener;
import com.garteno.niustock.base.MyApplication;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

/**
 * 分享工具：微信（好友、朋友圈）和QQ（好友、空间）网页分享
 * <p>
 * Written from its callers (MainActivity registers, MyShareDialog shares). Shares go through the
 * WeChat SDK and QQ SDK classes in stubs/, which here are stand-ins.
 */
public class ShareUtil {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_TENCENT_APP_ID";

    /**
     * Shared by every caller; set by registerShare and never cleared here.
     */
    private static IWXAPI api;
    private static Tencent tencent;

    /**
     * 注册到微信和QQ
     */
    public static void registerShare(Context context) {
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        // The application context is passed so the QQ handle does not hold on to an activity.
        tencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
    }

    /**
     * A screen can share before MainActivity has registered (opened directly); it registers then.
     */
    private static void checkRegistered() {
        // Registers again if either handle is missing, using the application context from
        // MyApplication.
        if (api == null || tencent == null) {
            registerShare(MyApplication.getContext());
        }
    }

    /**
     * 微信是否安装
     */
    public static boolean isInstallWeixin() {
        checkRegistered();
        return api.isWXAppInstalled();
    }

    /**
     * QQ是否安装
     */
    public static boolean isQQInstall(Context context) {
        checkRegistered();
        return tencent.isQQInstalled(context);
    }

    /**
     * 微信分享网页
     *
     * @param isTimeline true 朋友圈，false 好友
     */
    public static void shareWebPage(Context context, String title, String describe, boolean isTimeline, String url) {
        checkRegistered();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = describe;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each request's transaction string distinct between calls.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // true sends to the timeline, false to a single chat.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享到QQ好友
     */
    public static void shareToQQ(Activity activity, String title, String describe, String url) {
        checkRegistered();
        tencent.shareToQQ(activity, shareParams(title, describe, url), new BaseUiListener(activity));
    }

    /**
     * 分享到QQ空间
     */
    public static void shareToQzone(Activity activity, String title, String describe, String url) {
        checkRegistered();
        tencent.shareToQzone(activity, shareParams(title, describe, url), new BaseUiListener(activity));
    }

    private static Bundle shareParams(String title, String describe, String url) {
        Bundle params = new Bundle();
        // Both QQ friend and QQ zone shares use this same default-type bundle with title, summary
        // and target URL.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, describe);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        return params;
    }
}
