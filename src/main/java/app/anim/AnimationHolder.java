/*
 * Immutable wrapper holding one ButtonScaleAnimation as a list entry.
 */
package app.anim;

public final class AnimationHolder {

  public final ButtonScaleAnimation animation;

  public AnimationHolder(ButtonScaleAnimation scaleAnimation) {
    animation = scaleAnimation;
  }
}
