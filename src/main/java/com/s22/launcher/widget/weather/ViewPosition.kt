package com.s22.launcher.widget.weather

import androidx.annotation.Keep

/**
 * Place of one configured view, as fractions of the widget's measured size; a width or height of
 * 1 keeps the layout's size.
 */
@Keep
class ViewPosition {
    /**
     * By default the view sits at the origin with the layout's size.
     */
    var x = 0f
    var y = 0f
    var width = 1f
    var height = 1f
}
