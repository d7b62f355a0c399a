package search;

import com.example.search.SearchActivity;

/**
 * Holds an activity and a float offset.
 */
public final class SearchParams {
	public Object activity;
	public float offset;

	public SearchParams() {
	}

	public SearchParams(SearchActivity activity, float offset) {
		this.activity = activity;
		this.offset = offset;
	}
}
