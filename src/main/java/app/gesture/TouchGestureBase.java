/*
 * Shared state and dispatch for two-pointer gesture handlers. onTouchEvent sends each event to
 * handleStartProgressEvent until tracking is set, and to handleInProgressEvent afterwards.
 * updatePointers keeps a copy of the latest event and computes pressure and signed spans between
 * pointers 0 and 1, for both startEvent and the current event. Subclasses must set startEvent
 * before calling it. Copies come from MotionEvent.obtain and are recycled whenever they are
 * replaced.
 */
package app.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TouchGestureBase {
    public final Context context;
    public boolean tracking;
    public MotionEvent startEvent;
    public MotionEvent prevEvent;
    public float pressure;
    public float startPressure;
    public float startSpanX;
    public float startSpanY;
    public float spanX;
    public float spanY;
    /**
     * The scaled edge slop in pixels for this display, fixed at construction.
     */
    public final float edgeSize;

    public TouchGestureBase(Context context) {
        this.context = context;
        this.edgeSize = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    // True when either of the first two pointers lies within the edge slop of the screen.
    public final boolean isInsideBounds(MotionEvent motionEvent) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float edge = edgeSize;
        float right = displayMetrics.widthPixels - edge;
        float bottom = displayMetrics.heightPixels - edge;
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        // getRawX gives screen coordinates for pointer 0 only, so this offset is added to pointer
        // 1's local coordinates to estimate its screen position.
        float offsetX = motionEvent.getRawX() - motionEvent.getX();
        float secondRawX;
        if (1 < motionEvent.getPointerCount()) {
            secondRawX = motionEvent.getX(1) + offsetX;
        } else {
            // With a single pointer, the second coordinates are 0, below any positive edgeSize, so
            // a one-finger event always counts as at the edge.
            secondRawX = 0.0F;
        }

        float offsetY = motionEvent.getRawY() - motionEvent.getY();
        float secondRawY;
        if (1 < motionEvent.getPointerCount()) {
            secondRawY = motionEvent.getY(1) + offsetY;
        } else {
            secondRawY = 0.0F;
        }

        boolean firstAtEdge = rawX < edge || rawY < edge || rawX > right || rawY > bottom;
        boolean secondAtEdge = secondRawX < edge || secondRawY < edge || secondRawX > right || secondRawY > bottom;
        return firstAtEdge || secondAtEdge;
    }

    public abstract void handleInProgressEvent(MotionEvent event, int action);

    public abstract void handleStartProgressEvent(MotionEvent event, int action);

    public final void onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Masking drops the pointer-index bits; for example, a second finger's down event, 0x105,
        // becomes 5.
        action &= 255;
        if (!tracking) {
            this.handleStartProgressEvent(event, action);
        } else {
            this.handleInProgressEvent(event, action);
        }

    }

    public void updatePointers(MotionEvent event) {
        MotionEvent startEvent = this.startEvent;
        MotionEvent prevEvent = this.prevEvent;
        if (prevEvent != null) {
            prevEvent.recycle();
            this.prevEvent = null;
        }

        this.prevEvent = MotionEvent.obtain(event);
        event.getEventTime();
        startEvent.getEventTime();
        // Reads pressure at the action pointer, so for a move it is pointer 0.
        this.pressure = event.getPressure(event.getActionIndex());
        this.startPressure = startEvent.getPressure(startEvent.getActionIndex());
        startEvent = this.startEvent;
        float sx0 = startEvent.getX(0);
        float sy0 = startEvent.getY(0);
        float sx1 = startEvent.getX(1);
        float sy1 = startEvent.getY(1);
        // Spans are pointer 1 minus pointer 0. For example, x 100 and 300 give 200; a reversed
        // order gives a negative span.
        this.startSpanX = sx1 - sx0;
        this.startSpanY = sy1 - sy0;
        float cx0 = event.getX(0);
        float cy0 = event.getY(0);
        float cx1 = event.getX(1);
        float cy1 = event.getY(1);
        this.spanX = cx1 - cx0;
        this.spanY = cy1 - cy0;
    }
}
