/*
 * Places a pending drop item and then starts the flow that finishes adding it. The run method
 * copies the container, screen, target cell and span onto the pending item, then branches on its
 * item type. Shortcuts start their configuration activity. Widgets either reuse a host view that
 * is already bound, bind and add directly, or save request arguments on the launcher and start a
 * bind or configure activity whose result finishes the add.
 */
package com.s22.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;

import app.ui.layout.AppConfig;

import com.gardera.launcher.PendingAddItemInfo;
import com.gardera.launcher.WidgetAddFlowHandler;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.util.PendingRequestArgs;
import com.gardera.launcher.widget.PendingAddShortcutInfo;
import com.gardera.launcher.widget.PendingAddWidgetInfo;

public final class PendingItemAdder implements Runnable {
    public final Workspace workspace;
    public final PendingAddItemInfo item;
    public final long container;
    public final long screen;
    public final ItemInfo info;

    public PendingItemAdder (Workspace ws,PendingAddItemInfo item, long container, long screen, ItemInfo info) {
        this.workspace = ws;
        this.item = item;
        this.container = container;
        this.screen = screen;
        this.info = info;
    }

    @Override
    public final void run() {
        final Launcher launcher = this.workspace.mLauncher;
        // The workspace's current target cell is read when the task runs, not when it is built; if
        // it is null, the item keeps the cellX and cellY it already had.
        final int[] cellXY = this.workspace.mTargetCell;
        // The span comes from the separate info object, not from the pending item, and overwrites
        // the item's own span.
        final int spanX = this.info.spanX;
        final int spanY = this.info.spanY;
        this.item.container = this.container;
        this.item.screenId = this.screen;
        if (cellXY != null) {
            this.item.cellX = cellXY[0];
            this.item.cellY = cellXY[1];
        }
        this.item.spanX = spanX;
        this.item.spanY = spanY;
        switch (this.item.itemType) {
            case 1:
                final PendingAddShortcutInfo shortcutInfo = (PendingAddShortcutInfo) this.item;
                final Intent createShortcutIntent = new Intent("android.intent.action.CREATE_SHORTCUT")
                        .setComponent(shortcutInfo.componentName);
                // The request arguments are stored on the launcher before the activity starts, so
                // the result handler can find the item later; copyFrom copies the pending item's
                // placement onto them.
                launcher.pendingRequestArgs = new PendingRequestArgs(1, 0, 1, createShortcutIntent);
                launcher.pendingRequestArgs.copyFrom(shortcutInfo);
                // When the configuration activity does not start, the launcher's result handler is
                // called at once with a null intent, so this path still gets its result handling.
                if (!shortcutInfo.activityInfo.startConfigActivity(launcher)) {
                    launcher.handleActivityResult(1, 0, null);
                }
                break;
            case 4:
            case 5:
                final PendingAddWidgetInfo p = (PendingAddWidgetInfo) this.item;
                final AppWidgetProviderInfo info = p.providerInfo;
                final WidgetAddFlowHandler addFlowHandler = new WidgetAddFlowHandler(info);
                final AppWidgetHostView hostView = p.boundWidget;
                // A non-null bound widget means a host view already exists. It is detached from
                // the drag layer and added directly, and the reference is then cleared so it is
                // not reused.
                final boolean isWidgetDrop = (hostView != null);
                if (isWidgetDrop) {
                    launcher.dragLayer.removeView(hostView);
                    launcher.addAppWidgetImpl(hostView.getAppWidgetId(), p,
                            hostView, addFlowHandler);
                    p.boundWidget = null;
                } else {
                    // Launch over to configure widget, if needed
                    final int appWidgetId = launcher.appWidgetHost.allocateAppWidgetId();
                    final Bundle options = p.bindOptions;
                    // When binding is allowed without asking, the widget is added at once with no
                    // host view; otherwise an activity has to finish the add.
                    if (launcher.appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info, options)) {
                        launcher.addAppWidgetImpl(appWidgetId, p, null, addFlowHandler);
                    } else {
                        // The request id is cast from long to int, so values outside the int range
                        // wrap around.
                        launcher.pendingRequestArgs = new PendingRequestArgs(appWidgetId, (int)p.requestId, 2, addFlowHandler);
                        launcher.pendingRequestArgs.copyFrom(p);
                        // The app config flag selects between the system bind dialog and launching
                        // the provider's configure activity directly; both use request code 11.
                        if (AppConfig.useBindIntent) {
                            final Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
                            // The provider profile extra is added only when user profiles are
                            // supported.
                            if (AppConfig.supportsUserProfiles) {
                                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, info.getProfile());
                            }
                            launcher.startActivityForResult(intent, 11);
                        } else {
                            final Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                            configure.setComponent(info.configure);
                            configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                            AppConfig.startActivityForResultSafely(launcher, configure, 11);
                        }
                    }
                }
                break;
            default:
                // Only types 1, 4 and 5 are handled; any other type throws, after the placement
                // fields have already been written.
                throw new IllegalStateException("Unknown item type: " + this.item.itemType);
        }
    }
}
