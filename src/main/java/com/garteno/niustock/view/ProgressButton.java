/*
 * Draws a cycling loading icon just right of the Button's centred text. setProgress resets the
 * frame index and posts a runnable on the view's Handler. Every 100 ms the runnable advances the
 * frame and invalidates, so onDraw repaints with the new bitmap. sotpProgress cancels that
 * runnable and pins the index to the last frame, which onDraw keeps showing as an end state. The
 * runnable, index and show flag are shared fields, so each button runs one animation at a time.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.garteno.niustock.R;
import com.garteno.niustock.util.Tools;

public class ProgressButton extends Button {

    /**
     * Default animation frames; each entry must resolve to a BitmapDrawable because drawProgress
     * casts it. The last entry is left out of the loop and only appears after stopping.
     */
    private int[] ids = {
            R.drawable.iconfont_zztloading_01,
            R.drawable.iconfont_zztloading_02,
            R.drawable.iconfont_zztloading_03,
            R.drawable.iconfont_zztloading_04,
            R.drawable.iconfont_zztloading_05,
            R.drawable.iconfont_zztloading_06,
            R.drawable.iconfont_zztloading_07,
            R.drawable.iconfont_zztloading_08,
            R.drawable.iconfont_zztloading_09
    };
    private Handler handler = new Handler();
    private Context context;
    private int currentId;
    private Runnable r;
    private boolean isShowProgress;

    public ProgressButton(Context context) {
        super(context);
        this.context = context;
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 显示进度
     */
    public void setProgress(int[] ids) {
        isShowProgress = true;
        if (ids != null) {
            this.ids = ids;
        }
        currentId = 0;
        // An earlier runnable is removed before a new one is posted; otherwise two loops would
        // both advance the index and the animation would run twice as fast.
        if (r != null) {
            handler.removeCallbacks(r);
        }
        r = threadProgress();
    }

    public void setProgress() {
       setProgress(null);
    }

    /**
     * 关闭进度
     */
    public void sotpProgress() {
        isShowProgress = false;
        // Pointing at the last frame is what lets onDraw still draw the icon once the flag is
        // false; with the default nine frames that is index 8.
        currentId = ids.length - 1;
        if (r != null) {
            stopThreadProgress(r);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowProgress) {
            drawProgress(canvas);
        } else {
            // While stopped, the icon is drawn only when the index sits on the last frame. A
            // button that was never started has index 0, so it shows no icon unless the frame
            // array has a single entry.
            if (currentId == (ids.length - 1)) {
                drawProgress(canvas);
            }
        }
    }

    /**
     * 获得字符串宽度
     */
    public static int getTextWidth(Paint paint, String str) {
        // Sums the rounded-up width of each character, e.g. widths 3.2 and 4.0 give 4 + 4 = 8;
        // null or empty text gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) (Math.ceil(widths[j]));
            }
        }
        return iRet;
    }

    /**
     * 启动进度动画
     */
    public Runnable threadProgress() {
        invalidate();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (isShowProgress) {
                    // Cycles through indices 0 to length-2 and wraps: with nine frames the index
                    // runs 0..7 and then returns to 0, so the last frame is kept for the stopped
                    // state.
                    currentId = currentId < ids.length - 2 ? currentId + 1 : 0;
                    invalidate();
                    // Reposts itself only while the flag is set, so clearing the flag also ends
                    // the loop at the next tick.
                    handler.postDelayed(this, 100);
                }
            }
        };
        handler.postDelayed(r, 100);
        return r;
    }

    /**
     * 停止进度动画
     */
    public void stopThreadProgress(Runnable r) {
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps the runnable from reposting itself against a detached view.
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }

    /**
     * 绘制进度
     */
    private void drawProgress(Canvas canvas) {
        int textWidth = getTextWidth(getPaint(), getText().toString());
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(ids[currentId]);
        Bitmap bm = bd.getBitmap();
        // The icon starts where the centred text ends: width 300 and text width 100 give
        // (300-100)/2+100 = 200, then a 5 dp gap is added; the halving is integer division.
        float left = (getWidth() - textWidth) / 2 + textWidth;
        float top = (getHeight() - bm.getHeight()) / 2;
        canvas.drawBitmap(bm, left + Tools.dip2px(context, 5), top, null);
    }
}
