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
    public DragObjectInfo dragView;
    public boolean dropAccepted;
    public boolean dropped;
    public Runnable postAnimationRunnable;
    public boolean deferDragViewCleanupPostAnimation = true;

    /**
     * Shows the picture of the dragged item in the launcher's drag layer, with the touch point
     * (registrationX, registrationY) inside it under the finger at (touchX, touchY).
     */
    public void showDragView(Launcher launcher, android.graphics.Bitmap bitmap, int registrationX, int registrationY, int touchX, int touchY) {
        android.widget.ImageView picture = new android.widget.ImageView(launcher);
        picture.setImageBitmap(bitmap);
        // The registration point keeps the finger at the same spot on the picture as on the item
        // it was taken from.
        dragView = new DragObjectInfo(launcher, picture, bitmap.getWidth(), bitmap.getHeight(), registrationX, registrationY, 1f, 1f, 0f);
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        lp.customPosition = true;
        launcher.dragLayer.addView(dragView, lp);
        dragView.setDragPosition(touchX, touchY);
    }

    /** Moves the drag view with the finger. */
    public void moveDragView(int touchX, int touchY) {
        dragView.setDragPosition(touchX, touchY);
    }

    /** Takes the drag view out of the drag layer and runs its end callbacks. */
    public void removeDragView() {
        // dragView must be set by showDragView first. It is only detached if it still sits in a
        // drag layer.
        if (dragView.getParent() instanceof DragLayer) {
            ((DragLayer) dragView.getParent()).removeView(dragView);
        }
        // The end callbacks run once; any added later run at once.
        com.gardera.launcher.util.RunnableList callbacks = dragView.endCallbacks;
        java.util.ArrayList<Runnable> waiting = callbacks.runnables;
        callbacks.finished = true;
        callbacks.runnables = null;
        // runnables is null when nothing was queued.
        if (waiting != null) {
            for (Runnable callback : waiting) {
                callback.run();
            }
        }
    }
}
