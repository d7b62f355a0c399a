/*
 * One listener class drives two animations, chosen by type. Type 0 changes a view's height and
 * fades the view along with it. Any other type writes the animated float into slot index of an
 * AnimatedDrawable's values array and redraws the drawable.
 */
package search;

import android.animation.ValueAnimator;
import android.view.View;

import app.animation.AnimatedDrawable;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final int type;
	public final Object target;
	public final int index;

	public AnimationUpdateListener(int index, int type, Object target) {
		this.type = type;
		this.target = target;
		this.index = index;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		switch (type) {
			case 0: {
				int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
				View searchView = (View) target;
				searchView.getLayoutParams().height = intValue;
				// Alpha is the height divided by index, so index acts as the full height. For
				// example, height 60 with index 120 gives alpha 0.5.
				searchView.setAlpha(((float) intValue) / index);
				// Changing LayoutParams.height alone does not start a new measure pass, so
				// requestLayout is needed for the new height to show.
				searchView.requestLayout();
				break;
			}
			default: {
				AnimatedDrawable animatedDrawable = (AnimatedDrawable) target;
				animatedDrawable.values[index] = ((Float) valueAnimator.getAnimatedValue()).floatValue();
				animatedDrawable.invalidateSelf();
				break;
			}
		}
	}
}
