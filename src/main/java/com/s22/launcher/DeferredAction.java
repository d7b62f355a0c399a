/*
 * A Runnable bound to a drag view, a clip path and an item, whose kind decides what run() does.
 * Kind 0 only queues a kind 1 copy of itself on the drag view's end callbacks, which defers the
 * work. Any non-zero kind sets the clip path and removes the child views. For a disabled item it
 * also copies the colour filter of a new FastBitmapDrawable's paint onto the three layer
 * drawables, then invalidates the view.
 */
package com.s22.launcher;

import android.graphics.Path;

import app.loadingicon.FastBitmapDrawable;

import com.gardera.launcher.model.data.ItemInfo;

public final class DeferredAction implements Runnable {

    public final int kind;
    public final DragObjectInfo owner;
    public final Path path;
    public final ItemInfo itemInfo;

    public DeferredAction(DragObjectInfo dragView, Path path, ItemInfo itemInfo, int kind) {
        this.kind = kind;
        this.owner = dragView;
        this.path = path;
        this.itemInfo = itemInfo;
    }

    @Override
    public final void run() {
        int i = kind;
        ItemInfo itemInfo = this.itemInfo;
        Path originalPath = this.path;
        DragObjectInfo dragView = this.owner;
        switch (i) {
            case 0:
                DeferredAction deferredAction = new DeferredAction(dragView, originalPath, itemInfo, 1);
                dragView.endCallbacks.add(deferredAction);
                return;

            default:
                dragView.clipPath = originalPath;
                dragView.removeAllViewsInLayout();
                if (itemInfo.isDisabled()) {
                    // This drawable is built only to read its paint's colour filter; it is never
                    // drawn here.
                    FastBitmapDrawable fastBitmapDrawable = new FastBitmapDrawable(null, 0, false);
                    dragView.backgroundDrawable.setColorFilter(fastBitmapDrawable.paint.getColorFilter());
                    dragView.foregroundDrawable.setColorFilter(fastBitmapDrawable.paint.getColorFilter());
                    dragView.shadowDrawable.setColorFilter(fastBitmapDrawable.paint.getColorFilter());
                }
                dragView.invalidate();
        }
    }
}
