package com.s22.launcher;

import com.gardera.launcher.DragSourceLib;
import com.gardera.launcher.DropTargetLib;
import com.gardera.launcher.model.data.ItemInfo;

/**
 * The item in flight during one drag: what is dragged, where from, its drag view and the touch
 * point in drag layer coordinates.
 */
public class DragContext implements DropTargetLib.DragObjectLib {

    public int x = -1;
    public int y = -1;
    public ItemInfo dragInfo;
    public DragSourceLib dragSource;
    public DragView dragView;
    public boolean dropAccepted;
    public boolean dropped;
    public Runnable postAnimationRunnable;
    public boolean deferDragViewCleanupPostAnimation = true;
}
