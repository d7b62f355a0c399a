/*
 * Counts draw passes by adding one to a shared static counter each time the view tree draws.
 */
package com.s22.launcher;

import android.view.ViewTreeObserver;

public final class DrawCounterListener implements ViewTreeObserver.OnDrawListener {
    @Override
    public final void onDraw() {
        FrameSyncAnimatorListener.sGlobalTime = FrameSyncAnimatorListener.sGlobalTime + 1;
    }
}
