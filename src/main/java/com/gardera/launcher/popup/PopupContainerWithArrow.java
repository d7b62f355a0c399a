package com.gardera.launcher.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.DragControllerLib;
import com.gardera.launcher.DragOptions;
import com.gardera.launcher.DropTargetLib;
import com.gardera.launcher.InsettableFrameLayout;
import com.gardera.launcher.LauncherAppWidgetHostView;
import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;
import com.s22.launcher.DragController;
import com.s22launcher.galaxy.launcher.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A popup for an item of the home screen, shown next to the item with an arrow pointing at it:
 * the item's shortcuts and options. It closes when the item starts being dragged.
 */
public abstract class PopupContainerWithArrow<T extends LauncherLib> extends AbstractFloatingView
        implements DragControllerLib.DragListenerLib {

    protected final T mLauncher;
    protected ArrowPopupAnchorView mAnchorView;
    protected final LauncherPopupItemDragHandler mPopupItemDragHandler;
    /**
     * The open or close animation that is running. The listeners clear it when it ends.
     */
    protected AnimatorSet animatorSet;
    /** The popup's notification list; null while it shows none. */
    public com.gardera.launcher.notification.NotificationContainer notificationContainer;

    @SuppressWarnings("unchecked")
    public PopupContainerWithArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Context base = context;
        // Walks down the ContextWrapper chain until it finds a LauncherLib or the chain ends, so a
        // themed wrapper around the launcher still resolves.
        while (!(base instanceof LauncherLib) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        // Null when no launcher is in the chain. The drag handler then declines every long press.
        mLauncher = base instanceof LauncherLib ? (T) base : null;
        mPopupItemDragHandler = new LauncherPopupItemDragHandler(mLauncher, this);
    }

    public abstract void populate(ArrowPopupAnchorView anchorView, int shortcutCount, List<?> shortcuts, List<?> notifications);

    protected abstract void updateLayout();

    protected abstract void animateClose();

    protected abstract void getTargetObjectLocation(Rect outPos);

    public abstract DragOptions.PreDragCondition getPreDragCondition();

    public abstract View.OnClickListener getOnClickListener();

    /**
     * Shows the quick options of the anchor's item over the launcher's drag layer: the popup is made
     * from its layout, filled for the item and opened next to it (populate opens it), and it closes
     * when the item's drag starts. Null while another popup is open or the anchor shows no item.
     */
    public static PopupContainerWithArrow<?> showForIcon(ArrowPopupAnchorView anchor) {
        View view = anchor.getView();
        // A widget host view is read through its own context field instead of getContext(), and
        // that context is the one checked below.
        Context context = view instanceof LauncherAppWidgetHostView ? ((LauncherAppWidgetHostView) view).context : view.getContext();
        LauncherLib launcher = context instanceof LauncherLib ? (LauncherLib) context : null;
        // The popup is refused in three cases: the context is not a LauncherLib (no unwrapping
        // here), the view's tag is not an item, or an action popup is already open. Only one popup
        // is ever open at a time.
        if (launcher == null || !(view.getTag() instanceof ItemInfo) || getOpenView(launcher, TYPE_ACTION_POPUP) != null) {
            return null;
        }
        // attachToRoot is false, so the drag layer only supplies the layout params; the popup is
        // not added here.
        PopupContainerWithArrow<?> popup = (PopupContainerWithArrow<?>) LayoutInflater.from(context)
                .inflate(R.layout.quick_option_popup, launcher.getDragLayer(), false);
        // Wraps the inflated params so the drag layer can treat them as insettable params.
        popup.setLayoutParams(new InsettableFrameLayout.LayoutParams(popup.getLayoutParams()));
        popup.populate(anchor, 0, Collections.emptyList(), Collections.emptyList());
        ((DragController) launcher.getDragController()).addDragListener(popup);
        return popup;
    }

    /** Inflates the layout into the container and adds it there. */
    public View inflateAndAdd(int layoutId, ViewGroup container) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
        container.addView(view);
        return view;
    }

    @Override
    protected void handleClose(boolean animate) {
        if (animate) {
            animateClose();
        } else {
            // Cancelling a running AnimatorSet also ends it, so a close listener may already run
            // onCloseComplete. The second call does nothing, because the popup is already
            // detached.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            mIsOpen = false;
            onCloseComplete();
        }
    }

    @Override
    protected boolean isOfType(int type) {
        // A bitmask test, so any queried type mask that includes TYPE_ACTION_POPUP matches.
        return (type & TYPE_ACTION_POPUP) != 0;
    }

    /** Takes the popup out of the drag layer once it is closed. */
    protected void onCloseComplete() {
        mIsOpen = false;
        // The parent check makes repeated calls harmless once the popup has been removed.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onDragStart(DropTargetLib.DragObjectLib dragObject, DragOptions options) {
        // Every drag start the controller reports closes the popup with animation.
        animateClose();
    }

    @Override
    public void onDragEnd() {
    }

    /** Drops the finished open animation. */
    public static class OpenAnimationListener extends AnimatorListenerAdapter {
        private final PopupContainerWithArrow<?> popup;

        public OpenAnimationListener(PopupContainerWithArrow<?> popup) {
            this.popup = popup;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Clears the field only if it still holds this animation, so a close animation
            // assigned in the meantime is kept.
            if (popup.animatorSet == animation) {
                popup.animatorSet = null;
            }
        }
    }

    /** Removes the popup when its close animation has run. */
    public static class CloseAnimationListener extends AnimatorListenerAdapter {
        private final PopupContainerWithArrow<?> popup;

        public CloseAnimationListener(PopupContainerWithArrow<?> popup) {
            this.popup = popup;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            popup.animatorSet = null;
            popup.onCloseComplete();
        }
    }

    /** Told when the notification dots of the popup's item change. */
    public static class LiveUpdateHandler {
        protected final LauncherLib launcher;
        protected final PopupContainerWithArrow<?> popup;

        public LiveUpdateHandler(LauncherLib launcher, PopupContainerWithArrow<?> popup) {
            this.launcher = launcher;
            this.popup = popup;
        }

        public void updatePopupWithNotificationDots(HashMap<?, ?> updatedDots) {
        }
    }

    /** Drags a shortcut row out of the popup on long press, from where it was touched. */
    public static class LauncherPopupItemDragHandler implements View.OnLongClickListener, View.OnTouchListener {
        private final LauncherLib launcher;
        private final PopupContainerWithArrow<?> container;
        private int touchX;
        private int touchY;

        public LauncherPopupItemDragHandler(LauncherLib launcher, PopupContainerWithArrow<?> container) {
            this.launcher = launcher;
            this.container = container;
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Stores raw screen coordinates on the down event. Returning false lets the touch
            // still reach the click and long-click handling.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = (int) ev.getRawX();
                touchY = (int) ev.getRawY();
            }
            return false;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unhandled when there is no launcher, the tag
            // is not an item, or the controller is of another type.
            if (launcher == null || !(v.getTag() instanceof ItemInfo)
                    || !(launcher.getDragController() instanceof DragController)) {
                return false;
            }
            DragController dragController = (DragController) launcher.getDragController();
            // The drag starts from the last recorded down point, which is 0,0 if no down event was
            // seen yet.
            dragController.startDrag(v, (ItemInfo) v.getTag(), dragController.launcher.workspace, touchX, touchY,
                    new DragOptions());
            return true;
        }
    }
}
