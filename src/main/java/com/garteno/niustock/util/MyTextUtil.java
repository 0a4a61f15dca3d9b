/*
 * Builds SpannableStrings that colour parts of a text and, in the two setMTextClickandColor
 * methods, attach a click callback through NoUnderlineSpan. The parts are either one given
 * substring or every match of a regular expression such as ZZ_CALL for @-prefixed words or
 * ZZ_STOCK for text between two #. Each styled range gets both a NoUnderlineSpan and a
 * ForegroundColorSpan over the same start and end. Clicks go to the OnTextClick passed into the
 * call, not to the static field. getStockNumber counts matches with the same loop used for
 * styling.
 */
package com.garteno.niustock.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import com.garteno.niustock.mvp.bean.TextViewBen;
import com.garteno.niustock.view.NoUnderlineSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTextUtil {
    /**
     * This static field is held here, but the methods below take their own listener parameter
     * instead.
     */
    public static OnTextClick onTextClick;
    public static final String ZZ_CALL="@[^@].*?(\\b|\\s)";//只处理@
    /**
     * Lazily matches from one # to the next, so "a#x#b#y#" yields "#x#" and "#y#".
     */
    public static final String ZZ_STOCK="#.*?#";//只处理#

    public static OnTextClick getOnTextClick() {
        return onTextClick;
    }

    public static void setOnTextClick(OnTextClick onTextClick) {
        MyTextUtil.onTextClick = onTextClick;
    }

    public static SpannableString setMTextClickandColor(String  allContent, String clickString, int color,final OnTextClick onTextClick){

        TextPaint paint = new TextPaint();
        paint.setColor(color);
        SpannableString spanableInfo = new SpannableString(allContent);
        //设置文本内容的样式，如大小、颜色、点击事件等
        NoUnderlineSpan span = new NoUnderlineSpan(clickString);
        span.updateDrawState(paint);
        span.setOnProcessHyperLinkClick(new  NoUnderlineSpan.OnProcessHyperLinkClick() {
            @Override
            public void processHyperLinkClick(String hyperLinkStr) {
                if(onTextClick!=null){
                    onTextClick.onTextClick(hyperLinkStr);
                }
            }
        });

        //指定样式要应用的文本区域
        int start = allContent.indexOf(clickString);
        int end = start + clickString.length();

        //设置文本的样式
        spanableInfo.setSpan(span, start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文本的颜色
        spanableInfo.setSpan(new ForegroundColorSpan(color), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;

    }


    public static SpannableString setMTextClickandColor(final String content, int color, String regular, final OnTextClick onTextClick){
        SpannableString spanableInfo=null;

        Pattern p = Pattern.compile(regular);
        List<TextViewBen>  lists=new ArrayList<>();
        Matcher m = p.matcher(content);
        // The start and end of each match are collected before any styling. The loop stops once
        // the matcher reports it has hit the end of the input or finds no further match.
        while (!m.hitEnd() && m.find()) {
            TextViewBen  ben=new TextViewBen();
            ben.setStartPosition(m.start());
            ben.setStopPostition(m.end());
            lists.add(ben);
        }
        // With no match, the text comes back without spans.
        if(lists.size()==0){
            spanableInfo = new SpannableString(content);
        }else {
            TextPaint paint = new TextPaint();
            paint.setColor(color);
            spanableInfo = new SpannableString(content);
            for (int i = 0; i < lists.size(); i++) {
                // The matched text is handed to the span: ZZ_STOCK on "buy #ABC# now" gives start
                // 4, end 9 and "#ABC#".
                String clickString = content.substring(lists.get(i).getStartPosition(), lists.get(i).getStopPostition());
                //设置文本内容的样式，如大小、颜色、点击事件等
                NoUnderlineSpan span = new NoUnderlineSpan(clickString);
                span.updateDrawState(paint);
                span.setOnProcessHyperLinkClick(new NoUnderlineSpan.OnProcessHyperLinkClick() {
                    @Override
                    public void processHyperLinkClick(String hyperLinkStr) {
                        // With a null listener, a click on the span calls nothing.
                        if (onTextClick != null) {
                            onTextClick.onTextClick(hyperLinkStr);
                        }
                    }
                });

                //指定样式要应用的文本区域
                int start = lists.get(i).getStartPosition();
                int end = lists.get(i).getStopPostition();

                //设置文本的样式
                spanableInfo.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置文本的颜色
                spanableInfo.setSpan(new ForegroundColorSpan(color), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return spanableInfo;

    }
    /**
     * Receives the string that the clicked span reports.
     */
    public interface  OnTextClick{
        void onTextClick(String hyperLinkStr);
    }


    /**
     * Colours the whole content; an empty string gives a zero-length range.
     */
    public static SpannableString setTextColor(int color,String content){
        TextPaint paint = new TextPaint();
        paint.setColor(color);
        SpannableString spanableInfo = new SpannableString(content);
        spanableInfo.setSpan(new ForegroundColorSpan(color), 0, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    public static SpannableString setMTextColor(String content, int color, String regular){
        SpannableString spanableInfo=null;
        Pattern p = Pattern.compile(regular);
        List<TextViewBen>  lists=new ArrayList<>();
        Matcher m = p.matcher(content);
        while (!m.hitEnd() && m.find()) {
            TextViewBen  ben=new TextViewBen();
            ben.setStartPosition(m.start());
            ben.setStopPostition(m.end());
            lists.add(ben);
        }
        if(lists.size()==0){
            spanableInfo = new SpannableString(content);
        }else {
            TextPaint paint = new TextPaint();
            paint.setColor(color);
            spanableInfo = new SpannableString(content);
            for (int i = 0; i < lists.size(); i++) {
                String clickString = content.substring(lists.get(i).getStartPosition(), lists.get(i).getStopPostition());
                //设置文本内容的样式，如大小、颜色、点击事件等
                NoUnderlineSpan span = new NoUnderlineSpan(clickString);
                // The matching is the same as in the clickable version, but this NoUnderlineSpan
                // gets no click callback.
                span.updateDrawState(paint);

                //指定样式要应用的文本区域
                int start = lists.get(i).getStartPosition();
                int end = lists.get(i).getStopPostition();

                //设置文本的样式
                spanableInfo.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置文本的颜色
                spanableInfo.setSpan(new ForegroundColorSpan(color), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return spanableInfo;

    }

    public static int getStockNumber(String content,String regular){
        int number=0;
        Pattern p = Pattern.compile(regular);
        Matcher m = p.matcher(content);
        while (!m.hitEnd() && m.find()) {
            TextViewBen  ben=new TextViewBen();
            ben.setStartPosition(m.start());
            ben.setStopPostition(m.end());
            // Only counts matches, so ZZ_STOCK on "a#x#b#y#" returns 2.
            number++;
        }

        return number;
    }
}
