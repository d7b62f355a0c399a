/*
 * RecyclerView item decoration that overrides nothing, so it keeps the default zero offsets and
 * draws nothing.
 */
package app.prime;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
}
