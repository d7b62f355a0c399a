package com.gardera.launcher.popup;

import android.view.View;

import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;

/**
 * An option shown in an item's popup; clicking it acts on the item.
 */
public abstract class SystemShortcut implements View.OnClickListener {

    public final int iconResId;
    public final int labelResId;
    public final LauncherLib target;
    public final ItemInfo itemInfo;

    /**
     * The icon and label are resource ids. target is the launcher the click acts on, and itemInfo
     * is the item the popup belongs to.
     */
    public SystemShortcut(int iconResId, int labelResId, LauncherLib target, ItemInfo itemInfo) {
        this.iconResId = iconResId;
        this.labelResId = labelResId;
        this.target = target;
        this.itemInfo = itemInfo;
    }

    /** Whether the option is one every popup shows. */
    public boolean isDefaultOption() {
        // The base returns false. A subclass returns true to mark itself as shown in every popup.
        return false;
    }

    /** Makes the option for an item view, or null where it does not apply. */
    public interface Factory {
        SystemShortcut getShortcut(LauncherLib launcher, ItemInfo itemInfo);
    }
}
