/*
 * Reports and clears the app's cache, made up of the internal cache directory and, when external
 * storage is mounted, the external one. getFolderSize walks a directory tree adding up file
 * lengths, getFormatSize turns the byte count into a text label, and deleteDir removes everything
 * below a directory depth-first.
 */
package com.garteno.niustock.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用缓存（内部缓存目录和外部缓存目录）的大小与清除
 */
public class CacheManager {

    /**
     * 缓存总大小，如 "0K"、"12.34KB"、"1.20MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is counted only when storage is mounted, the same check clearAllCache
        // uses.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除全部缓存（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are emptied before being deleted, since a non-empty directory
                    // cannot be removed; the directory passed in is never deleted.
                    deleteDir(child);
                    child.delete();
                }
            }
        }
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        if (file == null) {
            return size;
        }
        // listFiles returns null for a plain file or an unreadable directory, which then counts as
        // zero bytes.
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                if (f.isDirectory()) {
                    size = size + getFolderSize(f);
                } else {
                    size = size + f.length();
                }
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything below 1024 bytes reports "0K". Example: 1536 bytes gives 1.5 KB, shown as
        // "1.50KB".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return String.format("%.2fKB", kiloByte);
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return String.format("%.2fMB", megaByte);
        }
        return String.format("%.2fGB", gigaByte);
    }
}
