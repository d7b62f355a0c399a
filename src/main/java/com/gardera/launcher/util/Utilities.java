package com.gardera.launcher.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import com.gardera.launcher.model.data.ItemInfo;
import com.s22.launcher.Launcher;

/**
 * Drawing helpers for items being dragged.
 */
public final class Utilities {

    private Utilities() {
    }

    /**
     * The badge drawn over a dragged item's icon: the work-profile badge of the item's user on an
     * empty icon-sized drawable, which stays empty for the main user.
     */
    public static Drawable getBadge(Launcher launcher, ItemInfo info, Object shortcut) {
        // Uses the system app icon size, so the badge lines up with the icon it covers.
        int iconSize = launcher.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        ShapeDrawable empty = new ShapeDrawable();
        empty.setIntrinsicWidth(iconSize);
        empty.setIntrinsicHeight(iconSize);
        empty.getPaint().setColor(Color.TRANSPARENT);
        // An item without a user handle gets the plain transparent drawable.
        if (info.user == null || info.user.user == null) {
            return empty;
        }
        return launcher.getPackageManager().getUserBadgedIcon(empty, info.user.user);
    }
}
