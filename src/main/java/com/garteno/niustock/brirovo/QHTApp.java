/*
 * Application subclass that publishes itself through a static field, builds the app's root folder
 * path and, only in the main process, records screen size and sets default HTTP headers. The
 * static instance is assigned first in onCreate because getCurProcessName reads it to reach the
 * ActivityManager. In any other process screenWidth and screenHeight stay 0 and no headers are
 * set.
 */
package com.garteno.niustock.brirovo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.kwl.common.utils.Utils;
import com.brirovo.sdk.net.http.HttpUtils;

public class QHTApp extends Application {
    /**
     * Null until onCreate runs; getInstance and getCurProcessName both read it.
     */
    public static QHTApp mAppContext;
    /**屏幕宽度*/
    public int screenWidth;
    /**屏幕高度*/
    public int screenHeight;

    /**
     * Storage root from Utils.getSDPath plus "/kwldemo/", ending in a slash so that file names can
     * be appended directly.
     */
    public String filePath;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before getCurProcessName, which dereferences this static field.
        mAppContext = this;
        filePath = Utils.getSDPath(getApplicationContext()) + "/" + Constants.FOLDER_NAME + "/";// 获取根目录
        String processNameString = getCurProcessName();
        if (mAppContext.getPackageName().equals(processNameString)) {// 判断是否主进程(防止广播调用)，子进程默认继承创建
            // Screen size and HTTP headers are set only when the process name equals the package
            // name; a null process name also skips them.
            initWidthHeight();
            initHttpApi();
        }
    }

    /**
     * 初始化宽高
     */
    private void initWidthHeight() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Reads the default display's metrics in pixels at startup; later rotation does not update
        // the stored values.
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;
    }

    private void initHttpApi() {
        // Headers are registered on the static HttpUtils, so they hold for requests made through
        // it across the process.
        HttpUtils.SetHeaders("Accept", "application/json");
        HttpUtils.SetHeaders("Content-Type", "text/xml;charset=UTF-8");
        HttpUtils.SetHeaders("Accept-Encoding", "gzip,deflate");
    }

    public static QHTApp getInstance() {
        return mAppContext;
    }

    /**
     * Walks the running processes and returns the name of the one whose pid matches this process,
     * or null when none matches.
     */
    public static String getCurProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager mActivityManager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
