/*
 * A custom view that draws a light grey full ring, a coloured arc of msweepAngle degrees starting
 * at twelve o'clock, and the matching percentage in the centre. setCurrentSweepAngle sets the
 * target of a linear ValueAnimator, and startCleared plays it with a length set by that target.
 * onSizeChanged must run before the first onDraw because it creates the arc bounds and the centre
 * point.
 */
package com.s22.customwidget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.s22launcher.galaxy.launcher.R;

public class ClearAdCircle extends View {

    private Paint mPaint;
    private float msweepAngle = 0f;
    private float oldSweepAngle = 0f;
    private float currentSweepAngle = 0f;
    private float StrokeWidth = 20f;
    private float textOffset = 0f;
    private float textSize = 70f;
    private RectF arcBounds;
    private float mCx;
    private float mCy;
    private float mRadius;
    Rect mTextBounds;
    private int mTextColor = -9079435;
    private ValueAnimator mValueAnimator;
    /**
     * The centre text size in pixels stays 20 unless the attribute constructor reads it, where a
     * missing attribute gives 25.
     */
    private int mCenterTextSize = 20;

    private float circleStrokeWidth = 0f;
    private float circleRadius = 0f;
    private float circleInRadius = 0f;
    private float circleMargin = 0f;

    public ClearAdCircle(Context context) {
        super(context);
        mTextBounds = new Rect();
        init();
    }

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextBounds = new Rect();
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearAdCircle);
        mCenterTextSize = typedArray.getDimensionPixelSize(0, 25);

    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        StrokeWidth = getResources().getDimension(R.dimen.clear_strokeWidth);

        circleMargin =  getResources().getDimension(R.dimen.clear_circle_margin);
        // The paint briefly gets three times the dimension while the field keeps three quarters of
        // it. onDraw later sets the paint to mCenterTextSize.
        textSize = getResources().getDimension(R.dimen.clear_textSize) * 3;
        mPaint.setTextSize(textSize);
        textSize /= 4;
        mValueAnimator = ValueAnimator.ofFloat(0.0f, 270f);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (float) animation.getAnimatedValue();
                setCurrentValue(angle);
                if (angle == currentSweepAngle) {
                    mValueAnimator.cancel();
                }
            }
        });
        mValueAnimator.setInterpolator(new LinearInterpolator());
    }

    public float getCurrentSweepAngle() {
        return currentSweepAngle;
    }

    public float getOldSweepAngle() {
        // A zero old angle, as before any setCurrentSweepAngle call, falls back to the angle drawn
        // now.
        if (oldSweepAngle == 0) {
            return msweepAngle;
        }
        return oldSweepAngle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(0xfff1f1f1);// 灰色
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(StrokeWidth);

        canvas.drawArc(arcBounds, -90, 360f, false, mPaint);
        // Arcs of 180° or more use the yellow tone, shorter ones green.
        if (msweepAngle >= 280f) {
            mPaint.setColor(0xffffe373);
        } else if (msweepAngle >= 180f) {
            mPaint.setColor(0xffffe373);
        } else {
            mPaint.setColor(0xff80ed56);
        }


        canvas.drawArc(arcBounds, -90,msweepAngle , false, mPaint);

        //中间的文字
        mPaint.setColor(mTextColor);
        mPaint.setStrokeWidth(0);
        mPaint.setTextSize(mCenterTextSize);
        // The cast applies to the angle first, then integer math turns degrees into percent: 270°
        // gives 2700 / 36 = 75%.
        String percentStr = (int) msweepAngle * 10 / 36 + "%";
        textOffset = mPaint.measureText(percentStr) / 2;
        // The bounds cover the text minus its last character, the percent sign, and their height
        // centres the digits on mCy.
        mPaint.getTextBounds(percentStr, 0, percentStr.length() - 1, mTextBounds);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawText(percentStr, mCx - textOffset, mCy + mTextBounds.height() / 2, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mRadius = Math.min(w / 2, h / 2) - getPaddingLeft() - circleMargin;
        circleRadius = mRadius;
        circleInRadius = mRadius - circleStrokeWidth - StrokeWidth;
        mCx = getMeasuredWidth() / 2;
        mCy = getMeasuredHeight() / 2;
        // Each edge is inset by padding, margin and half the stroke so the stroke stays inside the
        // view. For example, width 200, no padding, margin 10 and stroke 20 put the left edge at
        // 20 and the right edge at 180.
        arcBounds = new RectF(getPaddingLeft() + circleMargin + circleStrokeWidth / 2 + StrokeWidth / 2, getPaddingTop() + circleMargin + circleStrokeWidth / 2 + StrokeWidth / 2,
                w - getPaddingRight() - circleMargin - circleStrokeWidth / 2 - StrokeWidth / 2, h - getPaddingBottom() - circleMargin - circleStrokeWidth / 2 - StrokeWidth / 2);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setCenterTextColor(int color) {
        mTextColor = color;
    }

    public void setCurrentSweepAngle(float angle) {
        oldSweepAngle = msweepAngle;
        currentSweepAngle = angle;
        // This only sets the path old → 0 → new, e.g. 270 → 0 → 90, so the arc empties before it
        // refills; nothing moves until startCleared.
        mValueAnimator.setFloatValues(oldSweepAngle, 0f, currentSweepAngle);
    }

    public void setCurrentValue(float currentValue) {
        msweepAngle = currentValue;
        invalidate();
    }

    public void setListener(Animator.AnimatorListener animatorListener) {
        if (animatorListener != null) {
            // Listeners pile up on the shared animator with each call, and null is ignored.
            this.mValueAnimator.addListener(animatorListener);
        }
    }

    public void startCleared() {
        mValueAnimator.cancel();
        // The duration is 2000 ms per full turn of the target alone, e.g. 270° gives 1500 ms and a
        // 0° target gives 0 ms.
        mValueAnimator.setDuration((Math.abs((long) currentSweepAngle) * 2000) / 360);
        mValueAnimator.start();
    }


}
