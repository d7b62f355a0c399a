package app.weather

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

// Gives each item a left and top offset; the column index is taken over a single column.
class GridSpacingDecoration(val spacing: Int, val spacingBase: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // An item being removed can report NO_POSITION (-1); modulo 1 still gives 0.
        val position = parent.getChildAdapterPosition(view)
        // Any integer modulo 1 is 0, so column is always 0 and left always equals spacing.
        val column = position % 1

        // With column 0 this is spacing; e.g. spacing 8, base 12 gives left 8.
        outRect.left = spacing - (spacingBase - spacing) * column
        outRect.top = spacing
    }
}
