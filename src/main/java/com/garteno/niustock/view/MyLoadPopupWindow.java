/*
 * Popup used as a loading window, anchored below the view given at construction. init makes it
 * focusable and touchable, lets outside touches dismiss it, and sets an animation style. Both show
 * methods check isShowing before showing, and hideView dismisses only when the popup is showing.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.garteno.niustock.R;

/**
 * 加载窗口
 */
public class MyLoadPopupWindow extends MPopupWindow {

    private View fatherView;
    private Context context;
    public MyLoadPopupWindow(Context context,View fatherView, View view, int w, int h, boolean bl) {
        super(view,w,h,bl);
        this.context = context;
        this.fatherView = fatherView;
        init();
    }

    public void init(){
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.popwin_anim_style);
        // On older Android versions an outside touch only dismisses a PopupWindow that has a
        // background, so an empty ColorDrawable is set.
        this.setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void showView() {
        // The isShowing check stops a second call from showing the popup again.
        if (!this.isShowing())
            this.showAsDropDown(fatherView);
    }

    /**
     * 重写popwindows的显示
     */
    @Override
    public void showView(View view, int gravity, int startX, int startY) {
        // The base method does nothing, and gravity and offsets are ignored because the popup is
        // shown below the given view.
        super.showView(view, gravity, startX, startY);
        if (!this.isShowing()){
            this.showAsDropDown(view);
        }
    }

    @Override
    public void hideView() {
        if (this.isShowing()){
            this.dismiss();
        }
    }

}
