package com.s22.launcher;

/**
 * Told once when the touch gesture it registered for ends (finger up or gesture cancelled).
 */
public interface TouchCompleteListener {
    /**
     * Called once, after the finger lifts or the gesture is cancelled.
     */
    void onTouchComplete();
}
