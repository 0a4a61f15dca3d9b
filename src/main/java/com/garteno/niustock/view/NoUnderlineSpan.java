/*
 * ClickableSpan that draws its text without an underline and, on click, passes the string given to
 * its constructor to the listener set with setOnProcessHyperLinkClick.
 */
package com.garteno.niustock.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 类的作用：没有下划线的可点击文字，点击时把这段文字交给OnProcessHyperLinkClick
 */
public class NoUnderlineSpan extends ClickableSpan {

    private String hyperLinkStr;
    private OnProcessHyperLinkClick onProcessHyperLinkClick;

    public NoUnderlineSpan(String hyperLinkStr) {
        this.hyperLinkStr = hyperLinkStr;
    }

    /**
     * super.updateDrawState is not called, so the default link color is not applied either.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 颜色由ForegroundColorSpan决定，这里只去掉下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // Without a listener a click does nothing.
        if (onProcessHyperLinkClick != null) {
            onProcessHyperLinkClick.processHyperLinkClick(hyperLinkStr);
        }
    }

    public void setOnProcessHyperLinkClick(OnProcessHyperLinkClick onProcessHyperLinkClick) {
        this.onProcessHyperLinkClick = onProcessHyperLinkClick;
    }

    public interface OnProcessHyperLinkClick {
        void processHyperLinkClick(String hyperLinkStr);
    }
}
