/*
 * Animator listener whose action code selects the target and behaviour: 0 and 1 clean up the first
 * and second hint of a GuideOverlayState, and any other value drives a GuideSetDefaultView. For
 * the hints, both cancel and end set the hint's layer type to none and detach it from the
 * container. For the guide view, start resets the animated view's translation and scale and swaps
 * the desktop and foreground backgrounds, and end posts a DelayedTaskRunnable to run one second
 * later.
 */
package app.popup;

import android.animation.Animator;
import android.view.View;

import app.guide.DelayedTaskRunnable;

import com.midelor.launcherguide.GuideSetDefaultView;
import com.s22launcher.galaxy.launcher.R;

public final class SwitchAnimatorListener implements Animator.AnimatorListener {
	public final Object target;

	public SwitchAnimatorListener(Object target, int action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		switch (action) {
		case 0:
			// Cancel and end do the same cleanup; removeView on a view that is no longer a child
			// does nothing, so the view is detached only once when end follows cancel.
			onFirstCancel(animation);
			break;
		case 1:
			onSecondCancel(animation);
			break;
		// Other actions ignore cancel, but their end handler still runs, because an animator
		// reports end after cancel.
		default:
			break;
		}
	}

	private void onFirstCancel(Animator animation) {
		GuideOverlayState state = (GuideOverlayState) target;
		// Setting the layer type to none releases any layer the hint used while animating.
		state.firstHint.setLayerType(View.LAYER_TYPE_NONE, null);
		state.container.removeView(state.firstHint);
	}

	private void onSecondCancel(Animator animation) {
		GuideOverlayState state = (GuideOverlayState) target;
		state.secondHint.setLayerType(View.LAYER_TYPE_NONE, null);
		state.container.removeView(state.secondHint);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		switch (action) {
		case 0:
			onFirstEnd(animation);
			break;
		case 1:
			onSecondEnd(animation);
			break;
		default:
			onHideEnd(animation);
			break;
		}
	}

	private void onFirstEnd(Animator animation) {
		GuideOverlayState state = (GuideOverlayState) target;
		state.firstHint.setLayerType(View.LAYER_TYPE_NONE, null);
		state.container.removeView(state.firstHint);
	}

	private void onSecondEnd(Animator animation) {
		GuideOverlayState state = (GuideOverlayState) target;
		state.secondHint.setLayerType(View.LAYER_TYPE_NONE, null);
		state.container.removeView(state.secondHint);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		switch (action) {
		case 0:
		case 1:
			// The hint modes need nothing at start.
			break;
		default:
			onHideStart(animation);
			break;
		}
	}

	private void onHideStart(Animator animation) {
		GuideSetDefaultView guide = (GuideSetDefaultView) target;
		// Restores the identity transform before the hide animation runs.
		guide.animatedView.setTranslationX(0.0F);
		guide.animatedView.setTranslationY(0.0F);
		guide.animatedView.setScaleY(1.0F);
		guide.animatedView.setScaleX(1.0F);
		guide.desktopView.setBackgroundResource(R.drawable.guide_set_default_desktop_scroll_off);
		guide.foregroundView.setBackgroundResource(R.drawable.guide_set_default_desktop_foreground);
	}

	private void onHideEnd(Animator animation) {
		// The runnable receives this listener and code 0, and is posted to the guide view to run
		// after 1000 ms.
		DelayedTaskRunnable task = new DelayedTaskRunnable(this, 0);
		GuideSetDefaultView view = (GuideSetDefaultView) target;
		view.postDelayed(task, (long) 1000);
	}

	public final int action;
}
