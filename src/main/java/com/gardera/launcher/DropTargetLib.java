package com.gardera.launcher;

/**
 * Something a dragged item can be dropped on; {@link DragObjectLib} is the item in flight.
 */
public interface DropTargetLib {

    /** The dragged item as drop targets and drag sources see it. */
    interface DragObjectLib {
    }
}
