/*
 * Draws a one-pixel outline of a four-cornered shape from eight coordinates given through
 * setRectPoints, in the main OCR color. onDraw passes the array's pairs as the left-top,
 * right-top, left-bottom and right-bottom corners.
 */
package com.alrodor.identity.ocr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alrodor.identity.ocr.OcrResources;

public class RectMaskTrapView extends View {
    private Paint mRectStrokePaint;
    private int strokeWidth = 1;

    public RectMaskTrapView(Context context) {
        this(context, null);
    }

    public RectMaskTrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectMaskTrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sharedConstructor();
    }

    /**
     * Pairs of x and y; before any call all eight are zero, so the outline collapses onto the
     * origin.
     */
    private float[] rectPoints = new float[8];

    /**
     * Joins the corners left-top, right-top, right-bottom, left-bottom, so the bottom pair is
     * visited in reverse of its argument order and the edges do not cross.
     */
    private void drawHollowTrapezoidView(Canvas canvas,
                                         float ltopX, float ltopY,
                                         float rtopX, float rtopY,
                                         float lBottomX, float lBottomY,
                                         float rBottomX, float rBottomY, Paint mStrokePaint) {
        Path path = new Path();
        // 移动起始点
        path.moveTo(ltopX, ltopY);
        // 绘制线段
        path.lineTo(rtopX, rtopY);
        path.lineTo(rBottomX, rBottomY);
        path.lineTo(lBottomX, lBottomY);
        path.close();
        canvas.drawPath(path, mStrokePaint);
    }

    private void sharedConstructor() {

        mRectStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectStrokePaint.setColor(getResources().getColor(OcrResources.color.identity_color_ocr_main_color));
        mRectStrokePaint.setStrokeWidth(strokeWidth);
        mRectStrokePaint.setStyle(Paint.Style.STROKE);
        mRectStrokePaint.setAntiAlias(true);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHollowTrapezoidView(canvas,
                rectPoints[0], rectPoints[1], rectPoints[2], rectPoints[3],
                rectPoints[4], rectPoints[5], rectPoints[6], rectPoints[7],
                mRectStrokePaint);
    }

    /**
     * The array is kept by reference and must hold at least eight values, since onDraw reads
     * indices 0 to 7.
     */
    public void setRectPoints(float[] rectPoints) {
        this.rectPoints = rectPoints;
        invalidate();
    }

}
