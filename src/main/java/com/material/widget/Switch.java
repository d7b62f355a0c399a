/*
 * Draws an on/off switch and slides its thumb between the ends. A click or setChecked flips
 * checked, tells the listener and starts a slide from wherever the thumb is now. animationRunnable
 * works out each frame from elapsed time and posts itself again on the view's handler until the
 * slide ends, and stopAnimation ends that loop. The colours follow checked at once, while the
 * thumb's place follows thumbPosition.
 */
package com.material.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Material on/off switch drawn as a track with a thumb. thumbPosition runs from 0 (off, left) to 1
 * (on, right); a change of state slides the thumb over animationDuration, one frame about every
 * 16 ms while the view is attached. The listener hears every change of state.
 */
public class Switch extends View implements View.OnClickListener {
    /**
     * The logical state; it changes immediately in setChecked, before the thumb has moved.
     */
    public boolean checked;
    public float thumbPosition;
    public CheckedChangeListener listener;

    /**
     * animating keeps the frame loop alive; animatingToOn and startPosition fix the direction and
     * origin for the whole slide.
     */
    public boolean animating;
    public boolean animatingToOn;
    public float startPosition;
    public long animationStartTime;
    public int animationDuration = 200;
    public final Interpolator interpolator = new DecelerateInterpolator();
    public final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            // Fraction of the duration elapsed, capped at 1; for example, 100 ms into a 200 ms
            // slide gives t = 0.5.
            float t = Math.min(1.0F,
                    (float) (SystemClock.uptimeMillis() - animationStartTime) / animationDuration);
            float interpolation = interpolator.getInterpolation(t);
            // Towards on the thumb goes from startPosition to 1, towards off from startPosition to
            // 0; starting at 0.4 towards on with an interpolation of 0.5 gives 0.4 + 0.6 * 0.5 =
            // 0.7.
            thumbPosition = animatingToOn
                    ? startPosition + (1.0F - startPosition) * interpolation
                    : (1.0F - interpolation) * startPosition;
            // The last frame has already set the end position, so the loop is stopped before it
            // could post again.
            if (t == 1.0F) {
                stopAnimation();
            }
            // The next frame comes about 16 ms later; without a handler no frame could arrive, so
            // animating is cleared instead.
            if (animating) {
                if (getHandler() != null) {
                    getHandler().postAtTime(animationRunnable, SystemClock.uptimeMillis() + 16L);
                } else {
                    stopAnimation();
                }
            }
            // Every frame redraws, the final one included.
            invalidate();
        }
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state; a change slides the thumb to its end and tells the listener.
     */
    public void setChecked(boolean value) {
        // Setting the same value does nothing: no slide and no listener call.
        if (checked == value) {
            return;
        }
        // checked is set before the listener runs, so isChecked inside the callback already
        // returns the new value.
        checked = value;
        startAnimation(value);
        if (listener != null) {
            listener.onCheckedChanged(this, value);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap goes through setChecked, so it slides and notifies exactly like a change made in
        // code.
        setChecked(!checked);
    }

    private void startAnimation(boolean toOn) {
        // Any queued frame is removed first so only one loop runs; a reversal mid-slide starts
        // from the thumb's current place.
        removeCallbacks(animationRunnable);
        animatingToOn = toOn;
        startPosition = thumbPosition;
        animationStartTime = SystemClock.uptimeMillis();
        animating = true;
        if (getHandler() != null) {
            post(animationRunnable);
        } else {
            // Not attached: nothing would draw the frames, so the thumb goes straight to its end.
            thumbPosition = toOn ? 1.0F : 0.0F;
            stopAnimation();
            invalidate();
        }
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(animationRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp, limited by the parent's spec; at density 2 that is 96 by 56 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float radius = h / 2f;
        // The track is the middle half of the height, with corner radius h/4 so its ends are
        // round.
        track.set(0, h / 4f, w, h * 3f / 4f);
        paint.setColor(checked ? 0x801A73E8 : 0x42000000);
        canvas.drawRoundRect(track, h / 4f, h / 4f, paint);
        // The thumb centre moves from radius to w - radius; with w 96, h 56 and position 0.5 that
        // is 28 + 40 * 0.5 = 48.
        float cx = radius + (w - 2 * radius) * thumbPosition;
        paint.setColor(checked ? 0xFF1A73E8 : 0xFFF1F1F1);
        canvas.drawCircle(cx, radius, radius * 0.8f, paint);
    }
}
