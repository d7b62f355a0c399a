package com.s22.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.gardera.launcher.DragOptions;
import com.gardera.launcher.DragSourceLib;
import com.gardera.launcher.model.data.ItemInfo;

import java.util.ArrayList;

/**
 * Runs one drag at a time: a picture of the item follows the finger in the drag layer; the drop
 * targets under it are told when it enters, moves over and leaves them; on release the target
 * under the finger takes the drop if it accepts it, and the source hears how it ended.
 */
public class DragController implements com.gardera.launcher.DragControllerLib {

    public final Launcher launcher;
    public final ArrayList<DropTarget> dropTargets = new ArrayList<>();
    public DragSourceLib dragSource;
    public ItemInfo dragInfo;
    public DragContext dragObject;
    public DragOptions options;
    public DropTarget lastDropTarget;
    private final Rect hitRect = new Rect();
    /** Where the last touch on the drag layer went down. */
    public final android.graphics.Point motionDownPoint = new android.graphics.Point();
    public final ArrayList<com.gardera.launcher.DragControllerLib.DragListenerLib> dragListeners = new ArrayList<>();
    /** Edge scrolling: 0 while the finger is outside a scroll zone; the distance moved since the last page turn. */
    public int scrollState, distanceSinceScroll;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    /**
     * Starts dragging {@code view} (showing {@code info}) from {@code source}; the finger is at
     * (touchX, touchY) in drag layer coordinates.
     */
    public void startDrag(View view, ItemInfo info, DragSourceLib source, int touchX, int touchY, DragOptions dragOptions) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        DragLayer dragLayer = launcher.dragLayer;
        Rect viewRect = new Rect();
        dragLayer.getDescendantRectRelativeToSelf(view, viewRect);

        dragSource = source;
        dragInfo = info;
        options = dragOptions;
        dragObject = new DragContext();
        dragObject.dragInfo = info;
        dragObject.dragSource = source;
        dragObject.x = touchX;
        dragObject.y = touchY;
        dragObject.showDragView(launcher, bitmap, touchX - viewRect.left, touchY - viewRect.top, touchX, touchY);
        dragLayer.dragController = this;
        for (com.gardera.launcher.DragControllerLib.DragListenerLib listener : new ArrayList<>(dragListeners)) {
            listener.onDragStart(dragObject, dragOptions);
        }
        handleMoveEvent(touchX, touchY);
    }

    /** Touches seen by the drag layer while a drag runs; true when the drag consumed them. */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_UP:
                handleMoveEvent(x, y);
                drop(x, y);
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    void handleMoveEvent(int x, int y) {
        dragObject.x = x;
        dragObject.y = y;
        dragObject.moveDragView(x, y);
        DropTarget target = findDropTarget(x, y);
        if (target != lastDropTarget) {
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(dragObject);
            }
            if (target != null) {
                target.onDragEnter(dragObject);
            }
            lastDropTarget = target;
        }
        if (target != null) {
            target.onDragOver(dragObject);
        }
    }

    /** The last-added enabled target whose rectangle holds (x, y). */
    private DropTarget findDropTarget(int x, int y) {
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            target.getHitRectRelativeToDragLayer(hitRect);
            if (hitRect.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    private void drop(int x, int y) {
        DropTarget target = findDropTarget(x, y);
        boolean accepted = false;
        if (target != null) {
            dragObject.dropped = true;
            target.onDragExit(dragObject);
            if (target.acceptDrop(dragObject)) {
                target.onDrop(dragObject, options);
                accepted = true;
            }
        }
        dragObject.dropAccepted = accepted;
        lastDropTarget = null;
        dragSource.onDropCompleted(target instanceof View ? (View) target : null, dragObject, false, accepted);
    }

    /** Ends the drag with no drop: the source puts the item back. */
    public void cancelDrag() {
        if (!isDragging()) {
            return;
        }
        if (lastDropTarget != null) {
            lastDropTarget.onDragExit(dragObject);
            lastDropTarget = null;
        }
        dragSource.onDropCompleted(null, dragObject, false, false);
        endDrag();
    }

    public void addDragListener(com.gardera.launcher.DragControllerLib.DragListenerLib listener) {
        dragListeners.add(listener);
    }

    public void removeDragListener(com.gardera.launcher.DragControllerLib.DragListenerLib listener) {
        dragListeners.remove(listener);
    }

    private void endDrag() {
        for (com.gardera.launcher.DragControllerLib.DragListenerLib listener : new ArrayList<>(dragListeners)) {
            listener.onDragEnd();
        }
        dragObject.removeDragView();
        launcher.dragLayer.dragController = null;
        dragObject = null;
        dragInfo = null;
        dragSource = null;
        options = null;
    }
}
