/*
 * A callback told when an item carrying an icon has been updated.
 */
package com.s22.launcher;

import com.gardera.launcher.model.data.ItemInfoWithIcon;

public interface ItemInfoListener {
    public void onItemInfoUpdated(ItemInfoWithIcon item);
}
