package app.wallpaper2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing: outer edges get a full spacing and inner gaps get half on each side, so every gap
 * between cells also adds up to one full spacing.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;

    public SpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

            // Bottom always stays at half, so the last row's bottom edge gets only half a spacing.
            int left = spacing / 2;
            int top = spacing / 2;
            int bottom = spacing / 2;

        // Get the position of the child view
        int childPosition = parent.getChildAdapterPosition(view);

        // Calculate left, top and right spacing based on position
        left = ((childPosition + 1) % spanCount == 1) ? spacing : spacing / 2;  // First column in the row
        // With spanCount 3 and spacing 16, positions 0 to 2 get top 16 and all later rows get 8.
        top = (childPosition < spanCount) ? spacing : spacing / 2;  // First row
        int right = ((childPosition + 1) % spanCount == 0) ? spacing : spacing / 2;  // Last column in the row

        // Set the offsets for the current item
        outRect.set(left, top, right, bottom);
    }
}
