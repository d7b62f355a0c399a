/*
 * Shows the weather config activity's items as image previews loaded through Request.setPreview.
 * Each tap goes to a kind 0 ClickHandler, which fetches or opens that bean.
 */
package app.weather

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.lib.request.Request
import com.s22.launcher.widget.weather.WeatherCfgBean
import com.s22.launcher.widget.weather.WeatherConfigActivity
import com.s22launcher.galaxy.launcher.R

class WeatherCfgAdapter(val activity: WeatherConfigActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The count is read from the activity on every call, so it follows the activity's current
         * list.
         */
        override fun getItemCount(): Int = activity.items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holder1 = holder as IconViewHolder
            val item = activity.items.get(position) as WeatherCfgBean
            val name: String = item.preview_name
            val preview: String = item.preview_url!!
            Request.setPreview(activity, holder1.icon, name, preview, null)
            holder1.icon.setOnClickListener(ClickHandler(0 , activity, item))
        }

        /**
         * Each holder wraps one ImageView, inflated without being attached to the parent.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            IconViewHolder((activity.getLayoutInflater().inflate(R.layout.weather_date_cfg_activity_item,
                parent, false) as ImageView))

       
    }
