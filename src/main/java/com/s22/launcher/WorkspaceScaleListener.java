/*
 * Pinch listener for the workspace: it sets a pinch touch state while scaling and, at the end,
 * fires a two-finger gesture when the span changed by more than 200 px.
 */
package com.s22.launcher;

import android.view.ScaleGestureDetector;

public final class WorkspaceScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final Workspace workspace;
    public float startSpan;

    public WorkspaceScaleListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // State 6 is set back to TOUCH_STATE_REST in onScaleEnd.
        workspace.mTouchState = 6;
        startSpan = scaleGestureDetector.getCurrentSpan();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        workspace.mTouchState = PagedView.TOUCH_STATE_REST;
        // For example, a start span of 300 and an end span of 550 differ by 250 > 200, giving
        // gesture 6, while a change of 150 fires nothing.
        float currentSpan = scaleGestureDetector.getCurrentSpan();
        // Spreading the fingers apart and pinching them together trigger different gestures
        if (currentSpan - startSpan > 200.0f) {
            workspace.handleTwoFingersGesture(6);
        } else if (startSpan - currentSpan > 200.0f) {
            workspace.handleTwoFingersGesture(5);
        }
        super.onScaleEnd(scaleGestureDetector);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }
}
