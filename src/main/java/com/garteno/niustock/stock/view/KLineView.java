/*
 * Custom chart view that draws either an intraday line or candlesticks inside a padded area.
 * StockDetailsK hands it data through setTimeData or setKData; each setter clears the other list
 * and requests a redraw, so onDraw picks the drawing routine by whichever list is non-null. The
 * intraday line is scaled around the previous close, and the candles are scaled between the
 * highest high and lowest low of the list.
 */
package com.garteno.niustock.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garteno.niustock.stock.bean.ItemGgxqK;
import com.garteno.niustock.stock.bean.ItemGgxqTime;
import com.garteno.niustock.stock.utils.UtilFont;

import java.util.List;

/**
 * 个股详情的走势图：分时线或K线(蜡烛图)
 */
public class KLineView extends View {
    /**
     * x positions are time / 240 of the width, so a time of 120 lands at the horizontal middle.
     */
    private static final int TIME_TOTAL = 240;// 一天的交易分钟数，UtilFont.getTime 的横坐标范围
    /**
     * Applied on all four sides: the drawable area is the view size minus twice this value.
     */
    private static final int PADDING = 10;

    private List<ItemGgxqTime> timeList;// 分时数据
    private List<ItemGgxqK> kList;// K线数据
    private Paint linePaint;
    private Paint dashPaint;
    private Paint candlePaint;

    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.WHITE);
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.GRAY);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        candlePaint.setStrokeWidth(2);
    }

    /**
     * 显示分时线。DataCenter 中须已有该股行情(昨收)
     */
    public void setTimeData(List<ItemGgxqTime> list) {
        timeList = list;
        kList = null;
        invalidate();
    }

    /**
     * 显示K线
     */
    public void setKData(List<ItemGgxqK> list) {
        kList = list;
        timeList = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - PADDING * 2;
        float height = getHeight() - PADDING * 2;
        // Intraday data is checked first; with neither list set nothing is drawn.
        if (timeList != null) {
            drawTime(canvas, width, height);
        } else if (kList != null) {
            drawK(canvas, width, height);
        }
    }

    /**
     * 分时：中间虚线为昨收，纵坐标按离昨收最远的点缩放
     */
    private void drawTime(Canvas canvas, float width, float height) {
        float midY = PADDING + height / 2;
        Path dash = new Path();
        dash.moveTo(PADDING, midY);
        dash.lineTo(PADDING + width, midY);
        canvas.drawPath(dash, dashPaint);
        // Starting at 1 keeps the divisor nonzero and stops tiny moves from being stretched to
        // full height; otherwise the point farthest from the previous close reaches the top or
        // bottom edge.
        float maxMove = 1;
        for (ItemGgxqTime item : timeList) {
            maxMove = Math.max(maxMove, Math.abs(UtilFont.getMoveY(item.close)));
        }
        Path path = new Path();
        for (int i = 0; i < timeList.size(); i++) {
            ItemGgxqTime item = timeList.get(i);
            float x = PADDING + width * UtilFont.getTime(item.time) / TIME_TOTAL;
            // Rises above the dashed middle line for positive moves. Example: height 200, move 2,
            // maxMove 4 gives y = midY - 50.
            float y = midY - UtilFont.getMoveY(item.close) / maxMove * height / 2;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }

    /**
     * K线：每根占一格，涨跌颜色同行情文字(UtilFont.getColor)
     */
    private void drawK(Canvas canvas, float width, float height) {
        // An empty list draws nothing and avoids dividing the width by zero.
        if (kList.size() == 0) {
            return;
        }
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (ItemGgxqK item : kList) {
            max = Math.max(max, Float.parseFloat(item.high));
            min = Math.min(min, Float.parseFloat(item.low));
        }
        // When every high equals every low, range 1 avoids a division by zero and draws all prices
        // at the top.
        float range = max > min ? max - min : 1;
        // Example: width 400 and 20 candles give cell 20; candle 0 is centered at 10 + 10 = 20 and
        // its body spans 0.7 of the cell, 14 pixels.
        float cell = width / kList.size();
        for (int i = 0; i < kList.size(); i++) {
            ItemGgxqK item = kList.get(i);
            float open = Float.parseFloat(item.open);
            float close = Float.parseFloat(item.close);
            // Color follows close minus open as a string, the same helper the quote text uses.
            candlePaint.setColor(UtilFont.getColor(String.valueOf(close - open), getContext()));
            float centerX = PADDING + cell * i + cell / 2;
            // y is measured from the highest high: a price equal to max sits at PADDING, one equal
            // to min at PADDING + height.
            float highY = PADDING + (max - Float.parseFloat(item.high)) / range * height;
            float lowY = PADDING + (max - Float.parseFloat(item.low)) / range * height;
            float openY = PADDING + (max - open) / range * height;
            float closeY = PADDING + (max - close) / range * height;
            canvas.drawLine(centerX, highY, centerX, lowY, candlePaint);
            // 实体至少1像素高，平盘时也能看到
            canvas.drawRect(centerX - cell * 0.35f, Math.min(openY, closeY), centerX + cell * 0.35f,
                    Math.max(Math.max(openY, closeY), Math.min(openY, closeY) + 1), candlePaint);
        }
    }
}
