/*
 * Toggle switch drawn as a pill with a round knob, where isChecked true means off. A click flips
 * isChecked, redraws, reports the new on state and the type to the listener, then runs normal
 * click handling; setChecked and toggle only redraw.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 类的作用：滑动开关。checked 表示关（默认关）：setChecked(true) 显示为关，setChecked(false) 显示为开。
 * 点击切换状态并回调OnSwitchChangedListener，回调的 isChecked 是切换后是否为开（带上setType设置的类型）；
 * setChecked、toggle只改变显示状态，不回调
 */
public class SlideSwitchView extends View {

    /**
     * Starts true, so a new switch shows off: grey track, knob on the left.
     */
    private boolean isChecked = true;
    private String type;
    private OnSwitchChangedListener onChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // 先切换并回调，再交给外部设置的点击监听
        isChecked = !isChecked;
        invalidate();
        if (onChangeListener != null) {
            // Reports the state after the flip: from the initial true, a click sets isChecked to
            // false and passes true, meaning on.
            onChangeListener.onSwitchChange(this, !isChecked, type);
        }
        // Any OnClickListener runs after the flip, so it already sees the new state.
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        if (isChecked != checked) {
            isChecked = checked;
            invalidate();
        }
    }

    /**
     * 切换到相反状态，不回调
     */
    public void toggle() {
        setChecked(!isChecked);
    }

    /**
     * 开关对应的类型，回调时原样带回
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setOnChangeListener(OnSwitchChangedListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn until the view has positive inner width and height.
        if (width <= 0 || height <= 0) {
            return;
        }
        // A corner radius of half the height gives fully round ends.
        float radius = height / 2f;
        // 底色：开为红色，关为灰色
        paint.setColor(isChecked ? 0xFFDDDDDD : 0xFFF95035);
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 滑块：开在右，关在左
        paint.setColor(0xFFFFFFFF);
        // The knob radius is the track radius minus a twelfth of the height: height 60 gives
        // radius 30, inset 5, knob radius 25, leaving a 5 px rim of track.
        float inset = height / 12f;
        // The knob center sits one radius in from the left or right edge, so the knob fills that
        // rounded end.
        float cx = isChecked ? rect.left + radius : rect.right - radius;
        canvas.drawCircle(cx, rect.centerY(), radius - inset, paint);
    }

    /**
     * 开关切换监听
     */
    public interface OnSwitchChangedListener {
        /**
         * @param isChecked 切换后是否为开（即 !checked）
         * @param type      setType设置的类型
         */
        void onSwitchChange(SlideSwitchView switchView, boolean isChecked, String type);
    }
}
