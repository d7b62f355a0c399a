/*
 * Item decoration with no overrides, so it adds no offsets or drawing.
 */
package app.sidebar2;

import androidx.recyclerview.widget.RecyclerView;

public final class DefaultItemDecoration extends RecyclerView.ItemDecoration {
}
