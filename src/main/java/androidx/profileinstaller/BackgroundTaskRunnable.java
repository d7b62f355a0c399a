/*
 * Runs one of several background chores chosen by kind. These are parsing cached recommendation
 * JSON into shared lists, loading a cached ad-mix file, refreshing ad config on a timer, recording
 * whether a live wallpaper is set, or checking which store installed the app. Results go to static
 * fields of other classes rather than being returned. The shared lists are written under their own
 * monitors, so readers on other threads should lock the same objects. Parse and I/O failures are
 * caught and printed or dropped rather than thrown.
 */
package androidx.profileinstaller;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import app.recommend.AdConfigPrefs;
import app.recommend.RecommendApp;
import app.recommend.RecommendCache;

import com.android.billingclient.api.AdProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.layout.WallpaperState;

import app.util.Defaults;

import ads.AdRequestBuilder;


public final class BackgroundTaskRunnable implements Runnable {
    public final Context context;
    /**
     * Selects the branch in run: 2 and 3 parse recommendations, 4 reads the ad-mix cache, 5
     * refreshes config, 6 and 7 check the wallpaper, and any other value checks the installer.
     */
    public final int kind;

    public BackgroundTaskRunnable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Builds the not-yet-installed subset of the recents list into RecommendCache.pendingRecords.
     */
    private final void loadRecents() {
        final Context context = this.context;
        String readRecommendData = RecommendCache.readRecommendData(context);
        JSONObject jSONObject = null;
        try {
            // An empty or missing cache leaves jSONObject null, which skips parsing and leaves
            // pendingRecords untouched.
            if (!TextUtils.isEmpty(readRecommendData)) {
                jSONObject = new JSONObject(readRecommendData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ArrayList arrayList = new ArrayList();
        if (jSONObject != null) {
            try {
                JSONArray optJSONArray = jSONObject.optJSONArray("recents");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            String appName = optJSONObject.optString("appname");
                            String packageName = optJSONObject.optString("pkgname");
                            String description = optJSONObject.optString("app_description");
                            String icon = optJSONObject.optString("icon");
                            String bigResource = optJSONObject.optString("big_resource");
                            String trackLink = optJSONObject.optString("tracklink");
                            optJSONObject.optInt("ad_interval_min");
                            // Entries with no package name are dropped, since the installed check
                            // below needs one.
                            if (!TextUtils.isEmpty(packageName)) {
                                arrayList.add(new RecommendApp(appName, icon, packageName, trackLink, description, bigResource));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The shared list is replaced only when at least one entry parsed. If every parsed app is
        // already installed, the list ends up empty instead of keeping its old records.
        if (arrayList != null && arrayList.size() > 0) {
            final ArrayList records = RecommendCache.pendingRecords;
            synchronized (records) {
                records.clear();
                if (arrayList != null && arrayList.size() > 0) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        RecommendApp recommendApp = (RecommendApp) it.next();
                        // A lookup that throws drops that app without stopping the loop.
                        try {
                            // Only apps that are not installed yet
                            if (context.getPackageManager().getLaunchIntentForPackage(recommendApp.packageName) == null) {
                                RecommendCache.pendingRecords.add(recommendApp);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    public final void run() {
        boolean[] flags;
        boolean hasLiveWallpaper = false;
        switch (this.kind) {
            case 2:
                loadRecents();
                return;
            case 3:
                final Context context = this.context;
                String readRecommendData = RecommendCache.readRecommendData(context);
                JSONObject jSONObject = null;
                try {
                    if (!TextUtils.isEmpty(readRecommendData)) {
                        jSONObject = new JSONObject(readRecommendData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final ArrayList arrayList = new ArrayList();
                if (jSONObject != null) {
                    // Unlike the recents branch, this one reads recommend_data and filters
                    // installed apps while parsing. It keeps entries with an empty package name,
                    // because the installed check only runs for non-empty ones.
                    JSONArray optJSONArray = jSONObject.optJSONArray("recommend_data");
                    if (optJSONArray != null && optJSONArray.length() > 0) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                            if (optJSONObject != null) {
                                String appName = optJSONObject.optString("appname");
                                String packageName = optJSONObject.optString("pkgname");
                                String description = optJSONObject.optString("app_description");
                                String icon = optJSONObject.optString("icon");
                                String bigResource = optJSONObject.optString("big_resource");
                                String trackLink = optJSONObject.optString("tracklink");
                                optJSONObject.optInt("ad_interval_min");
                                // If the installed lookup throws, the app is kept.
                                try {
                                    // Skip apps that are already installed
                                    if (!TextUtils.isEmpty(packageName) && context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                                        continue;
                                    }
                                } catch (Exception ignored) {
                                }
                                arrayList.add(new RecommendApp(appName, icon, packageName, trackLink, description, bigResource));
                            }
                        }
                    }
                }
                // appRecords is swapped only when the new list is non-empty, so an empty result
                // keeps the previous records.
                if (arrayList != null && arrayList.size() > 0) {
                    final ArrayList records = RecommendCache.appRecords;
                    synchronized (records) {
                        records.clear();
                        records.addAll(arrayList);
                    }
                    return;
                }
                return;
            case 4:
                File externalCacheDir = this.context.getExternalCacheDir();
                StringBuilder builder = new StringBuilder();
                if (externalCacheDir != null) {
                    // A missing external cache dir, a missing file or an empty file all leave
                    // builder empty, and the empty string is still stored below.
                    File file = new File(new File(externalCacheDir, "da_cache"), "da_mix.json");
                    if (file.exists() && file.length() > 0) {
                        try {
                            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                // readLine returns null at end of file, which isEmpty treats as
                                // empty. Reading therefore stops at the end or at the first blank
                                // line, and lines are joined without separators.
                                if (TextUtils.isEmpty(readLine)) {
                                    break;
                                }
                                builder.append(readLine);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Written under configLock so it pairs with readers that hold the same lock.
                synchronized (AdConfigPrefs.configLock) {
                    AdConfigPrefs.cachedString = builder.toString();
                }
                return;
            case 5:
                if (!TextUtils.isEmpty(AdConfigPrefs.lastConfigString)) {
                    Context appContext = this.context;
                    SharedPreferences sharedPreferences = appContext.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
                    long currentTimeMillis = System.currentTimeMillis();
                    // Refresh at most once every 12 hours
                    if (currentTimeMillis - sharedPreferences.getLong("last_req_times", -1L) >= 43200000) {
                        try {
                            String lastConfig = AdConfigPrefs.lastConfigString;
                            String response = AdRequestBuilder.request(new Bundle(), lastConfig);
                            int defaultKind = Defaults.TAG;
                            AdConfigPrefs.saveConfig(appContext, response);
                            // The timestamp is stored only after saveConfig returns. A failed
                            // request or save is therefore retried on the next run instead of
                            // waiting 12 hours.
                            sharedPreferences.edit().putLong("last_req_times", currentTimeMillis).commit();
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 6:
                try {
                    // getWallpaperInfo returns non-null only when a live wallpaper is set, so a
                    // static image leaves the flag false.
                    if (WallpaperManager.getInstance(this.context).getWallpaperInfo() != null) {
                        hasLiveWallpaper = true;
                    }
                    flags = new boolean[1];
                    // A fresh one-element array replaces the shared one each time; if the lookup
                    // throws, the old array stays.
                    WallpaperState.cachedFlags = flags;
                    flags[0] = hasLiveWallpaper;
                } catch (Exception ignored) {
                }
                return;
            // Same work as kind 6.
            case 7:
                try {
                    if (WallpaperManager.getInstance(this.context).getWallpaperInfo() != null) {
                        hasLiveWallpaper = true;
                    }
                    flags = new boolean[1];
                    WallpaperState.cachedFlags = flags;
                    flags[0] = hasLiveWallpaper;
                } catch (Exception ignored) {
                }
                return;
            default:
                try {
                    // A null installer name compares unequal, so installs from any other source
                    // give false.
                    AdProvider.installedFromPlay = TextUtils.equals(this.context.getPackageManager().getInstallerPackageName(this.context.getPackageName()), "com.android.vending");
                    return;
                } catch (Exception ignored) {
                    return;
                } finally {
                    // Set in finally, so installerChecked turns true even when the lookup throws;
                    // in that case installedFromPlay keeps its previous value.
                    AdProvider.installerChecked = true;
                }
        }
    }
}
