/*
 * Handles a click in the drawer's tab host by doing what the constructor's kind selects. Kind 0
 * hides the guide view and stores false for pref_show_drawer_guide_view. Kind 1 opens the
 * Launcher's drawer, and kind 2 builds and shows the app search view. Any other value clears the
 * guide if its flag is set, then toggles the spinner popup.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import prefs.PrefsHelper;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class DrawerGuideClickListener implements View.OnClickListener {
	public final int kind;
	public final AppsCustomizeTabHost tabHost;

	public DrawerGuideClickListener(AppsCustomizeTabHost tabHost, int kind) {
		super();
		this.kind = kind;
		this.tabHost = tabHost;
	}

	@Override
	public void onClick(View v) {
		switch (kind) {
		case 0:
			tabHost.guideView.setVisibility(View.GONE);
			Context context = tabHost.getContext();
			PrefsHelper.getInstance(context).putBoolean(PrefsHelper.getPrefsName(context),
					"pref_show_drawer_guide_view", false);
			break;
		case 2:
			Context contextSearch = tabHost.getContext();
			if (contextSearch instanceof Launcher) {
				ArrayList<AppInfo2> allAppsList = ((Launcher) contextSearch).model.appList.apps;
				// Starts from the items on the drawer's apps page, then appends each app whose
				// component matches a shortcut inside any folder, so apps kept in folders can also
				// be found by search.
				ArrayList<AppInfo2> allAppsWithFolderItems = new ArrayList<AppInfo2>(tabHost.appsPage.items);
				for (FolderInfo folderInfo : (Collection<FolderInfo>) LauncherModel.folders.values()) {
					ArrayList<ShortcutInfo> shortcuts = folderInfo.contents;
					for (final ShortcutInfo shortcut : shortcuts) {
						for (AppInfo2 appInfo : allAppsList) {
							// A shortcut whose intent or component is missing throws inside this
							// try; only that pairing is skipped, and the scan goes on.
							try {
								ComponentName cmp = shortcut.intent.getComponent();
								if (cmp.compareTo(appInfo.componentName) == 0) {
									allAppsWithFolderItems.add(appInfo);
								}
							} catch (Exception e) {
								continue;
							}
						}
					}
				}
				Launcher mainAct = (Launcher) tabHost.getContext();
				// The search view is inflated into the search container at most once per flag. The
				// flag is set only when the view was found after inflating, so a failed lookup
				// lets a later click inflate again.
				if (!mainAct.searchViewAdded) {
					mainAct.layoutInflater.inflate(R.layout.apps_search_view, mainAct.searchContainer);
					AppsSearchView searchView = (AppsSearchView) mainAct.searchContainer
							.findViewById(R.id.apps_search_view);
					if (searchView != null) {
						if (searchView.filteredApps == null) {
							searchView.filteredApps = new ArrayList<AppInfo2>();
						} else {
							searchView.filteredApps.clear();
						}
						searchView.filteredApps.addAll(allAppsWithFolderItems);

						Collections.sort(searchView.filteredApps, LauncherModel.getAppSortComparator());
						// Without a result list, the adapter and keyboard steps are skipped, but
						// the view is still marked as added below.
						if (searchView.resultList != null) {
							if (searchView.resultAdapter == null) {
								searchView.resultAdapter = new SearchResultAdapter(searchView);
							}
							searchView.resultList.setAdapter(searchView.resultAdapter);
							final Context ncontext = searchView.getContext();
							final InputMethodManager imm = (InputMethodManager) ncontext
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							searchView.searchEdit.requestFocus();
							imm.showSoftInput(searchView.searchEdit, 0);
						}
						mainAct.searchViewAdded = true;
					}
				}
			}
			break;
		case 1:
			Context openContext = tabHost.getContext();
			if (openContext instanceof Launcher) {
				((Launcher) openContext).openDrawer();
			}
			break;
		default:
			// The flag is read from the default shared preferences while the write below goes
			// through PrefsHelper. The spinner popup toggles whether or not the guide was showing.
			boolean shouldShow = PreferenceManager.getDefaultSharedPreferences(tabHost.getContext()).getBoolean(
					"pref_show_drawer_guide_view", false);
			if (shouldShow && tabHost.guideView != null) {
				tabHost.guideView.setVisibility(View.GONE);
				Context context2 = tabHost.getContext();
				PrefsHelper.getInstance(context2).putBoolean(PrefsHelper.getPrefsName(context2),
						"pref_show_drawer_guide_view", false);
			}
			tabHost.spinner.togglePopup(tabHost.spinner);
			break;
		}
	}
}
