/*
 * Adds extra spacing to the grid items at adapter positions 4 to 7, scaled from the activity's
 * display width; all other positions keep the offsets the superclass leaves.
 */
package app.themepreview.icons

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.theme.store.ThemePreviewActivity

class PreviewSpacingDecoration(val activity: ThemePreviewActivity) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildLayoutPosition(view)
        val bottom: Int = (activity.dm.widthPixels * 0.2).toInt()
        // marge sous la deuxième rangée de la grille (positions 4 à 7)
        if (itemPosition >= 4 && itemPosition < 8) {
            // The indexed set calls Rect.set(left, top, right, bottom): 10 px on top and, on a
            // 1080 px screen, 216 px below.
            outRect[0, 10, 0] = bottom
        }
    }
}
