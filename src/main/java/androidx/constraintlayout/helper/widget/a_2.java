/*
 * Each instance pairs a target object with an integer kind, and run() switches on kind to do one
 * short task on that target. The tasks are rebuilding the side-bar favourites and feeding them to
 * their adapter, building a screen-sized blurred wallpaper, a throttled fetch of recommendation
 * data, or a single call such as starting an animator, dismissing progress or showing a toast. The
 * two favourites kinds share the favorites list of a FavoriteAppContainerView as their lock, so a
 * rebuild and an adapter update never interleave. The blur kind fills bitmap fields of a
 * BlurHelper while holding a lock on that helper, then posts its refresher toward the UI thread.
 */
package androidx.constraintlayout.helper.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.welrovan.lib.theme.ThemeInstalledView;
import com.welrovan.lib.theme.ThemeOnlineView;
import com.welrovan.lib.theme.WallpaperLocalView;
import com.welrovan.sidebar.widget.FavoriteAppContainerView;
import com.welrovan.theme.store.ThemePreviewActivity;
import com.s22.customwidget.clock.ClockView;
import com.s22.launcher.AppsCustomizePagedView;
import com.s22.launcher.LauncherApplication;
import com.s22.launcher.LauncherHelper;
import com.s22.launcher.widget.weather.WeatherConfigActivity;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.CheckLongPressHelper;
import com.gardera.launcher.blur.BlurTask;
import app.blur.BlurHelper;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.LocalItemListener;

import java.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import app.ui.layout.ThreadPoolManager;
import app.ui.layout.AppConfig;

import app.launcher.util.LauncherUtils;

import ads.AdRequestBuilder;

import app.common.AppUtils;

import app.launcher.support.TaggedDelegate;

import app.iconpack.FileUtils;

import app.recommend.RecommendCache;

import compat.AppEntry;

/**
 * Runnable that dispatches on kind to one of several unrelated tasks against the object held in target;
 * the cast applied to target in each case must match the kind passed to the constructor, or run()
 * throws ClassCastException.
 */
public final class a_2 implements Runnable {
    // selects which task run() performs on the target
    public final int kind;
    /**
     * The object the chosen task acts on; its runtime type must suit kind, for example a
     * BlurHelper for kind 22, an Application for kind 5, or a TaggedDelegate for kinds 9, 27 and
     * 28.
     */
    public final Object target;

    /**
     * Only stores the pair; nothing is checked until run() casts target.
     */
    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs for kind 9, with target a TaggedDelegate whose getTarget() is the favourites view; it
     * hands favorites and visibleApps to the adapter while holding the same favorites lock that
     * kind 8 holds while rebuilding both lists.
     */
    private final void updateFavoriteApps() {
        synchronized (((FavoriteAppContainerView) ((TaggedDelegate) this.target).getTarget()).favorites) {
            FavoriteAppContainerView favoriteview = (FavoriteAppContainerView)((TaggedDelegate) this.target).getTarget();
            favoriteview.adapter.updateApps(favoriteview.favorites, favoriteview.visibleApps);
        }
    }

    /**
     * Runs for kind 22 and picks a source bitmap, scales it to cover the display, blurs it into
     * cachedBitmap and posts refresher; every Throwable is swallowed, so a failure leaves the
     * helper's fields as they were at that point.
     */
    private final void buildBlurredWallpaper() {
        BlurHelper wpProvider = (BlurHelper)this.target;
        Activity activity;
        try {
            if (wpProvider.context instanceof Activity) {
                activity = (Activity) wpProvider.context;
            } else {
                try {
                    // Reached only when context is not an Activity, so this cast throws
                    // ClassCastException, which is caught and leaves activity null; refresher is
                    // then posted through mainHandler instead.
                    activity = (Activity) wpProvider.context;
                } catch (Exception exception) {
                    activity = null;
                }
            }
            // Set only when the system wallpaper could not be read and the bundled default
            // drawable was decoded instead; such a result is blurred but not passed to BlurTask.
            boolean sampled = false;
            Bitmap result;
            synchronized (wpProvider) {
                Bitmap source = wpProvider.overlayBitmap;
                Display display;
                if (wpProvider.overlayBitmap == null) {
                    // A set overlayBitmap skips this choice; otherwise a static wallpaper (no
                    // WallpaperInfo) with forceBlur off is read from the wallpaper drawable, and a
                    // live wallpaper or forceBlur takes the saved-file branch, which returns
                    // without blurring.
                    if ((wpProvider.wallpaperManager == null || wpProvider.wallpaperManager.getWallpaperInfo() == null) && !AppConfig.forceBlur) {
                        // Clamps blurRadius into 3..25, so 40 becomes 25 and 1 becomes 3.
                        wpProvider.blurRadius = Math.max(3, Math.min(wpProvider.blurRadius, 25));
                        try {
                            // Throws ClassCastException for a drawable that is not a
                            // BitmapDrawable, or NullPointerException when wallpaperManager is
                            // null; either way the default resource is decoded and sampled is set.
                            source = ((BitmapDrawable) wpProvider.wallpaperManager.getDrawable()).getBitmap();
                        } catch (Exception e) {
                            source = BitmapFactory.decodeResource(wpProvider.context.getResources(), R.drawable.wallpaper_default);
                            sampled = true;
                        }
                    } else {
                        source = null;
                        try {
                            // Reads the saved image "blur" from the app's private "image"
                            // directory; any failure leaves source null and falls to the default
                            // resource.
                            File file = new File(new ContextWrapper(wpProvider.context).getDir("image", Context.MODE_PRIVATE), "blur");
                            try (FileInputStream fis = new FileInputStream(file)) {
                                Bitmap cached = BitmapFactory.decodeStream(fis);
                                Objects.toString(cached);
                                source = cached;
                            }
                        } catch (Exception e) {
                        }
                        // With no saved image, the default drawable is cropped to screen size with
                        // the same arithmetic as the main path below.
                        if (source == null) {
                            source = BitmapFactory.decodeResource(wpProvider.context.getResources(), R.drawable.wallpaper_default);
                            display = ((WindowManager) wpProvider.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                            if (AppConfig.useRealMetrics) {
                                display.getRealMetrics(wpProvider.metrics);
                            } else {
                                display.getMetrics(wpProvider.metrics);
                            }
                            float width = 0.0f;
                            float height = 0.0f;
                            int outWidth = wpProvider.metrics.widthPixels;
                            int outHeight = wpProvider.metrics.heightPixels;
                            if (outWidth > source.getWidth()) {
                                width = ((float) outWidth) / ((float) source.getWidth());
                            }
                            if (outHeight > source.getHeight()) {
                                height = ((float) outHeight) / ((float) source.getHeight());
                            }
                            float scale = Math.max(width, height);
                            if (scale > 0.0f) {
                                int scaledOutWidth = (int) (((float) source.getWidth()) * scale);
                                int scaledOutHeight = (int) (((float) source.getHeight()) * scale);
                                Bitmap scaledSource = Bitmap.createScaledBitmap(source, scaledOutWidth, scaledOutHeight, false);
                                Bitmap dest = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas();
                                canvas.setBitmap(dest);
                                Paint paint = new Paint(3);
                                // The axis with the larger ratio fills the screen exactly; the
                                // other is centred by offsetting half of the overflow, a negative
                                // value that crops both edges equally.
                                if (width > height) {
                                    canvas.drawBitmap(scaledSource, 0.0f, ((float) (outHeight - scaledOutHeight)) * 0.5f, paint);
                                } else {
                                    canvas.drawBitmap(scaledSource, ((float) (outWidth - scaledOutWidth)) * 0.5f, 0.0f, paint);
                                }
                                source = dest;
                            }
                        }
                        // This branch stores the unblurred bitmap straight into cachedBitmap,
                        // posts refresher, and returns while still inside the lock, so blur(),
                        // BlurTask and the final refresher post are all skipped.
                        wpProvider.cachedBitmap = source;
                        try {
                            if (activity != null) {
                                activity.runOnUiThread(wpProvider.refresher);
                            } else if (wpProvider.mainHandler != null) {
                                wpProvider.mainHandler.post(wpProvider.refresher);
                            }
                        } catch (Throwable th) {
                        }
                        return;
                    }
                }
                // Reached with overlayBitmap set, or with a static wallpaper read (or the default
                // resource decoded) in the branch above.
                display = ((WindowManager) wpProvider.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                if (AppConfig.useRealMetrics) {
                    display.getRealMetrics(wpProvider.metrics);
                } else {
                    display.getMetrics(wpProvider.metrics);
                }
                float width2 = 0.0f;
                float height2 = 0.0f;
                int outWidth2 = wpProvider.metrics.widthPixels;
                int outHeight2 = wpProvider.metrics.heightPixels;
                // Example: a 1080x2400 screen and a 720x1280 source give ratios 1.5 and 1.875,
                // scale 1.875 and a 1350x2400 copy drawn at x = (1080 - 1350) * 0.5 = -135; a
                // source at least as large on both axes keeps both ratios 0 and is used unscaled.
                if (outWidth2 > source.getWidth()) {
                    width2 = ((float) outWidth2) / ((float) source.getWidth());
                }
                if (outHeight2 > source.getHeight()) {
                    height2 = ((float) outHeight2) / ((float) source.getHeight());
                }
                float scale2 = Math.max(width2, height2);
                if (scale2 > 0.0f) {
                    int scaledOutWidth2 = (int) (((float) source.getWidth()) * scale2);
                    int scaledOutHeight2 = (int) (((float) source.getHeight()) * scale2);
                    Bitmap scaledSource2 = Bitmap.createScaledBitmap(source, scaledOutWidth2, scaledOutHeight2, false);
                    Bitmap dest2 = Bitmap.createBitmap(outWidth2, outHeight2, Bitmap.Config.ARGB_8888);
                    Canvas canvas2 = new Canvas();
                    canvas2.setBitmap(dest2);
                    Paint paint2 = new Paint(3);
                    if (width2 > height2) {
                        canvas2.drawBitmap(scaledSource2, 0.0f, ((float) (outHeight2 - scaledOutHeight2)) * 0.5f, paint2);
                    } else {
                        canvas2.drawBitmap(scaledSource2, ((float) (outWidth2 - scaledOutWidth2)) * 0.5f, 0.0f, paint2);
                    }
                    source = dest2;
                }
                source.getWidth();
                // cachedBitmap stays null from here until blur() returns, so the refresher queued
                // here can observe either state depending on when it runs.
                wpProvider.cachedBitmap = null;
                if (activity != null) {
                    activity.runOnUiThread(wpProvider.refresher);
                } else if (wpProvider.mainHandler != null) {
                    wpProvider.mainHandler.post(wpProvider.refresher);
                }
                wpProvider.cachedBitmap = wpProvider.blur(source);
                // When blur() gives null, a translucent white layer (alpha 0x45 of 0xFF) the size
                // of source is drawn into cachedBlur instead; cachedBitmap stays null, so result
                // is null and BlurTask is skipped.
                if (wpProvider.cachedBitmap == null) {
                    int blurWidth = source.getWidth();
                    int blurHeight = source.getHeight();
                    Bitmap blurBitmap = Bitmap.createBitmap(blurWidth, blurHeight, Bitmap.Config.ARGB_4444);
                    wpProvider.canvas.setBitmap(blurBitmap);
                    wpProvider.path.moveTo(0.0f, 0.0f);
                    wpProvider.path.lineTo(0.0f, (float) blurHeight);
                    wpProvider.path.lineTo((float) blurWidth, (float) blurHeight);
                    wpProvider.path.lineTo((float) blurWidth, 0.0f);
                    wpProvider.paint.setXfermode(null);
                    wpProvider.paint.setColor(0x45FFFFFF);
                    wpProvider.canvas.drawPath(wpProvider.path, wpProvider.paint);
                    wpProvider.cachedBlur = blurBitmap;
                }
                result = wpProvider.cachedBitmap;
            }
            // A blurred result from the real wallpaper or overlay is handed to BlurTask on its own
            // thread, and overlayBitmap is cleared so the next run starts again from the
            // wallpaper.
            if (result != null && !sampled) {
                try {
                    new Thread(new BlurTask(wpProvider.context, result, 0)).start();
                    wpProvider.overlayBitmap = null;
                } catch (Throwable th2) {
                }
            }
            // A last refresher post, made after the lock is released, so the UI can pick up the
            // finished cachedBitmap or cachedBlur.
            if (activity != null) {
                activity.runOnUiThread(wpProvider.refresher);
            } else if (wpProvider.mainHandler != null) {
                wpProvider.mainHandler.post(wpProvider.refresher);
            }
        } catch (Throwable th3) {
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Recommendation refresh for an Application target, throttled by last_req_times in
            // mix_ad_pref to once per 12 hours (1000 * 60 * 60 * 12 = 43,200,000 ms).
            case 5:
                Application application = (Application) this.target;
                Context applicationContext = application.getApplicationContext();
                SharedPreferences preferences;
                try {
                    preferences = application.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
                // The default of -1 means no request yet, so any current time is far outside the
                // 12-hour window.
                long oldInstallTime = preferences.getLong("last_req_times", -1);
                File dir = application.getExternalCacheDir();
                // The early exit needs both the cached recommend_data.json and a recent request;
                // with the file missing this check passes, but the one below still returns, for
                // example when the last request was 5 hours ago.
                if (dir == null || (new File(new File(dir, "da_cache"), "recommend_data.json").exists() && System.currentTimeMillis() - oldInstallTime <= 1000 * 60 * 60 * 12) || TextUtils.isEmpty("https://config.example/personal/config.php")) {
                    return;
                }
                SharedPreferences preferences1 = applicationContext.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
                long now = System.currentTimeMillis();
                if (now - preferences1.getLong("last_req_times", -1) < 1000 * 60 * 60 * 12) {
                    return;
                }
                try {
                    Bundle bundle = new Bundle();
                    String installerPackageName = AppUtils.getInstallerPackage(applicationContext);
                    bundle.putString("application", "appName");
                    bundle.putString("app_name", "");
                    bundle.putString("placement_id", "recommend");
                    bundle.putString("gaid", installerPackageName);
                    byte[] requestBytes = AdRequestBuilder.buildRequestBytes(bundle);
                    String json = null;
                    if (requestBytes != null) {
                        json = AppUtils.decryptPayload(requestBytes);
                    }
                    // An empty response or a literal "[]" leaves the timestamp unchanged, so the
                    // next run retries instead of waiting 12 hours.
                    if (!TextUtils.isEmpty(json) && !TextUtils.equals("[]", json)) {
                        String recommendData = RecommendCache.parseRecommendations(applicationContext, json);
                        // The new timestamp and the removal of the stale recents and
                        // recommend_data keys are written synchronously with commit() before the
                        // parsed data is saved.
                        preferences1.edit()
                                .putLong("last_req_times", now)
                                .remove("recents")
                                .remove("recommend_data")
                                .commit();
                        RecommendCache.saveRecommendData(applicationContext, recommendData);
                    }
                    // Queued after any response, including an empty one; an exception thrown
                    // earlier in the try skips it.
                    ThreadPoolManager.execute(new androidx.profileinstaller.BackgroundTaskRunnable(applicationContext, 3));
                    ArrayList apps = RecommendCache.appRecords;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            case 7:
                ((WeatherConfigActivity) this.target).getBinding().contentLayout.setVisibility(View.GONE);
                return;
            case 8:
                FavoriteAppContainerView favview = (FavoriteAppContainerView)this.target;
                // favorites is also the lock used by updateFavoriteApps(), so the list is never rebuilt while the
                // adapter is being fed from it.
                synchronized (favview.favorites) {
                    // Both preference values are read as single strings, and membership below is
                    // tested with String.contains on them rather than by splitting them into a
                    // list.
                    favview.favoritePkg = PreferenceManager.getDefaultSharedPreferences(favview.context).getString("pref_side_bar_favorite_app_pkg", "");
                    favview.favorites.clear();
                    favview.favorites.addAll(AppUtils.getRecentComponents(favview.context, favview.favoritePkg));
                    String hideApps = PreferenceManager.getDefaultSharedPreferences(favview.context).getString("pref_hide_apps", "");
                    // Walks from the end so that removing an entry does not shift positions still
                    // to be visited.
                    for (int pos = favview.favorites.size() - 1; pos >= 0; pos--) {
                        AppEntry appEntry = (AppEntry)favview.favorites.get(pos);
                        String appPkg = appEntry.getComponentName().getPackageName();
                        if (hideApps.contains(appPkg)) {
                            favview.favorites.remove(appEntry);
                        }
                    }
                    // visibleApps takes a copy after hidden apps are dropped but before frequent
                    // apps are added, so it holds only the stored favourites while favorites also
                    // gains the frequent ones.
                    favview.visibleApps.clear();
                    favview.visibleApps.addAll(favview.favorites);
                    // Frequent apps are appended only if their package is neither in the
                    // favourites string nor in the hidden-apps string.
                    Iterator it = AppUtils.getFrequentApps(favview.context).iterator();
                    while (it.hasNext()) {
                        AppEntry appEntry2 = (AppEntry)it.next();
                        if (!favview.favoritePkg.contains(appEntry2.getComponentName().getPackageName()) && !hideApps.contains(appEntry2.getComponentName().getPackageName())) {
                            favview.favorites.add(appEntry2);
                        }
                    }
                }
                return;
            case 9:
                this.updateFavoriteApps();
                return;
            case 15:
                ClockView.postSecondsIfOnScreen((ClockView)this.target);
                return;
            case 17:
                // no work for this kind
                return;
            case 19:
                ((ValueAnimator) this.target).start();
                return;
            case 20:
                ((LauncherApplication)this.target).getExternalCacheDir();
                return;
            case 21:
                ((CheckLongPressHelper)this.target).performLongPressCheck();
                return;
            case 22:
                this.buildBlurredWallpaper();
                return;
            case 25:
                ((LiuDigtalClock) this.target).onDateChange();
                return;
            case 26:
                ((ThemePreviewActivity) this.target).getBinding().downloadButton.performClick();
                return;
            case 27:
                TaggedDelegate item = (TaggedDelegate)this.target;
                ((ThemeInstalledView) item.getTarget()).dismissProgress();
                return;
            case 28:
                // Uses the theme view's context for a long-duration toast built from the
                // theme_apply string resource.
                LauncherUtils.makeSafeToast(((ThemeOnlineView)((TaggedDelegate) this.target).getTarget()).context, R.string.theme_apply, Toast.LENGTH_LONG).show();
                return;
        }
        // Any kind not matched above, including negative values and values above 28, falls through
        // to here and treats target as a LocalItemListener.
        LocalItemListener localView = (LocalItemListener)this.target;
        // Loads the wallpaper list, assigns it to the owning view's localItems in place of the old
        // list, then tells the adapter that its whole data set changed.
        ArrayList localData = FileUtils.loadWallpapers();
        WallpaperLocalView bind = (WallpaperLocalView)localView.owner;
        bind.localItems = localData;
        bind.adapter.notifyDataSetChanged();
    }
}
