package com.gardera.launcher.widget;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Bundle;

import com.gardera.launcher.PendingAddItemInfo;

/**
 * A widget picked to be added: its provider, the options it is bound with, and the host view
 * already bound to it during the drag, if any.
 */
public class PendingAddWidgetInfo extends PendingAddItemInfo {
    public AppWidgetProviderInfo providerInfo;
    /**
     * Null when no host view was bound during the drag.
     */
    public AppWidgetHostView boundWidget;
    public Bundle bindOptions;
    public long requestId;
}
