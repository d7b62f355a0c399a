/*
 * A draggable launcher widget view that draws one widget's apps inside a shape and takes every
 * setting from FreeStyleSettingData. Building the view inflates the layout, finds the ShapeView
 * and calls setWidgetId. setWidgetId picks a shape template from the stored pattern and then calls
 * update, which pushes the app count, app list, title visibility and size into the template and
 * view. A broadcast receiver listens for the change and create actions and reruns this path when
 * the widget id in the intent matches. It rebuilds the whole view when the template or shape view
 * is missing. The constructors and onAttachedToWindow register the receiver, and
 * onDetachedFromWindow unregisters it.
 */
package com.s22.customwidget.freestyle;

import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.s22.customwidget.freestyle.util.FreeStyleAppInfo;
import com.s22.customwidget.freestyle.util.FreeStyleSettingData;
import com.s22.customwidget.freestyle.util.ShapeTemplateFactory;
import com.s22.customwidget.freestyle.util.ShapeView;
import com.s22.launcher.DraggableWidgetHostView;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragViewInfo;

import app.shortcut.key.ResourceHandle;

import java.util.List;

public class FreeStyleWidgetView extends DraggableWidgetHostView {

    /**
     * This id keys every preference read. update does nothing while it is zero or negative.
     */
    private int widgetId;
    /**
     * setWidgetId chooses this from the stored pattern. A pattern value it does not handle leaves
     * the previous template in place, or null if there was none.
     */
    private ShapeView.ShapeTemplate mShapeTemplate;
    private ShapeView mShapeView;
    /**
     * These cache the values last read by update. size is a percentage, so 100 gives a radius
     * scale of 1.0.
     */
    private int appCount;
    private boolean appNameVisible;
    private List<FreeStyleAppInfo> list;
    private int size;

    /**
     * The two actions carry the widget id under different extras: "intent_widget_id" for change
     * and the AppWidgetManager id extra for create. A missing extra reads as -1, which never
     * equals a positive id, so such intents are ignored.
     */
    private BroadcastReceiver updateWidget = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (TextUtils.equals(action, FreeStyleSettingData.ACTION_FREE_STYLE_WIDGET_CHANGE)) {

                    if (FreeStyleWidgetView.this.widgetId == intent.getIntExtra("intent_widget_id", -1)) {
                        // Without a template or shape view there is nothing to refresh, so the
                        // layout is inflated and set up again. Otherwise only the data is
                        // reloaded.
                        if (mShapeTemplate == null || mShapeView == null) {
                            FreeStyleWidgetView.createViewForWidget(FreeStyleWidgetView.this, widgetId);
                        } else {
                            update();
                        }

                    }
                } else if (TextUtils.equals(action, FreeStyleSettingData.ACTION_FREE_STYLE_WIDGET_CREATE)) {
                    if (FreeStyleWidgetView.this.widgetId == intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)) {
                        if (mShapeTemplate == null || mShapeView == null) {
                            FreeStyleWidgetView.createViewForWidget(FreeStyleWidgetView.this, widgetId);
                        } else {
                            // Calling setWidgetId again re-reads the stored pattern, so a newly
                            // chosen shape replaces the current template before update runs.
                            setWidgetId(widgetId);
                        }
                    }
                }
            }
        }
    };

    public FreeStyleWidgetView(Context context) {
        this(context, null);
    }

    public FreeStyleWidgetView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    /**
     * Sets the view id and registers the receiver for both actions as not exported to other apps.
     * It then builds the view for widget id 1.
     */
    public FreeStyleWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context);
        setId(R.id.free_style_view);
        IntentFilter intentFilter = new IntentFilter(FreeStyleSettingData.ACTION_FREE_STYLE_WIDGET_CHANGE);
        intentFilter.addAction(FreeStyleSettingData.ACTION_FREE_STYLE_WIDGET_CREATE);
        ContextCompat.registerReceiver(getContext(), updateWidget, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        createView(1);
    }

    /**
     * Does the same registration but builds the view for the given widget id, and does not call
     * setId.
     */
    public FreeStyleWidgetView(Context context, int widgetId) {
        super(context);
        IntentFilter intentFilter = new IntentFilter(FreeStyleSettingData.ACTION_FREE_STYLE_WIDGET_CHANGE);
        intentFilter.addAction(FreeStyleSettingData.ACTION_FREE_STYLE_WIDGET_CREATE);
        ContextCompat.registerReceiver(getContext(), updateWidget, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        createView(widgetId);
    }

    /**
     * mShapeView must be found before setWidgetId runs, because setWidgetId calls into it whenever
     * a template is chosen.
     */
    private void createView(int widgetId) {
        LayoutInflater.from(getContext()).inflate(R.layout.freestyle_widget_view, this, true);
        mShapeView = findViewById(R.id.shape);
        setWidgetId(widgetId);

    }

    /**
     * The receiver calls this to rebuild the view for its current widget id.
     */
    static void createViewForWidget(FreeStyleWidgetView freeStyleWidgetView, int widgetId) {
        freeStyleWidgetView.createView(widgetId);
    }

    /**
     * These drag hooks supply no text animator and no icon, and report a resize scale of 1.
     */
    @Override
    public ObjectAnimator createTextAlphaAnimator(boolean fadeOut) {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public float getScaleToResize() {
        return 1;
    }

    @Override
    public void getSourceVisualDragBounds(Rect bounds) {
        // During a drag, the source bounds are the same rectangle as the workspace bounds.
        getWorkspaceVisualDragBounds(bounds);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.free_style_widget);
    }

    /**
     * Registration runs again on every attach, and any exception it throws is swallowed.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            IntentFilter intentFilter = new IntentFilter(FreeStyleSettingData.ACTION_FREE_STYLE_WIDGET_CHANGE);
            intentFilter.addAction(FreeStyleSettingData.ACTION_FREE_STYLE_WIDGET_CREATE);
            ContextCompat.registerReceiver(getContext(), updateWidget, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // Any exception from unregistering, such as the one thrown for a receiver that is not
        // registered, is swallowed.
        super.onDetachedFromWindow();
        try {
            getContext().unregisterReceiver(updateWidget);
        } catch (Exception e) {
        }

    }

    @NonNull
    @Override
    public ResourceHandle prepareDrawDragView() {
        return new DragViewInfo(1);
    }

    /**
     * Dot, icon, text and bounce requests are accepted and ignored. shouldTextBeVisible returns
     * false.
     */
    @Override
    public void setForceHideDot(boolean forceHideDot) {

    }

    @Override
    public void setIconVisible(boolean visible) {

    }

    @Override
    public void setTextVisibility(boolean visible) {

    }

    /**
     * Maps each stored pattern to a template index: circle 0, heart 1, square 2, star 3. For
     * example, a stored 103 (square) calls decodePosition with 2. A widget with no stored pattern
     * reads as circle, which gives index 0.
     */
    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
        int freeStyleSwitchPattern = FreeStyleSettingData.getFreeStyleSwitchPattern(getContext(), widgetId);
        switch (freeStyleSwitchPattern) {

            case FreeStyleSettingData.FREE_STYLE_SWITCH_PATTERN_CIRCLE:
                mShapeTemplate = ShapeTemplateFactory.decodePosition(getContext(), 0);
                break;
            case FreeStyleSettingData.FREE_STYLE_SWITCH_PATTERN_SQUARE:
                mShapeTemplate = ShapeTemplateFactory.decodePosition(getContext(), 2);
                break;
            case FreeStyleSettingData.FREE_STYLE_SWITCH_PATTERN_HEART:
                mShapeTemplate = ShapeTemplateFactory.decodePosition(getContext(), 1);
                break;
            case FreeStyleSettingData.FREE_STYLE_SWITCH_PATTERN_STAR:
                mShapeTemplate = ShapeTemplateFactory.decodePosition(getContext(), 3);
                break;
        }
        // The template is tagged with this widget id and mode 1 and handed to the shape view
        // before update fills it with data.
        if (mShapeTemplate != null) {
            mShapeTemplate.setWidgetId(widgetId);
            mShapeTemplate.setModle(1);
            mShapeView.setShapeTempalte(mShapeTemplate);
            update();
        }
    }

    @Override
    public boolean shouldTextBeVisible() {
        return false;
    }

    public void startBounce() {

    }

    @Override
    public void stopBounce() {

    }

    /**
     * Each call reads fresh settings for this widget and pushes them into the template. A stored
     * size of 80 becomes a radius scale of 0.8. onDataChange comes first so the shape view takes
     * the new data, and invalidate then asks for a redraw.
     */
    public void update() {
        if (mShapeTemplate != null && mShapeView != null && widgetId > 0) {

            appCount = FreeStyleSettingData.getFreeStyleAppsCount(getContext(), widgetId);
            appNameVisible = FreeStyleSettingData.getFreeStyleEnableAppTitle(getContext(), widgetId);
            list = FreeStyleSettingData.getFreeStyleAppinfoList(getContext(), widgetId, false);

            size = FreeStyleSettingData.getFreeStyleLayoutSize(getContext(), widgetId);

            mShapeTemplate.setCount(appCount);
            mShapeTemplate.setData(list);
            mShapeTemplate.setAppNameVisible(appNameVisible);
            mShapeView.setRadiusScale(size / 100.0f);
            mShapeView.onDataChange();
            mShapeView.invalidate();
        }
    }

}
