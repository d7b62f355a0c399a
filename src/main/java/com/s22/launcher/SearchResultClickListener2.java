/*
 * Handles a tap on an app in the search results in one of two ways, chosen by mode. Any mode other
 * than 0 launches the app unless the launcher intercepts it, then clears results, hides the
 * keyboard and exits search. Mode 0, when the drawer is visible and uses style 1, works out the
 * page and cell that show the app, or the folder holding it. It jumps to that page and highlights
 * the cell, then clears results, hides the keyboard and exits search.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.prefs.PrefHelper;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.WorkspaceItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SearchResultClickListener2 implements View.OnClickListener {

    public final int mode;

    public final SearchResultAdapter holder;
    public final AppInfo2 app;
	
	public SearchResultClickListener2(SearchResultAdapter holder, AppInfo2 app, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onClick(View v) 
	{		
		switch (mode) {
			default:
			{
				final AppsSearchView searchView = holder.searchView;
				// When the launcher intercepts the launch, nothing else happens: results and the
				// search view stay.
				if (!Launcher.interceptLaunch(searchView.launcher, app.componentName)) {
					final Context context = searchView.launcher;
					final Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(app.componentName.getPackageName());
					if (launchIntentForPackage != null) {
						launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
						launchIntentForPackage.setFlags(270532608);
						try {
							context.startActivity(launchIntentForPackage);
						}
						catch (Exception ignored) { }
					}
					searchView.filteredApps.clear();
					searchView.searchResults.clear();
					final InputMethodManager inputMethodManager = (InputMethodManager)searchView.getContext().getSystemService("input_method");
					searchView.searchEdit.requestFocus();
					inputMethodManager.hideSoftInputFromWindow(searchView.searchEdit.getWindowToken(), 0);
					searchView.launcher.exitSearch();
				}
				break;
			}
			case 0:
			{
				app.toString();
				final AppsSearchView searchView = holder.searchView;
				// Outside a Launcher context the jump is skipped and only the cleanup below runs.
				if (searchView.getContext() instanceof Launcher) {
					final Launcher launcher = (Launcher)searchView.getContext();
					if (launcher.appsPagedView != null && launcher.isAllAppsVisible()) {
						final AppsCustomizePagedView appsCustomizePagedView = launcher.appsPagedView;
						if (appsCustomizePagedView.mDrawerStyle == 1) {
							final AppInfo2 info2 = app;
							// By default, folders are laid out before apps, so the app's index in
							// mApps is offset by the folder count.
							int index = appsCustomizePagedView.mApps.indexOf(info2);
							final HashMap folders = LauncherModel.sFolders;
							int folderCount = folders.size();
							final int sortMode = PrefHelper.getAppsSortNewSecond(appsCustomizePagedView.mLauncher);
							final ArrayList sortedItems = appsCustomizePagedView.mSortedItems;
							boolean customOrder = false;
							// A custom order (preference 3) with a Vertical or Horizontal
							// orientation takes the position from mSortedItems, which already
							// includes folders, so the folder count is dropped.
							if (sortMode == 3 && (TextUtils.equals("Vertical", appsCustomizePagedView.mSlideOrientation) || TextUtils.equals("Horizontal", appsCustomizePagedView.mSlideOrientation))) {
								index = sortedItems.indexOf(info2);
								folderCount = 0;
								customOrder = true;
							}
							int topCount = 0;
							// Top items come before everything else when the orientation matches
							// the second array value or the drawer is not in list mode.
							if ((TextUtils.equals(appsCustomizePagedView.getResources().getStringArray(R.array.pref_drawer_slide_orientation_values)[1], appsCustomizePagedView.mSlideOrientation) || !appsCustomizePagedView.mListMode) && appsCustomizePagedView.mTopItems != null) {
								topCount = appsCustomizePagedView.mTopItems.size();
							}
							// The search covers folders sorted by AppSortComparator(3). The
							// folder's index is its place in that sorted list, or in mSortedItems
							// under a custom order. The folder count is dropped because the index
							// already counts folders.
							if (index == -1) {
								// The app is not in the list itself; look for the folder that holds it.
								final ArrayList list = new ArrayList(folders.entrySet());
								if (list.size() > 0) {
									Collections.sort(list, new AppSortComparator(3));
									boolean found = false;
									for (int i = 0; i < list.size(); ++i) {
										final FolderInfo2 value = (FolderInfo2) ((Map.Entry) list.get(i)).getValue();
										for (final Object item : value.items) {
											final WorkspaceItemInfo appItemInfo = (AppItemInfo) item;
											if (info2.componentName.equals(appItemInfo.intent.getComponent())) {
												index = customOrder ? sortedItems.indexOf(value) : i;
												found = true;
												folderCount = 0;
												break;
											}
										}
										if (found) {
											break;
										}
									}
								}
							}
							// For example, index 10, 3 folders, 4 top items and a 5×4 grid give
							// position 17: page 0, index 17, cell (2, 3). Position 25 gives page
							// 1, index 5, cell (0, 1).
							final int position = index + folderCount + topCount;
							final int cellCountX = appsCustomizePagedView.mCellCountX;
							final int pageSize = appsCustomizePagedView.mCellCountY * cellCountX;
							final int page = position / pageSize;
							final int indexInPage = position % pageSize;
							final int cellX = indexInPage % cellCountX;
							final int cellY = indexInPage / cellCountX;
							// The page is changed only when needed, with sJumpingToSearchResult
							// set before the switch.
							if (page != appsCustomizePagedView.mCurrentPage) {
								Launcher.sJumpingToSearchResult = true;
								appsCustomizePagedView.setCurrentPage(page);
								appsCustomizePagedView.loadAssociatedPages(page);
							}
							final BaseAppsView baseAppsView = (BaseAppsView)appsCustomizePagedView.getPageAt(page);
							if (baseAppsView != null) {
								baseAppsView.setFocusedIndex(indexInPage);
							}
							// Grid mode shows a ring at the cell; list mode animates the item at
							// its index instead.
							if (baseAppsView != null && !appsCustomizePagedView.mListMode) {
								((BaseAppsView)appsCustomizePagedView.getPageAt(page)).addRingViewToCellLayoutAndAnimation(cellX, cellY);
							}
							else if (baseAppsView != null) {
								baseAppsView.animateItemAt(indexInPage);
							}
						}
					}
					final InputMethodManager inputMethodManager2 = (InputMethodManager)searchView.getContext().getSystemService("input_method");
					searchView.searchEdit.requestFocus();
					inputMethodManager2.hideSoftInputFromWindow(searchView.searchEdit.getWindowToken(), 0);
				}
				// This cleanup runs after every mode-0 tap, whether or not a jump happened.
				searchView.filteredApps.clear();
				searchView.searchResults.clear();
				final InputMethodManager inputMethodManager3 = (InputMethodManager)searchView.getContext().getSystemService("input_method");
				searchView.searchEdit.requestFocus();
				inputMethodManager3.hideSoftInputFromWindow(searchView.searchEdit.getWindowToken(), 0);
				searchView.launcher.exitSearch();
				break;
			}
		}
    }


}
