/*
 * Broadcast receiver that serves a SidebarView in two modes chosen by type. Mode 0 reads the
 * current ringer mode, maps it to the sidebar's index and applies it. Any other mode starts a
 * NetworkStateTask on the thread pool, with both flags false and the view held only weakly.
 */
package app.sidebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public final class RingerModeReceiver extends BroadcastReceiver {

    public final int type;

    public final SidebarView owner;

    public RingerModeReceiver(SidebarView view, int mode) {
        type = mode;
        owner = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (type) {
            default: {
                // A broadcast without an intent or an action starts no task.
                if (intent == null || intent.getAction() == null) {
                    break;
                }
                NetworkStateTask networkStateTask = new NetworkStateTask();
                networkStateTask.mobileEnabled = false;
                networkStateTask.wifiConnected = false;
                // The weak reference lets the view be collected if the task outlives it.
                networkStateTask.viewRef = new WeakReference<>(owner);
                networkStateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            break;

            case 0: {
                int originIndex = -1;
                // Silent maps to 0, normal to 1 and vibrate to 2, and any other mode leaves -1.
                // ringerIndex is set before applyRingerMode runs with false.
                switch ((((AudioManager) context.getApplicationContext().getSystemService("audio")).getRingerMode())) {
                    case AudioManager.RINGER_MODE_SILENT:
                        originIndex = 0;
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        originIndex = 2;
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        originIndex = 1;
                        break;
                }
                owner.ringerIndex = originIndex;
                owner.applyRingerMode(originIndex, false);
            }
            break;
        }
    }
}
