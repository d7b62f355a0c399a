/*
 * Reverts the fragment's WhatsApp preference when its dialog is cancelled by back press or an
 * outside touch, unchecking it and clearing its summary text.
 */
package com.s22.launcher.setting.fragment;

import android.content.DialogInterface;

public final class NotificationCancelListener implements DialogInterface.OnCancelListener {

	public final NotificationPreFragment fragment;

	public NotificationCancelListener(NotificationPreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		NotificationPreFragment fragment = this.fragment;

		fragment.whatsAppPref.setChecked(false);
		fragment.whatsAppPref.setSummary("");
	}

}
