/*
 * Runs the ripple as a redraw loop. animateRipple stores the touch point and the view's diagonal
 * and sets pendingRipple. Each draw then paints one frame, counts it in timer and posts
 * pendingRipple again after FRAME_RATE ms, until DURATION has passed. A tap sends the row's item
 * click at once, without waiting for the ripple. The completion listener is called from draw after
 * the last frame. onInterceptTouchEvent also feeds touches through onTouchEvent, so taps that land
 * on child views ripple too.
 */
package com.example.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.collections.TaskRunnable;
import app.gesture2.GestureDispatcher;
import launcher.quickaction.RippleCompleteListener;

/**
 * A layout that draws a circle growing from the touch point over its content; when the circle has
 * filled the view the listener gets the finished ripple (the search bar's buttons act on it).
 */
public class RippleView extends RelativeLayout {
    /**
     * FRAME_RATE is milliseconds per frame and DURATION milliseconds in all, so a ripple takes 400
     * / 10 = 40 frames.
     */
    private static final int FRAME_RATE = 10;
    private static final int DURATION = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler canvasHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    private float rippleX;
    private float rippleY;
    private float maxRadius;
    private int timer;

    /** The next-frame redraw while a ripple runs; null when none does. */
    public Runnable pendingRipple;
    public RippleCompleteListener onCompleteListener;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        // Translucent white; 0x40 is also the starting alpha that draw fades down from.
        paint.setColor(0x40FFFFFF);
        gestureDetector = new GestureDetector(context, new GestureDispatcher(this, 5));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (pendingRipple == null) {
            return;
        }
        // With timer at 40, 40 × 10 = 400 reaches DURATION, so the frames drawn are timer 0 to 39.
        if (timer * FRAME_RATE >= DURATION) {
            pendingRipple = null;
            timer = 0;
            // One more redraw with pendingRipple null draws the content without the circle.
            invalidate();
            if (onCompleteListener != null) {
                onCompleteListener.onComplete(this);
            }
            return;
        }
        // The next frame is posted before this one is painted.
        canvasHandler.postDelayed(pendingRipple, FRAME_RATE);
        // At timer 20 the fraction is 200 / 400 = 0.5: alpha 32 and a radius of half the diagonal.
        float fraction = (float) (timer * FRAME_RATE) / DURATION;
        paint.setAlpha((int) (0x40 * (1f - fraction)));
        canvas.drawCircle(rippleX, rippleY, maxRadius * fraction, paint);
        timer++;
    }

    public void animateRipple(MotionEvent event) {
        // A tap during a running ripple does not restart it.
        if (!isEnabled() || pendingRipple != null) {
            return;
        }
        rippleX = event.getX();
        rippleY = event.getY();
        // The diagonal reaches every edge from any start point, even a corner, so the last circles
        // cover the whole view.
        maxRadius = (float) Math.hypot(getWidth(), getHeight());
        timer = 0;
        pendingRipple = new TaskRunnable(this, 28);
        invalidate();
    }

    /**
     * Inside a list the ripple stands for the row: a tap or a long press is passed on as the row's
     * item click.
     */
    public void sendClickEvent(boolean isLongClick) {
        if (getParent() instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) getParent();
            int position = adapterView.getPositionForView(this);
            long id = adapterView.getItemIdAtPosition(position);
            if (isLongClick) {
                // A long click is forwarded only when the list has a long-click listener.
                if (adapterView.getOnItemLongClickListener() != null) {
                    adapterView.getOnItemLongClickListener().onItemLongClick(adapterView, this, position, id);
                }
            } else {
                adapterView.performItemClick(this, position, id);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports a gesture it handled, the ripple starts and, inside a list,
        // the item click is sent; outside a list nothing is sent.
        if (gestureDetector.onTouchEvent(event)) {
            animateRipple(event);
            sendClickEvent(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The result of super is returned unchanged, so child views still get the touch after this
        // view has seen it.
        onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }
}
