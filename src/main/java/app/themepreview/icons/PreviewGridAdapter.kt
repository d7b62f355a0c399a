/*
 * Shows each entry of the static ThemePreviewActivity.loadedThemes list as a square cell with a
 * title and an image, for a four-column grid. onCreateViewHolder inflates the theme_preview_item
 * binding and keeps it on a ThemeViewHolder. onBindViewHolder sizes the cell from the activity's
 * display width and fills it from the AppEntry at that position. The item count reads the same
 * list, so positions stay valid only while that list is unchanged.
 */
package app.themepreview.icons

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ThemeItemBinding
import com.welrovan.theme.store.ThemePreviewActivity
import com.s22launcher.galaxy.launcher.R
import model.AppEntry

class PreviewGridAdapter(
    val activity: ThemePreviewActivity,
    val context: ThemePreviewActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The last argument is reverseLayout, so the grid fills from its end rather than its start.
     */
    val layoutManager: GridLayoutManager = GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, true)
    val decoration = PreviewSpacingDecoration(activity)

    override fun getItemCount(): Int {
        return ThemePreviewActivity.loadedThemes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder2: ThemeViewHolder = holder as ThemeViewHolder
        // Each side is 90% of the screen width split over four columns, e.g. 1080 px gives 1080 ×
        // 0.9 / 4 = 243 px; width and height match, so the cells stay square.
        holder2.itemView.layoutParams.width = (activity.dm.widthPixels * 0.9 / 4.0).toInt()
        holder2.itemView.layoutParams.height = (activity.dm.widthPixels * 0.9 / 4.0).toInt()
        holder2.itemView.setLayoutParams(holder2.itemView.layoutParams)
        holder2.themeItem.title.setText((ThemePreviewActivity.loadedThemes[position] as AppEntry).title)
        // A preview bitmap is shown when present; otherwise the entry's icon is used.
        if ((ThemePreviewActivity.loadedThemes[position] as AppEntry).preview != null) {
            holder2.themeItem.icon.setImageBitmap((ThemePreviewActivity.loadedThemes[position] as AppEntry).preview)
        } else {
            holder2.themeItem.icon.setImageBitmap((ThemePreviewActivity.loadedThemes[position] as AppEntry).icon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val themeItem: ThemeItemBinding = DataBindingUtil.inflate<ViewDataBinding?>(
            LayoutInflater.from(context), R.layout.theme_preview_item, parent, false
        ) as ThemeItemBinding
        val holder = ThemeViewHolder(themeItem.root)
        holder.themeItem = themeItem

        return holder
    }
}
