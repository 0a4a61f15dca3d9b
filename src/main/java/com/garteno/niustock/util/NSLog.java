/*
 * Records page-start and page-end events in a local database and uploads them, together with crash
 * log files, through PhotoMultipartRequest. sync sets the event log path and calls the crash
 * upload each time. Events are uploaded only when the date saved by the last successful event
 * upload is not today. An event upload first moves an even number of stored records into an
 * appended JSON file, then sends every file in the event log directory. Files are deleted only in
 * the success callback, so after an error they remain for a later sync.
 */
package com.garteno.niustock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.db.DaoService;
import com.garteno.niustock.db.EventLog;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.net.PhotoMultipartRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NSLog {

    private static final String TAG = NSLog.class.getSimpleName();
    public static final String PAGE_START_TYPE = "PageStart";
    public static final String PAGE_END_TYPE = "PageEnd";

    private static final String SYNC_MARK = "sync_mark";
    private static final String SYNC_TIME = "sync_time";
    /**
     * Only sync sets this. If saveEventLogToFile runs before it, the name is null and the write
     * fails inside its catch.
     */
    private static String eventLogFileName;

    public static void sync(Context context) {

        eventLogFileName = Tools.getEventLogPath(context) + "event.log";

        //判断是否需要上传日志
        String st = context.getSharedPreferences(SYNC_MARK, Context.MODE_PRIVATE).getString(SYNC_TIME, "");

        // 同步蹦溃日志
        syncCrashLog(context);

        String nowt = Tools.getCurrentTime("yyyy-MM-dd");
        if (!nowt.equals(st)) {
            // 同步事件日志
            syncEventLog(context);
        }
    }

    /**
     * 统计页面
     */
    public static void onPageStart(String pageName) {
        // The timestamp is local time text with second precision.
        DaoService.insertEventLog(new EventLog(Tools.getCurrentTime("yyyy-MM-dd HH:mm:ss"), pageName, PAGE_START_TYPE));
    }

    public static void onPageEnd(String pageName) {
        DaoService.insertEventLog(new EventLog(Tools.getCurrentTime("yyyy-MM-dd HH:mm:ss"), pageName, PAGE_END_TYPE));
    }


    public static Map<String, File> getLogFile(String filePath) {
        Map<String, File> mapFile = new HashMap<>();
        File mfile = new File(filePath);
        // Keys are file names, one entry for each file in the directory.
        File[] sonFiles = mfile.listFiles();

        for (File file : sonFiles) {
            mapFile.put(file.getName(), file);
        }
        return mapFile;
    }

    public static Map<String, File> getCrashLogFile(Context context) {
        return getLogFile(Tools.getCrashLogPath(context));
    }

    public static Map<String, File> getEventLogFile(Context context) {
        // Database events are written to the log file first, so the upload includes them.
        saveEventLogToFile(context);
        return getLogFile(Tools.getEventLogPath(context));
    }

    public static void saveEventLogToFile(Context context) {
        try {
            List<EventLog> list = DaoService.loadAllEventLog();
            EventLog heldBack = null;
            // An odd count holds back the last loaded record so an even number is written: 5
            // records give 4 written and 1 kept.
            if (list.size() % 2 != 0) {
                heldBack = list.remove(list.size() - 1);
            }
            if (list.size() > 0 && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // true opens the file in append mode, so each call adds another JSON array after
                // any left from earlier calls.
                FileOutputStream fos = new FileOutputStream(new File(eventLogFileName), true);
                Gson gson = new Gson();
                fos.write(gson.toJson(list).getBytes());
                fos.flush();
                fos.close();
                // Records are deleted only after a successful write; an unmounted store or a
                // failed write leaves the database unchanged.
                DaoService.deleteAllEventLog();
                // The record that was not written is kept for the next call.
                if (heldBack != null) {
                    DaoService.insertEventLog(heldBack);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncCrashLog(Context context) {
        syncFileLog(getCrashLogFile(context), "http://applog.example/api/clientlog/crash", false);
    }


    public static void syncEventLog(Context context) {
        syncFileLog(getEventLogFile(context), "http://applog.example/api/clientlog/event", true);
    }


    public static void syncFileLog(final Map<String, File> map, String url, final boolean isSyncTime) {
        // A null or empty map sends nothing.
        if (map != null && map.size() > 0) {
            new PhotoMultipartRequest<String>(url, map, null, new HttpVolleyListener() {
                @Override
                public void onSuccessResponse(Object response) {
                    // Every file in the map is removed on success; on error they stay for the next
                    // sync.
                    for (File f : map.values()) {
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                    if (isSyncTime) {
                        // Only event uploads record the date, so crash logs are sent on every sync
                        // while events wait until the date changes.
                        saveSyncTime();
                    }
                    LogUtil.e(TAG, "SyncLog Success ..." + isSyncTime);
                }

                @Override
                public void onErrorResponse(Object error) {
                    LogUtil.e(TAG, "SyncLog Failure ..." + isSyncTime);
                }
            });
        }
    }

    private static void saveSyncTime() {
        // The application instance supplies the preferences because this static method has no
        // Context; commit writes synchronously.
        SharedPreferences share=  MyApplication.getInstance(). getSharedPreferences(SYNC_MARK, Context.MODE_PRIVATE);
        SharedPreferences.Editor e= share.edit();
        // The date is stored in the same yyyy-MM-dd form that sync compares against.
        e.putString(SYNC_TIME,(Tools.getCurrentTime("yyyy-MM-dd")));
        e.commit();
    }
}
