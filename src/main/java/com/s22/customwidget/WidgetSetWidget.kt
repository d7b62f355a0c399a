/*
 * Describes a launcher widget for the widget set that is fixed at 4 by 5 cells with RESIZE_NONE.
 * It uses one default drawable as both icon and preview, and widget_set_wrap_layout as its layout.
 */
package com.s22.customwidget

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.view.View

import com.s22launcher.galaxy.launcher.R
import com.gardera.launcher.widget.CustomAppWidget

class WidgetSetWidget(val context: Context) : CustomAppWidget {

    override val label: String
        get() = "Widget Set"
    override val icon: Int
        get() = R.drawable.widget_set_preview_default
    override val minSpanX: Int
        get() = 4
    override val minSpanY: Int
        get() = 5
    override val previewImage: Int
        get() = R.drawable.widget_set_preview_default
    override val resizeMode: Int
        get() = AppWidgetProviderInfo.RESIZE_NONE
    override val spanX: Int
        get() = 4
    override val spanY: Int
        get() = 5
    override val widgetLayout: Int
        get() = R.layout.widget_set_wrap_layout

    /**
     * Leaves rootView untouched whatever isDarkMode holds, so theme changes do not alter this
     * widget.
     */
    override fun updateTheme(
        isDarkMode: BooleanArray?,
        rootView: View
    ) {

    }
}
