/*
 * Turns two-finger scale and swipe gestures on the workspace into codes for
 * handleTwoFingersGesture. Each begin callback sets the touch state to 6, and each end callback
 * sets it back to rest. startAngle holds an angle for scale gestures but the starting center Y for
 * swipes.
 */
package com.s22.launcher;

import app.gesture.ScaleGestureHandler;
import app.gesture.SwipeGestureHandler;

public final class TwoFingerGestureHandler implements MultiTouchGestureListener {

    public final Workspace mLauncher;
    public float startAngle;

    public TwoFingerGestureHandler(Workspace workspace) {
        mLauncher = workspace;
    }

    public void onScaleBegin(ScaleGestureHandler handler) {
        mLauncher.mTouchState = 6;
        // atan2 gives the angle, in degrees from -180 to 180, of the span vector between the two
        // fingers.
        startAngle = (float) (Math.atan2(handler.startSpanY, handler.startSpanX) * 180.0 / Math.PI);
    }

    public void onScaleEnd(ScaleGestureHandler handler) {
        mLauncher.mTouchState = PagedView.TOUCH_STATE_REST;
        float delta = (float) (Math.atan2(handler.spanY, handler.spanX) * 180.0 / Math.PI) - startAngle;
        if (delta > 180.0f) {
            delta -= 360.0f;
        } else if (delta < -180.0f) {
            delta += 360.0f;
        }
        // Turns over 15 degrees send 13, and turns under -15 degrees send 12. The delta is
        // wrapped: a start of 170 and an end of -170 give 20, which sends 13.
        if (delta > 15.0f) {
            mLauncher.handleTwoFingersGesture(13);
        } else if (delta < -15.0f) {
            mLauncher.handleTwoFingersGesture(12);
        }
    }

    public void onSwipeBegin(SwipeGestureHandler handler) {
        mLauncher.mTouchState = 6;
        startAngle = handler.startCenterY;
    }

    public void onSwipeEnd(SwipeGestureHandler handler) {
        mLauncher.mTouchState = PagedView.TOUCH_STATE_REST;
        float delta = handler.currentCenterY - startAngle;
        // A downward move of more than 200 sends 11 and an upward one sends 10: a start of 300 and
        // an end of 550 give 250, so 11 is sent. Moves of 200 or less send nothing.
        if (delta > 200.0f) {
            mLauncher.handleTwoFingersGesture(11);
        } else if (delta < -200.0f) {
            mLauncher.handleTwoFingersGesture(10);
        }
    }
}
