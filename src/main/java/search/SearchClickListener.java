/*
 * Handles two clicks on the search screen, chosen by type. Type 0 opens CardManager with the
 * current card list, waits for its result under request code 1 and logs an analytics event. Any
 * other type empties the search text, shows the left and right icons again and hides the clear
 * button.
 */
package search;

import android.content.Intent;
import android.view.View;

import com.example.search.CardManager;
import com.example.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public final class SearchClickListener implements View.OnClickListener {
	public final int type;
	public final SearchActivity activity;

	public SearchClickListener(SearchActivity activity, int type) {
		this.type = type;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SearchActivity activity = this.activity;
		switch (type) {
			case 0: {
				Pattern pattern = SearchActivity.SPLIT_PATTERN;
				Intent intent = new Intent(activity, CardManager.class);
				intent.putStringArrayListExtra("list", activity.cardList);
				// Request code 1 lets the activity tell this result apart from other results it
				// receives.
				activity.startActivityForResult(intent, 1);
				MobclickAgent.onEvent(activity.self, "search_homepage_cardmanage");
				break;
			}
			default: {
				activity.binding.searchText.setText("");
				activity.binding.leftIcon.setVisibility(View.VISIBLE);
				activity.binding.rightIcon.setVisibility(View.VISIBLE);
				activity.binding.clearButton.setVisibility(View.GONE);
				break;
			}
		}
	}
}
