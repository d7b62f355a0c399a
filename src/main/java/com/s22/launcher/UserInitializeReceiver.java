/*
 * Declares a broadcast receiver whose onReceive ignores every delivered intent, doing nothing at
 * all.
 */
package com.s22.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserInitializeReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
	}
}
