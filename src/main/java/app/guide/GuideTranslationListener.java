/*
 * On each frame, moves the scroll view vertically to the animated value. Once the value passes
 * threshold, it also moves the follower view to the value plus offset. With threshold 100 and
 * offset 20, a value of 80 leaves the follower where it is and a value of 150 puts it at 170.
 */
package app.guide;

import android.animation.ValueAnimator;

import com.midelor.launcherguide.GuideSetDefaultView;

public final class GuideTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    public final GuideSetDefaultView guideView;
    public final float threshold;
    public final float offset;

    public GuideTranslationListener(GuideSetDefaultView guideView, float threshold, float offset) {
        this.guideView = guideView;
        this.threshold = threshold;
        this.offset = offset;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        float value;
        // The cast needs a float-valued animator; any other value type throws ClassCastException.
        value = (float) animator.getAnimatedValue();
        guideView.scrollView.setTranslationY(value);
        if (value > threshold) {
            guideView.followerView.setTranslationY(value + offset);
        }
    }
}
