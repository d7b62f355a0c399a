package com.gardera.launcher.widget;

import com.gardera.launcher.PendingAddItemInfo;
import com.gardera.launcher.compat.ShortcutConfigActivityInfo;

/**
 * A shortcut-making activity picked to be added: the shortcut is made by starting it.
 */
public class PendingAddShortcutInfo extends PendingAddItemInfo {
    public ShortcutConfigActivityInfo activityInfo;
}
