package com.gardera.launcher;

/**
 * Options of one drag.
 */
public class DragOptions {

    /** When set, the item lands at once, without the drop animation. */
    public boolean skipDropAnimation;

    /** When set, the drag waits until this condition lets it start (e.g. while a popup shows). */
    public PreDragCondition preDragCondition;

    /** Decides when a drag that started as a long press really becomes a drag. */
    public interface PreDragCondition {

        /**
         * True once the finger has moved far enough for the long press to become a drag.
         */
        boolean exceedsDragThreshold(double distanceDragged);

        void onDragStart(boolean dragStarted);

        void onDragEnd();
    }
}
