/*
 * Reports whether Build exposes a hasSmartBar method, found by reflection; when it is absent,
 * getMethod throws and false is returned.
 */
package com.garteno.niustock.util;

import android.os.Build;

import java.lang.reflect.Method;

 class FlymeUtils {

    public static boolean isFlyme() {
        try {
            // 通过 Build 是否存在 hasSmartBar 方法来判断
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }
}
