/*
 * Wraps FingerprintManager for the unlock screen. The constructor probes the service and hardware
 * and builds a FingerprintCrypto. startListening registers a FingerprintAuthCallback with a
 * reusable CancellationSignal, and that callback writes back into the public fields here.
 * authState tracks the listen: 2 while authenticate is registered, 1 once the signal is cancelled,
 * and 0 after any callback. activityRef must be set by the activity before callbacks or messages
 * can reach it.
 */
package com.s22.launcher.locker;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;


import app.launcher.support.TaggedDelegate;
import app.collections.TaskRunnable;

import java.lang.ref.WeakReference;

public final class FingerprintAuthHelper {
	public FingerprintManager fingerprintManager;
	public int authState = 0;
	public int failedAttempts = 0;
	public boolean hasFingerprintHardware = false;
	public CancellationSignal cancellationSignal;
	public FingerprintCrypto cryptoHelper;
	public Handler handler = new Handler(Looper.getMainLooper());
	public FingerprintAuthCallback authCallback;
	public final TaskRunnable timeoutRunnable = new TaskRunnable(this, 10);
	public WeakReference activityRef;

	/**
	 * Every lookup failure is swallowed, so fingerprintManager may end up null,
	 * hasFingerprintHardware false and cryptoHelper null.
	 */
	public FingerprintAuthHelper(Activity activity) {
		FingerprintManager fingerprintManager2 = null;
		boolean z = false;
		try {
			fingerprintManager2 = (FingerprintManager) activity.getSystemService("fingerprint");
		} catch (Throwable th) {
		}
		this.fingerprintManager = fingerprintManager2;
		if (this.fingerprintManager != null) {
			boolean isHardwareDetected = false;
			try {
				isHardwareDetected = this.fingerprintManager.isHardwareDetected();
			} catch (Throwable th2) {
			}
			if (isHardwareDetected) {
				z = true;
			}
		}
		this.hasFingerprintHardware = z;
		try {
			this.cryptoHelper = new FingerprintCrypto(new TaggedDelegate(this, 8));
		} catch (Throwable th3) {
		}
	}

	/**
	 * Only code 0, sent by onAuthenticationFailed, shows the "Try again" toast; other codes show
	 * nothing, and a missing or cleared reference skips everything.
	 */
	public static void showAuthMessage(FingerprintAuthHelper fingerprintAuthHelper, int code) {
		if (fingerprintAuthHelper.activityRef != null && fingerprintAuthHelper.activityRef.get() != null) {
			ActivityHolder activityHolder = (ActivityHolder) fingerprintAuthHelper.activityRef.get();
			if (code == 0) {
				Toast.makeText(activityHolder.activity, "Try again", Toast.LENGTH_SHORT).show();
			} else {
				activityHolder.getClass();
			}
		}
	}

	/**
	 * The signal and callback are created once and reused until cleared. Any throwable other than
	 * SecurityException, including a NullPointerException when fingerprintManager is null, returns
	 * silently without calling onAuthResult.
	 */
	public static void startListening(FingerprintAuthHelper fingerprintAuthHelper, FingerprintManager.CryptoObject cryptoObject) {
		if (fingerprintAuthHelper.cancellationSignal == null) {
			fingerprintAuthHelper.cancellationSignal = new CancellationSignal();
		}
		if (fingerprintAuthHelper.authCallback == null) {
			fingerprintAuthHelper.authCallback = new FingerprintAuthCallback(fingerprintAuthHelper);
		}
		fingerprintAuthHelper.authState = 2;
		SecurityException securityException;
		try {
			try {
				fingerprintAuthHelper.fingerprintManager.authenticate(cryptoObject, fingerprintAuthHelper.cancellationSignal, 0, fingerprintAuthHelper.authCallback, null);
				// true here means the listener was registered, not that a finger matched.
				fingerprintAuthHelper.onAuthResult(true);
				return;
			} catch (SecurityException e) {
				// Retry without the crypto object
				try {
					fingerprintAuthHelper.fingerprintManager.authenticate(null, fingerprintAuthHelper.cancellationSignal, 0, fingerprintAuthHelper.authCallback, null);
					fingerprintAuthHelper.onAuthResult(true);
					return;
				} catch (SecurityException e2) {
					securityException = e2;
				}
			}
		} catch (Throwable t) {
			return;
		}
		Log.getStackTraceString(securityException);
		fingerprintAuthHelper.onAuthResult(false);
	}

	public final void onAuthResult(boolean z) {
		if (!z) {
			if (this.activityRef.get() != null) {
				((ActivityHolder) this.activityRef.get()).getClass();
			}
		} else if (this.activityRef.get() != null) {
			((ActivityHolder) this.activityRef.get()).getClass();
		}
	}
}
