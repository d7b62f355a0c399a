/*
 * Holds the state of one drag in progress: pointer position, touch offset inside the dragged view,
 * source, item and drop outcome flags. From this it works out the centre of the dragged view.
 */
package com.s22.launcher;

import com.gardera.launcher.DragSourceLib;
import com.gardera.launcher.DropTargetLib;
import com.gardera.launcher.dragndrop.DraggableView;
import com.gardera.launcher.model.data.ItemInfo;

/**
 * Represents an item being dragged.
 */
public final class DragObject implements DropTargetLib.DragObjectLib  {

    /**
     * Stays -1 until a position is assigned.
     */
    public int x = -1;

    public int y = -1;
	
	public int offsetX = -1;
    public int offsetY = -1;

    /** Where the drag originated */
    public DragSourceLib dragSource = null;

    /** The data associated with the object being dragged */
    public ItemInfo dragItem = null;

    public WorkspaceRunnable dragComplete = null;
	
	public DraggableView draggableView;

    public boolean inside = false;

    public DragView dragBounds = null;

    public boolean accepted;
    public boolean deleted = false;

    public boolean enabled = true;

    /**
     * Reuses p when given, otherwise allocates one. The centre is the view's top-left (x -
     * offsetX, y - offsetY) plus half the bounds, with integer halving. For example, x 300,
     * offsetX 40 and width 101 give 260 + 50 = 310. dragBounds must be set.
     */
    public float[] getDragCenter(float[] p) {
        if (p == null) {
            p = new float[2];
        }
        int dragLayerX = x - offsetX;
        int dragLayerY = y - offsetY;
        p[0] = dragLayerX + dragBounds.boundsRect.width() / 2;
        p[1] = dragLayerY + dragBounds.boundsRect.height() / 2;
        return p;
    }
}
