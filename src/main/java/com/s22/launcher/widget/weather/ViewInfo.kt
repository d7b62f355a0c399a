/*
 * Holds one view's id, type, background, text styling and position, filled by Gson.
 */
package com.s22.launcher.widget.weather

import androidx.annotation.Keep

@Keep
class ViewInfo {
    var view_id = ""
    var view_type = ""
    var bg = ""
    var text_color = "#FFFFFF"
    var text_size = 16 // 默认值
    var text: String = ""
    var text_font = ""
    var position: ViewPosition? = null
}
