/*
 * Draws the view's image drawable under a flood colour with a transparent elliptical hole cut into
 * it, then outlines the hole with a half-transparent ring and a progress arc. getRectF turns the
 * hole attributes and the view size into the hole bounds, and onDraw, createMask1 and the
 * animations all work from those bounds. onDraw combines the drawable, the flood colour and an XOR
 * mask into an offscreen bitmap that it holds through a weak reference. The overridden invalidate
 * drops that cache, so any change to size, colour or progress rebuilds it. The animate methods
 * tween widthAttr and heightAttr through their setters, while startProcess advances progress one
 * step at a time from a main-thread Handler until it reaches max.
 */
package com.alrodor.identity.face.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.alrodor.identity.face.R_2;

import java.lang.ref.WeakReference;

/**
 * 透明椭圆View
 */
public class EllipseHoleView extends AppCompatImageView {
    protected Context mContext;

    /**
     * A value of -1 marks the attribute as unset, and getRectF() treats anything above -1 as set.
     * initHoleAttrs keeps -1 for absent attributes.
     */
    public float leftAttr = -1;
    public float topAttr = -1;

    /**
     * Hole width and height in pixels. ObjectAnimator finds them by name through setWidthAttr and
     * setHeightAttr, so renaming those setters would stop the animations from changing them.
     */
    public float widthAttr = -1;
    public float heightAttr = -1;
    /*水平居中*/
    private boolean holeHCenter = false;
    /*垂直居中*/
    private boolean holeVCenter = false;

    /**
     * When set, this becomes the paint shader for the progress arc, but a gradient built in
     * paintStroke replaces it.
     */
    public BitmapShader mBitmapShader;
    /**
     * Painted over the whole drawable before the hole is cut, so with an opaque colour none of the
     * drawable stays visible.
     */
    private int floodColor = 0xFFFFFFFF;    // 纯色背景
    private float radiusX = 0;              // X轴半径
    private float radiusY = 0;              // Y轴半径

    public static final int STROKE = 0;                 // 空心
    public static final int FILL = 1;                   // 实心
    /**
     * Read from face_style. STROKE draws the ring and the arc, and FILL draws nothing beyond the
     * masked image.
     */
    private int style = STROKE;                         // 绘制样式

    /**
     * XOR of an opaque source over an opaque destination leaves alpha 0, so drawing the white mask
     * oval in this mode punches the hole out of the flood colour.
     */
    private static final Xfermode SXFERMODE = new PorterDuffXfermode(PorterDuff.Mode.XOR);

    /**
     * Shared scratch rectangle. getRectF fills and returns this same object, and createMask1 and
     * onDraw overwrite it, so a caller that keeps the returned RectF will see it change on the
     * next call.
     */
    private RectF oval = new RectF();
    /**
     * While true, processRunnable keeps rescheduling itself without advancing progress.
     */
    private boolean isPausing = false;
    /**
     * Total duration of a progress run in ms. Each tick waits maxMiliSeconds / max using integer
     * division, so 3000 / 100 gives 30 ms.
     */
    private int maxMiliSeconds = -1;

    protected int roundColor;
    protected int roundProgressColor;
    private int roundShaderStartColor;
    private int roundShaderEndColor;
    private float roundWidth;
    private boolean roundShader;
    /**
     * Upper bound for progress, 100 by default, and also the number of ticks in a full run.
     */
    private int max;
    private int progress;
    private float preWidhtAttr = 0;
    private float preHeightAttr = 0;
    private Bitmap mMaskBitmap;
    private Paint mPaint;
    /**
     * True from the start of animateShrinkEllipse until its animation ends. A cancel also clears
     * it, because Android follows onAnimationCancel with onAnimationEnd.
     */
    private boolean isAnimateShrink = false;
    /**
     * Cache of the combined image. It is held weakly, so the GC can reclaim it, and onDraw then
     * builds it again.
     */
    private WeakReference<Bitmap> mWeakBitmap;
    private EllipseProgressCallback roundProgressCallback;

    protected int startAngle;
    private int endAngle;
    private static final String TAG = "EllipseHoleView";
    /**
     * Built once on the first stroke draw and then kept, so its centre stays where the oval centre
     * was at that moment.
     */
    private SweepGradient mRoundShader;
    /**
     * Runs processRunnable on the main thread whatever thread the caller is on.
     */
    private Handler mMainHandle = new Handler(Looper.getMainLooper());
    boolean isResetAnimating = false;

    public EllipseHoleView(Context context) {
        this(context, null);
    }


    public EllipseHoleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public EllipseHoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHoleAttrs(context, attrs);
        sharedConstructor();
    }


    /**
     * Reads every styled attribute once. With null attrs the defaults apply: a 5 px red ring,
     * green progress, a 0 to 360 degree sweep and max 100.
     */
    private void initHoleAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R_2.styleable.IdentityEllipseHoleView);
        if (null != array) {
            leftAttr = array.getDimension(R_2.styleable.IdentityEllipseHoleView_face_holeLeft, -1);
            topAttr = array.getDimension(R_2.styleable.IdentityEllipseHoleView_face_holeTop, -1);
            widthAttr = array.getDimension(R_2.styleable.IdentityEllipseHoleView_face_holeWidth, -1);
            heightAttr = array.getDimension(R_2.styleable.IdentityEllipseHoleView_face_holeHeight, -1);
            holeHCenter = array.getBoolean(R_2.styleable.IdentityEllipseHoleView_face_holeHCenter, false);
            holeVCenter = array.getBoolean(R_2.styleable.IdentityEllipseHoleView_face_holeVCenter, false);
            roundWidth = array.getDimension(R_2.styleable.IdentityEllipseHoleView_face_round_width, 5);
            roundColor = array.getColor(R_2.styleable.IdentityEllipseHoleView_face_round_color, 0xffff0000);
            style = array.getInt(R_2.styleable.IdentityEllipseHoleView_face_style, 0);
            roundShaderStartColor = array.getColor(R_2.styleable.IdentityEllipseHoleView_face_gradient_color_start, 0);
            roundShaderEndColor = array.getColor(R_2.styleable.IdentityEllipseHoleView_face_gradient_color_end, 0);
            roundShader = array.getBoolean(R_2.styleable.IdentityEllipseHoleView_face_progress_shader, false);
            roundProgressColor = array.getColor(R_2.styleable.IdentityEllipseHoleView_face_round_progress_color, 0xff00ff00);
            startAngle = array.getInt(R_2.styleable.IdentityEllipseHoleView_face_start_angle, 0);
            endAngle = array.getInt(R_2.styleable.IdentityEllipseHoleView_face_end_angle, 360);

            this.max = array.getInteger(R_2.styleable.IdentityEllipseHoleView_face_max, 100);
            // Returns the TypedArray to its pool, so no value may be read from array after this.
            array.recycle();
        }
    }

    public boolean isAnimatingShrink() {
        return isAnimateShrink;
    }


    /**
     * Draws the ring at half alpha around the whole oval, then overlays the progress arc from
     * startAngle. Stroke width and cap come from the settings onDraw made just before this call.
     */
    private void paintStroke(Canvas canvas, RectF oval) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(roundColor);
        mPaint.setAlpha(0x80);
        canvas.drawOval(oval, mPaint);
        if (null != mBitmapShader) {
            mPaint.setShader(mBitmapShader);
        }

        mPaint.setAlpha(0x00);

        if (roundShader && roundShaderStartColor != 0 && roundShaderEndColor != 0 && mRoundShader == null) {
            float ovalCenterX = oval.centerX();
            float ovalCenterY = oval.centerY();
            // A SweepGradient starts at 3 o'clock. Rotating its local matrix 90 degrees about the
            // centre moves the start to the bottom of the oval.
            mRoundShader = new SweepGradient(ovalCenterX, ovalCenterY, new int[]{roundShaderStartColor, roundShaderEndColor}, null);
            Matrix matrix = new Matrix();
            matrix.setRotate(90, ovalCenterX, ovalCenterY);
            mRoundShader.setLocalMatrix(matrix);
        }
        if (mRoundShader != null)
            mPaint.setShader(mRoundShader);

        mPaint.setColor(roundProgressColor);
        int progress = this.progress;
        int max = getMax();
        // Integer arithmetic with multiplication first, so small progress values are not truncated
        // to zero. With the default 0 to 360 range, progress 25 of max 100 gives 360 * 25 / 100 =
        // 90 degrees.
        int end = (endAngle - startAngle) * progress / max;
        canvas.drawArc(oval, startAngle, end, false, mPaint);
        // Clears the shader so the bitmap draw in the next onDraw is not tinted.
        mPaint.setShader(null);
    }


    private void sharedConstructor() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    /**
     * Tweens the hole to 70% of the view's width and height over 1 s. When the hole already has
     * exactly those sizes, the listener's onAnimationEnd is called at once with a null Animator,
     * so the listener must not be null and must accept a null argument.
     */
    public void animateResetEllipse(Animator.AnimatorListener animatorListener) {
        int vWidth = getWidth();
        int vHeight = getHeight();
        // Exact float comparison. On a 1080 x 1920 view the target is about 756 x 1344, and it
        // matches once an earlier reset on the same size has run to its end value.
        if (widthAttr == vWidth * 0.7f && heightAttr == vHeight * 0.7f) {
            animatorListener.onAnimationEnd(null);
            return;
        }

        PropertyValuesHolder pvhwidth = PropertyValuesHolder.ofFloat("widthAttr", widthAttr, vWidth * 0.7f);
        PropertyValuesHolder pvhHeight = PropertyValuesHolder.ofFloat("heightAttr", heightAttr, vHeight * 0.7f);
        ObjectAnimator widthScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhwidth, pvhHeight);
        widthScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        widthScaleAnimator.setDuration(1000);
        widthScaleAnimator.addListener(animatorListener);
        widthScaleAnimator.start();
        preWidhtAttr = widthAttr;
        preHeightAttr = heightAttr;
    }


    /**
     * 椭圆缩小
     */
    public void animateShrinkEllipse(final Animator.AnimatorListener animatorListener) {
        isAnimateShrink = true;
        int vWidth = getWidth();
        int vHeight = getHeight();
        // Shrinks the hole to 45% of the view size over 1 s; on 1080 x 1920 that is 486 x 864.
        float vWidthAttr = vWidth * 0.45f;
        float vHeightAttr = vHeight * 0.45f;
        Log.d(TAG, "animateShrinkEllipsevWidthAttr:" + vWidthAttr + "  vHeightAttr" + vHeightAttr
                + "  widthAttr:" + widthAttr + "  heightAttr:" + heightAttr);

        PropertyValuesHolder[] holders = new PropertyValuesHolder[2];
        holders[0] = PropertyValuesHolder.ofFloat("widthAttr", widthAttr, vWidthAttr);
        holders[1] = PropertyValuesHolder.ofFloat("heightAttr", heightAttr, vHeightAttr);
        preWidhtAttr = widthAttr;
        preHeightAttr = heightAttr;
        ObjectAnimator widthScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, holders);
        widthScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Wraps the optional listener so that a null one is tolerated, and clears isAnimateShrink
        // after the caller's onAnimationEnd has run.
        widthScaleAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (null != animatorListener) {
                    animatorListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (null != animatorListener) {
                    animatorListener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != animatorListener) {
                    animatorListener.onAnimationEnd(animation);
                }
                isAnimateShrink = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (null != animatorListener) {
                    animatorListener.onAnimationCancel(animation);
                }
            }
        });

        widthScaleAnimator.setDuration(1000);
        widthScaleAnimator.start();
        preWidhtAttr = widthAttr;
        preHeightAttr = heightAttr;
    }


    public void animateShrinkEllipse() {
        animateShrinkEllipse(null);
    }


    /**
     * Grows the hole to 71% of the view size over 1 s. This is not the 70% that
     * animateResetEllipse checks for, so a later reset still animates.
     */
    public void animateZoomEllipse(Animator.AnimatorListener animatorListener) {

        int vWidth = getWidth();
        int vHeight = getHeight();
        float vWidthAttr = vWidth * 0.71f;
        float vHeightAttr = vHeight * 0.71f;

        PropertyValuesHolder pvhwidth = PropertyValuesHolder.ofFloat("widthAttr", widthAttr, vWidthAttr);
        PropertyValuesHolder pvhHeight = PropertyValuesHolder.ofFloat("heightAttr", heightAttr, vHeightAttr);
        ObjectAnimator widthScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhwidth, pvhHeight);
        widthScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        if (null != animatorListener) {
            widthScaleAnimator.addListener(animatorListener);
        }

        widthScaleAnimator.setDuration(1000);
        widthScaleAnimator.start();
        preWidhtAttr = widthAttr;
        preHeightAttr = heightAttr;
    }


    public void animateZoomEllipse() {
        animateZoomEllipse(null);
    }

    /**
     * The overridden invalidate drops the cached image, so the new colour appears on the next
     * draw. It must run on the UI thread.
     */
    public void changeBackColor(int color) {
        floodColor = color;
        invalidate();
    }


    /**
     * Draws a white oval on a transparent bitmap the size of the view, grown by roundWidth on
     * every side so the hole also reaches under the ring. The view must be laid out first, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap createMask1() {
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);

        RectF rectF = getRectF();
        // rectF is oval itself, but all four arguments are read before set writes them, so the
        // grown bounds are correct.
        oval.set(rectF.left - roundWidth, rectF.top - roundWidth, rectF.right + roundWidth, rectF.bottom + roundWidth);
        maskCanvas.drawOval(oval, paint);

        return mask;
    }


    /**
     * Computes the hole bounds from the attributes, falling back to the view size; reuses {@code oval}.
     */
    public RectF getRectF() {
        float vWidth = getWidth();
        float vHeight = getHeight();
        // Without holeHCenter, left is leftAttr or 0. Centring overrides leftAttr: a width of 1080
        // and a widthAttr of 756 give 540 - 378 = 162, clamped to 0 when the hole is wider than
        // the view.
        float left = leftAttr > -1 ? leftAttr : 0;
        if (holeHCenter) {
            left = vWidth / 2 - widthAttr / 2;
            if (left < 0) {
                left = 0;
            }
        }
        // The default top centres a square of side vWidth vertically, for example (1920 - 1080) /
        // 2 = 420. A set topAttr replaces it, and holeVCenter overrides both.
        float top = (vHeight - vWidth) / 2;
        top = topAttr > -1 ? topAttr : top;
        if (holeVCenter) {
            top = vHeight / 2 - heightAttr / 2;
            if (top < 0) {
                top = 0;
            }
        }
        // Without a width the hole reaches the view's right edge. Without a height it is vWidth
        // tall, so an unset width and height give a vWidth-sized circle when left is 0.
        float right = widthAttr > -1 ? widthAttr + left : vWidth;
        float bottom = heightAttr > -1 ? heightAttr + top : vWidth + top;

        oval.set(left, top, right, bottom);
        return oval;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void invalidate() {
        // Drops the cached image and recycles the mask so onDraw builds both again. The mask field
        // still points at the recycled bitmap, which onDraw detects with isRecycled.
        // postInvalidate also ends up here, because it schedules invalidate on the UI thread.
        mWeakBitmap = null;
        if (mMaskBitmap != null) {
            mMaskBitmap.recycle();
        }
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The layout editor preview draws only the plain ImageView.
        if (this.isInEditMode()) {
            super.onDraw(canvas);
            return;
        }

        float width = this.getWidth();
        float height = this.getHeight();
        // Every exit from the try restores this layer in finally, including the early return on
        // OutOfMemoryError and any swallowed exception.
        int layer = canvas.saveLayer(0.0f, 0.0f, width, height, null, Canvas.ALL_SAVE_FLAG);

        try {
            //获取缓存的bitmap
            Bitmap image = mWeakBitmap != null ? mWeakBitmap.get() : null;
            // The image is rebuilt only when the weak reference is empty or the bitmap was
            // recycled. Without a drawable nothing is combined and only the ring is drawn.
            if (image == null || image.isRecycled()) {
                //获取设置的背景
                Drawable currentDrawable = getDrawable();
                if (currentDrawable != null) {
                    //获取背景图片去制作遮罩层
                    try {
                        image = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        // The frame is skipped after a GC request. The cache stays empty, so the
                        // next draw tries again.
                        System.gc();
                        return;
                    }
                    Canvas canva = new Canvas(image);
                    currentDrawable.setBounds(0, 0, (int) width, (int) height);
                    currentDrawable.draw(canva);
                    if (mMaskBitmap == null || mMaskBitmap.isRecycled()) {
                        //生成镂空的染色背景
                        mMaskBitmap = createMask1();
                    }

                    // The reset clears the stroke settings and shader left from the previous draw
                    // before the XOR pass; they are set again below.
                    mPaint.reset();
                    mPaint.setFilterBitmap(false);
                    mPaint.setXfermode(SXFERMODE);
                    //绘制颜色
                    canva.drawColor(this.floodColor);
                    //绘制遮罩
                    canva.drawBitmap(mMaskBitmap, 0.0f, 0.0f, mPaint);
                    //缓存到弱引用
                    mWeakBitmap = new WeakReference<Bitmap>(image);
                }
            }

            // XOR must be cleared first, or the cached image would be XOR-ed into the layer.
            if (image != null) {
                //绘制
                mPaint.setXfermode(null);
                canvas.drawBitmap(image, 0.0f, 0.0f, mPaint);
            }

            mPaint.setColor(roundColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(roundWidth);
            mPaint.setAntiAlias(true);
            mPaint.setStrokeCap(Paint.Cap.ROUND);

            // Each getRectF() call refills oval and returns it, and all four arguments are read
            // before set writes. The result is the hole grown by half the stroke width, so the
            // stroke runs from the hole edge out to roundWidth beyond it, inside the mask's cut.
            oval.set(getRectF().left - roundWidth / 2, getRectF().top - roundWidth / 2,
                    getRectF().right + roundWidth / 2, getRectF().bottom + roundWidth / 2);

            switch (style) {
                case STROKE:
                    paintStroke(canvas, oval);
                    break;
                case FILL:
                    break;
            }
        } catch (Exception e) {
        } finally {
            canvas.restoreToCount(layer);
        }
    }


    /**
     * Synchronized like the progress methods, so progress and max are read consistently from any
     * thread.
     */
    public synchronized int getMax() {
        return max;
    }


    public synchronized void setProgress(int progress) {
        // Negative values throw, and values above max are clamped, so 150 with max 100 stores 100.
        // postInvalidate allows calls from off the UI thread.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setWidthAttr(float widthAttr) {
        this.widthAttr = widthAttr;
        postInvalidate();
    }


    /**
     * The caller's ints become the hole size directly. This uses invalidate, so unlike the setters
     * it must be called on the UI thread.
     */
    public void setHoleSize(int width, int height) {
        this.widthAttr = width;
        this.heightAttr = height;
        invalidate();
    }


    public void setHeightAttr(float heightAttr) {
        this.heightAttr = heightAttr;
        postInvalidate();
    }


    /**
     * Resets progress to 0 and restarts the tick chain. Removing pending posts first keeps at most
     * one chain on this handler, even when this is called repeatedly.
     */
    public void startProcess(int maxMiliSeconds, EllipseProgressCallback roundProgressCallback) {
        this.roundProgressCallback = roundProgressCallback;
        setProgress(0);
        this.maxMiliSeconds = maxMiliSeconds;
        mMainHandle.removeCallbacks(processRunnable);
        mMainHandle.post(processRunnable);
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Stops further ticks, and progress keeps its current value.
     */
    public void stopProcess() {
        mMainHandle.removeCallbacks(processRunnable);
    }

    private Runnable processRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPausing) {
                // Keeps the chain alive at the normal tick interval without changing progress.
                mMainHandle.postDelayed(this, maxMiliSeconds / getMax());
                return;
            }
            int progress = getProgress() + 1;

            // The callback gets the value from before this tick's increment, so a full run reports
            // 0 up to max - 1, followed by onFinish.
            if (roundProgressCallback != null) roundProgressCallback.onProgress(EllipseHoleView.this.progress);

            progress = progress < getMax() ? progress : getMax();
            setProgress(progress);
            // At max the chain ends. onFinish and stopProcess run only when there is a callback,
            // but without one no further tick is posted either.
            if (progress >= getMax()) {

                if (roundProgressCallback != null) {
                    roundProgressCallback.onFinish();
                    stopProcess();
                }
            } else {
                mMainHandle.postDelayed(this, maxMiliSeconds / getMax());
            }
        }
    };
}
