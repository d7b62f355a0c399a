package com.s22.launcher;

import app.gesture.ScaleGestureHandler;
import app.gesture.SwipeGestureHandler;

/**
 * Receives the start and end of the two-finger gestures: the pinch/turn tracked by
 * {@link ScaleGestureHandler} and the vertical swipe tracked by {@link SwipeGestureHandler}.
 */
public interface MultiTouchGestureListener {
    void onScaleBegin(ScaleGestureHandler handler);

    void onScaleEnd(ScaleGestureHandler handler);

    void onSwipeBegin(SwipeGestureHandler handler);

    void onSwipeEnd(SwipeGestureHandler handler);
}
