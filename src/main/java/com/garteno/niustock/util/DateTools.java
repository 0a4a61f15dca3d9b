/*
 * Turns epoch-second strings into display labels: a month label or 本月, 今天, 昨天 or a weekday name,
 * and Chinese digits. Most methods first pass the input through longStrToString, which multiplies
 * seconds by 1000 and formats the result in the device's default time zone, then compare or
 * reparse that text. The methods that parse catch exceptions, print the trace and return their
 * initial value (an empty string or false), so bad input does not throw out of them.
 */
package com.garteno.niustock.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @类描述：日期工具类
 */

public class DateTools {

    /**
     * 获得入账名称
     *
     * @param time
     * @return
     */
    public static String getMoneyName(String time) {
        String moneyName = "";
        try {
            String timeStr = longStrToString(time);
            // This is a substring test: any timestamp formatted within the current month contains
            // the current yyyy-MM text. An empty timeStr from bad input fails it, the parse below
            // then throws, and the result is an empty string.
            if (timeStr.contains(Tools.getCurrentTime("yyyy-MM"))) {
                moneyName = "本月";
            } else {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                Date date = df.parse(timeStr);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.MONTH is zero-based, so 1 is added here and subtracted again for the
                // index. For example, MONTH 2 gives month 3, index 2 and 三月.
                int month = calendar.get(Calendar.MONTH) + 1;
                // Month names are looked up whole, so month 12 becomes "十二月".
                String[] monthNames = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
                moneyName = monthNames[month - 1] + "月";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moneyName;
    }

    /**
     * 获得大写数字
     * @param number    数字
     * @return          中文大写
     */
    public static String getChineseFigures(int number){
        String [] chineseFigures = {"零","一","二","三","四","五","六","七","八","九"};
        String string = Integer.toString(number);
        char [] chars = string.toCharArray();
        StringBuilder buffer = new StringBuilder(chars.length);
        for(int i = 0 ; i < chars.length ; i++){
            // Each decimal digit character minus '0' indexes the table, so 305 becomes 三零五.
            buffer.append(chineseFigures[chars[i]-'0']);
        }
        return buffer.toString();
    }
    /**
     * @param week,周天为从1开始
     * @return
     */
    public static String getWeek(int week) {
        String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // week must be 1 to 7 as in Calendar.DAY_OF_WEEK, with 1 for Sunday giving 周日; other
        // values throw ArrayIndexOutOfBoundsException.
        return weekDaysName[week - 1];
    }

    public static String getWeek(String time) {
        String Week = "";
        try {
            int week = 1;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            // time must already be yyyy-MM-dd HH:mm:ss text, not epoch seconds; getCustomStr
            // passes the converted string.
            Date date = df.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // 获得当前日期是一个星期的第几天,周天为从1开始
            week = calendar.get(Calendar.DAY_OF_WEEK);
            Week = getWeek(week);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return Week;
    }

    public static boolean isTimeMonth(String time1, String time2) {
        boolean isSameMonth = false;
        try {
            String st1 = longStrToString(time1);
            String st2 = longStrToString(time2);
            // Only the month digits at indexes 5 and 6 of the formatted text are compared; the
            // year takes no part.
            String month1 = st1.subSequence(5, 7).toString();
            String month2 = st2.subSequence(5, 7).toString();
            if (month1.equals(month2)) {
                isSameMonth = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSameMonth;
    }

    /**
     * 获得“今天”“昨天”“一周中的天”
     *
     * @param time
     * @return
     */
    public static String getCustomStr(String time) {
        String customStr = "";
        try {
            String timeStr = longStrToString(time);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            Calendar calendar = Calendar.getInstance();
            calendar.roll(Calendar.DAY_OF_YEAR, 0);
            String nowDay = df.format(calendar.getTime());
            //昨天
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            String yesterDay = df.format(calendar.getTime());//通过昨天的日期得出 年 月 日"
            // nowDay and yesterDay are yyyy-MM-dd prefixes matched with contains; anything older
            // falls through to its weekday name.
            if (timeStr.contains(nowDay)) {
                customStr = "今天";
            } else if (timeStr.contains(yesterDay)) {
                customStr = "昨天";
            } else {
                customStr = getWeek(timeStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return customStr;
    }

    public static String longStrToString(String timeLongStr, String format) {
        String timeStr = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat(format);//设置日期格式
            // Input is seconds since the epoch, and multiplying by 1000 gives milliseconds, so "1"
            // becomes 1000 ms. A non-numeric string throws NumberFormatException, which is caught,
            // giving an empty string.
            Date date = new Date(Long.parseLong(timeLongStr) * 1000);
            timeStr = df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    public static String longStrToString(String timeLongStr) {
        return longStrToString(timeLongStr, "yyyy-MM-dd HH:mm:ss");
    }
}
