/*
 * A Runnable whose type selects one step in loading hot words and top sites for SearchActivity.
 * The default type reads the cached HotWord.txt and TopSites.txt. It parses fresh cached text into
 * the activity and posts type 0 or type 2 to the UI thread to show it. When a cache is empty or
 * the hot words are old, it queues a download, posting type 1 first to show a loading spinner.
 * Type 3 saves the hot word offset, and type 4 closes the activity.
 */
package search;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import app.common.AppUtils;
import app.core.TaskHolder;
import app.databinding.HotWordBinding;
import app.search.ui.TopSitesAdapter;
import app.task.BackgroundTask;
import app.ui.layout.ThreadPoolManager;
import com.example.search.SearchActivity;


import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public final class SearchTask implements Runnable {
	public final int type;
	public final SearchActivity activity;

	public SearchTask(SearchActivity activity, int type) {
		this.type = type;
		this.activity = activity;
	}

	@Override
	public final void run() {
		SearchActivity activity = this.activity;
		switch (type) {
			case 0: {
				Pattern pattern = SearchActivity.SPLIT_PATTERN;
				activity.refreshHotWords();
				break;
			}
			case 1: {
				activity.hotWordBinding.loadingView.setVisibility(View.VISIBLE);
				activity.hotWordBinding.contentView.setVisibility(View.GONE);
				activity.spinAnimator.start();
				break;
			}
			case 2: {
				activity.topSitesBinding.container.setVisibility(View.VISIBLE);
				TopSitesAdapter adapter = activity.topSitesAdapter;
				adapter.sites = activity.topSites;
				adapter.notifyDataSetChanged();
				break;
			}
			case 3: {
				int i = activity.hotWordOffset;
				// commit writes the preference synchronously and returns a result, unlike apply,
				// which writes in the background.
				PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("count_hotwords", i).commit();
				break;
			}
			case 4: {
				activity.finish();
				break;
			}
			default: {
				String str = null;
				HotWordBinding hotWordBinding = activity.hotWordBinding;
				hotWords: {
					if (hotWordBinding != null) {
						Bundle bundle = activity.localeBundle;
						// Hot words load when there is no locale bundle or its country is
						// non-empty. A bundle with an empty country skips hot words entirely.
						if (bundle == null || !TextUtils.isEmpty(bundle.getString("country"))) {
							File searchFile = app.net.AppUtils.getSearchFile(activity, "HotWord.txt");
							String contextS1 = searchFile != null ? app.net.AppUtils.readFile(searchFile) : null;
							stale: {
								// A missing or empty cache file skips the age check and goes
								// straight to the download.
								if (!TextUtils.isEmpty(contextS1)) {
									String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
									SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
									// When no time has been stored, a fixed early default is used,
									// so the date check finds a difference and treats the cache as
									// stale.
									String string = defaultSharedPreferences.getString("hotwords_time", "2017-01-01 00:00:00");
									try {
										String[] strArr = format.split(" ");
										String[] strArr2 = string.split(" ");
										String[] split = strArr[0].split("-");
										String[] split2 = strArr2[0].split("-");
										// The dates are compared field by field, and any
										// difference in year, month or day makes the cache stale.
										for (int i2 = 0; i2 < split.length; i2++) {
											if (Integer.parseInt(split[i2]) != Integer.parseInt(split2[i2])) {
												break stale;
											}
										}
										String[] split3 = strArr[1].split(":");
										String[] split4 = strArr2[1].split(":");
										// On the same day, the cache is stale when now minus the
										// stored value is more than 2 in hours or in minutes. A
										// stored 10:15 against 13:15 gives 3 hours, which is
										// stale. Against 10:17, it gives 0 hours and 2 minutes,
										// which is fresh.
										if (Integer.parseInt(split3[0]) - Integer.parseInt(split4[0]) > 2 || Integer.parseInt(split3[1]) - Integer.parseInt(split4[1]) > 2) {
											break stale;
										}
									} catch (Exception e2) {
										// an unreadable timestamp keeps the cached words
									}
									// Fresh cached text is parsed and shown through type 0.
									// Breaking out of hotWords skips the download below.
									activity.hotWordSource = AppUtils.parseHotWords(contextS1);
									activity.runOnUiThread(new SearchTask(activity, 0));
									break hotWords;
								}
							}
							try {
								// The spinner is posted first. The request is then queued with a
								// TaskHolder of kind 12 to handle the result and the locale bundle
								// as its parameters.
								activity.runOnUiThread(new SearchTask(activity, 1));
								Bundle bundle1 = activity.localeBundle;
								TaskHolder taskHolder = new TaskHolder(12, activity, activity);
								BackgroundTask backgroundTask = new BackgroundTask();
								backgroundTask.second = "https://server.example/hot/gethotword.php";
								backgroundTask.third = bundle1;
								backgroundTask.first = taskHolder;
								ThreadPoolManager.execute(backgroundTask);
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
					}
				}
				// Top sites are handled whatever happened with hot words, and their cache has no
				// age check.
				if (activity.topSitesBinding != null) {
					try {
						File searchFile2 = app.net.AppUtils.getSearchFile(activity, "TopSites.txt");
						if (searchFile2 != null) {
							str = app.net.AppUtils.readFile(searchFile2);
						}
						// With no cached text, the sites are downloaded with an empty bundle, and
						// TopSitesCallback saves and refreshes them. Otherwise the cached text is
						// parsed and shown through type 2.
						if (TextUtils.isEmpty(str)) {
							Bundle bundle3 = new Bundle();
							TopSitesCallback topSitesCallback = new TopSitesCallback(activity);
							BackgroundTask backgroundTask2 = new BackgroundTask();
							backgroundTask2.second = "https://server.example/hot/gethotsite.php";
							backgroundTask2.third = bundle3;
							backgroundTask2.first = topSitesCallback;
							ThreadPoolManager.execute(backgroundTask2);
						} else {
							activity.topSites = AppUtils.parseSuggestedSites(str);
							activity.runOnUiThread(new SearchTask(activity, 2));
						}
					} catch (Exception exception2) {
						// Failures are only printed, so a broken cache or request leaves the top
						// sites area as it was.
						exception2.printStackTrace();
					}
				}
				break;
			}
		}
	}
}
