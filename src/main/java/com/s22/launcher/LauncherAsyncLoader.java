/*
 * Loads the device's launcher activities on a background thread and turns each into a
 * ShortcutInfo2 with its label, a bitmap icon and a launch intent. The result replaces the shared
 * ShortcutInfo2.instances list. Back on the main thread, if the weakly held activity is a live
 * SelectAppsActivity, the list becomes SelectAppsActivity.allApps. Each entry is marked selected
 * when the activity's selectedItems holds its component, the list is sorted, and the screen is
 * rebuilt. activityRef must be set before the task runs, or nothing loads.
 */
package com.s22.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import app.model.apps.ShortcutInfo2;
import com.welrovan.select.activities.SelectAppsActivity;

/**
 * Loads in the background what a screen shows, chosen by kind. Kind 2: the launchable apps for
 * SelectAppsActivity, kept in ShortcutInfo2.instances for later launches.
 */
public final class LauncherAsyncLoader extends AsyncTask<Void, Void, ArrayList> {
    public final int kind;
    /**
     * Held weakly so a pending load does not keep a closed screen alive; when it is null or
     * cleared, nothing is loaded or shown.
     */
    public WeakReference activityRef;

    public LauncherAsyncLoader(int kind) {
        this.kind = kind;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
        if (activity == null) {
            return null;
        }
        PackageManager pm = activity.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList apps = new ArrayList();
        for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
            ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            // NEW_TASK with RESET_TASK_IF_NEEDED starts or brings forward the app's task, the way
            // a home-screen launch does.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            apps.add(new ShortcutInfo2(String.valueOf(ri.loadLabel(pm)),
                    BadgeUtils.drawableToBitmap(ri.loadIcon(pm), activity), cn.getPackageName(), null, intent, cn));
        }
        // Clearing and refilling under the list's own lock keeps other code that synchronizes on
        // it from seeing a half-filled list.
        synchronized (ShortcutInfo2.instances) {
            ShortcutInfo2.instances.clear();
            ShortcutInfo2.instances.addAll(apps);
        }
        return apps;
    }

    @Override
    protected void onPostExecute(ArrayList apps) {
        Object host = activityRef != null ? activityRef.get() : null;
        SelectAppsActivity activity = host instanceof SelectAppsActivity ? (SelectAppsActivity) host : null;
        // A null result means the activity was already gone in the background; a finishing
        // activity gets no update.
        if (apps == null || activity == null || activity.isFinishing()) {
            return;
        }
        SelectAppsActivity.allApps = new ArrayList<ShortcutInfo2>(apps);
        for (ShortcutInfo2 info : SelectAppsActivity.allApps) {
            info.selected = activity.selectedItems.contains(info.componentName);
        }
        Collections.sort(SelectAppsActivity.allApps, new SwitchComparator(12));
        activity.rebuildList();
    }
}
