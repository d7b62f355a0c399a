/*
 * Hosts app widgets for the launcher on top of the platform AppWidgetHost and keeps one
 * LauncherAppWidgetHostView per widget id in a cache. createHostView takes one of three paths.
 * Custom widgets are inflated locally from their initial layout. One weather provider on certain
 * device brands at API 23+ gets a cached view with empty content. Every other widget goes through
 * the platform createView, which calls back into onCreateView, and falls back to a cached view
 * with empty content if that throws. When a provider changes, its info is rewrapped and its cell
 * spans are recomputed against the device profile grid, and clearViews and deleteAppWidgetId keep
 * the cache in step with the platform.
 */
package com.gardera.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.gardera.launcher.widget.CustomAppWidget;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.ui.layout.AppConfig;

public class LauncherAppWidgetHost extends AppWidgetHost {

    /**
     * Callback for changes to the set of installed widget providers; it is invoked from
     * onProvidersChanged.
     */
    public interface ProviderChangedListener {
        public void notifyProviderChanged();
    }

    public final Context context;
    /**
     * Registered provider listeners; onProvidersChanged iterates over a copy, so a listener may
     * register or unregister during the callback.
     */
    public final ArrayList<ProviderChangedListener> providerListeners = new ArrayList<>();
    /**
     * Cache of host views keyed by widget id. createAndCacheView adds entries, deleteAppWidgetId
     * removes one, and clearViews empties it.
     */
    public final SparseArray<LauncherAppWidgetHostView> hostViews = new SparseArray<>();

    public LauncherAppWidgetHost(Context context) {
        // The second argument is the host id the platform uses to group widget ids allocated by
        // this host.
        super(context, 1024);
        this.context = context;
    }

    @Override
    public AppWidgetHostView onCreateView(Context context, int appWidgetId,
                                          AppWidgetProviderInfo appWidget) {
        // Provider info is ignored here; the platform createView calls setAppWidget on the
        // returned view afterwards. The new view replaces any cached view for the same id.
        return createAndCacheView(appWidgetId, context);
    }

    public final AppWidgetHostView createHostView(Context context, int appWidgetId, LauncherAppWidgetProviderInfo info) {
        // Custom widgets bypass the platform host entirely and are never put in the cache.
        if (info.isCustomWidget) {
            // Custom widgets are inflated locally from their initial layout.
            LauncherAppWidgetHostView layout = new LauncherAppWidgetHostView(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            try {
                view = inflater.inflate(info.initialLayout, layout, false);
                layout.addView(view);
            } catch (Exception e) {
                // A failed inflation is reported and leaves view null, which skips the theme
                // update below; the empty container is still returned.
                MobclickAgent.reportError(context, e);
            }
            CustomAppWidget customAppWidget = info.customWidget;
            if (customAppWidget != null && view != null) {
                customAppWidget.updateTheme(null, view);
            }
            // Custom widgets are bound with id 0 rather than appWidgetId.
            layout.setAppWidget(0, info);
            layout.orientation = layout.context.getResources().getConfiguration().orientation;
            return layout;
        }
        // True only on API 23+ devices whose brand matches one of the two names, ignoring case.
        boolean huaweiFix = AppConfig.atLeastApi23 && (Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor"));
        LauncherAppWidgetHostView hostView;
        if (huaweiFix && info.provider != null && info.provider.getPackageName().equals("com.huawei.android.totemweather")) {
            // This provider's widget is shown with empty content instead of the system-created view.
            hostView = hostViews.get(appWidgetId);
            if (hostView == null) {
                // Reuses a view created earlier for this id, so repeated calls don't build a new
                // view each time.
                hostView = createAndCacheView(appWidgetId, context);
            }
            hostView.setAppWidget(appWidgetId, info);
            hostView.showEmptyContent();
            return hostView;
        }
        try {
            // On success the view comes from onCreateView, so it is already cached.
            return super.createView(context, appWidgetId, info);
        } catch (Exception e) {
            // Fall back to a cached view with empty content below.
        }

        hostView = hostViews.get(appWidgetId);
        if (hostView == null) {
            // Creates the fallback with the host's own context rather than the context passed in.
            hostView = createAndCacheView(appWidgetId, this.context);
        }
        LauncherAppWidgetHostView l_hostView = hostView;

        try {
            l_hostView.setAppWidget(appWidgetId, info);
        } catch (Exception e) {
            // The binding failure is reported, and empty content is still shown.
            MobclickAgent.reportError(context, e);
        }
        l_hostView.showEmptyContent();
        return l_hostView;
    }

    /**
     * Creates a fresh view and stores it under appWidgetId, replacing any earlier entry for that
     * id.
     */
    public LauncherAppWidgetHostView createAndCacheView(int appWidgetId, Context context) {
        LauncherAppWidgetHostView hostView = new LauncherAppWidgetHostView(context);
        hostViews.put(appWidgetId, hostView);
        return hostView;
    }

    @Override
    public final void onProvidersChanged() {
        if (!providerListeners.isEmpty()) {
            // Copying guards against ConcurrentModificationException when a listener changes the
            // list while being notified.
            ArrayList<ProviderChangedListener> listeners =
                    new ArrayList<ProviderChangedListener>(providerListeners);
            for (ProviderChangedListener listener : listeners) {
                listener.notifyProviderChanged();
            }
        }
    }

    @Override
    public final void onProviderChanged(int appWidgetId, AppWidgetProviderInfo appWidget) {
        Context context = this.context;
        // Wraps the platform info so that LauncherAppWidgetHostView.getAppWidgetInfo, which throws
        // for any other type, accepts it.
        LauncherAppWidgetProviderInfo launp = LauncherAppWidgetProviderInfo.fromProviderInfo(context, appWidget);
        super.onProviderChanged(appWidgetId, launp);

        // Spans are recomputed only when the host context is a LauncherLib with a device profile;
        // otherwise the info keeps its previous span values.
        DeviceProfileSub deviceProfile = context instanceof LauncherLib ? ((LauncherLib) context).getDeviceProfile() : null;

        if (deviceProfile != null) {
            // Update the widget sizes
            int maxSpanX = deviceProfile.numColumns;
            int maxSpanY = deviceProfile.numRows;
            Rect padding = new Rect();
            AppWidgetHostView.getDefaultPaddingForWidget(context, launp.provider, padding);

            Rect wpPadding = new Rect();
            Point mCellSize = new Point();
            Point cellSize = mCellSize;
            Point workspaceSize = deviceProfile.getWorkspacePadding();
            // Cell size is the usable area divided by the grid, with a zero grid dimension treated
            // as 1. For example, (1080 - 80) / 5 columns = 200 px per cell.
            mCellSize.x =  (deviceProfile.availableWidthPx - workspaceSize.x) / (deviceProfile.numColumns == 0 ? 1 : deviceProfile.numColumns);
            cellSize.y = (deviceProfile.availableHeightPx - workspaceSize.y) / (deviceProfile.numRows == 0 ? 1 : deviceProfile.numRows);

            wpPadding.set(padding);
            // Minimum spans come from the provider's minimum resize size and are clamped to at
            // least 0.
            int minSpanX = Math.max(0, LauncherAppWidgetProviderInfo.getSpanX(wpPadding, launp.minResizeWidth, cellSize.x));
            int minSpanY = Math.max(0, LauncherAppWidgetProviderInfo.getSpanY(wpPadding, launp.minResizeHeight, cellSize.y));

            // Holds the API 31+ check; only then are the max-resize and target-cell fields used.
            final boolean isCustomWidget = AppConfig.atLeastApi31;

            if (isCustomWidget) {
                if (launp.maxResizeWidth > 0) {
                    // A positive max-resize width can only lower the column limit, never raise it
                    // above the grid.
                    maxSpanX = Math.min(maxSpanX, LauncherAppWidgetProviderInfo.getSpanX(wpPadding, launp.maxResizeWidth, cellSize.x));
                }
                if (launp.maxResizeHeight > 0) {
                    maxSpanY = Math.min(maxSpanY, LauncherAppWidgetProviderInfo.getSpanY(wpPadding, launp.maxResizeHeight, cellSize.y));
                }
            }

            int defSpanX = Math.max(0, LauncherAppWidgetProviderInfo.getSpanX(wpPadding, launp.minWidth, cellSize.x));
            int defSpanY = Math.max(0, LauncherAppWidgetProviderInfo.getSpanY(wpPadding, launp.minHeight, cellSize.y));

            // Use the provider's target cell size when it lies within the resize range
            if (isCustomWidget) {
                // Keeps the max at or above the min, so the target-size range check below has a
                // valid range.
                maxSpanX = Math.max(maxSpanX, minSpanX);
                maxSpanY = Math.max(maxSpanY, minSpanY);
                // Example: min 2x1, max 4x3 and target 3x2 give default spans of 3x2; a target of
                // 5x2 fails the check and keeps the minWidth/minHeight-based spans.
                if (launp.targetCellWidth >= minSpanX && launp.targetCellWidth <= maxSpanX
                        && launp.targetCellHeight >= minSpanY && launp.targetCellHeight <= maxSpanY) {
                    defSpanX = launp.targetCellWidth;
                    defSpanY = launp.targetCellHeight;
                }
            }

            // Minimum spans, capped by the default spans
            launp.minSpanX = Math.min(defSpanX, minSpanX);
            launp.minSpanY = Math.min(defSpanY, minSpanY);

            // Default spans, capped by the grid size
            launp.spanX = Math.min(defSpanX, deviceProfile.numColumns);
            launp.spanY = Math.min(defSpanY, deviceProfile.numRows);
        }
    }

    @Override
    public final void startListening() {
        try {
            // Failures from the platform listener registration are swallowed.
            super.startListening();
        } catch (Exception e) {
        }
    }

    @Override
    public final void stopListening() {
        try {
            super.stopListening();
        } catch (Exception e) {
        }
    }

    @Override
    public final void clearViews() {
        super.clearViews();
        // Empties the local cache together with the platform's views, so stale views are not
        // reused.
        hostViews.clear();
    }

    @Override
    public final void deleteAppWidgetId(int appWidgetId) {
        super.deleteAppWidgetId(appWidgetId);
        // Drops the cached view once the platform has released the id.
        hostViews.remove(appWidgetId);
    }
}
