/*
 * Holds optional text styling and position settings for the week and day labels; @Keep stops code
 * shrinking from removing or renaming the classes and their fields.
 */
package com.welrovan.theme

import androidx.annotation.Keep

@Keep
class CalendarCfg {

    @Keep
    var week: Cfg? = null
    @Keep
    var day: Cfg? = null
    @Keep
    class Cfg (
        var textSize: Int,
        var textColor: Int,
        var textFont: String,
        var centerX: Boolean,
        var centerY: Boolean,
        var x: Float,
        var y: Float)
    {

        override fun toString(): String {
            return ("Cfg {"
                    + " textSize=" + textSize + " texColor=" + textColor
                    + " textFont=" + textFont + " centerX=" + centerX
                    + " centerY=" + centerY + " x=" + x
                    + " y=" + y + "}")
        }
    }

    /**
     * A missing config prints as null, with day printed before week.
     */
    override fun toString(): String {
        return "$day $week"
    }
}
