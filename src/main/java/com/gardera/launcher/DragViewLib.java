package com.gardera.launcher;

/**
 * The view that follows the finger during a drag, as the drop targets see it.
 */
public interface DragViewLib {
    /** Marks that the view is being animated onto its drop target. */
    void setAnimatingDrop(boolean animatingDrop);
}
