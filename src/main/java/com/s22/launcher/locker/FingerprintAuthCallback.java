/*
 * Receives fingerprint results for a FingerprintAuthHelper and works through that helper's shared
 * public fields. Every callback resets authState to 0. Failures count toward a limit, cancel the
 * current listen and schedule the helper's timeoutRunnable on its handler. Success finishes the
 * UnlockPatternActivity reached through the helper's weak ActivityHolder reference.
 */
package com.s22.launcher.locker;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import app.launcher.util.LauncherUtils;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
	public final FingerprintAuthHelper helper;

	public FingerprintAuthCallback(FingerprintAuthHelper fingerprintAuthHelper) {
		this.helper = fingerprintAuthHelper;
	}

	@Override
	public final void onAuthenticationError(int errorCode, CharSequence charSequence) {
		this.helper.authState = 0;
		if (this.helper.activityRef != null && this.helper.activityRef.get() != null) {
			((ActivityHolder) this.helper.activityRef.get()).getClass();
		}
	}

	@Override
	public final void onAuthenticationFailed() {
		this.helper.authState = 0;
		FingerprintAuthHelper.showAuthMessage(this.helper, 0);
		this.helper.failedAttempts++;
		// From the sixth consecutive failure on, nothing is cancelled or rescheduled: while
		// failedAttempts goes 1 to 5, each failure reposts the timeout, and the sixth returns
		// here.
		if (this.helper.failedAttempts > 5) {
			return;
		}
		// authState was just set to 0, so this cancels whenever a signal exists; nulling it makes
		// startListening create a fresh one.
		if (this.helper.cancellationSignal != null && this.helper.authState != 1) {
			this.helper.authState = 1;
			this.helper.cancellationSignal.cancel();
			this.helper.cancellationSignal = null;
		}
		// Removing first keeps at most one pending timeout, run 300 ms after the latest failure.
		this.helper.handler.removeCallbacks(this.helper.timeoutRunnable);
		this.helper.handler.postDelayed(this.helper.timeoutRunnable, 300);
	}

	@Override
	public final void onAuthenticationHelp(int helpCode, CharSequence charSequence) {
		this.helper.authState = 0;
		charSequence.toString();
		FingerprintAuthHelper.showAuthMessage(this.helper, helpCode);
	}

	@Override
	public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
		UnlockPatternActivity unlockPatternActivity;
		this.helper.authState = 0;
		this.helper.failedAttempts = 0;
		if (this.helper.activityRef != null && this.helper.activityRef.get() != null) {
			unlockPatternActivity = ((ActivityHolder) this.helper.activityRef.get()).activity;
			unlockPatternActivity.setResult(-1);
			// -1 is Activity.RESULT_OK. Only request code 1103 with a target component launches
			// that app; a launch error and every other case just finish.
			if (unlockPatternActivity.requestCode == 1103) {
				if (unlockPatternActivity.targetComponent != null) {
					Intent createLauncherIntent = LauncherUtils.createLauncherIntent(unlockPatternActivity.targetComponent.getPackageName(), unlockPatternActivity.targetComponent.getClassName());
					try {
						unlockPatternActivity.startActivity(createLauncherIntent);
						unlockPatternActivity.finish();
					} catch (Exception e) {
						unlockPatternActivity.finish();
					}
					return;
				}
			}
			unlockPatternActivity.finish();
		}
	}
}
