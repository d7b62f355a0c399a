/*
 * A grid decoration that splits the horizontal gap so every column keeps the same content width.
 */
package thumbnail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for the icon pack grid: hGap between and beside the columns, vGap below each row.
 */
public final class RequestLayoutView extends RecyclerView.ItemDecoration {
    public final int hGap;
    public final int vGap;

    public RequestLayoutView(int hGap, int vGap) {
        this.hGap = hGap;
        this.vGap = vGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A layout that is not a GridLayoutManager counts as one column.
        int spans = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // A view with no adapter position reports -1, and the clamp puts it in column 0.
        int column = Math.max(0, parent.getChildAdapterPosition(view)) % spans;
        // For 3 columns and hGap 30, the left/right offsets are 30/10, 20/20 and 10/30, so every
        // gap, edges included, is 30.
        outRect.left = hGap - column * hGap / spans;
        outRect.right = (column + 1) * hGap / spans;
        outRect.bottom = vGap;
    }
}
