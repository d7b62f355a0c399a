/*
 * Mutable state of a guide overlay: two hint views, their animators and the drag layer that hosts
 * them. reset cancels each running animator, then detaches both hints and hides them.
 */
package app.popup;

import android.animation.AnimatorSet;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.s22.launcher.DragLayer;

public final class GuideOverlayState {
	public TextView firstHint;
	public AnimatorSet firstAnimator;
	public TextView secondHint;
	public AnimatorSet secondAnimator;
	public boolean visible;
	public DragLayer container;
	public Drawable background;
	public int mode;

	public final void reset() {
		if (firstAnimator != null) {
			firstAnimator.cancel();
		}
		View firstView = firstHint;
		ViewGroup root = container;
		// container, firstHint and secondHint must be set before reset runs; only the animators
		// are checked for null.
		root.removeView(firstView);
		// Alpha is set to zero so a hint that is added again starts out invisible.
		firstView.setAlpha(0.0F);

		if (secondAnimator != null) {
			secondAnimator.cancel();
		}
		View secondView = secondHint;
		root.removeView(secondView);
		secondView.setAlpha(0.0F);
	}
}
