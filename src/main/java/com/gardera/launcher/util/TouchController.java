package com.gardera.launcher.util;

import android.view.MotionEvent;

/**
 * A controller the launcher's drag layer hands its touch events to: it first says whether it takes
 * the gesture over, then receives the rest of it.
 */
public interface TouchController {
    boolean onControllerInterceptTouchEvent(MotionEvent ev);

    boolean onControllerTouchEvent(MotionEvent ev);
}
