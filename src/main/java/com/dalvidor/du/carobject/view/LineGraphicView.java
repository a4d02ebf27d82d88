/*
 * Draws a line chart from data pushed in through setData, which stores the lists and bounds and
 * requests a redraw. onDraw insets a plot area by margin, draws grid lines with their values, then
 * spaces x labels evenly across the width and, for indexes that also have a y value, draws a dot
 * joined to the previous one.
 */
package com.dalvidor.du.carobject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * 折线图: y 轴从 0 到 maxValue, 每 scale 一条刻度线; x 轴是 xRawDatas 的日期, 第 i 个点的值是 yRawData[i].
 */
public class LineGraphicView extends View {

    private Paint mPaint;
    private ArrayList<Double> yRawData = new ArrayList<>();
    private ArrayList<String> xRawDatas = new ArrayList<>();
    private int maxValue;
    private int scale;
    private float textSize;
    private float margin;

    public LineGraphicView(Context context) {
        this(context, null);
    }

    public LineGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
    }

    /**
     * Keeps the caller's lists themselves, not copies, so later changes to them show on the next
     * redraw; null lists make onDraw throw.
     */
    public void setData(ArrayList<Double> yRawData, ArrayList<String> xRawData, int maxValue, int scale) {
        this.yRawData = yRawData;
        this.xRawDatas = xRawData;
        this.maxValue = maxValue;
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = margin;
        float top = margin / 2;
        float right = getWidth() - margin / 2;
        float bottom = getHeight() - margin;
        // A zero or negative maxValue is treated as 1 to avoid division by zero.
        int max = maxValue > 0 ? maxValue : 1;
        mPaint.setTextSize(textSize);
        // 横向刻度线和 y 轴文字
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        mPaint.setStrokeWidth(1);
        // Skipping the grid when scale is 0 or less prevents an endless loop.
        if (scale > 0) {
            for (int v = 0; v <= max; v += scale) {
                // Linear map: with top 15, bottom 270 and max 100, value 40 lands at 270 - 255 *
                // 40 / 100 = 168.
                float y = bottom - (bottom - top) * v / max;
                canvas.drawLine(left, y, right, y, mPaint);
                mPaint.setColor(Color.parseColor("#999999"));
                canvas.drawText(String.valueOf(v), 2, y + textSize / 3, mPaint);
                mPaint.setColor(Color.parseColor("#DDDDDD"));
            }
        }
        int n = xRawDatas.size();
        if (n == 0) {
            return;
        }
        // A single point sits at the left edge; otherwise n points span the width with n - 1 equal
        // gaps.
        float step = n > 1 ? (right - left) / (n - 1) : 0;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < n; i++) {
            float x = left + step * i;
            mPaint.setColor(Color.parseColor("#999999"));
            canvas.drawText(xRawDatas.get(i), x - mPaint.measureText(xRawDatas.get(i)) / 2, bottom + textSize * 1.5f, mPaint);
            // x labels beyond the y data still get a label but no point or line.
            if (i >= yRawData.size()) {
                continue;
            }
            float y = (float) (bottom - (bottom - top) * yRawData.get(i) / max);
            mPaint.setColor(Color.parseColor("#33B5E5"));
            mPaint.setStrokeWidth(3);
            // lastX and lastY hold the previous point, so each line joins consecutive drawn
            // points.
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, mPaint);
            }
            canvas.drawCircle(x, y, 6, mPaint);
            mPaint.setStrokeWidth(1);
            lastX = x;
            lastY = y;
        }
    }
}
