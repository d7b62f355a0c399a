/*
 * Workspace item data for a widget: its host id, provider, host views and span limits. Spans and
 * minimum spans start at -1 as placeholders. Only items of type 4, which the provider constructor
 * sets, write their provider when saved.
 */
package com.s22.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.widget.FrameLayout;

import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.util.ContentWriter;

public final class WidgetInfo extends ItemInfo {

    public final int spanX;
    public final int appWidgetId;
    public final int spanY;

    public ComponentName providerName;
    public AppWidgetHostView hostView;
    public FrameLayout hostContainer;

    public boolean needsRebind;

    /** A custom widget's kind (8087 photo, 8088 contact, 8089 switches, 8091 free style, ...); 0 for app widgets. */
    public int widgetType;

    public WidgetInfo(int appWidgetId, int itemType) {

        this.spanX = -1;
        this.spanY = -1;
        this.hostView = null;
        this.hostContainer = null;

        this.itemType = itemType;
        this.appWidgetId = appWidgetId;
        this.minSpanX = -1;
        this.minSpanY = -1;

    }

    public WidgetInfo(int appWidgetId, ComponentName providerName) {

        this.spanX = -1;
        this.spanY = -1;
        this.hostView = null;
        this.hostContainer = null;

        // Type 4 marks a widget bound to a provider, which is the case writeToContent checks
        // before saving the provider name.
        this.itemType = 4;
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;

        this.minSpanX = -1;
        this.minSpanY = -1;

    }


    @Override
    public final void writeToContent(ContentWriter writer) {
        super.writeToContent(writer);
        writer.putInt("appWidgetId", appWidgetId);
        if (itemType == 4) {
            // For type 4, providerName must be non-null or flattenToString throws.
            writer.putString("appWidgetProvider", this.providerName.flattenToString());
        }

    }

    @Override
    public final String toString() {
        return "AppWidget(id=" + Integer.toString(this.appWidgetId) + ")";
    }
}
