/*
 * Cycles the zoom of a RequestLayoutView, held in the public zoomer field, when a double tap
 * arrives, and watches single taps without consuming them. The two tap callbacks that read zoomer
 * return false while it is unset, so the detector treats the tap as unhandled.
 */
package app.gesture2;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapZoomListener implements GestureDetector.OnDoubleTapListener {
    /**
     * Must be assigned before taps arrive; while it is null, onDoubleTap and onSingleTapConfirmed
     * report the event as unconsumed.
     */
    public RequestLayoutView zoomer;

    // Steps the zoom 1.0 -> 1.75 -> 3.0 -> 1.0 around the tapped point.
    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        RequestLayoutView requestLayoutView = this.zoomer;
        if (requestLayoutView == null) {
            return false;
        }
        try {
            float scale = requestLayoutView.getScale();
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            this.zoomer.getClass();
            // Example: a scale of 1.2 is below 1.75, so the view zooms to 1.75 with the tap point
            // as the pivot.
            if (scale < 1.75f) {
                requestLayoutView.getClass();
                requestLayoutView.setScale(1.75f, x, y);
                return true;
            }
            this.zoomer.getClass();
            // A scale in [1.75, 3.0) goes to 3.0; a scale at or above 3.0 falls through and resets
            // to 1.0.
            if (scale >= 1.75f) {
                this.zoomer.getClass();
                if (scale < 3.0f) {
                    requestLayoutView.getClass();
                    requestLayoutView.setScale(3.0f, x, y);
                    return true;
                }
            }
            requestLayoutView.getClass();
            requestLayoutView.setScale(1.0f, x, y);
            return true;
        } catch (ArrayIndexOutOfBoundsException ignored) {
        }
        // Reached only after an ArrayIndexOutOfBoundsException was caught; the double tap is still
        // reported as consumed.
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        // Returning false leaves the events inside the double-tap gesture unconsumed.
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        RequestLayoutView requestLayoutView = this.zoomer;
        if (requestLayoutView == null) {
            return false;
        }
        requestLayoutView.getImageView();
        this.zoomer.getClass();
        this.zoomer.getClass();
        // Single taps are not consumed here, even when a zoomer is set.
        return false;
    }
}
