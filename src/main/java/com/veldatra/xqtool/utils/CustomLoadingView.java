/*
 * Draws ten dots around a circle, growing in size and opacity toward the last one, and turns the
 * whole ring in 36° steps driven by a ValueAnimator. The two-argument constructor reads the XML
 * attributes, then sets up the paint and the dot table; onDraw reads the animator's current step.
 * The other constructors skip this setup and leave mSize at 0, so onDraw draws nothing and never
 * touches mPaint.
 */
package com.veldatra.xqtool.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.veldatra.xqtool.R;

public class CustomLoadingView extends View {

    private Paint mPaint;
    private int mSize;
    private int mColor;
    private long mDuration;

    private static final int mCount = 10;
    private float mMaxRadius;
    private float[] mAllRadius = new float[mCount];
    private int[] mAllAlphas = new int[mCount];
    private int mAnimateValue = 0;
    private ValueAnimator mAnimator = null;

    private static final int mRotateValue = 360 / mCount;

    public CustomLoadingView(Context context) {
        super(context);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run first, since initPaint needs mColor and initValue needs mSize.
        initAttrs(context, attrs);
        initPaint();
        initValue();
    }

    public CustomLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomLoadingView);
        // Without the attributes, size and color keep their zero field values, so nothing is
        // drawn; the duration defaults to 1000 ms.
        mSize = (int) typedArray.getDimension(R.styleable.CustomLoadingView_custom_size, mSize);
        mColor = typedArray.getColor(R.styleable.CustomLoadingView_custom_color, mColor);
        mDuration = typedArray.getInt(R.styleable.CustomLoadingView_custom_duration, 1000);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view is always mSize square.
        setMeasuredDimension(mSize, mSize);
    }

    private void initValue() {
        // With mSize 100, unitRadius is 5, so dots 0 to 5 have radius 5 at alpha 127, dot 6 6.25,
        // dot 7 7.5, dot 8 8.75, and dot 9 radius 10 at full alpha 255.
        int unitRadius = (int) (mSize / 20f);
        for (int index = 0; index < mCount; index++) {
            switch (index) {
                case 6:
                    mAllRadius[index] = unitRadius * 1.25f;
                    mAllAlphas[index] = 178;
                    break;
                case 7:
                    mAllRadius[index] = unitRadius * 1.5f;
                    mAllAlphas[index] = 204;
                    break;
                case 8:
                case 10:
                    mAllRadius[index] = unitRadius * 1.75f;
                    mAllAlphas[index] = 229;
                    break;
                case 9:
                    mAllRadius[index] = unitRadius * 2f;
                    mAllAlphas[index] = 255;
                    break;
                default:
                    mAllRadius[index] = unitRadius * 1f;
                    mAllAlphas[index] = 127;
                    break;
            }
        }
        // The largest radius is also each dot centre's y, so the biggest dot just touches the top
        // edge; for mSize 100 the centres lie 40 from the middle.
        mMaxRadius = mAllRadius[mCount - 1];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSize > 0) {
            // Turning the canvas by step × 36° first moves the brightest dot one place per step;
            // each dot is then drawn at the top and the canvas turned 36° for the next.
            canvas.rotate(mAnimateValue * mRotateValue, mSize / 2, mSize / 2);
            for (int i = 0; i < mAllRadius.length; i++) {
                mPaint.setAlpha(mAllAlphas[i]);
                canvas.drawCircle(mSize / 2, mMaxRadius, mAllRadius[i], mPaint);
                canvas.rotate(mRotateValue, mSize / 2, mSize / 2);
            }
        }
    }

    public void start() {
        if (mAnimator == null) {
            // Steps 0 to 9 make one full turn per mDuration, restarting endlessly.
            mAnimator = ValueAnimator.ofInt(0, mCount - 1);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAnimateValue = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            mAnimator.setDuration(mDuration);
            mAnimator.setRepeatMode(ValueAnimator.RESTART);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.start();
        } else if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            // Dropping the animator makes the next start() build a fresh one with the current
            // mDuration.
            mAnimator = null;
        }
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
    }
}
