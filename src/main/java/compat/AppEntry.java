package compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * One launchable activity of an installed package, for one user profile, as
 * {@link IntentResolver} lists it.
 */
public final class AppEntry {

    public final ActivityInfo activityInfo;
    public final UserHandle user;

    public AppEntry(ActivityInfo activityInfo, UserHandle user) {
        this.activityInfo = activityInfo;
        this.user = user;
    }

    /**
     * A new object on each call, so compare with equals.
     */
    public ComponentName getComponentName() {
        return new ComponentName(activityInfo.packageName, activityInfo.name);
    }

    public UserHandle getUser() {
        return user;
    }

    /** The activity's icon, which the caller scales to iconSize. */
    public Drawable loadIcon(int iconSize, Context context) {
        return activityInfo.loadIcon(context.getPackageManager());
    }
}
