/*
 * Animator listener for the quick action popup. Action 0 closes the popup window when the
 * animation ends; other actions only restore state. Wherever the layout-mode flag is set, it
 * resets the content view to clip-bounds layout mode after the animation ends, or, for action 1,
 * when it is cancelled.
 */
package app.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import app.launcher.util.LauncherUtils;

public final class DismissAnimatorListener extends AnimatorListenerAdapter {
	public final QuickActionPopup owner;

	public DismissAnimatorListener(QuickActionPopup owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Only action 1 restores the layout mode on cancel; a cancelled action 0 animation leaves
		// the mode unchanged here.
		switch (action) {
		case 1:
			super.onAnimationCancel(animation);
			if (LauncherUtils.supportsLayoutMode) {
				owner.contentView.setLayoutMode(ViewGroup.LAYOUT_MODE_CLIP_BOUNDS);
			}
			break;
		default:
			super.onAnimationCancel(animation);
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		switch (action) {
		case 0:
			onActionEnd(animation);
			break;

		default:
			onOtherEnd(animation);
			break;
		}
	}

	private void onActionEnd(Animator animation) {
		super.onAnimationEnd(animation);
		QuickActionPopup quickAction = owner;
		// The window closes only after the shrink animation started by dismissAnimated finishes,
		// so the animation stays visible to the end.
		quickAction.popup.dismiss();
		if (LauncherUtils.supportsLayoutMode) {
			quickAction.contentView.setLayoutMode(ViewGroup.LAYOUT_MODE_CLIP_BOUNDS);
		}
	}

	private void onOtherEnd(Animator animation) {
		super.onAnimationEnd(animation);
		if (LauncherUtils.supportsLayoutMode)
			owner.contentView.setLayoutMode(ViewGroup.LAYOUT_MODE_CLIP_BOUNDS);
	}

	public final int action;
}
