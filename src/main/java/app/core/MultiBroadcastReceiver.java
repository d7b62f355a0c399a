/*
 * Handles received broadcasts according to the mode fixed at construction. Mode 0 expires a cached
 * open identifier when the notify flag targets this package. Mode 1 reads widget-creation extras
 * and checks that the favorites id counter is initialized. Mode 2 forwards date and time changes
 * to registered listeners, and every other mode reacts to wallpaper changes. The listener
 * collections in TimeChangeManager and WallpaperState hold weak references and are locked while
 * they are walked. Each live listener's work is posted to a handler instead of being run inside
 * onReceive.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.s22.customwidget.freestyle.util.FreeStyleSettingData;
import com.s22.customwidget.rahmen.FrameRahmenWidgetView;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.DateTimeChangeTask;
import com.s22.launcher.EditModePagedView;

import app.blur.SidebarTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import app.ui.layout.AppConfig;
import app.ui.layout.ThreadPoolManager;
import app.ui.layout.TimeChangeListener;
import app.ui.layout.TimeChangeManager;
import app.ui.layout.WallpaperChangeListener;
import app.ui.layout.WallpaperState;

public final class MultiBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set once in the constructor and switched on in onReceive. Values 0, 1 and 2 have their own
     * branches, and any other value takes the wallpaper branch.
     */
    public final int mode;

    public MultiBroadcastReceiver(int mode) {
        super();
        this.mode = mode;
    }

    /**
     * Posts one DateTimeChangeTask per live listener, with type 1 for the date-change action and
     * type 2 for any other action, so a time or timezone broadcast gets 2.
     */
    private final void notifyListeners(Context context, Intent intent) {
        String action = intent.getAction();
        ArrayList arrayList = TimeChangeManager.listeners;
        // Holding the shared list's lock stops registrations from changing it mid-loop, which
        // keeps the size read once before the loop valid.
        synchronized (arrayList) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                Object obj = arrayList.get(i);
                TimeChangeListener listener = (TimeChangeListener) ((WeakReference) obj).get();
                // A reference whose referent has been collected returns null and is skipped; it
                // stays in the list.
                if (listener != null) {
                    listener.toString();
                    intent.getAction();
                    if (TextUtils.equals(action, "android.intent.action.DATE_CHANGED")) {
                        // The task runs later on the handler's looper, after onReceive has
                        // returned.
                        TimeChangeManager.handler.post(new DateTimeChangeTask(listener, 1));
                    } else {
                        TimeChangeManager.handler.post(new DateTimeChangeTask(listener, 2));
                    }
                }
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                // Both arguments are required, because the context supplies this package's name
                // and the intent supplies the flag.
                if (context != null && intent != null) {
                    boolean shouldUpdate = false;
                    // A missing flag defaults to 0, which updates unconditionally. Flag 1 needs an
                    // exact package match. Flag 2 with a list of [a, b] updates only if this
                    // package is a or b. Any other flag never updates.
                    int intExtra = intent.getIntExtra("openIdNotifyFlag", 0);
                    String message = "shouldUpdateId, notifyFlag : " + intExtra;
                    if (intExtra == 1) {
                        if (TextUtils.equals(intent.getStringExtra("openIdPackage"), context.getPackageName())) {
                            shouldUpdate = true;
                        }
                    } else if (intExtra == 2) {
                        ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("openIdPackageList");
                        // A missing package list leaves shouldUpdate false.
                        if (stringArrayListExtra != null) {
                            shouldUpdate = stringArrayListExtra.contains(context.getPackageName());
                        }
                    } else if (intExtra == 0) {
                        shouldUpdate = true;
                    }
                    if (shouldUpdate) {
                        // The type names one of four store entries. An unknown or missing type
                        // maps to null, and nothing is expired.
                        String stringExtra = intent.getStringExtra("openIdType");
                        OpenIdStore openIdStore = OpenIdStore.getInstance();
                        IdEntry entry;
                        if ("oaid".equals(stringExtra)) {
                            entry = openIdStore.oaid;
                        } else if ("vaid".equals(stringExtra)) {
                            entry = openIdStore.vaid;
                        } else if ("aaid".equals(stringExtra)) {
                            entry = openIdStore.aaid;
                        } else if ("udid".equals(stringExtra)) {
                            entry = openIdStore.udid;
                        } else {
                            entry = null;
                        }
                        // Expire the cached id so it gets fetched again.
                        if (entry != null) {
                            // Only the timestamp changes; the stored value is left as it is.
                            entry.time = 0L;
                        }
                    }
                }
                return;
            case 1:
                if (intent != null) {
                    String action = intent.getAction();
                    if (TextUtils.equals(action, FrameRahmenWidgetView.ACTION_SELECT_RAHMEN_TO_PHOTO)) {
                        intent.getIntExtra(FrameRahmenWidgetView.EXTRA_WIDGET_ID, FrameRahmenWidgetView.WIDGET_ID_DEFAULT);
                        intent.getBooleanExtra(FrameRahmenWidgetView.EXTRA_IS_DROP_WIDGET, false);
                        // A negative maximum favorite id means the id counter has not been set up,
                        // so the receiver throws instead of continuing.
                        if (AppContextHolder.provider.mOpenHelper.maxFavoriteId < 0L) {
                            throw new RuntimeException("Error: max item id was not initialized");
                        }
                    } else if (TextUtils.equals(action, "com.s22.customwidget.ACTION_FREE_STYLE_WIDGET_CREATE")) {
                        intent.getIntExtra("appWidgetId", -1);
                        intent.getBooleanExtra(FreeStyleSettingData.EXTRA_IS_DROP_WIDGET, false);
                        // Same counter guard as the photo-frame action.
                        if (AppContextHolder.provider.mOpenHelper.maxFavoriteId < 0L) {
                            throw new RuntimeException("Error: max item id was not initialized");
                        }
                    } else if (TextUtils.equals(action, "action_clock_view_update")) {
                        intent.getBooleanExtra("extra_is_drop_widget", false);
                    }
                }
                return;
            case 2:
                // Date and time broadcasts are delegated to notifyListeners, which uses the
                // intent's action.
                notifyListeners(context, intent);
                return;
            default:
                // Below API level 33 a background task is also submitted to the thread pool. From
                // 33 on, only the listeners are notified.
                if (!AppConfig.atLeastApi33) {
                    ThreadPoolManager.execute(new androidx.profileinstaller.BackgroundTaskRunnable(context, 7));
                }
                HashSet hashSet = WallpaperState.listeners;
                // Iterates the weak-reference set under its lock. The set has no defined order, so
                // listeners are notified in no fixed sequence.
                synchronized (hashSet) {
                    for (WeakReference reference : (HashSet<WeakReference>) hashSet) {
                        WallpaperChangeListener listener = (WallpaperChangeListener) reference.get();
                        if (listener != null) {
                            listener.toString();
                            intent.getAction();
                            // Each live listener gets a SidebarTask of type 11 posted to the
                            // main-thread handler.
                            WallpaperState.mainHandler.post(new SidebarTask(listener, 11));
                        }
                    }
                }
                return;
        }
    }

    /**
     * Always selects mode 1, the widget-action branch.
     */
    public MultiBroadcastReceiver(EditModePagedView editModePagedView) {
        super();
        this.mode = 1;
    }
}
