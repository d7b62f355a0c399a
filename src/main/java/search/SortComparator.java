/*
 * One Comparator gives four sort orders, chosen by kind, and context must have the type that kind
 * expects. Kind 0 orders CardItems by where their key sits in CardManager.selectedTags. Kind 1
 * orders apps by their place in a list of flattened component names, then by name. Kind 2 orders
 * apps for ChoseNotificationAppActivity: default labels first, then selected apps, then by leading
 * letter. Any other kind puts ads whose source matches the AdProvider's firstNetwork first.
 */
package search;

import android.text.TextUtils;

import com.android.billingclient.api.AdProvider;
import com.example.search.CardManager;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.hide.ChoseNotificationAppActivity;

import ads.AdManagerBase;
import app.iconpack2.WordLocaleUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

public final class SortComparator implements Comparator {
	public final int kind;
	public final Object context;

	public SortComparator(Object context, int type) {
		this.kind = type;
		this.context = context;
	}

	@Override
	public final int compare(Object first, Object second) {
		int value = 0;
		switch (kind) {
			case 0: {
				CardItem firstCard = (CardItem) first;
				CardItem secondCard = (CardItem) second;
				CardManager cardManager = (CardManager) context;
				int firstIndex = cardManager.selectedTags.indexOf(firstCard.key);
				int secondIndex = cardManager.selectedTags.indexOf(secondCard.key);
				// When both keys are found, the order is ascending by index; for example, indexes
				// 1 and 3 give -2. When one is missing (-1), the result is reversed. A missing
				// first card with the second at index 2 gives 3, so found cards sort before
				// missing ones.
				if (firstIndex < 0 || secondIndex < 0) {
					return secondIndex - firstIndex;
				}
				return firstIndex - secondIndex;
			}
			case 1: {
				AppInfo2 firstApp = (AppInfo2) first;
				AppInfo2 secondApp = (AppInfo2) second;
				String firstPkg = firstApp.componentName.flattenToString();
				String secondPkg = secondApp.componentName.flattenToString();
				ArrayList ignoredPkgs = (ArrayList) context;
				int firstIgnored = ignoredPkgs.indexOf(firstPkg);
				int secondIgnored = ignoredPkgs.indexOf(secondPkg);
				// A higher index in the list sorts earlier, and unlisted apps (-1) sort after
				// every listed one. For example, indexes 2 and 0 return -1. Equal indexes,
				// including two unlisted apps, fall back to the name comparator.
				if (firstIgnored > secondIgnored) {
					return -1;
				}
				if (firstIgnored >= secondIgnored) {
					return com.s22.launcher.AppsCustomizePagedView.getAppNameComparator().compare(firstApp, secondApp);
				}
				return 1;
			}
			case 2: {
				AppInfo2 firstAppInfo = (AppInfo2) first;
				AppInfo2 secondAppInfo = (AppInfo2) second;
				if (firstAppInfo == null || secondAppInfo == null) {
					return 0;
				}
				CharSequence firstTitle = firstAppInfo.title;
				ChoseNotificationAppActivity activity = (ChoseNotificationAppActivity) context;
				// The default-label check comes before everything else. If both apps have default
				// labels, the first is still placed ahead.
				if (activity.isDefaultLabel(firstTitle)) {
					return -1;
				}
				if (activity.isDefaultLabel(secondAppInfo.title)) {
					return 1;
				}
				Collator collator = Collator.getInstance();
				ArrayList hideSources = activity.selectedItems;
				boolean firstH = false;
				boolean secondH = false;
				// Selection means the app's componentKey appears in selectedItems. A null or empty
				// list leaves both apps unselected.
				if (hideSources != null && !hideSources.isEmpty()) {
					firstH = hideSources.indexOf(ChoseNotificationAppActivity.componentKey(firstAppInfo)) > -1;
					secondH = hideSources.indexOf(ChoseNotificationAppActivity.componentKey(secondAppInfo)) > -1;
				}
				if (firstH && !secondH) {
					return -1;
				}
				// This branch runs only when both apps have the same selected state. The final
				// return 1 covers the case where only the second app is selected.
				if (!secondH || firstH) {
					String firstName = firstAppInfo.title.toString().trim();
					// A name starting with an ASCII letter is compared whole. Any other name is
					// compared by the string WordLocaleUtils.getFirstLetter returns for it, and an
					// empty name becomes "".
					String firstLetters = firstName.length() == 0 ? "" : (firstName.substring(0, 1).matches("[a-zA-Z]+") ? firstName : WordLocaleUtils.getInstance().getFirstLetter(firstName));
					String secondName = secondAppInfo.title.toString().trim();
					String secondLetters = secondName.length() == 0 ? "" : (secondName.substring(0, 1).matches("[a-zA-Z]+") ? secondName : WordLocaleUtils.getInstance().getFirstLetter(secondName));
					value = collator.compare(firstLetters, secondLetters);
					// When the collator ties, component names decide, so apps with equal labels
					// still get a stable order.
					if (value == 0) {
						return firstAppInfo.componentName.compareTo(secondAppInfo.componentName);
					}
					return value;
				}
				return 1;
			}
		}
		AdManagerBase firstAdManagerBase = (AdManagerBase) first;
		AdManagerBase secondAdManagerBase = (AdManagerBase) second;
		// Ads from the same source compare equal (0). Otherwise the ad whose source equals
		// firstNetwork comes first, and in every other case the first argument sorts later.
		if (!TextUtils.equals(firstAdManagerBase.source, secondAdManagerBase.source)) {
			AdProvider preferred = (AdProvider) context;
			if (TextUtils.equals(firstAdManagerBase.source, preferred.firstNetwork)) {
				return -1;
			}
			return 1;
		}
		return value;
	}
}
