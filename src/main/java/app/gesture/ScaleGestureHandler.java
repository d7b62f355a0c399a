/*
 * Two-pointer gesture tracker on TouchGestureBase that reports onScaleBegin and onScaleEnd to a
 * MultiTouchGestureListener. While not tracking, ACTION_POINTER_DOWN (5) resets state, saves the
 * start event and begins unless a pointer sits at the screen edge. A later ACTION_MOVE (2) retries
 * the begin if that edge check had failed. While tracking, moves refresh pointer data, and
 * ACTION_CANCEL (3) or ACTION_POINTER_UP (6) end the gesture and recycle the saved events.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.s22.launcher.MultiTouchGestureListener;

public final class ScaleGestureHandler extends TouchGestureBase {
    /**
     * True when the last bounds check found a pointer within the edge slop. It holds back
     * onScaleBegin until a move lands clear of the edge.
     */
    public boolean active;
    public final MultiTouchGestureListener listener;

    public ScaleGestureHandler(Context context, MultiTouchGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void handleInProgressEvent(MotionEvent event, int action) {
        MultiTouchGestureListener listener = this.listener;
        if (action != 2) {
            if (action == 3) {
                if (!active) {
                    listener.onScaleEnd(this);
                }
                MotionEvent motionEvent = startEvent;
                if (motionEvent != null) {
                    motionEvent.recycle();
                    startEvent = null;
                }
                motionEvent = prevEvent;
                if (motionEvent != null) {
                    motionEvent.recycle();
                    prevEvent = null;
                }
                tracking = false;
                active = false;
            } else if (action == 6) {
                updatePointers(event);
                if (!active) {
                    listener.onScaleEnd(this);
                }
                MotionEvent motionEvent = this.startEvent;
                if (motionEvent != null) {
                    motionEvent.recycle();
                    startEvent = null;
                }
                motionEvent = this.prevEvent;
                if (motionEvent != null) {
                    motionEvent.recycle();
                    this.prevEvent = null;
                }
                tracking = false;
                active = false;
            }
        } else {
            updatePointers(event);
            // When current pressure is above 0.67 of the starting pressure, the start event is
            // replaced by a copy of this one, so later spans are measured from here. For example,
            // 0.5/0.6 rebases and 0.3/0.6 does not.
            if (this.pressure / this.startPressure > 0.67f) {
                listener.getClass();
                this.startEvent.recycle();
                this.startEvent = MotionEvent.obtain(event);
            }
        }
    }

    @Override
    public final void handleStartProgressEvent(MotionEvent event, int action) {
        MultiTouchGestureListener listener = this.listener;
        if (action != 2) {
            if (action == 5) {
                MotionEvent motionEvent = startEvent;
                if (motionEvent != null) {
                    motionEvent.recycle();
                    startEvent = null;
                }
                motionEvent = prevEvent;
                if (motionEvent != null) {
                    motionEvent.recycle();
                    prevEvent = null;
                }
                tracking = false;
                active = false;
                // startEvent must be set before updatePointers, because updatePointers reads both
                // pointers from it.
                startEvent = MotionEvent.obtain(event);
                updatePointers(event);
                // The assignment stores the edge result. Only when no pointer is at the edge does
                // the gesture begin and tracking switch on.
                if (!(active = isInsideBounds(event))) {
                    listener.onScaleBegin(this);
                    tracking = true;
                }
            }
        } else if (active && !(active = isInsideBounds(event))) {
            listener.onScaleBegin(this);
            tracking = true;
        }
    }
}
