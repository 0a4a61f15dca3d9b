/*
 * Shows text with #…# segments and @… mentions drawn in a highlight color and made tappable, after
 * breaking the text into width-limited runs. setText first passes the text through typeSetting,
 * which inserts a space each time the accumulated run reaches the usable width. setAttributeTest
 * then finds both kinds of match in that spaced text and wraps each match in a NoUnderlineSpan
 * plus a ForegroundColorSpan. A tap on a span is forwarded to the OnTextClick listener with
 * TYPE_ZZ_STOCK or TYPE_ZZ_CALL. The width comes from initWidth when set, otherwise from the
 * screen width read on the first setText call.
 */
package com.garteno.niustock.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.mvp.bean.TextViewBen;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义显示@功能文本
 */
public class MyNTextView extends TextView {
    /**
     * @的标志
     */
    protected static final String ZZ_CALL = "@[^@].*?(\\b|\\s)";

    /*
     *
     * #........#
     */
    protected static final String ZZ_STOCK = "#.*?#";

    /**
     * 某些列表展示title 有宽度限制
     */
    protected int width = 0;
    /**
     * When false, setText shows the spaced text without any spans.
     */
    private boolean isColorFunction = true;
    /**
     * 屏幕宽度，未设置width时使用
     */
    protected int scrollWidth = 0;
    /**
     * Highlight color for both the span paint and the ForegroundColorSpan; every constructor
     * defaults it to R.color.Blue, and a new value only affects text set afterwards.
     */
    protected int color;
    protected OnTextClick onTextClick;

    public OnTextClick getOnTextClick() {
        return onTextClick;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOnTextClick(OnTextClick onTextClick) {
        this.onTextClick = onTextClick;
    }


    /**
     * Stores the content width, so 600 with 16 px padding on each side becomes 568; any positive
     * result replaces the screen-based width in typeSetting.
     */
    public void initWidth(int width) {
        this.width = width - getPaddingLeft() - getPaddingRight();
    }


    public void setColorFunction(boolean isColorFunction) {
        this.isColorFunction = isColorFunction;
    }

    /**
     * Only this constructor receives a listener; views inflated from XML need setOnTextClick.
     */
    public MyNTextView(Context context, OnTextClick onTextClick) {
        super(context);
        this.onTextClick = onTextClick;
        color = getResources().getColor(R.color.Blue);
    }


    public MyNTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        color = getResources().getColor(R.color.Blue);
    }

    public MyNTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = getResources().getColor(R.color.Blue);
    }

    /**
     * Non-empty text is always run through both passes, and the spans are built before the branch,
     * so the movement method can be installed even when isColorFunction is false; null or empty
     * input reaches TextView unchanged.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The screen width is read once, on the first call, and kept for later calls.
        if (scrollWidth == 0) {
            scrollWidth = getResources().getDisplayMetrics().widthPixels;
        }
        String addStr = typeSetting(text);
        SpannableString updateText = setAttributeTest(addStr);
        if(text==null||text.equals("")){
            super.setText(text, type);
        }else{
            if (isColorFunction) {
                super.setText(updateText, type);
            } else {
                super.setText(addStr, type);
            }
        }

    }

    /**
     * Returns the text with a space inserted after each run whose measured width reaches the
     * limit, or an empty string for null. The limit is the configured width, or the screen width
     * minus padding, minus one text size; screen 1080, padding 20 on each side and text size 40
     * give 1080 - 40 - 40 = 1000 px. Measuring restarts after each inserted space, and the last
     * shorter run is appended as is.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String typeSetting(CharSequence text) {
        float maxWidth = scrollWidth - getPaddingRight() - getPaddingLeft();
        if (width > 0) {
            maxWidth = width;
        }
        maxWidth = maxWidth - getTextSize();
        TextPaint paint = getPaint();
        StringBuilder str = new StringBuilder();

        StringBuilder addStr = new StringBuilder();
        String s="";

        if(text!=null){
            String mText = text.toString();
            for (int i = 0; i < text.length(); i++) {
                str.append(mText.charAt(i));
                // The check runs after appending, so the character that crosses the limit stays in
                // the current run, before the space.
                if (paint.measureText(str.toString()) >= maxWidth) {
                    str.append(" ");
                    addStr.append(str);
                    str.delete(0, str.length());
                }
            }
            addStr.append(str);
             s = addStr.toString();
        }
        return s;
    }

    /**
     * Sums each character's width rounded up, so widths 10.2 and 10.7 give 11 + 11 = 22; null or
     * empty strings give 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }


    /**
     * Match positions are taken from the already spaced string, so the spans line up with the text
     * that setText displays.
     */
    private SpannableString setAttributeTest(String s) {

        // The hash pattern matches the shortest run between two hashes, such as "#abc#"; the @
        // pattern needs one non-@ character after the @ and then stops lazily at the first word
        // boundary or whitespace, so "@abc def" yields "@abc".
        Pattern z_stock = Pattern.compile(ZZ_STOCK);
        Pattern z_call = Pattern.compile(ZZ_CALL);
        List<TextViewBen> z_stockBen = new ArrayList<>();//#...#
        List<TextViewBen> z_callBen = new ArrayList<>();//@***

        // Each loop adds the match it found and stops on the next check once a search has reached
        // the end of the input.
        Matcher z_m = z_stock.matcher(s);
        Matcher z_c = z_call.matcher(s);

        //找到所有@信息
        while (!z_c.hitEnd() && z_c.find()) {
            TextViewBen ben = new TextViewBen();
            ben.setStartPosition(z_c.start());
            ben.setStopPostition(z_c.end());
            z_callBen.add(ben);

        }
        //找到所有#信息
        while (!z_m.hitEnd() && z_m.find()) {
            TextViewBen ben = new TextViewBen();
            ben.setStartPosition(z_m.start());
            ben.setStopPostition(z_m.end());
            z_stockBen.add(ben);
        }


        SpannableString spanableInfo;
        // With no match, a plain SpannableString is returned and no movement method is set.
        if (z_stockBen.size() == 0 && z_callBen.size() == 0) {
            spanableInfo = new SpannableString(s);
        } else {
            // One paint carries the highlight color and is passed to each span's updateDrawState
            // before that span is attached.
            TextPaint paint = new TextPaint();
            paint.setColor(color);
            spanableInfo = new SpannableString(s);
            // 设置高亮样式一 : 设置前景色
            for (int i = 0; i < z_stockBen.size(); i++) {
                // clickText is the match including both hashes; the callback forwards the string
                // the span supplies, tagged TYPE_ZZ_STOCK, and does nothing while no listener is
                // set.
                final String clickText = s.substring(z_stockBen.get(i).getStartPosition(), z_stockBen.get(i).getStopPostition());

                final NoUnderlineSpan mspan = new NoUnderlineSpan(clickText);//去掉下划线
                mspan.updateDrawState(paint);
                mspan.setOnProcessHyperLinkClick(new NoUnderlineSpan.OnProcessHyperLinkClick() {
                    @Override
                    public void processHyperLinkClick(String url) {
                        if (onTextClick != null)
                            onTextClick.onTextClick(url, TYPE_ZZ_STOCK);
                    }
                });
                spanableInfo.setSpan(mspan, z_stockBen.get(i).getStartPosition(), z_stockBen.get(i).getStopPostition(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(
                        new ForegroundColorSpan(color),
                        z_stockBen.get(i).getStartPosition(), z_stockBen.get(i).getStopPostition(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (int i = 0; i < z_callBen.size(); i++) {
                // Same steps as the hash loop, but a mention is reported as TYPE_ZZ_CALL.
                final String clickText = s.substring(z_callBen.get(i).getStartPosition(), z_callBen.get(i).getStopPostition());

                final NoUnderlineSpan mspan = new NoUnderlineSpan(clickText);//去掉下划线
                mspan.updateDrawState(paint);
                mspan.setOnProcessHyperLinkClick(new NoUnderlineSpan.OnProcessHyperLinkClick() {
                    @Override
                    public void processHyperLinkClick(String url) {
                        if (onTextClick != null)
                            onTextClick.onTextClick(url, TYPE_ZZ_CALL);
                    }
                });
                spanableInfo.setSpan(mspan, z_callBen.get(i).getStartPosition(), z_callBen.get(i).getStopPostition(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(
                        new ForegroundColorSpan(color),
                        z_callBen.get(i).getStartPosition(), z_callBen.get(i).getStopPostition(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod lets the view dispatch taps to clickable spans; it is set only
            // when at least one match exists.
            this.setMovementMethod(LinkMovementMethod.getInstance());

        }
        return spanableInfo;
    }

    public interface OnTextClick {
        /**
         * @param text
         * @param type 1 #stockName#    0    @...
         */
        void onTextClick(String text, int type);
    }

    public static final int TYPE_ZZ_CALL = 0;
    public static final int TYPE_ZZ_STOCK = 1;


}
