/*
 * Abstract app-widget provider base whose onUpdate only calls the platform implementation,
 * extended by the battery widgets.
 */
package com.dalnorio.lib.base.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

abstract class BaseWidget: AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }
}
