/*
 * Formatting helpers for stock quotes. They color a whole string, pick a color from the sign of a
 * price change and map an HHMM time onto a 0 to 240 chart x axis. They also scale a price's
 * distance from the shared previous close and average two numeric strings. Each numeric input is
 * parsed from a string, so a non-numeric value throws NumberFormatException.
 */
package com.garteno.niustock.stock.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.garteno.niustock.R;
import com.garteno.niustock.stock.DataCenter;

public class UtilFont {

    public static SpannableStringBuilder setFontStyle(String setWords,
            int setcolor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(setWords);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(setcolor);
        // The span covers the entire string. SPAN_EXCLUSIVE_INCLUSIVE also colors text later
        // appended at its end.
        ssb.setSpan(colorSpan, 0, setWords.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    public static int getColor(String priceChange, Context mContext) {
        // A change of exactly zero keeps the Color.WHITE constant, while null uses the
        // R.color.white resource, so the two cases can differ. Positive values use stock_details_3
        // and negative ones use stock_details_4.
        int mColor = Color.WHITE;
        float change;
        if(priceChange==null){
        	mColor = mContext.getResources().getColor(R.color.white);
        }else{
        change = Float.parseFloat(priceChange);
        if (change > 0) {
            mColor = mContext.getResources().getColor(R.color.stock_details_3);
        } else if (change < 0) {
            mColor = mContext.getResources().getColor(R.color.stock_details_4);
        }
        }
        return mColor;
    }

    public static int getTime(String time) {
        int changetime = Integer.parseInt(time);
        // time is HHMM, and the first matching range wins. 0930 gives 0, 1030 gives 60, 1100 gives
        // 90 (not 130), 1130 and 1300 both give 120, 1400 gives 180 and 1500 gives 240. Times
        // outside these ranges come back unchanged.
        if (changetime == 1500) {// 收盘
            changetime = 240;
        } else if (changetime <= 1500 && changetime >= 1400) {// 获取横坐标
            changetime = changetime - 1400 + 180;
        } else if (changetime <= 1400 && changetime >= 1300) {
            changetime = changetime - 1300 + 120;
        } else if (changetime <= 1130 && changetime >= 1100) {
            changetime = changetime - 1100 + 90;
        } else if (changetime <= 1100 && changetime >= 1000) {
            // For example, 1045 gives 1045 - 1000 + 30 = 75.
            changetime = changetime - 1000 + 30;
        } else if (changetime <= 959 && changetime >= 930) {
            changetime = changetime - 930;
        }
        return changetime;
    }

    public static float getMoveY(String price) {

        float newPrice = Float.parseFloat(price);

        // Reads the previous close from the DataCenter singleton, which must already hold a loaded
        // ggxqBean with a numeric preclose.
        float preprice = Float.parseFloat(DataCenter.getInstance().ggxqBean.preclose);
        // For example, a price of "10.25" against a close of "10.00" gives 25.0.
        return (newPrice - preprice) * 100;
    }

    public static String getMean(String pre_Mean,String new_Mean){
        float pre=Float.parseFloat(pre_Mean);
        float news=Float.parseFloat(new_Mean);
        // Float concatenation formats the result. For example, "10.0" and "10.5" give "10.25", and
        // a whole result such as 11 comes out as "11.0".
        String mean_ave=(pre+news)/2+"";
        return mean_ave;
    }
}
