/*
 * Turns weather config nodes from a Request into the activity's item list. Fresh results and
 * upgrades go through the same filter.
 */
package app.weather

import androidx.browser.trusted.d_2
import com.lib.request.NodeBean
import com.lib.request.Request
import com.s22.launcher.widget.weather.WeatherCfgBean
import com.s22.launcher.widget.weather.WeatherConfigActivity

import java.util.ArrayList

class WeatherListCallback(val activity: WeatherConfigActivity) : Request.Callback<NodeBean<WeatherCfgBean>> {
        override fun onFail(t: Throwable) {
            // Failures are ignored.
        }

        override fun onResult(list: ArrayList<NodeBean<WeatherCfgBean>>) {
            updateWeatherList(list)
        }

        override fun onUpgrade(list: ArrayList<NodeBean<WeatherCfgBean>>) {
            updateWeatherList(list)
        }

        /**
         * Only beans with version at least 1 are kept, and each gets its node's name and preview.
         * For example, five nodes with two at version 0 yield three beans.
         */
        fun updateWeatherList(list: ArrayList<*>) {
            val weatherItems = ArrayList<WeatherCfgBean?>()
            list.forEach { element ->
                val nodeBean = element as NodeBean<*>
                if ((nodeBean.resources as WeatherCfgBean).version >= 1) {
                    (nodeBean.resources as WeatherCfgBean).name = nodeBean.name
                    (nodeBean.resources as WeatherCfgBean).preview_url = nodeBean.preview
                    weatherItems.add(nodeBean.resources as WeatherCfgBean)
                }
            }
            // The new list is posted to the UI thread only when its size changes, so a same-length
            // list leaves the current items in place.
            if (weatherItems.size != activity.items.size) {
                activity.runOnUiThread(d_2(7, activity, weatherItems))
            }
        }
    }
