/*
 * Animates a caret drawable's progress toward a requested value over 200 ms, cancelling any
 * earlier animation so only one runs at a time. It also exposes a fixed threshold through
 * getThreshold.
 */
package gesture;

import android.animation.ObjectAnimator;

import com.s22.launcher.Launcher;

/** Turns the drawer handle's caret as the drawer swipe crosses its ends. */
public class CaretController {
    public static final float CARET_THRESHOLD = 0.015f;

    public Launcher launcher;
    public CaretDrawable caretDrawable;
    public float caretProgress;
    public boolean thresholdCrossed;
    public ObjectAnimator caretAnimator;

    public float getThreshold() {
        return CARET_THRESHOLD;
    }

    public void animateCaretToProgress(float progress) {
        // Compares against the last requested target, not the drawable's live value, so repeated
        // requests for the same end do not restart the animation.
        if (Float.compare(caretProgress, progress) == 0) return;
        if (caretAnimator != null) caretAnimator.cancel();
        caretProgress = progress;
        // The animator finds setCaretProgress by its property name, so the drawable must keep that
        // setter.
        caretAnimator = ObjectAnimator.ofFloat(caretDrawable, "caretProgress", progress);
        caretAnimator.setDuration(200);
        caretAnimator.start();
    }
}
