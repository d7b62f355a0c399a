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
    /**
     * While set, the drag waits for its options' pre-drag condition (a popup shows over the item):
     * the listeners hear of it once the finger has moved far enough; a release before ends it quietly.
     */
    public boolean isInPreDrag;
    private View preDragView;
    private int preDragX, preDragY;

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
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view still gets a
        // 1×1 picture.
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
        // The registration point is the touch point minus the view's top-left corner. Touch (120,
        // 300) on a view at (100, 260) gives (20, 40).
        dragObject.showDragView(launcher, bitmap, touchX - viewRect.left, touchY - viewRect.top, touchX, touchY);
        // This is set for the whole drag; endDrag clears it.
        dragLayer.dragController = this;
        // Pre-drag applies only when a condition exists and zero distance does not already pass
        // its threshold. Otherwise listeners hear the start at once.
        isInPreDrag = dragOptions.preDragCondition != null && !dragOptions.preDragCondition.exceedsDragThreshold(0);
        if (isInPreDrag) {
            preDragView = view;
            preDragX = touchX;
            preDragY = touchY;
            dragOptions.preDragCondition.onDragStart(false);
        } else {
            callOnDragStart();
        }
        // The first move places the picture and enters the target already under the finger.
        handleMoveEvent(touchX, touchY);
    }

    private void callOnDragStart() {
        // Iterating over a copy lets listeners add or remove themselves during the callback
        // without a ConcurrentModificationException.
        for (com.gardera.launcher.DragControllerLib.DragListenerLib listener : new ArrayList<>(dragListeners)) {
            listener.onDragStart(dragObject, options);
        }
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
                // The last position and target are brought up to date before releasing. A release
                // still in pre-drag cancels: there is no drop, and the listeners never heard a
                // start.
                handleMoveEvent(x, y);
                if (isInPreDrag) {
                    cancelDrag();
                    break;
                }
                drop(x, y);
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        // Every event is consumed while a drag runs, including ones not handled here.
        return true;
    }

    void handleMoveEvent(int x, int y) {
        if (isInPreDrag) {
            // The distance is passed squared, matching the 0 passed at the start.
            double dx = x - preDragX, dy = y - preDragY;
            if (!options.preDragCondition.exceedsDragThreshold(dx * dx + dy * dy)) {
                return;
            }
            // Moved far enough: the drag starts, the item hides as a drag without condition does.
            isInPreDrag = false;
            options.preDragCondition.onDragStart(true);
            preDragView.setVisibility(View.INVISIBLE);
            preDragView = null;
            callOnDragStart();
        }
        dragObject.x = x;
        dragObject.y = y;
        dragObject.moveDragView(x, y);
        DropTarget target = findDropTarget(x, y);
        // Enter and exit are sent only when the target changes; over is sent on every move.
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
        // The search runs backwards so later-added targets win where rectangles overlap. Disabled
        // targets are passed over.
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
        // The target is looked up anew at the release point instead of trusting lastDropTarget.
        DropTarget target = findDropTarget(x, y);
        boolean accepted = false;
        if (target != null) {
            // dropped is set before the exit, which balances the enter sent during the moves.
            dragObject.dropped = true;
            target.onDragExit(dragObject);
            if (target.acceptDrop(dragObject)) {
                target.onDrop(dragObject, options);
                accepted = true;
            }
        }
        dragObject.dropAccepted = accepted;
        // Cleared so a later cancel does not send a second exit.
        lastDropTarget = null;
        // The source always hears the result. The target is null when there is none or it is not a
        // View, and accepted is false when the target was missing or refused the drop.
        dragSource.onDropCompleted(target instanceof View ? (View) target : null, dragObject, false, accepted);
    }

    /** Ends the drag with no drop: the source puts the item back. */
    public void cancelDrag() {
        // Does nothing when no drag runs, so a second call has no effect.
        if (!isDragging()) {
            return;
        }
        if (lastDropTarget != null) {
            lastDropTarget.onDragExit(dragObject);
            lastDropTarget = null;
        }
        // A cancel reports no target and no acceptance.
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
        if (options.preDragCondition != null) {
            options.preDragCondition.onDragEnd();
        }
        // Listeners hear the end only if they heard the start.
        if (!isInPreDrag) {
            for (com.gardera.launcher.DragControllerLib.DragListenerLib listener : new ArrayList<>(dragListeners)) {
                listener.onDragEnd();
            }
        }
        isInPreDrag = false;
        preDragView = null;
        // The drag view is removed while dragObject is still set. Clearing the fields afterwards
        // makes isDragging false.
        dragObject.removeDragView();
        launcher.dragLayer.dragController = null;
        dragObject = null;
        dragInfo = null;
        dragSource = null;
        options = null;
    }
}
