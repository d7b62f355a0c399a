/*
 * Holds the unlock activity; the fingerprint helper references this holder weakly.
 */
package com.s22.launcher.locker;

public final class ActivityHolder {
	public final UnlockPatternActivity activity;

	public ActivityHolder(UnlockPatternActivity unlockPatternActivity) {
		this.activity = unlockPatternActivity;
	}
}
