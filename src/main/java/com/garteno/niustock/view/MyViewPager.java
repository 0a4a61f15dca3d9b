/*
 * ViewPager that ignores all touch input, so pages change only through setCurrentItem.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类的作用：不能左右滑动的ViewPager，页面只通过setCurrentItem（标签、按钮）切换
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，触摸事件交给子View
        return false;
    }

    /**
     * Returning false leaves unhandled touches to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不处理滑动
        return false;
    }
}
