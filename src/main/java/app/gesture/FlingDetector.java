/*
 * Turns a stream of touch events into a vertical fling direction for flingTarget, which is cast to
 * FlingListener and must implement it. Every event feeds a lazily obtained VelocityTracker. On
 * ACTION_UP, velocity is computed in pixels per second, capped at maxVelocity, and handed to the
 * target. The tracker is then recycled, so the next gesture starts with no history.
 */
package app.gesture;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public final class FlingDetector {
    public VelocityTracker velocityTracker = null;
    public final int maxVelocity = ViewConfiguration.getMaximumFlingVelocity();
    public ViewGroup flingTarget = null;

    public final void trackTouch(MotionEvent motionEvent) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            int xVel = (int) velocityTracker.getXVelocity();
            int yVel = (int) velocityTracker.getYVelocity();
            ViewGroup view = flingTarget;
            if (view != null) {
                // 4 = downward fling, 3 = upward fling, 0 = none
                int direction = 0;
                // Vertical speed must both dominate and exceed 200. For example, x 150 with y 300
                // gives 4, x 400 with y 300 gives 0, and x 100 with y -250 gives 3. Direction 0 is
                // still delivered.
                if (Math.abs(yVel) > Math.abs(xVel) && yVel > 200) {
                    direction = 4;
                } else if (Math.abs(yVel) > Math.abs(xVel) && yVel < -200) {
                    direction = 3;
                }
                ((FlingListener) view).OnFling(direction);
            }
            VelocityTracker vx = velocityTracker;
            if (vx != null) {
                vx.recycle();
                velocityTracker = null;
            }
        }
    }
}
