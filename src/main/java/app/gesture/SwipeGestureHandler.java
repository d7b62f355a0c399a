/*
 * Same begin and end lifecycle as the scale handler, but reported through onSwipeBegin and
 * onSwipeEnd. It also follows the vertical midpoint of the first two pointers, both at the start
 * and now. The updatePointers override computes both midpoints after the base class refreshes
 * pressure and spans. Every reset zeroes them, so a new gesture never inherits old centers.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.s22.launcher.MultiTouchGestureListener;

public final class SwipeGestureHandler extends TouchGestureBase {
    /**
     * Midpoint Y of pointers 0 and 1 in startEvent; currentCenterY is the same midpoint for the
     * latest event.
     */
    public float startCenterY;
    public float currentCenterY;
    public boolean active;
    public final MultiTouchGestureListener listener;

    public SwipeGestureHandler(Context context, MultiTouchGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void handleInProgressEvent(MotionEvent event, int action) {
        MultiTouchGestureListener listener = this.listener;
        if (action != 2) {
            if (action == 3) {
                if (!active) {
                    listener.onSwipeEnd(this);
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
                startCenterY = 0.0f;
                currentCenterY = 0.0f;
            } else if (action == 6) {
                // An ACTION_POINTER_UP event still contains the lifting pointer, so reading two
                // pointers here works.
                updatePointers(event);
                if (!active) {
                    listener.onSwipeEnd(this);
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
                startCenterY = 0.0f;
                currentCenterY = 0.0f;
            }
        } else {
            updatePointers(event);
            // Rebasing needs both the pressure ratio and more than half a pixel of center
            // movement. For example, a start center of 400 with a current one of 400.3 keeps the
            // old start, while 402 rebases if the pressure also passes.
            if (this.pressure / this.startPressure > 0.67f && Math.abs(currentCenterY - startCenterY) > 0.5f) {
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
                MotionEvent motionEvent = this.startEvent;
                if (motionEvent != null) {
                    motionEvent.recycle();
                    this.startEvent = null;
                }
                motionEvent = this.prevEvent;
                if (motionEvent != null) {
                    motionEvent.recycle();
                    this.prevEvent = null;
                }
                tracking = false;
                active = false;
                startCenterY = 0.0f;
                currentCenterY = 0.0f;
                // Ordered like the scale handler: the override reads startEvent's two pointers, so
                // it must exist first.
                startEvent = MotionEvent.obtain(event);
                updatePointers(event);
                if (!(active = isInsideBounds(event))) {
                    listener.onSwipeBegin(this);
                    tracking = true;
                }
            }
        } else if (active && !(active = isInsideBounds(event))) {
            listener.onSwipeBegin(this);
            tracking = true;
        }
    }

    @Override
    public final void updatePointers(MotionEvent ev) {
        super.updatePointers(ev);
        MotionEvent startEvent = this.startEvent;
        float startY = startEvent.getY(0);
        float endY = startEvent.getY(1);
        this.startCenterY = (endY + startY) / 2;
        float currentY = ev.getY(0);
        float currentEndY = ev.getY(1);
        this.currentCenterY = (currentEndY + currentY) / 2;
    }
}
