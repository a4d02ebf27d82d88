/*
 * Draws a grid chart with numbered axes, a shaded area and a polyline for a list of integer
 * values. The constructor turns dp sizes into pixels, builds axis labels counting up from 10,
 * loads sample values and posts a message whose handler invalidates the view. onDraw draws the
 * grid, labels and filled area, then drawzhexian strokes the line on top using the same origin and
 * scale fields. Each value is plotted in grid units: value times YScale above the baseline.
 */
package com.dalvidor.du.carobject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dalvidor.du.carobject.R;

import java.util.ArrayList;
import java.util.List;

public class PanelLnChart extends View {

    private int XPoint;// 原点的X坐标
    private int YPoint;// 原点的Y坐标
    private int XScale;// X的刻度长度
    private int YScale;// Y的刻度长度

    private String[] YLabel;// Y轴的标注
    private String[] XLabel;//x轴的标注
    private int XLength, YLength;//X&Y轴的坐标长度

    private int MaxDataSize;//x轴标注最大个数
    private List<Integer> data = new ArrayList<Integer>();
    private Context contextgb;

    public PanelLnChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextgb = context;
        // 构造函数，进行一些初始化
        super.setBackgroundColor(Color.parseColor("#f6f6f6"));

        XScale = Dp2Px(context, 42);
        YScale = Dp2Px(context, 30);

        XLength = Dp2Px(context, 294);
        YLength = Dp2Px(context, 210);

        // Number of grid columns; at density 1.0 this is 294 / 42 = 7.
        MaxDataSize = XLength / XScale;

        // Label arrays are sized to the column and row counts, so the drawing loops in onDraw
        // never index past them; at density 1.0 there are 210 / 30 = 7 Y labels, "10" to "16".
        YLabel = new String[YLength / YScale];
        XLabel = new String[XLength / XScale];

        for (int i = 0; i < YLabel.length; i++) {
            YLabel[i] = (i + 10) + "";
        }

        for (int i = 0; i < XLabel.length; i++) {
            XLabel[i] = (i + 10) + "";
        }

        // 示例数据
        data.add(4);
        data.add(3);
        data.add(5);
        data.add(3);
        data.add(2);
        data.add(3);
        data.add(2);
        // The handler field is already set here, because field initializers run right after
        // super(...) and before the rest of the constructor body.
        handler.sendEmptyMessage(0x1234);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 15 dp at density 1.5
        // gives 22.5 + 0.5 = 23.
        return (int) (dp * scale + 0.5f);
    }

    public PanelLnChart(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Prints the view size and on-screen position on every draw.
        System.out.println(" 得到的高度:" + getHeight() + " 得到的宽度:" + getWidth());

        int[] location = new int[2];
        getLocationOnScreen(location);
        System.out.println("OnScreen x:" + location[0] + " y:" + location[1]);


        XPoint = Dp2Px(contextgb, 15);
        // The baseline sits YLength pixels from the top, so the chart's top edge is at y = 0.
        YPoint = YLength + 0;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        //背景样式
        Shader mShader = new LinearGradient(0, 0, 0, getHeight(),
                new int[]{Color.argb(30, 0, 255, 255), Color.argb(30, 0, 255, 255),
                        Color.argb(30, 0, 255, 255)}, null, Shader.TileMode.CLAMP);
        paint.setStrokeWidth(2);
        paint.setShader(mShader);

        //刻度线画笔
        Paint paintkd = new Paint();
        paintkd.setStyle(Paint.Style.STROKE);
        paintkd.setAntiAlias(true);
        paintkd.setColor(Color.parseColor("#e6e6e6"));

        //刻度文字画笔
        Paint paintkfont = new Paint();
        paintkfont.setStyle(Paint.Style.STROKE);
        paintkfont.setAntiAlias(true);
        paintkfont.setTextSize(Dp2Px(contextgb, 15));
        paintkfont.setColor(Color.parseColor("#6fb2de"));

        // 画Y轴
        canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, paintkd);


        // 画Y的标注
        int i = 0;
        // With 7 rows this runs for i = 0 to 6, giving one line and label per row, starting at the
        // baseline.
        while ((i + 1) * YScale <= YLength) {
            canvas.drawLine(XPoint, YPoint - YScale * i, XPoint
                    + XLength, YPoint - YScale * i, paintkd);
            canvas.drawText(YLabel[i], XPoint - Dp2Px(contextgb, 17), YPoint - YScale * i, paintkfont);
            i++;
        }

        // 画X的刻度
        for (int i1 = 0; i1 < XLength / XScale; i1++) {
            canvas.drawLine(XPoint + XScale * i1, YPoint, XPoint + XScale
                    * i1, YPoint - YLength, paintkd);

            // Skips the label at the origin, where it would overlap the first Y label.
            if (i1 > 0) {
                canvas.drawText(XLabel[i1], XPoint + XScale * i1 - Dp2Px(contextgb, 15),
                        YPoint, paintkfont);
            }
        }
        // 画X轴

        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, paintkd);

        // 区域填充
        paint.setStyle(Paint.Style.FILL); // 充满

        // The path starts on the baseline, rises through each value and drops back to the baseline
        // under the last value, so the fill closes the area under the line.
        if (data.size() > 1) {
            Path path = new Path();
            path.moveTo(XPoint, YPoint);
            for (int i1 = 0; i1 < data.size(); i1++) {
                path.lineTo(XPoint + XScale * i1, YPoint - data.get(i1) * YScale);
            }
            path.lineTo(XPoint + XScale * (data.size() - 1), YPoint);
            canvas.drawPath(path, paint);
        }
        // Drawn after the fill so the line stays visible on top of it.
        drawzhexian(canvas);

    }

    private void drawzhexian(Canvas canvas) {
        float tb = getResources().getDimension(R.dimen.view_text_size);
        //设置折线的风格
        Paint paint_brokenLine = new Paint();
        // Line width follows the text-size dimension resource, one tenth of it.
        paint_brokenLine.setStrokeWidth(0.1f * tb);
        paint_brokenLine.setColor(Color.CYAN);
        paint_brokenLine.setAntiAlias(true);
        if (data.size() > 1) {
            // n values give n - 1 segments, each joining value i1 - 1 to value i1.
            for (int i1 = 1; i1 < data.size(); i1++) {
                //画折线
                canvas.drawLine(XPoint + (i1 - 1) * XScale, YPoint - data.get(i1 - 1) * YScale, XPoint + XScale * i1, YPoint - data.get(i1) * YScale, paint_brokenLine);
            }
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Matches the message sent by the constructor, so the first full draw is queued once
            // construction ends.
            if (msg.what == 0x1234) {
                invalidate();//刷新
            }
        }
    };
}
