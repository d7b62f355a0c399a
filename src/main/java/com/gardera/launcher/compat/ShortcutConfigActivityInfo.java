package com.gardera.launcher.compat;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

import com.s22.launcher.IconProvider;

/**
 * An app's activity that makes shortcuts (ACTION_CREATE_SHORTCUT), offered in the widget list.
 */
public class ShortcutConfigActivityInfo {
    public final ActivityInfo activityInfo;

    public ShortcutConfigActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    /**
     * Asks the icon provider on each call; this object keeps no icon.
     */
    public Drawable getIcon(IconProvider iconProvider) {
        return iconProvider.getActivityIcon(activityInfo);
    }
}
