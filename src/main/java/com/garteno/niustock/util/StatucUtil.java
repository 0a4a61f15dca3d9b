/*
 * Colors an activity's status bar with a color resource, on Android 5.0 and later only.
 */
package com.garteno.niustock.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatucUtil {

    /**
     * 把状态栏设为颜色资源 colorId 的颜色（5.0 及以上）
     */
    public static void setStatusColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw its own system bar backgrounds, or setStatusBarColor shows
            // nothing.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }
}
