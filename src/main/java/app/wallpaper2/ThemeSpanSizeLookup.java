/*
 * Gives every grid position a span size of 1, so each theme takes one column whatever the
 * recycler's spanCount is.
 */
package app.wallpaper2;

import androidx.recyclerview.widget.GridLayoutManager;

import com.welrovan.lib.theme.ThemeRecyclerView;

public final class ThemeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  public final ThemeRecyclerView recyclerView;

  public ThemeSpanSizeLookup(ThemeRecyclerView themeRecyclerView) {
    recyclerView = themeRecyclerView;
  }

  @Override
  public final int getSpanSize(int position) {
    ThemeAdapter themeAdapter = recyclerView.themeAdapter;
    if (themeAdapter != null) {
      int spanCount = recyclerView.spanCount;
      themeAdapter.getClass();
    }
    // Returned whether or not an adapter is attached.
    return 1;
  }
}
