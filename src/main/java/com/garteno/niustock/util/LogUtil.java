/*
 * Thin static wrapper that forwards debug, error and info messages unchanged to android.util.Log.
 */
package com.garteno.niustock.util;

import android.util.Log;

/**
 * 日志输出，写到 android.util.Log。
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
