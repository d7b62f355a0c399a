package com.gardera.launcher.widget

import android.view.View

/**
 * A widget the launcher draws itself (no AppWidgetProvider): what the widget list shows for it,
 * its cell spans and the layout placed on the workspace.
 */
interface CustomAppWidget {
    val label: String
    val icon: Int
    val previewImage: Int
    val resizeMode: Int
    /**
     * Spans are counted in workspace cells. The minimum spans bound resizing.
     */
    val spanX: Int
    val spanY: Int
    val minSpanX: Int
    val minSpanY: Int
    val widgetLayout: Int

    fun updateTheme(zs: BooleanArray?, view: View)
}
