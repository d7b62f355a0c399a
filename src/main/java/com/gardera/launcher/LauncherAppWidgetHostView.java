/*
 * Widget view used by the launcher that extends the platform AppWidgetHostView with long-press
 * detection, keyboard navigation into the widget's children, auto-advance scheduling and drag
 * support. Touches pass through onInterceptTouchEvent and onTouchEvent, which schedule or cancel a
 * pending check on CheckLongPressHelper and register this view with the drag layer as its
 * touch-complete listener. Auto-advance relies on the static visibleWidgetIds set that all
 * instances share. updateAutoAdvance adds or removes this widget's id as attachment and content
 * change, and updateAdvanceState starts or stops a handler loop that advances the Advanceable
 * child every 20 seconds, staggered per widget. Enter moves key focus into the children and Escape
 * brings it back.
 */
package com.gardera.launcher;

import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.Advanceable;
import android.widget.RemoteViews;

import com.gardera.launcher.dragndrop.DraggableView;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.popup.ArrowPopupAnchorView;
import com.gardera.launcher.util.Executors;
import com.s22.launcher.TouchCompleteListener;
import com.umeng.analytics.MobclickAgent;

import app.shortcut.key.ResourceHandle;

import java.util.ArrayList;

import app.ui.layout.AppConfig;

/**
 * {@link android.appwidget.AppWidgetHostView} with extensions for Launcher
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView implements TouchCompleteListener,
        View.OnLongClickListener, DraggableView, ArrowPopupAnchorView {
    /**
     * Shared by all instances: ids of widgets that currently have an Advanceable child and are
     * attached. A widget's index among the sorted keys sets its advance stagger.
     */
    public static final SparseBooleanArray visibleWidgetIds = new SparseBooleanArray();
    /**
     * Scratch rect reused by getWorkspaceVisualDragBounds, which empties it first, so the insets
     * it applies are zero.
     */
    public final Rect workspaceBounds = new Rect();
    public final CheckLongPressHelper longPressHelper;
    public final LayoutInflater inflater;

    /**
     * Whether any descendant is an AdapterView; recomputed on every layout and used to stop the
     * drag layer from stealing scroll gestures.
     */
    public boolean hasAdapterChild;
    /**
     * True while keyboard focus is inside the widget's children. It switches descendant
     * focusability and changes how Enter, Escape and unhandled moves behave.
     */
    public boolean keyFocusActive;

    /**
     * Screen orientation at the last content update or custom-widget creation.
     */
    public int orientation;
    public boolean attached;
    /**
     * Last computed advance state; scheduleAdvance posts only while this is true.
     */
    public boolean visible;
    /**
     * Created lazily the first time the advance state changes, then reused.
     */
    public Runnable advanceRunnable;
    /**
     * Set when the view is attached; a move farther than this outside the view's bounds cancels a
     * pending long press.
     */
    public float touchSlop;
    public final Context context;
    /**
     * Fixed at 1, so drag bounds equal the measured size.
     */
    public final float scale = 1f;

    public LauncherAppWidgetHostView(Context context) {
        // The superclass gets the application context, while this.context keeps the caller's
        // context for the LauncherLib and Launcher casts and for resources.
        super(context.getApplicationContext());
        this.context = context;
        longPressHelper = new CheckLongPressHelper(this, this);
        inflater = LayoutInflater.from(context);

        if (AppConfig.atLeastApi26) {
            // setExecutor is available from API 26 and lets the platform inflate RemoteViews on
            // the async thread pool.
            setExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public final View getErrorView() {
        return inflater.inflate(com.s22launcher.galaxy.launcher.R.layout.appwidget_error, this, false);
    }

    @Override
    public final int getDescendantFocusability() {
        // Children can take focus only in key-focus mode; otherwise the widget is focused as a
        // single unit.
        return keyFocusActive ? ViewGroup.FOCUS_BEFORE_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS;
    }

    @Override
    public final ObjectAnimator createTextAlphaAnimator(boolean visible) {
        // Widgets have no text label, so the label animation and visibility hooks do nothing.
        return null;
    }

    @Override
    public final void setTextVisibility(boolean visible) {
    }

    @Override
    public final boolean shouldTextBeVisible() {
        return false;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility is one input to the advance state, so it is re-evaluated here.
        updateAdvanceState();
    }

    @Override
    public final void updateAppWidget(RemoteViews remoteViews) {
        // Records the current orientation before the update is applied or skipped.
        orientation = context.getResources().getConfiguration().orientation;
        AppWidgetProviderInfo appWidgetInfo = getAppWidgetInfo();
        if (appWidgetInfo != null) {
            // Updates from this provider are ignored.
            if (appWidgetInfo.provider != null && TextUtils.equals("com.huawei.android.totemweatherwidget", appWidgetInfo.provider.getPackageName())) {
                return;
            }
        }
        // Applies the new content, then re-checks auto-advance, because the Advanceable child may
        // have appeared or disappeared.
        super.updateAppWidget(remoteViews);
        updateAutoAdvance();
    }

    @Override
    public final void stopBounce() {
    }

    public final void updateAutoAdvance() {
        AppWidgetProviderInfo appWidgetInfo = getAppWidgetInfo();
        boolean shouldAdvance = false;
        // Advance only when the provider names an auto-advance view, the view is attached, and
        // that view exists and is Advanceable; the Advanceable is then told that the host will
        // drive advancing.
        if (appWidgetInfo != null && appWidgetInfo.autoAdvanceViewId != View.NO_ID && !(!attached || !(findViewById(appWidgetInfo.autoAdvanceViewId) instanceof Advanceable))) {
            shouldAdvance = true;
            ((Advanceable) findViewById(appWidgetInfo.autoAdvanceViewId)).fyiWillBeAdvancedByHostKThx();
        }

        // Membership in the shared set changes only when the state flips, and updateAdvanceState
        // runs only then.
        if (shouldAdvance != (visibleWidgetIds.indexOfKey(getAppWidgetId()) >= 0)) {
            if (shouldAdvance) {
                visibleWidgetIds.put(getAppWidgetId(), true);
            } else {
                visibleWidgetIds.delete(getAppWidgetId());
            }
            updateAdvanceState();
        }
    }

    public final void updateAdvanceState() {
        final Handler handler = getHandler();
        // Advancing needs a visible window, a handler (present only while attached) and membership
        // in the shared set.
        boolean isVisible = (getWindowVisibility() == View.VISIBLE)
                && handler != null && visibleWidgetIds.indexOfKey(getAppWidgetId()) >= 0;
        if (isVisible != visible) {
            visible = isVisible;

            if (advanceRunnable == null) {
                // Advances the child if it is still Advanceable, then schedules the next tick, so
                // the loop continues while visible stays true.
                advanceRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AppWidgetProviderInfo info = getAppWidgetInfo();
                        View v = info == null ? null : findViewById(info.autoAdvanceViewId);
                        if (v instanceof Advanceable) {
                            ((Advanceable) v).advance();
                        }
                        LauncherAppWidgetHostView.this.scheduleAdvance();
                    }
                };
            }
            // Removes any pending tick before rescheduling. When visible has just become false,
            // scheduleAdvance posts nothing, which ends the loop.
            handler.removeCallbacks(advanceRunnable);
            scheduleAdvance();
        }
    }

    public final void scheduleAdvance() {
        if (!visible) return;

        long currentTime = SystemClock.uptimeMillis();
        final int ADVANCE_INTERVAL = 20 * 1000;
        // Rounds up to the next 20 s boundary of uptime. For example, 45300 - 5300 + 20000 =
        // 60000.
        long advanceTime = currentTime - currentTime % ADVANCE_INTERVAL + ADVANCE_INTERVAL;

        final int ADVANCE_STAGGER = 250;
        // Staggers widgets by 250 ms per index in the shared set, so index 2 fires at 60500
        // instead of all widgets advancing at once.
        advanceTime += visibleWidgetIds.indexOfKey(getAppWidgetId()) * ADVANCE_STAGGER;

        final Handler handler = getHandler();
        if (handler != null) {
            // postAtTime uses the same uptime clock as SystemClock.uptimeMillis, so advanceTime is
            // an absolute time on that clock.
            handler.postAtTime(advanceRunnable, advanceTime);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // attached must be set before updateAutoAdvance, which reads it.
        attached = true;
        updateAutoAdvance();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateAutoAdvance();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onTouchComplete() {
        // Ends a gesture that never became a long press by dropping its pending check.
        if (!longPressHelper.longPressTriggered) {
            longPressHelper.cancelPendingCheck();
        }
    }

    @Override
    public final void cancelLongPress() {
        super.cancelLongPress();
        // Keeps the helper's pending check in step with the platform's cancel.
        longPressHelper.cancelPendingCheck();
    }

    @Override
    public final void clearChildFocus(View child) {
        super.clearChildFocus(child);
        setSelected(false);
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
            // Focus on the widget itself means focus has left the children, so key-focus mode
            // ends.
            keyFocusActive = false;
            setSelected(false);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public final void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Shown as selected only when keyboard navigation focused a child.
        setSelected(keyFocusActive && focused != null);
        if (focused != null) {
            // Stops the child from taking focus again through touch.
            focused.setFocusableInTouchMode(false);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Escape released in key-focus mode leaves the children and returns focus to the widget;
        // the event is consumed.
        if (keyFocusActive && event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE
                && event.getAction() == KeyEvent.ACTION_UP) {
            keyFocusActive = false;
            requestFocus();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!keyFocusActive && keyCode == KeyEvent.KEYCODE_ENTER) {
            // Tracking the Enter press makes isTracking true on its release, which onKeyUp
            // requires.
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter released while not in key-focus mode: enter the mode and move focus to the first
        // focusable child.
        if (event.isTracking() && !keyFocusActive && keyCode == KeyEvent.KEYCODE_ENTER) {
            keyFocusActive = true;

            ArrayList<View> focusables = getFocusables(View.FOCUS_FORWARD);
            focusables.remove(this);
            int size = focusables.size();
            if (size == 0) {
                // With no focusable child, the mode is undone and the key falls through to super.
                keyFocusActive = false;
            } else {
                if (size == 1 && getTag() instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) getTag();
                    // A 1x1 widget with exactly one focusable child is clicked directly instead of
                    // focused, and the mode ends at once.
                    if (info.spanX == 1 && info.spanY == 1) {
                        focusables.get(0).performClick();
                        keyFocusActive = false;
                        return true;
                    }
                }
                focusables.get(0).requestFocus();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean dispatchUnhandledMove(View focused, int direction) {
        // Consume the event (prevent it from getting auto-handled in AppWidgetHostView)
        return keyFocusActive;
    }

    @Override
    public final boolean canShowView() {
        return true;
    }

    @Override
    public final AppWidgetProviderInfo getAppWidgetInfo() {
        // Throws IllegalStateException if the bound info is not LauncherAppWidgetProviderInfo; the
        // host's onProviderChanged supplies that type.
        AppWidgetProviderInfo appWidgetInfo = super.getAppWidgetInfo();
        if (appWidgetInfo != null && !(appWidgetInfo instanceof LauncherAppWidgetProviderInfo)) {
            throw new IllegalStateException("Launcher widget must have LauncherAppWidgetProviderInfo");
        }
        return appWidgetInfo;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final Drawable getIcon() {
        return null;
    }

    @Override
    public final float getScaleToResize() {
        return 1f;
    }

    @Override
    public final void getSourceVisualDragBounds(Rect bounds) {
        getWorkspaceVisualDragBounds(bounds);
    }

    @Override
    public final String getTitle() {
        // The tag must be an ItemInfo or the cast throws; a null title becomes the string "null".
        return "" + ((ItemInfo) getTag()).title;
    }

    @Override
    public final void getWorkspaceVisualDragBounds(Rect bounds) {
        // Example: a measured size of 300x200 at scale 1 with emptied insets gives bounds (0, 0,
        // 300, 200). The context must be a LauncherLib or the cast throws.
        int width = (int) (getMeasuredWidth() * scale);
        int height = (int) (getMeasuredHeight() * scale);

        LauncherLib launcher = (LauncherLib) context;
        DeviceProfileSub deviceProfile = launcher.getDeviceProfile();
        Rect inset = this.workspaceBounds;
        inset.setEmpty();
        bounds.set(inset.left, inset.top,
                width - inset.right, height - inset.bottom);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            // A RuntimeException from laying out the widget's content is caught, so it doesn't
            // propagate out of the layout pass.
            super.onLayout(changed, left, top, right, bottom);
        } catch (RuntimeException e) {
            post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        // Recomputed after each layout, since updates can replace the child views.
        hasAdapterChild = containsAdapterView(this);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reports this subclass's name to accessibility services instead of the platform class
        // name.
        info.setClassName(getClass().getName());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture first clears any check left over from the previous one.
            longPressHelper.cancelPendingCheck();
        }
        // Once a long press has fired, the rest of the gesture is intercepted, so the children
        // stop receiving it.
        if (longPressHelper.longPressTriggered) {
            longPressHelper.cancelPendingCheck();
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();

        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The context must be a Launcher. With an adapter child, the drag layer is asked
                // not to intercept, so lists can scroll; onLongClick lifts this again.
                ViewGroup dragLayer = ((com.s22.launcher.Launcher) context).dragLayer;
                if (hasAdapterChild) {
                    dragLayer.requestDisallowInterceptTouchEvent(true);
                }
                longPressHelper.schedulePendingCheck();
                // Registering as the drag layer's touch-complete listener lets onTouchComplete
                // cancel the check when the gesture ends.
                if (dragLayer instanceof com.s22.launcher.DragLayer) {
                    ((com.s22.launcher.DragLayer) dragLayer).touchCompleteListener = this;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressHelper.cancelPendingCheck();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving beyond the touch slop outside the view's bounds cancels the pending long
                // press.
                if (!AppConfig.isPointWithinViewBounds(LauncherAppWidgetHostView.this,
                        x, y, touchSlop)) {
                    longPressHelper.cancelPendingCheck();
                }
                break;
        }
        // Always false here; interception happens only through the long-press branch above.
        return result;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressHelper.cancelPendingCheck();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!AppConfig.isPointWithinViewBounds(LauncherAppWidgetHostView.this,
                        x, y, touchSlop)) {
                    longPressHelper.cancelPendingCheck();
                }
                break;
        }
        // Returns false, so the touch is not consumed here.
        return result;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Lets the drag layer intercept again, so the long press can start a drag.
        if (hasAdapterChild) {
            ((com.s22.launcher.Launcher) context).dragLayer.requestDisallowInterceptTouchEvent(false);
        }

        // Passes the long press on to v's own long-click handling and reports it as handled.
        v.performLongClick();
        return true;
    }

    /**
     * Depth-first search that returns true at the first AdapterView found, including v itself.
     */
    public static boolean containsAdapterView(ViewGroup v) {
        if (v instanceof AdapterView) {
            return true;
        } else {
            for (int i = 0; i < v.getChildCount(); i++) {
                View child = v.getChildAt(i);
                if (child instanceof ViewGroup) {
                    if (containsAdapterView((ViewGroup) child)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public final void setAppWidget(int appWidgetId, AppWidgetProviderInfo info) {
        try {
            // Binding failures are swallowed. They are reported with the provider package only
            // when info and its provider are present.
            super.setAppWidget(appWidgetId, info);
        } catch (Exception e) {
            if (info != null && info.provider != null) {
                String msg = "setAppWidget " + e.getMessage() + " " + info.provider.getPackageName();
                MobclickAgent.reportError(context, msg);
            }
        }
    }

    @Override
    public final void setIconVisible(boolean visible) {
    }

    @Override
    public final void setForceHideDot(boolean forceHideDot) {
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        boolean customPadding = false;
        AppWidgetProviderInfo appWidgetInfo = getAppWidgetInfo();
        // Widgets whose provider is this app's own package get zero padding, overriding any
        // padding requested by callers, including the platform.
        if (appWidgetInfo != null && appWidgetInfo.provider != null && TextUtils.equals(getContext().getPackageName(), appWidgetInfo.provider.getPackageName())) {
            customPadding = true;
        }
        if (customPadding) {
            super.setPadding(0, 0, 0, 0);
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public final ResourceHandle prepareDrawDragView() {
        return new DragViewInfo(1);
    }

    public final void showEmptyContent() {
        // Shows an empty RemoteViews with layout id 0 for the provider's package. A widget info
        // with a provider must already be set, or this throws.
        updateAppWidget(new RemoteViews(getAppWidgetInfo().provider.getPackageName(), 0));
    }
}
