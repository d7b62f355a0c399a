/*
 * Contract for views that can take a dragged item: they report whether drops are enabled, get
 * enter, over and exit callbacks, decide whether to accept, handle the drop and report their hit
 * rectangle.
 */
package com.s22.launcher;

import android.graphics.Rect;

import com.gardera.launcher.DragOptions;
import com.gardera.launcher.DropTargetLib;

/**
 * Interface defining an object that can receive a drag.
 */
public interface DropTarget extends DropTargetLib {

    boolean isDropEnabled();

    void onDrop(DragContext dragObject, DragOptions options);

    void onDragEnter(DragContext dragObject);

    void onDragOver(DragObjectLib dragObject);

    void onDragExit(DragObjectLib dragObject);

    boolean acceptDrop(DragContext dragObject);

    void getHitRectRelativeToDragLayer(Rect outRect);

}
