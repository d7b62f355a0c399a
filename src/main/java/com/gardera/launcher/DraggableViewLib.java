package com.gardera.launcher;

/**
 * A dragged view whose label can be shown or hidden.
 */
public interface DraggableViewLib {
    /**
     * Passing false hides only the label, not the view.
     */
    void setTextVisibility(boolean visible);
}
