/*
 * Describes a fixed 4x1 launcher widget labeled "Weather & Date" that inflates
 * R.layout.weather_date_clock_view and uses one drawable for both preview and icon. It reports
 * resize mode 0, and its minimum spans equal its spans.
 */
package com.s22.customwidget

import android.content.Context
import android.view.View
import com.s22launcher.galaxy.launcher.R
import com.gardera.launcher.widget.CustomAppWidget

class WeatherDateWidget(val context: Context) : CustomAppWidget{
    override val label: String
        get() = "Weather & Date"
    override val previewImage: Int
        get() = R.drawable.green_leafy_lawn_preview
    override val icon: Int
        get() = R.drawable.green_leafy_lawn_preview
    override val resizeMode: Int
        get() = 0

    override val spanX: Int
        get() = 4
    override val spanY: Int
        get() = 1

    override val widgetLayout: Int
        get() = R.layout.weather_date_clock_view
    override val minSpanX: Int
        get() = 4
    override val minSpanY: Int
        get() = 1

    /**
     * Empty, so theme changes leave the inflated layout as it is.
     */
    override fun updateTheme(zs: BooleanArray?, view: View) {
    }
}
