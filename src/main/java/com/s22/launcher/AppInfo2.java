package com.s22.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.gardera.launcher.model.data.ItemInfoWithIcon;

import compat.AppEntry;
import compat.UserHandleCompat;

/**
 * An installed launchable app, as listed in the app drawer.
 */
public class AppInfo2 extends ItemInfoWithIcon {

    /** The launcher activity of the app. */
    public ComponentName componentName;

    /** The main/launcher intent that starts the app. */
    public Intent intent;

    public long firstInstallTime;

    /** The launch intent in its stored (URI) form. */
    public String intentString;

    /** The icon as drawn in the app lists. */
    public android.graphics.Bitmap iconBitmap;

    /** The launcher action of a chooser row that is an action, -1 for an app. */
    public int actionId = -1;

    public boolean usingLowResIcon;
    /** Edit-mode panel entries that are no app: 256 folder ... 262 apps button; 0 for apps. */
    public int customType;
    public android.graphics.Bitmap previewBitmap;

    /** An edit-mode pane entry that is no app (EditModePagedView tells these by itemType 1); the app constructors set 0. */
    public AppInfo2() {
        itemType = 1;
    }

    /** The app of one launchable activity, with its label and icon from the cache. */
    public AppInfo2(Context context, AppEntry entry, UserHandleCompat user, FolderPageState iconCache) {
        itemType = 0;
        componentName = entry.getComponentName();
        // Not placed in any container yet.
        container = NO_ID;
        this.user = user;
        // NEW_TASK starts the app in its own task rather than the launcher's. RESET_TASK_IF_NEEDED
        // resets a task that has grown stale, as a launch from the launcher does.
        intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The intent's URI string form, kept alongside the intent.
        intentString = intent.toUri(0);
        try {
            firstInstallTime = context.getPackageManager()
                    .getPackageInfo(componentName.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package is gone, for example when it was removed between listing and this
            // call.
            firstInstallTime = 0;
        }
        iconCache.updateAppInfo(this, entry, false);
    }

    /** The app of one launchable activity, with its label and icon from the icon provider. */
    public AppInfo2(Context context, AppEntry entry, UserHandleCompat user, IconProvider iconCache) {
        itemType = 0;
        componentName = entry.getComponentName();
        container = NO_ID;
        this.user = user;
        intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intentString = intent.toUri(0);
        iconCache.fillItemIcon(this, componentName, entry, user, false);
    }

    /** The app of a resolved launcher activity of this user, its label and icon from the icon cache, else from the activity. */
    public AppInfo2(ResolveInfo info, IconProvider iconCache) {
        itemType = 0;
        componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        container = NO_ID;
        // Always the current user, whatever user resolved the activity.
        user = UserHandleCompat.myUserHandle();
        intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intentString = intent.toUri(0);
        iconCache.fillItemIcon(this, componentName, new AppEntry(info.activityInfo, user.user), user, false);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public String toString() {
        return "ApplicationInfo(title=" + title + " P=" + componentName + ")";
    }
}
