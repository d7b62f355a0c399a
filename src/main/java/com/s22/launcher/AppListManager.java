/*
 * Keeps the in-memory lists of launcher apps and mirrors them into the static AppRecord.instances
 * list, which is guarded by its own lock. addApp appends one app unless an entry with the same
 * user and component is already present. updatePackage reconciles one package for one user with
 * the activities IntentResolver reports, collects dropped apps in removedApps and refreshed ones
 * in updatedApps, then rebuilds AppRecord.instances from apps. The list fields and modelHelper
 * must be set before either method runs.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import index.AppRecord;
import compat.AppEntry;
import compat.IntentResolver;
import compat.UserHandleCompat;

import java.util.ArrayList;
import java.util.List;

public final class AppListManager {
	/* apps */
	public ArrayList<AppInfo2> apps;
	public ArrayList<AppInfo2> shortcuts;
	public ArrayList<AppInfo2> removedApps;
	public ArrayList<AppInfo2> updatedApps;
	public FolderPageState modelHelper;
	public int count;

	/**
	 * Asks the package manager for the package's MAIN/LAUNCHER activities. A null answer becomes
	 * an empty list, so callers can iterate without a check.
	 */
	public static List getLauncherActivities(Context context, String pkg) {
		PackageManager pm = context.getPackageManager();
		Intent launcher_intent = new Intent(Intent.ACTION_MAIN, null);
		launcher_intent.addCategory(Intent.CATEGORY_LAUNCHER);
		launcher_intent.setPackage(pkg);
		List<ResolveInfo> activities = pm.queryIntentActivities(launcher_intent, 0);
		return activities == null ? new ArrayList() : activities;
	}

	public final void addApp(AppInfo2 app) {
		UserHandleCompat user = app.user;
		ComponentName component = app.componentName;

		// Search all loaded apps.
		int N = apps.size();
		// Entries match only on user and component together, so the same component under another
		// user profile is added as a separate entry.
		for (int i = 0; i < N; i++) {
			AppInfo2 info = apps.get(i);
			if (info.user.equals(user) && info.componentName.equals(component)) {
				return;
			}
		}

		// If all okies, add new app entry to apps info list.
		apps.add(app);
		shortcuts.add(app);
		synchronized (AppRecord.instances) {
			// Concatenating with an empty string turns a null title into the text "null" rather
			// than failing.
			String packageTitle = "" + app.title;
			String intentString = app.intentString;
			String packageName = "";
			if (app.componentName != null) {
				packageName = app.componentName.getPackageName();
			}
			int userSerialNumber = app.user.serialNumber;
			Intent intent = app.intent;
			ComponentName componentName = app.componentName;

			AppRecord record = new AppRecord(packageTitle, intentString, packageName,
					userSerialNumber, intent, componentName);
			AppRecord.instances.add(record);
		}
	}

	public final void updatePackage(Context context, String packageName, UserHandleCompat user) {
		List<AppEntry> profiles = IntentResolver.getInstance(context).getActivityList(packageName, user);
		// When at least one activity is reported, the package is reconciled entry by entry; when
		// none is reported, every entry of that package for this user is removed.
		if (profiles.size() > 0) {
			// Walking from the end keeps the indices of unvisited entries valid when
			// apps.remove(i) shifts the list.
			for (int i = apps.size() - 1; i >= 0; --i) {
				AppInfo2 info = apps.get(i);
				ComponentName component = info.intent.getComponent();
				if (info.user.equals(user) && packageName.equals(component.getPackageName())) {
					boolean infoActive = false;

					// Try to find the specific app activity that matches the component
					for (AppEntry activity : profiles) {
						if (activity.getComponentName().equals(component)) {
							infoActive = true;
							break;
						}
					}
					if (!infoActive) {
						removedApps.add(info);
						apps.remove(i);
					}
				}
			}

			for (AppEntry appActivity : profiles) {
				String myPackageName = appActivity.getComponentName().getPackageName();
				String activityName = appActivity.getComponentName().getClassName();
				AppInfo2 appActivityInfo = null;
				ArrayList<AppInfo2> list = apps;
				int N = list.size();
				for (int i = 0; i < N; i++) {
					AppInfo2 info = list.get(i);
					ComponentName component = info.intent.getComponent();
					if (info.user.equals(user) && myPackageName.equals(component.getPackageName())
							&& activityName.equals(component.getClassName())) {
						appActivityInfo = info;
						break;
					}
				}

				// An activity with no matching entry becomes a new AppInfo2 added through addApp,
				// which checks again for duplicates. A matching entry is refreshed in place by
				// modelHelper and recorded in updatedApps.
				if (appActivityInfo == null) {
					appActivityInfo = new AppInfo2(context, appActivity, user, modelHelper);
					addApp(appActivityInfo);
				} else {
					modelHelper.updateAppInfo(appActivityInfo, appActivity, true);
					updatedApps.add(appActivityInfo);
				}
			}
		} else {
			// Remove all data for this package.
			for (int i = apps.size() - 1; i >= 0; --i) {
				AppInfo2 info = apps.get(i);
				ComponentName component = info.intent.getComponent();
				if (info.user.equals(user) && packageName.equals(component.getPackageName())) {
					removedApps.add(info);
					modelHelper.removeComponent(component, user);
					apps.remove(i);
				}
			}
		}

		// AppRecord.instances is cleared and rebuilt from apps on every call, so it reflects the
		// removals, additions and updates made above.
		synchronized (AppRecord.instances) {
			AppRecord.instances.clear();
			for (AppInfo2 info : apps) {
				String packageTitle = "" + info.title;
				String intentString = info.intentString;
				String infoPackageName = "";
				if (info.componentName != null) {
					infoPackageName = info.componentName.getPackageName();
				}
				int userSerialNumber = info.user.serialNumber;
				Intent intent = info.intent;
				ComponentName componentName = info.componentName;

				AppRecord record = new AppRecord(packageTitle, intentString, infoPackageName,
						userSerialNumber, intent, componentName);
				AppRecord.instances.add(record);
			}
		}

	}
}
