/*
 * Predicate that decides whether a folder, item and component are accepted.
 */
package com.s22.launcher;

import android.content.ComponentName;

import com.gardera.launcher.model.data.ItemInfo;

public interface ItemFilter {
    boolean accept(FolderInfo2 folderInfo2, ItemInfo itemInfo, ComponentName component);
}
