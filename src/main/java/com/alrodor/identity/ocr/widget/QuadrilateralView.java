/*
 * Draws a closed four-sided outline, or a filled shape, through four points set by the caller.
 * onDraw rebuilds the path from the stored points on every draw, so setPoints, setFill and
 * setLineColor only update state and invalidate.
 */
package com.alrodor.identity.ocr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class QuadrilateralView extends View {

    /**
     * Corner order is top-left, top-right, bottom-right, bottom-left, so the path goes round the
     * shape without crossing; all four start at the origin.
     */
    private PointF[] mPoints = new PointF[4];
    private Path mPath;
    private Paint mPaint;
    private int mStrokeColor= Color.BLUE;
    private int mFillColor= Color.TRANSPARENT;
    private boolean mIsFilled= false;

    public QuadrilateralView(Context context) {
        super(context);
        init();
    }

    public QuadrilateralView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuadrilateralView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);

        mPath = new Path();

        for (int i = 0; i < 4; i++) {
            mPoints[i] = new PointF(0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        mPath.moveTo(mPoints[0].x, mPoints[0].y);
        mPath.lineTo(mPoints[1].x, mPoints[1].y);
        mPath.lineTo(mPoints[2].x, mPoints[2].y);
        mPath.lineTo(mPoints[3].x, mPoints[3].y);
        mPath.close();

        canvas.drawPath(mPath, mPaint);
    }

    /**
     * When filled, the single paint uses fillColor for both fill and edge; turning the fill off
     * restores the saved stroke color.
     */
    public void setFill(boolean filled, int fillColor) {
        mIsFilled = filled;
        mFillColor = fillColor;
        if (mIsFilled) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(mFillColor);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mStrokeColor);
        }
        invalidate();
    }

    public void setLineColor(int strokeColor) {
        mStrokeColor = strokeColor;
        // While filled, the new stroke color is only stored; it appears once setFill(false, ...)
        // is called.
        if (!mIsFilled) {
            mPaint.setColor(mStrokeColor);
        }
        invalidate();
    }

    public void setPoints(PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft) {
        // A null point leaves the stored points as they were, and onDraw rebuilds the path from
        // them.
        if (topLeft == null || topRight == null || bottomRight == null || bottomLeft == null) {
            mPath.reset();
            invalidate();
            return;
        }

        // Points are kept by reference, so later changes to these PointF objects show on the next
        // draw.
        mPoints[0] = topLeft;
        mPoints[1] = topRight;
        mPoints[2] = bottomRight;
        mPoints[3] = bottomLeft;
        invalidate();
    }
}
