/*
 * Loads, on a background thread, the drawer apps whose indexed name code starts with prefix. It
 * reads matching rows from the AppNameIndex table, then collects every app in the Launcher's
 * allApps whose package equals a row's package. contextRef and prefix must be set before a load,
 * and the context must be the Launcher.
 */
package com.s22.launcher;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.search.AppNameIndex;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AppSearchLoader extends AsyncTaskLoader<ArrayList<AppInfo2>> {
	public WeakReference<Context> contextRef;

	public String prefix;

	public AppSearchLoader(Context context) {
		super(context);
	}

	@Override
	public final ArrayList<AppInfo2> loadInBackground() {

		ArrayList<AppInfo2> retResult = new ArrayList<AppInfo2>();

		// An empty or null prefix returns an empty list without touching the database.
		if (TextUtils.isEmpty(prefix)) {
			return retResult;
		}

		Context context = contextRef.get();
		if (context == null) {
			return retResult;
		}

		// Query the app name index for entries starting with the prefix.
		AppNameIndex engine = AppNameIndex.getInstance(context);
		Cursor cursor;
		// Any failure while opening or querying the database leaves a null cursor, which leads to
		// an empty result.
		synchronized (engine) {
			try {
				SQLiteDatabase readableDatabase = AppNameIndex.helper.getReadableDatabase();
				cursor = readableDatabase.query(true, "transform_appname_to_num",
						new String[] { "appname", "packagename" }, "appnamenum LIKE ?",
						new String[] { prefix + "%" }, null, null, null, null);
			} catch (Exception e) {
				cursor = null;
			}
		}
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			ArrayList<AppInfo2> allApps = ((Launcher) context).allApps;

			// Each row adds every app of its package, so a package with several launcher
			// activities contributes each of them. The cursor is closed and set to null when rows
			// run out, which ends the loop.
			while (cursor != null && allApps != null) {
				String strPackageNameFromIndexName = cursor.getString(cursor.getColumnIndex("packagename"));
				for (int index = 0; index < allApps.size(); index++) {
					AppInfo2 appInfo = allApps.get(index);

					String strPackageName = appInfo.componentName.getPackageName();
					if (strPackageNameFromIndexName.equals(strPackageName)) {
						retResult.add(appInfo);
					}
				}

				if (!cursor.moveToNext()) {
					cursor.close();
					cursor = null;
				}
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return retResult;
	}

	@Override
	public final boolean onCancelLoad() {
		return super.onCancelLoad();
	}

	@Override
	public final ArrayList<AppInfo2> onLoadInBackground() {
		return super.onLoadInBackground();
	}

	/**
	 * Handles a request to completely reset the Loader.
	 */
	@Override
	public final void onReset() {
		super.onReset();
	}

	@Override
	public final void onStartLoading() {
		// A content change flagged while the loader was stopped forces a fresh load when it
		// starts.
		if (takeContentChanged()) {
			forceLoad();
		}
		super.onStartLoading();
	}

	@Override
	public final void onStopLoading() {
		super.onStopLoading();
		cancelLoad();
	}
}
