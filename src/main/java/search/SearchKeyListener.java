/*
 * Runs the activity's search when Enter is pressed in the field it is attached to.
 */
package search;

import android.view.KeyEvent;
import android.view.View;

import com.example.search.SearchActivity;

public final class SearchKeyListener implements View.OnKeyListener {
	public final SearchActivity activity;

	public SearchKeyListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Reacting only to ACTION_DOWN makes one press start one search, not a second one on key
		// release.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.performSearch();
		}
		// Returning false leaves the event unconsumed, so the view still handles Enter in its
		// usual way.
		return false;
	}
}
