/*
 * Abstract PopupWindow whose content view, size and focusable flag (bl) are fixed at construction.
 * Subclasses must supply showView and hideView, and the positioned showView overload does nothing
 * unless overridden.
 */
package com.garteno.niustock.view;

import android.view.View;
import android.widget.PopupWindow;

public abstract class MPopupWindow extends PopupWindow {

    public MPopupWindow(View contentView, int width, int heith, boolean bl) {
        super(contentView, width, heith, bl);
    }

    /**
     * 显示popwindow
     */
    abstract void showView();

    /**
     * 隐藏popwindow
     */
    abstract void hideView();

    /**
     * 加入popwindows的显示方法
     */
    void showView(View view, int gravity, int startX, int startY){

    }


}
