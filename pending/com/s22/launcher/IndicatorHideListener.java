/*
 * Once its animation ends, clears the page indicator's animator slot at index, so a later check of
 * that slot finds null again.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class IndicatorHideListener extends AnimatorListenerAdapter{
    public final PageIndicator indicator;
    public final int index;

    public IndicatorHideListener(PageIndicator indicator,int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.indicator.activeAnimators[index] = null;
    }
}
