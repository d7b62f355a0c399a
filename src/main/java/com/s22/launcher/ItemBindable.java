package com.s22.launcher;

import com.gardera.launcher.model.data.ItemInfoWithIcon;

/**
 * A view that shows an item and takes its icon and title once they are loaded.
 */
public interface ItemBindable {
    /**
     * This receives the item itself, and the view reads its icon and title from it.
     */
    void bindItemInfo2(ItemInfoWithIcon info);
}
