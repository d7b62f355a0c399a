/*
 * Declares lookups that return icon drawables for an activity, a resource id within a package, or
 * a cache key, plus a check taking a bitmap and a user.
 */
package com.gardera.launcher;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import iconcache.IconKey;

public interface IconCacheSub {
    boolean hasIconFor(Bitmap icon, UserHandle user);


    Drawable getActivityIcon(ActivityInfo activityInfo);

    Drawable getResourceIcon(int resourceId, String packageName);

    Drawable getIconForKey(IconKey key);


}
