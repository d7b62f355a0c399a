/*
 * Describes one weather widget style: background kind, date layout, text styling, resource names
 * and URLs, plus per-view entries, all read from JSON by Gson.
 */
package com.s22.launcher.widget.weather

import androidx.annotation.Keep

@Keep
class WeatherCfgBean {
    companion object{
        const val BACK_TYPE_STATIC = 0
        const val BACK_TYPE_GIF = 1
        const val BACK_TYPE_PARALLAX = 2

        const val DATE_TYPE_1 = 1
        const val DATE_TYPE_2 = 2

        const val sLastVersion = 1
    }

    var back_type = 0 // 背景类型
    var date_type = DATE_TYPE_2 // 日期类型
    var text_color = "" // 文字颜色
    var text_font = "" // 字体
    var text_size = 0
    var name = "" // 资源名字
    var preview_name = ""
    var zip_url = ""
    var preview_url: String? = null
    /**
     * Starts at sLastVersion, so JSON without a version field still yields 1.
     */
    var version = sLastVersion
    var back_name = ArrayList<String>() // 背景资源名字
    var infos = ArrayList<ViewInfo>()
}
