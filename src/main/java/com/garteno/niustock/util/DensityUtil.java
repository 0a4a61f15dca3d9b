/*
 * Converts pixels to dp using the system screen density, rounding to the nearest whole dp.
 */
package com.garteno.niustock.util;

import android.content.res.Resources;

/**
 * 像素与 dp 的换算（按系统屏幕密度）。
 */
public class DensityUtil {

    /**
     * px 转 dp
     */
    public static int px2dip(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Example: 45 px at density 2 gives 22.5 + 0.5, truncated to 23.
        return (int) (pxValue / scale + 0.5f);
    }
}
