package compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the launchable activities (MAIN / LAUNCHER) of installed packages through the package
 * manager, one {@link AppEntry} per activity.
 */
public final class IntentResolver {

    private static IntentResolver sInstance;
    private static final Object sLock = new Object();

    private final PackageManager packageManager;
    private final Context context;

    private IntentResolver(Context context) {
        this.packageManager = context.getPackageManager();
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls build one instance; the application context is kept,
     * so a passed activity is not held.
     */
    public static IntentResolver getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new IntentResolver(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    /**
     * The launchable activities of packageName (all packages when it is null) for the given user.
     */
    public List<AppEntry> getActivityList(String packageName, UserHandleCompat user) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null package leaves the query unfiltered, listing every package's launchable
        // activities.
        mainIntent.setPackage(packageName);
        // The query runs for this process's user; the given user is only recorded on each entry.
        List<ResolveInfo> infos = packageManager.queryIntentActivities(mainIntent, 0);
        ArrayList<AppEntry> entries = new ArrayList<>(infos.size());
        for (ResolveInfo info : infos) {
            // user must not be null; its handle is read here.
            entries.add(new AppEntry(info.activityInfo, user.user));
        }
        return entries;
    }

    /**
     * The launchable activity an intent names, or null when it is not installed or not launchable.
     */
    public AppEntry resolveActivity(Intent intent, UserHandleCompat user) {
        ComponentName component = intent.getComponent();
        // An intent without an explicit component resolves to null.
        if (component == null) {
            return null;
        }
        // Linear scan of that package's launchable activities for the exact component.
        for (AppEntry entry : getActivityList(component.getPackageName(), user)) {
            if (entry.getComponentName().equals(component)) {
                return entry;
            }
        }
        return null;
    }

    /** Starts the main activity of component for user; sourceBounds and opts may be null. */
    public void startActivityForProfile(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
        // LauncherApps starts the activity in the given user's profile.
        context.getSystemService(LauncherApps.class).startMainActivity(component, user, sourceBounds, opts);
    }
}
