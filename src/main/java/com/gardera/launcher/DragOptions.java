package com.gardera.launcher;

/**
 * Options of one drag.
 */
public class DragOptions {

    /** When set, the item lands at once, without the drop animation. */
    public boolean skipDropAnimation;

    /** Decides when a drag that started as a long press really becomes a drag. */
    public interface PreDragCondition {

        boolean exceedsDragThreshold(double distanceDragged);

        void onDragStart(boolean dragStarted);

        void onDragEnd();
    }
}
