/*
 * Runs one of two deferred actions chosen by type. The shared Object fields change meaning with
 * the constructor used. The first constructor sets type 1, which run handles in its default
 * branch; the second sets type 0. Both branches compare a reference captured when the callback was
 * created with the live one at run time. This means a launcher that is no longer bound to the
 * model, or a state animation that has been replaced, makes the callback do nothing.
 */
package com.s22.launcher;

import android.animation.AnimatorSet;
import android.view.View;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Either forwards removed components to the bound launcher callbacks, or starts the
 * apps customize transition while the launcher's state animation is still current.
 */
public final class LauncherCallback implements Runnable {
	/**
	 * Set to 1 by the component-removal constructor and 0 by the transition constructor.
	 */
	public final int type;
	public final Object owner;
	public final Object target;
	public final Object firstList;
	public final Object secondList;
	public final boolean flag;

	public LauncherCallback(final LauncherUpdateTask launcherUpdateTask,
			final MarkerInterface bindMarker,
			final ArrayList applicationInfos,
			final ArrayList applicationPackages,
			final boolean notify) {
		this.type = 1;
		this.owner = launcherUpdateTask;
		this.target = bindMarker;
		this.firstList = applicationInfos;
		this.secondList = applicationPackages;
		this.flag = notify;
	}

	public LauncherCallback(final Launcher launcher, final AnimatorSet fadeInAnimation,
			final AppsCustomizeTabHost appsCustomizeTabHost,
			final float dropTargetOffset,
			final View tabsDropTarget, boolean b) {
		this.type = 0;
		this.owner = launcher;
		this.target = fadeInAnimation;
		this.firstList = appsCustomizeTabHost;
		this.secondList = tabsDropTarget;
		this.flag = b;
	}

	@Override
	public final void run() {
		final Object secondList = this.secondList;
		final Object firstList = this.firstList;
		final boolean flag = this.flag;
		final Object target = this.target;
		final Object owner = this.owner;

		switch (this.type) {
			default: {

				// The owner is a LauncherUpdateTask, and its own owner is the LauncherModel
				// holding the current callbacks reference.
				final Reference callbackRef = ((LauncherModel) ((LauncherUpdateTask) owner).owner).mCallbacks;

				final MarkerInterface bindMarker;
				if (callbackRef != null) {
					bindMarker = (MarkerInterface) callbackRef.get();
				} else {
					bindMarker = null;
				}

				final MarkerInterface targetMarker = (MarkerInterface) target;
				// bindComponentsRemoved is only called on the exact callbacks object captured at
				// creation. A null reference or a different launcher skips it.
				if (targetMarker == bindMarker && bindMarker != null) {
					((Launcher) targetMarker).bindComponentsRemoved((ArrayList) firstList, (ArrayList) secondList, flag);
				}

				return;
			}
			case 0: {

				final Launcher launcher = (Launcher) owner;
				// If another state animation has replaced the captured one, no transition work is
				// started.
				if (launcher.stateAnimation == (AnimatorSet) target) {
					final View appsCustomizeTabHost = (AppsCustomizeTabHost) firstList;

					Launcher.setPivotsForZoom(appsCustomizeTabHost);

					// The drop target view gets the transition start before the tab host does.
					launcher.dispatchOnLauncherTransitionStart((View) secondList, flag, false);
					launcher.dispatchOnLauncherTransitionStart(appsCustomizeTabHost, flag, false);
					final AnimatorSet stateAnimation = launcher.stateAnimation;
					final HashSet animators = AnimatorFactory.sAnimators;
					// The state animation is passed to an on-draw listener on the tab host instead
					// of being started here.
					appsCustomizeTabHost.getViewTreeObserver().addOnDrawListener(new StartAnimatorOnDrawListener(stateAnimation, appsCustomizeTabHost));
				}

				return;
			}
		}
	}
}
