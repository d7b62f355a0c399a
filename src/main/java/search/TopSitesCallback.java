/*
 * Receives the downloaded top-sites text. Non-empty text is saved as TopSites.txt so the next load
 * can read it from the cache. In every case, a TaskRunnable of type 18 is then posted to the UI
 * thread.
 */
package search;

import app.collections.TaskRunnable;
import app.common.AppUtils;
import app.ui.layout.StringCallback;
import com.example.search.SearchActivity;

public final class TopSitesCallback implements StringCallback {
	public final SearchActivity activity;

	public TopSitesCallback(SearchActivity searchActivity) {
		this.activity = searchActivity;
	}

	@Override // app.ui.layout.StringCallback
	public void onResult(String str) {
		SearchActivity searchActivity = activity;
		// A null or empty response is not saved, so the next load finds no cache and downloads
		// again.
		if (str != null && !str.equals("")) {
			app.net.AppUtils.saveSearchFile(searchActivity, str, "TopSites.txt");
		}
		searchActivity.runOnUiThread(new TaskRunnable(this, 18));
	}
}
