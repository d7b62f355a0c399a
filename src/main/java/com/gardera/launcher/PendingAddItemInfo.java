package com.gardera.launcher;

import android.content.ComponentName;

import com.gardera.launcher.model.data.ItemInfo;

/**
 * An item picked from a list (a widget or shortcut provider) that is not on the workspace yet.
 */
public class PendingAddItemInfo extends ItemInfo {
    /** The provider or activity the item comes from. */
    public ComponentName componentName;
}
