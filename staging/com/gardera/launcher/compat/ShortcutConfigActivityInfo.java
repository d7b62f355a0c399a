package com.gardera.launcher.compat;

import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

import com.s22.launcher.IconProvider;

/**
 * An app's activity that makes a shortcut (ACTION_CREATE_SHORTCUT), as the widget list offers it.
 */
public class ShortcutConfigActivityInfo {
    public final LauncherActivityInfo info;

    public ShortcutConfigActivityInfo(LauncherActivityInfo info) {
        this.info = info;
    }

    /** The activity's icon at the launcher's icon density. */
    public Drawable getIcon(IconProvider provider) {
        return info.getIcon(provider.iconDpi);
    }
}
