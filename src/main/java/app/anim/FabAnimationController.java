/*
 * Prepares scale animations for a floating action button. The constructor reads the platform short
 * animation time, points the holder at the button through a weak reference, then creates three
 * ButtonScaleAnimation instances, each using the shared fast-out-slow-in interpolator and that
 * duration, and registers them with the holder in order. If the holder already pointed at a
 * different live view, that view's current animation is cleared when it matches a held animation.
 * The animating flag is set and cleared by FabAnimatorListener in its mode 0.
 */
package app.anim;

import android.view.View;

import app.collections.BillingFlowBuilder;

import com.material.widget.FloatingActionButton;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This class controls the animation of the target {@link FloatingActionButton}.
 */
public final class FabAnimationController {

  public final FloatingActionButton button;
  public final int duration;
  public final BillingFlowBuilder weakViewHolder;
  public boolean animating;


  public FabAnimationController(final FloatingActionButton button) {
    this.button = button;
    // The platform value is in milliseconds and is passed straight to setDuration below.
    duration = button.getResources()
            .getInteger(android.R.integer.config_shortAnimTime);
    weakViewHolder = new BillingFlowBuilder(13);

    // Point the holder at the button, clearing its animations from a previous target.
    Reference<?> targetRef = (WeakReference<?>) weakViewHolder.holder;
    // A null reference or a cleared weak reference both yield a null target, which skips the
    // clearing loop.
    View target = targetRef == null ? null : (View) targetRef.get();
    if (target != button) {
      if (target != null) {
        Reference<?> previousRef = (WeakReference<?>) weakViewHolder.holder;
        View previous = previousRef == null ? null : (View) previousRef.get();
        ArrayList<?> holders = (ArrayList<?>) weakViewHolder.source;
        int size = holders.size();
        for (int i = 0; i < size; i++) {
          ButtonScaleAnimation animation = ((AnimationHolder) holders.get(i)).animation;
          // Identity comparison: only an animation this holder owns is cleared, leaving any other
          // animation on the previous view in place.
          if (previous.getAnimation() == animation) {
            previous.clearAnimation();
          }
        }
        weakViewHolder.holder = null;
      }
      // A weak reference lets the button be collected even while the holder still points at it.
      weakViewHolder.holder = new WeakReference<>(button);
    }

    ButtonScaleAnimation scaleAnimation = new ButtonScaleAnimation(this);
    scaleAnimation.setInterpolator(InterpolatorHolder.interpolator);
    scaleAnimation.setDuration(duration);
    weakViewHolder.addListener(scaleAnimation);
    scaleAnimation = new ButtonScaleAnimation(this);
    scaleAnimation.setInterpolator(InterpolatorHolder.interpolator);
    scaleAnimation.setDuration(duration);
    weakViewHolder.addListener(scaleAnimation);
    scaleAnimation = new ButtonScaleAnimation(this);
    scaleAnimation.setInterpolator(InterpolatorHolder.interpolator);
    scaleAnimation.setDuration(duration);
    weakViewHolder.addListener(scaleAnimation);
  }

}
