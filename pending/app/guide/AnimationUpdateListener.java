/*
 * Drives per-frame animation updates by dispatching on updateType. Types 0 to 4 cast target to
 * GuideSetDefaultView and apply the animator's current Float to its pointerView's scale or
 * translation. Any other type treats target as a TaskHolder and pushes a fraction into a
 * FractionDrawable. The pairing of type and target class is fixed at construction, so a mismatched
 * pair fails with ClassCastException on the first frame.
 */
package app.guide;

import android.animation.ValueAnimator;

import app.core.TaskHolder;

import com.midelor.launcherguide.GuideSetDefaultView;

import app.behavior.AdCallback;
import drawable.FractionDrawable;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the branch in onAnimationUpdate. Values 0, 1 and 3 scale the pointer, 2 moves it
     * horizontally, 4 moves it diagonally, and any other value updates a drawable.
     */
    public final int updateType;
    public final Object target;

    public AnimationUpdateListener(Object object, int type) {
        updateType = type;
        target = object;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (updateType) {
            case 0:
            {
                // Both axes get the same value, so the pointer scales uniformly about its pivot.
                Float val = (Float) animation.getAnimatedValue();
                final GuideSetDefaultView v = (GuideSetDefaultView) target;
                v.pointerView.setScaleX(val);
                v.pointerView.setScaleY(val);
            }
            return;
            case 1:
            {
                Float val = (Float) animation.getAnimatedValue();
                final GuideSetDefaultView v = (GuideSetDefaultView) target;
                v.pointerView.setScaleX(val);
                v.pointerView.setScaleY(val);
            }
            return;
            case 2:
            {
                Float val = (Float) animation.getAnimatedValue();
                final GuideSetDefaultView v = (GuideSetDefaultView) target;
                v.pointerView.setTranslationX(val);
            }
            return;
            case 3:
            {
                Float val = (Float) animation.getAnimatedValue();
                final GuideSetDefaultView v = (GuideSetDefaultView) target;
                v.pointerView.setScaleX(val);
                v.pointerView.setScaleY(val);
            }
            return;
            case 4:
            {
                final GuideSetDefaultView v = (GuideSetDefaultView) target;
                // Reads the current translation so each frame adds its value on top. With a
                // translation of 10 and a frame value of 2, the pointer moves to 12 on both axes,
                // and the next frame builds on that.
                float translationX = v.pointerView.getTranslationX();
                float translationY = v.pointerView.getTranslationY();
                Float val = (Float) animation.getAnimatedValue();
                v.pointerView.setTranslationX(translationX + val);
                v.pointerView.setTranslationY(translationY + val);
            }
            return;
            default:
            {
                TaskHolder holder = (TaskHolder) target;
                final AdCallback parent = (AdCallback) holder.extra;
                final AdCallback self = (AdCallback) holder.target;
                // Reads the value from the animator held in self's payload chain, not from the
                // animation passed in, so the drawable follows that animator.
                float pulseHeightRatio = (Float) ((ValueAnimator) ((AdCallback) self.payload).payload).getAnimatedValue();
                FractionDrawable pulseDrawable = (FractionDrawable) parent.payload;
                pulseDrawable.fraction = pulseHeightRatio;
                // Requests a redraw so the new fraction is shown.
                pulseDrawable.invalidateSelf();
            }
        }
    }
}
