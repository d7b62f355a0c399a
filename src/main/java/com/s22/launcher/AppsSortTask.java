/*
 * Sorts and rebuilds the app drawer's lists, or refreshes its pages, depending on the mode. Modes
 * 0 and 1 do the sorting and then post another task of this class to the UI thread: mode 0 posts
 * mode 3 and mode 1 posts mode 4. Mode 4 falls to the default branch, which also marks categories
 * as loaded. Sorting of mApps is done while holding its lock. When BadgeUtils.ATLEAST_JB_MR1 is
 * set, refreshes are skipped once the launcher activity is destroyed.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.text.TextUtils;

import app.prefs.PrefHelper;
import app.launcher.support.TaggedDelegate;

import java.util.ArrayList;
import java.util.Collections;

public final class AppsSortTask implements Runnable {  

    public final int mode;

    public final AppsCustomizePagedView view;

    public AppsSortTask(AppsCustomizePagedView view, int mode) 
	{
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() 
	{
		switch (mode) {
            case 2:
                // Without the flag, pages are refreshed with no destroyed check.
                if (!BadgeUtils.ATLEAST_JB_MR1 || !view.mLauncher.isDestroyed()) 
				{
                    view.refreshPages();
                }
                break;
            case 3:
                if (!BadgeUtils.ATLEAST_JB_MR1 || !view.mLauncher.isDestroyed()) 
				{
                    view.refreshPages();
                }
                break;
            case 0:
                try {
                    synchronized (view.mApps) {
                        // Sort preference 3 applies the custom order to both mApps and
                        // mSortedItems; any other preference only sorts mApps by name.
                        if (PrefHelper.getAppsSortNewSecond(view.mLauncher) == 3) {
                            AppsCustomizePagedView.applyCustomOrder(view.mLauncher, view.mApps);
                            AppsCustomizePagedView.applyCustomOrder(view.mLauncher, view.mSortedItems);
                        } else {
                            Collections.sort(view.mApps, AppsCustomizePagedView.getAppNameComparator());
                        }
                    }
                } catch (Exception ignored) {
                }
                // Category lists are sorted outside the mApps lock, one by one, and a failure in
                // one does not stop the rest.
                for (AppCategory category : view.mCategories) {
                    try {
                        Collections.sort(category.items, AppsCustomizePagedView.getAppNameComparator());
                    } catch (Exception ignored) {
                    }
                }
                // Hands the refresh to the UI thread as mode 3.
                view.mLauncher.runOnUiThread(new AppsSortTask(view, 3));
                break;
            case 1:
                sortAndUpdateApps();
                break;
            default: 
                if (!BadgeUtils.ATLEAST_JB_MR1 || !view.mLauncher.isDestroyed()) {
                    view.refreshPages();
                    view.mCategoriesLoaded = true;
                }
                break;
        }
    }

    /**
     * Sorts mApps and mSortedItems under the mApps lock, then rebuilds mCategories from the
     * drawer-group preference and posts mode 4 to refresh the pages.
     */
    private void sortAndUpdateApps() 
	{
        synchronized (view.mApps) {
            try {
                Collections.sort(view.mApps, AppsCustomizePagedView.getAppNameComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AppsCustomizePagedView.applyCustomOrder(view.getContext(), view.mSortedItems);
            } catch (Exception ignored) {
            }
        }

        // The existing list is cleared and reused, so holders of that list see the rebuilt
        // categories.
        if (view.mCategories == null) {
            view.mCategories = new ArrayList<>();
        } else {
            view.mCategories.clear();
        }
        if (Launcher.sDrawerGroupsEnabled) {
            // Each group is stored as four ";"-separated fields; the third one is "1" when the group is shown.
            String[] arr = PrefHelper.getDrawerGroups(view.mLauncher).split(";");
            // The preference must split into a multiple of four fields, or no categories are
            // built. For example, "A;p;1;q;B;r;0;s" gives two groups, and only A is shown because
            // its third field is "1".
            if ((arr.length % 4) == 0) {
                TaggedDelegate manager = TaggedDelegate.getGroupsInstance(view.mLauncher);
                // Iterates a shallow copy of the model's app list instead of the live list.
                ArrayList<AppInfo2> userApps = (ArrayList<AppInfo2>) AppContextHolder
                        .getInstance(view.getContext()).model.mBgDataModel.apps.clone();
                for (int i = 0; i < arr.length; i += 4) {
                    if (TextUtils.equals(arr[i + 2], "1")) {
                        AppCategory category = new AppCategory();
                        category.title = arr[i];
                        
                        category.items = new ArrayList<>();
                        ArrayList<AppInfo2> groupApps = new ArrayList<>();
                        // Apps join a group by matching component name; order inside the group
                        // comes from the name sort below.
                        ArrayList<ComponentName> groups = manager.getComponentsForGroup(arr[i]);
                        for (AppInfo2 info : userApps) {
                            if (groups.contains(info.componentName)) {
                                groupApps.add(info);
                            }
                        }
                        try {
                            Collections.sort(groupApps, AppsCustomizePagedView.getAppNameComparator());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        category.items.addAll(groupApps);
                        view.mCategories.add(category);
                    }
                }
            }
        }
        // Mode 4 takes the default branch: it refreshes pages and sets mCategoriesLoaded.
        view.mLauncher.runOnUiThread(new AppsSortTask(view, 4));
    }
}
