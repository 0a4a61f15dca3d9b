/*
 * Static helpers used across the app: blank checks, dp conversion, toasts, formatting of server
 * timestamps, validation, network and device queries, and log directories. Timestamps arrive as
 * strings of Unix seconds and are multiplied by 1000 before reaching Date or Calendar.
 * getStartendTime, getFlexibleTime and isShowHuodong catch bad input and return an empty string or
 * false, while getTime lets the parse exception reach the caller. checkConnected answers with the
 * network-type constants defined on HttpVolley, and both log-path getters go through getLogPath,
 * which creates the directory when needed.
 */
package com.garteno.niustock.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.garteno.niustock.net.HttpVolley;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共工具：字符串、时间、网络、设备信息、日志目录等。
 * 服务器给出的时间（createTime、开始/结束时间等）都是 Unix 秒数的字符串。
 */
public class Tools {

    /**
     * null、空白或 "null" 都算空
     */
    public static boolean isNull(String str) {
        // The "null" match is exact, case-sensitive and applied to the untrimmed string, so " null
        // " (trims to length 4) or "NULL" count as non-empty.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void Toast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * 去掉空格、回车、换行、制表符
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // \s already covers tab, CR and LF, so every whitespace character is removed; a null
            // input yields an empty string rather than null.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 当前时间，按 pattern 格式化，如 "yyyy-MM-dd"
     */
    public static String getCurrentTime(String pattern) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
        // result uses the device's default time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 广告按天计数用的日期 yyyy-MM-dd
     */
    public static String getAdvertCurrentTime() {
        return getCurrentTime("yyyy-MM-dd");
    }

    /**
     * month 个月之后的日期 yyyy.MM.dd（订阅套餐的到期日）
     */
    public static String getLastTime(int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day of month, so a start day beyond the target month's length lands
        // on that month's last day; a negative month goes backwards.
        calendar.add(Calendar.MONTH, month);
        return new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
    }

    /**
     * 秒数字符串转为 yyyy-MM-dd，无法解析时为空串
     */
    public static String getStartendTime(String time) {
        try {
            // Seconds times 1000 gives milliseconds; null, empty or non-numeric input throws
            // NumberFormatException, which is caught to return "".
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time) * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 秒数字符串转为时间，用 toString(pattern) 格式化
     */
    public static DateTime getTime(String time) {
        // No catch here: null or non-numeric input throws NumberFormatException to the caller.
        return new DateTime(Long.parseLong(time) * 1000);
    }

    /**
     * 相对时间：刚刚、N分钟前、N小时前、昨天 HH:mm、MM-dd HH:mm（今年）、yyyy-MM-dd；无法解析时为空串
     */
    public static String getFlexibleTime(String time, Context context) {
        try {
            long millis = Long.parseLong(time) * 1000;
            long diff = System.currentTimeMillis() - millis;
            Calendar then = Calendar.getInstance();
            then.setTimeInMillis(millis);
            Calendar yesterday = Calendar.getInstance();
            // Yesterday is compared by year and day-of-year together, so the check still holds
            // across a year boundary.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            // A future timestamp gives a negative diff and also shows 刚刚.
            if (diff < 60 * 1000L) {
                return "刚刚";
            } else if (diff < 60 * 60 * 1000L) {
                return diff / (60 * 1000L) + "分钟前";
            } else if (diff < 24 * 60 * 60 * 1000L) {
                // Whole hours, truncated: 90 minutes gives 5,400,000 / 3,600,000 = 1, so 1小时前.
                // This rule comes before the calendar checks, so something 23 hours ago on the
                // previous day still shows 23小时前.
                return diff / (60 * 60 * 1000L) + "小时前";
            } else if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                    && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                return "昨天 " + new SimpleDateFormat("HH:mm").format(then.getTime());
            } else if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                // Reached only when older than a day and not on yesterday's date; same-year times
                // omit the year.
                return new SimpleDateFormat("MM-dd HH:mm").format(then.getTime());
            }
            return new SimpleDateFormat("yyyy-MM-dd").format(then.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 现在是否在活动期内（开始、结束为秒数字符串）
     */
    public static boolean isShowHuodong(String startTime, String endTime) {
        try {
            long now = System.currentTimeMillis() / 1000;
            // Compared in seconds with both bounds inclusive; any unparsable bound gives false.
            return now >= Long.parseLong(startTime) && now <= Long.parseLong(endTime);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 现在是否在每天的显示时段内（开始、结束为 HH:mm）
     */
    public static boolean isShow(String startTime, String endTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            // Formatting now as HH:mm and parsing it back drops the date, so all three values are
            // times of day on the same epoch day and compare directly, bounds inclusive. A start
            // later than the end, such as 22:00 to 06:00, never matches.
            long now = format.parse(format.format(new Date())).getTime();
            return now >= format.parse(startTime).getTime() && now <= format.parse(endTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 交换 list 中 index1 和 index2 两个位置的元素
     */
    public static <T> List<T> indexExChange(List<T> list, int index1, int index2) {
        // Swaps in place and returns the same list; an out-of-range index throws
        // IndexOutOfBoundsException.
        T t = list.get(index1);
        list.set(index1, list.get(index2));
        list.set(index2, t);
        return list;
    }

    /**
     * 小写十六进制的 MD5
     */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns each signed byte into 0 to 255, so %02x always writes
                // exactly two lowercase hex digits, giving 32 characters for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null str throws inside the try and surfaces here as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static boolean checkEmailAddress(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean checkMobileNumber(String mobile) {
        // Exactly 11 digits, the first 1 and the second 3 to 9: "13800138000" passes, while spaces
        // or a +86 prefix fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 是否是手机号
     */
    public static boolean isPhone(String phone) {
        return checkMobileNumber(phone);
    }

    /**
     * 网络是否可用
     */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only availability is checked; unlike checkConnected, the network need not be connected
        // yet.
        return info != null && info.isAvailable();
    }

    /**
     * 当前网络类型：HttpVolley.NET_NO / NET_WIFI / NET_2G / NET_3G / NET_4G / NET_UNKNOWN
     */
    public static String checkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as no network.
        if (info == null || !info.isConnected()) {
            return HttpVolley.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return HttpVolley.NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Subtypes listed below map to 2G or 3G, LTE maps to 4G, and any subtype not listed is
            // unknown.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return HttpVolley.NET_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return HttpVolley.NET_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return HttpVolley.NET_4G;
                default:
                    return HttpVolley.NET_UNKNOWN;
            }
        }
        // Active networks of other types, such as ethernet, are reported as unknown.
        return HttpVolley.NET_UNKNOWN;
    }

    /**
     * manifest 中 application 的 meta-data 值，没有时为 null
     */
    public static String getMetadata(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A key missing from the application's meta-data gives null, as does a missing
                // meta-data bundle below.
                return info.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 分辨率，如 1080*1920
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel width and height in the current orientation, so the two numbers swap when the
        // device rotates.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 总内存，如 "2.00 GB"
     */
    public static String getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(context, mi.totalMem);
    }

    /**
     * CPU 型号（/proc/cpuinfo 的 Hardware、Processor 或 model name），读不到时为空串
     */
    public static String getCpuInfo() {
        String cpu = "";
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                // The first matching line wins and the value is whatever follows its first colon,
                // trimmed; a line without a colon gives indexOf -1 + 1 = 0, so the whole line.
                if (line.startsWith("Hardware") || line.startsWith("Processor") || line.startsWith("model name")) {
                    cpu = line.substring(line.indexOf(':') + 1).trim();
                    break;
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpu;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 崩溃日志目录（以 / 结尾，不存在时创建）
     */
    public static String getCrashLogPath(Context context) {
        return getLogPath(context, "crash");
    }

    /**
     * 事件日志目录（以 / 结尾，不存在时创建）
     */
    public static String getEventLogPath(Context context) {
        return getLogPath(context, "event");
    }

    private static String getLogPath(Context context, String name) {
        // Directories live under the app's internal files dir as log/crash and log/event; the
        // trailing slash lets callers append a file name directly.
        File dir = new File(context.getFilesDir(), "log/" + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * getTime 的结果：一个时间点，toString(pattern) 按 SimpleDateFormat 的格式输出
     */
    public static class DateTime extends Date {

        public DateTime(long millis) {
            super(millis);
        }

        /**
         * Formats this instant in the default time zone with a fresh SimpleDateFormat; an invalid
         * pattern throws IllegalArgumentException.
         */
        public String toString(String pattern) {
            return new SimpleDateFormat(pattern).format(this);
        }
    }
}
