/*
 * App-widget host view that takes part in launcher drag and drop and tracks presses through the
 * helper held in mLongPressHelper. A touch down seen by onInterceptTouchEvent schedules the helper
 * and registers this view on the drag layer. An up, a cancel, touch completion or cancelLongPress
 * each cancel it. Once the helper reports it has performed, the next intercepted event is taken
 * from the child views. The drag-view hooks mostly return neutral values: no icon or text, unit
 * scale and empty insets.
 */
package com.s22.launcher;

import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.gardera.launcher.DeviceProfileSub;
import com.gardera.launcher.DragViewInfo;
import com.gardera.launcher.dragndrop.DraggableView;
import com.gardera.launcher.popup.ArrowPopupAnchorView;

import app.shortcut.key.ResourceHandle;

public abstract class DraggableWidgetHostView extends AppWidgetHostView implements TouchCompleteListener, DraggableView, ArrowPopupAnchorView {
    private final Rect mTempRect = new Rect();
    private DelayedHideController mLongPressHelper;
    private DragLayer mDragLayer;
    
    public DraggableWidgetHostView(Context context) {
        super(context);
        this.mLongPressHelper = new DelayedHideController(this);
        // The context must be the Launcher activity; any other context throws ClassCastException
        // here.
        this.mDragLayer = ((Launcher)context).dragLayer;
    }

    /**
     * Always reports zero padding. It reuses r when one is given and allocates a new Rect only
     * when r is null.
     */
    public static Rect getDefaultPaddingForWidget(Context context, DraggableWidgetHostView hostView, Rect r) {
        if (r == null) {
            return new Rect(0, 0, 0, 0);
        } else {
            r.set(0, 0, 0, 0);
            return r;
        }
    }

    public int getViewType() {
        return 1;
    }

    /**
     * 393216 is ViewGroup.FOCUS_BLOCK_DESCENDANTS, so the widget's child views never take focus.
     */
    public int getDescendantFocusability() {
        return 393216;
    }

    public View getView() {
        return this;
    }

    public void updateAppWidgetSize(Object newOptions, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        ;
    }

    public boolean shouldTextBeVisible() {
        return false;
    }

    public ObjectAnimator createTextAlphaAnimator(boolean b) {
        return null;
    }

    public Drawable getIcon() {
        return null;
    }

    public float getScaleToResize() {
        return 1.0F;
    }

    public void setIconVisible(boolean visible) {
        ;
    }

    public void stopBounce() {
        ;
    }

    public void setForceHideDot(boolean b) {
        ;
    }

    public boolean canShowView() {
        return true;
    }

    public void setTextVisibility(boolean b) {
        ;
    }

    public ResourceHandle prepareDrawDragView() {
        return new DragViewInfo(1);
    }

    public void getWidgetInset(DeviceProfileSub deviceProfileSub, Rect mTempRect) {
        mTempRect.setEmpty();
    }

    /**
     * The bounds are the measured size inset by mTempRect, which no code here writes, so a 200x100
     * widget gives (0, 0, 200, 100); the 1.0 factor leaves the size unchanged.
     */
    public void getWorkspaceVisualDragBounds(Rect rect) {
        int width = (int)(1.0F * (float)this.getMeasuredWidth());
        int height = (int)(1.0F * (float)this.getMeasuredHeight());
        Rect padding = this.mTempRect;
        rect.set(padding.left, padding.top, width - padding.right, height - padding.bottom);
    }

    public void getSourceVisualDragBounds(Rect rect) {
        this.getWorkspaceVisualDragBounds(rect);
    }

    public void onTouchComplete() {
        this.mLongPressHelper.cancel();
    }

    /**
     * Cancels both the framework long press and the helper's pending action.
     */
    public void cancelLongPress() {
        super.cancelLongPress();
        this.mLongPressHelper.cancel();
    }

    /**
     * Action 1 is ACTION_UP and action 3 is ACTION_CANCEL; either one stops the helper. Returning
     * false leaves the event unconsumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == 1 || action == 3) {
            this.mLongPressHelper.cancel();
        }

        return false;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // After the helper has performed, the gesture is intercepted so the children see no more
        // of it.
        if (this.mLongPressHelper.performed) {
            this.mLongPressHelper.cancel();
            return true;
        } else {
            int action = ev.getAction();
            // Action 0 is ACTION_DOWN. It starts the helper and stores this view as the drag
            // layer's touchCompleteListener.
            if (action != 0) {
                if (action == 1 || action == 3) {
                    this.mLongPressHelper.cancel();
                }
            } else {
                this.mLongPressHelper.schedule();
                this.mDragLayer.touchCompleteListener = this;
            }

            return false;
        }
    }
}
