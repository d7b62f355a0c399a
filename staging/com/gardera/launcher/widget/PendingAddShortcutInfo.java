package com.gardera.launcher.widget;

import com.gardera.launcher.compat.ShortcutConfigActivityInfo;
import com.gardera.launcher.model.data.ItemInfo;

/**
 * A shortcut-making activity dragged from the widget list, before its shortcut exists.
 */
public class PendingAddShortcutInfo extends ItemInfo {
    public final ShortcutConfigActivityInfo activityInfo;

    public PendingAddShortcutInfo(ShortcutConfigActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
        this.itemType = 1;
        this.targetComponent = activityInfo.info.getComponentName();
    }
}
