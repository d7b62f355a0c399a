package com.gardera.launcher;

import app.shortcut.key.ResourceHandle;

/**
 * What a dragged view hands the drag layer while its drag image is drawn; kind 0 for an icon, 1
 * for a folder or widget. Closing it ends the drawing; nothing is held, so there is nothing to
 * release.
 */
public class DragViewInfo implements ResourceHandle {
    /**
     * Only 0 and 1 have a meaning; the constructor does not check the value.
     */
    public final int kind;

    public DragViewInfo(int kind) {
        this.kind = kind;
    }

    @Override
    public void close() {
    }
}
