package com.gardera.launcher;

/**
 * The drag controller as the drop-target bar and buttons see it.
 */
public interface DragControllerLib {

    /** Told when a drag starts and when it ends, to show or hide what only a drag needs. */
    interface DragListenerLib {

        /**
         * options holds this drag's settings, such as its pre-drag condition.
         */
        void onDragStart(DropTargetLib.DragObjectLib dragObject, DragOptions options);

        void onDragEnd();
    }
}
