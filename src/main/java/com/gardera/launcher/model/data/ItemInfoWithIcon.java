package com.gardera.launcher.model.data;

import app.loadingicon.IconHolder;

/**
 * An item that shows an icon and a label.
 */
public abstract class ItemInfoWithIcon extends ItemInfo {

    /** Set in {@link #runtimeStatusFlags} while the app is suspended or otherwise can't start. */
    public static final int FLAG_DISABLED = 1;

    public IconHolder iconHolder;

    public CharSequence contentDescription;

    /** State of the app at run time, not kept in the database. */
    public int runtimeStatusFlags;

    /** Install or download progress in percent while the status flags say so. */
    public int progress;

    protected ItemInfoWithIcon() {
    }

    protected ItemInfoWithIcon(ItemInfoWithIcon info) {
        // copyFrom does not carry minSpan, options, hotseatPage or targetComponent.
        copyFrom(info);
        // The icon holder is shared with the source, not copied.
        iconHolder = info.iconHolder;
        contentDescription = info.contentDescription;
        runtimeStatusFlags = info.runtimeStatusFlags;
    }

    /** Copies the position and identity columns of another item. */
    public void copyFrom(ItemInfo info) {
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screenId = info.screenId;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        rank = info.rank;
        title = info.title;
        user = info.user;
    }

    public boolean isDisabled() {
        // Only FLAG_DISABLED counts; other bits in runtimeStatusFlags leave the item enabled.
        return (runtimeStatusFlags & FLAG_DISABLED) != 0;
    }
}
