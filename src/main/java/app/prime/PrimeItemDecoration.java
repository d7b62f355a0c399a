/*
 * Item decoration that adds no offsets or drawing beyond the RecyclerView defaults.
 */
package app.prime;

import androidx.recyclerview.widget.RecyclerView;

public final class PrimeItemDecoration extends RecyclerView.ItemDecoration {
    public PrimeItemDecoration() {
    }
}
