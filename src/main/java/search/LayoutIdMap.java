/*
 * A static map from layout resource ids to "layout/<name>_0" tag strings, filled when the class
 * loads. Each of the three putPair calls is given two id/tag pairs.
 */
package search;

import com.s22launcher.galaxy.launcher.R;

import java.util.HashMap;

import binding.LayoutMapHelper;

public abstract class LayoutIdMap {
	public static final HashMap layouts = new HashMap(6);

	static {
		LayoutMapHelper.putPair(R.layout.card_manager, layouts, "layout/card_manager_0", R.layout.hot_word, "layout/hot_word_0");
		LayoutMapHelper.putPair(R.layout.recent_apps, layouts, "layout/recent_apps_0", R.layout.search, "layout/search_0");
		LayoutMapHelper.putPair(R.layout.taboola_news_layout, layouts, "layout/taboola_news_layout_0", R.layout.top_sites, "layout/top_sites_0");
	}
}
