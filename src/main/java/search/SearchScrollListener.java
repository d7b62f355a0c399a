/*
 * Resets the search bar and removes focus from the input when the list is scrolled.
 */
package search;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
	public final SearchActivity activity;

	public SearchScrollListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// The reset happens only for a downward scroll with little sideways motion. For example,
		// dy 12 with dx 3 resets the bar, but dx 8 does not.
		if (dy > 0 && Math.abs(dx) < 5) {
			SearchActivity activity = this.activity;
			SearchActivity.resetSearchUi(activity);
			activity.searchInput.clearFocus();
		}
	}
}
