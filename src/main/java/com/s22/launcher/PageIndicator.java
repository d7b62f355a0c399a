package com.s22.launcher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/**
 * Page indicator whose level (0 to 255) is the opacity it is drawn with; it fades out by animating
 * the level to 0.
 */
public class PageIndicator extends View {

    public static final int INITIAL_LEVEL = 255;

    public static final Property<PageIndicator, Integer> LEVEL = new Property<PageIndicator, Integer>(Integer.class, "level") {
        @Override
        public Integer get(PageIndicator indicator) {
            return indicator.level;
        }

        @Override
        public void set(PageIndicator indicator, Integer value) {
            indicator.level = value;
            // Level 255 is opaque and 0 transparent; level 128 draws at about 0.5 alpha.
            indicator.setAlpha(value / 255f);
        }
    };

    public int level = INITIAL_LEVEL;
    /** The level the running animation ends at. */
    public int targetLevel = INITIAL_LEVEL;
    public ObjectAnimator levelAnimator;

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces any running level animation with {@code animator}, which ends at {@code target}. */
    public void animateLevel(ObjectAnimator animator, int target) {
        // Cancelled first so the old animator cannot set the level after the new one starts.
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
        // Set before start, so the target already names the new end while it runs.
        targetLevel = target;
        levelAnimator = animator;
        animator.start();
    }
}
