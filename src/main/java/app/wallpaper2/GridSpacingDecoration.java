/*
 * Sets the offsets of each item in a grid RecyclerView from a column count and a pixel spacing,
 * shifting the left offset by the item's column index.
 */
package app.wallpaper2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;

    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, recyclerView, state);
        int position = recyclerView.getChildAdapterPosition(view);
        // A view with no adapter position keeps whatever offsets super set.
        if (position == -1) {
            return;
        }
        int spanCount = this.spanCount;
        int column = position % spanCount;
        int spacing = this.spacing;
        int itemWidth = (recyclerView.getMeasuredWidth() - ((spanCount + 1) * spacing)) / spanCount;
        // The first row gets the full spacing on top and later rows get half; the bottom is always
        // half and the right is 0. E.g. width 1000, 3 columns, spacing 10: itemWidth is
        // (1000-40)/3 = 320, 1000/3 - 320 - 10 = 3, so column 2 gets a left offset of 10 - 6 = 4.
        outRect.set(spacing - (((recyclerView.getMeasuredWidth() / spanCount) - itemWidth - spacing) * column), position >= spanCount ? spacing / 2 : spacing, 0, spacing / 2);
    }
}
