/*
 * Workspace item record for an app widget: new instances get item type 4 and the invalid widget
 * id, and writeToContent stores the id under "appWidgetId" after the base fields.
 */
package com.gardera.launcher;

import android.appwidget.AppWidgetManager;

import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.util.ContentWriter;

/**
 * Represents an app widget.
 */
public class LauncherAppWidgetInfo extends ItemInfo {

    public final int appWidgetId;

    public LauncherAppWidgetInfo() {
        appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        itemType = 4;
    }

    @Override
    public final void writeToContent(ContentWriter writer) {
        super.writeToContent(writer);
        writer.values.put("appWidgetId", appWidgetId);
    }
}
