package com.s22.launcher;

import android.content.ComponentName;

import com.gardera.launcher.model.data.ItemInfo;

/**
 * Item filter chosen by kind: 2 accepts the items of one package, 3 those of one component.
 */
public final class ItemFilter2 implements ItemFilter {

    public final Object target;
    public final int kind;

    public ItemFilter2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean accept(FolderInfo2 folderInfo2, ItemInfo itemInfo, ComponentName component) {
        // Kind 2 compares package names with equals, so its target must be a package String. A
        // ComponentName target never matches.
        if (kind == 2) {
            return component.getPackageName().equals(target);
        }
        // Any kind other than 2 and 3 accepts nothing. For kinds 2 and 3 the component must not be
        // null.
        return kind == 3 && component.equals(target);
    }
}
