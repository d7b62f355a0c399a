/*
 * Runs one of several jobs chosen by an integer id, casting a shared target object to the type
 * that job needs. The jobs include rebuilding the blurred wallpaper bitmap, filling the sidebar's
 * container list, reporting an icon-pack load error, reading the favorites table, releasing a
 * surface host, marking a pending queue flushed, refreshing widgets, running a batch of runnables
 * and registering an ad manager as a lifecycle observer. Each case reads and writes fields on its
 * target directly, so any lock it takes belongs to the target: the blur helper, the favorites list
 * or the queue's lock. The caller must pair each id with a target of the matching class, or the
 * cast throws ClassCastException. Case 3 changes a view and shows a toast, so it needs the UI
 * thread, while the blur and database cases do file, decode and query work.
 */
package app.blur;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceControlViewHost;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.favorite2.FavoriteItem;
import app.favorite2.FavoriteSortManager;
import app.sidebar.PopularAppsView;
import app.sidebar3.SidebarClickListener;
import app.sidebar3.SidebarFragment;
import app.task.PendingQueue;
import app.ui.layout.AppConfig;
import app.ui.layout.WallpaperChangeListener;
import app.launcher.util.LauncherUtils;
import app.widget3.WeatherWidgetView2;
import ads.AdManager;
import glide.ProgressResponseBody;
import glide.ProgressSource;
import glide.SharedState;

import com.solririo.iconpack.activity.IconPackConfigActivity;
import com.welrovan.sidebar.widget.BaseContainer;
import com.welrovan.sidebar.widget.BatteryManagerView;
import com.welrovan.sidebar.widget.CleanupToolView;
import com.welrovan.sidebar.widget.FavoriteAppContainerView;
import com.welrovan.sidebar.widget.MemoryStorageCardView;
import com.welrovan.sidebar.widget.ShortcutContainerView;
import com.welrovan.sidebar.widget.SidebarWeatherContainerView;
import com.welrovan.sidebar.widget.StorageManageView;
import com.s22.launcher.LauncherFlags;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.blur.BlurTask;
import com.dalnorio.lib.battery.CapsuleBatteryWidgetView;
import com.dalnorio.lib.calendar.CalendarWidget4x2View;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Dispatcher runnable: the id chosen at construction fixes which branch of run executes, and the
 * target is cast to that branch's type only when run is called. A wrong pairing therefore fails
 * late, inside run, not at construction.
 */
public final class SidebarTask implements Runnable {
    /**
     * Branch selector. Ids 0, 1, 3, 4 and 6 through 12 have their own cases; 2, 5 and every other
     * value fall to the default branch.
     */
    public final int id;
    /**
     * Object the selected branch works on. It is held untyped and cast at the start of each case.
     */
    public final Object target;

    /**
     * Stores both values without checking them; a null target fails with NullPointerException in
     * most cases once run dereferences it.
     */
    public SidebarTask(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        // Shared loop index, used by the battery-view scan in case 1 and the runnable batch in
        // case 10. Both start from zero because of this initial value.
        int i = 0;
        switch (this.id) {
            case 0: {
                BlurHelper blurHelper = (BlurHelper) this.target;
                blurHelper.getClass();
                // Every Throwable raised in this case, including decode failures and
                // OutOfMemoryError, is caught by the outer handler and dropped, so a failed blur
                // leaves whatever cachedBitmap the steps before the failure had set.
                try {
                    // Only an Activity context can use runOnUiThread; any other context falls back
                    // to the helper's mainHandler, and if that is null no refresh is posted.
                    Activity activity = blurHelper.context instanceof Activity ? (Activity) blurHelper.context : null;
                    boolean usedDefaultWallpaper;
                    Bitmap blurred;
                    synchronized (blurHelper) {
                        // Runs under the helper's monitor, so two concurrent runs on the same
                        // helper serialize their use of overlayBitmap, cachedBitmap, metrics,
                        // canvas, path and paint. A non-null overlayBitmap becomes the source
                        // image and skips the saved-file check, the blur-radius clamp and the
                        // wallpaper read.
                        Bitmap bitmap = blurHelper.overlayBitmap;
                        if (bitmap == null) {
                            WallpaperManager wallpaperManager = blurHelper.wallpaperManager;
                            // A non-null WallpaperInfo means a live wallpaper is set, which has no
                            // static bitmap to blur.
                            boolean liveWallpaper = wallpaperManager != null && wallpaperManager.getWallpaperInfo() != null;
                            Bitmap savedBlur;
                            try {
                                // Looks for a previously saved blur image named "blur" in the
                                // app's private "image" directory; getDir creates that directory
                                // when it is missing.
                                File file = new File(new ContextWrapper(blurHelper.context).getDir("image", Context.MODE_PRIVATE), "blur");
                                if (file.exists()) {
                                    // decodeStream returns null for data it cannot decode, which
                                    // is handled the same as a missing file.
                                    savedBlur = BitmapFactory.decodeStream(new FileInputStream(file));
                                } else {
                                    savedBlur = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                savedBlur = null;
                            }
                            // The shortcut path, taken for a live wallpaper, when blurring is
                            // disabled in AppConfig, or when a saved blur exists. A saved blur is
                            // used at its stored size; only the bundled default wallpaper is
                            // scaled to the screen. Either way, no new blur is computed.
                            if (liveWallpaper || !AppConfig.enableBlur || savedBlur != null) {
                                if (savedBlur == null) {
                                    savedBlur = BitmapFactory.decodeResource(blurHelper.context.getResources(), R.drawable.wallpaper_default);
                                    Display defaultDisplay = ((WindowManager) blurHelper.context.getSystemService("window")).getDefaultDisplay();
                                    // With LauncherFlags.featureL set, getRealMetrics reports the
                                    // full display size including system-decoration areas;
                                    // otherwise getMetrics reports the size available to the app
                                    // window.
                                    if (com.s22.launcher.LauncherFlags.featureL) {
                                        defaultDisplay.getRealMetrics(blurHelper.metrics);
                                    } else {
                                        defaultDisplay.getMetrics(blurHelper.metrics);
                                    }
                                    DisplayMetrics metrics = blurHelper.metrics;
                                    int width = metrics.widthPixels;
                                    int height = metrics.heightPixels;
                                    float scaleX;
                                    // Each axis gets a scale factor only when the screen is larger
                                    // than the image on that axis; otherwise its factor stays 0.
                                    if (width > savedBlur.getWidth()) {
                                        scaleX = (float) width / savedBlur.getWidth();
                                    } else {
                                        scaleX = 0.0f;
                                    }
                                    float scaleY;
                                    if (height > savedBlur.getHeight()) {
                                        scaleY = (float) height / savedBlur.getHeight();
                                    } else {
                                        scaleY = 0.0f;
                                    }
                                    // The larger factor scales both axes, so the image covers the
                                    // screen on both. For example, a 500x2000 image on a 1080x2340
                                    // screen gives scaleX 2.16 and scaleY 1.17, so the image
                                    // becomes 1080x4320. When the image is at least as large as
                                    // the screen on both axes, scale is 0 and the image is kept
                                    // unchanged at its own size.
                                    float scale = Math.max(scaleX, scaleY);
                                    if (scale > 0.0f) {
                                        int scaledWidth = (int) (savedBlur.getWidth() * scale);
                                        int scaledHeight = (int) (savedBlur.getHeight() * scale);
                                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(savedBlur, scaledWidth, scaledHeight, false);
                                        Bitmap screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas();
                                        canvas.setBitmap(screenBitmap);
                                        // Paint flags 3 combine Paint.ANTI_ALIAS_FLAG and
                                        // Paint.FILTER_BITMAP_FLAG, which smooths the drawn
                                        // bitmap.
                                        Paint paint = new Paint(3);
                                        // The axis with the larger factor already fits exactly, so
                                        // the scaled image is centred on the other axis and its
                                        // overflow is cropped. In the 500x2000 example, it is
                                        // drawn at y = (2340 - 4320) * 0.5 = -990, trimming 990
                                        // pixels from the top and from the bottom.
                                        if (scaleX > scaleY) {
                                            canvas.drawBitmap(scaledBitmap, 0.0f, (height - scaledHeight) * 0.5f, paint);
                                        } else {
                                            canvas.drawBitmap(scaledBitmap, (width - scaledWidth) * 0.5f, 0.0f, paint);
                                        }
                                        savedBlur = screenBitmap;
                                    }
                                }
                                // The unblurred image is stored as the final result. Posting the
                                // refresher then lets the UI pick it up, and the return skips both
                                // the blur step and the BlurTask.
                                blurHelper.cachedBitmap = savedBlur;
                                try {
                                    if (activity != null) {
                                        activity.runOnUiThread(blurHelper.refresher);
                                    } else if (blurHelper.mainHandler != null) {
                                        blurHelper.mainHandler.post(blurHelper.refresher);
                                    }
                                } catch (Throwable th) {
                                }
                                return;
                            }
                            // Clamps the radius to the range 3 through 25. For example, 40 becomes
                            // 25, and 0 or a negative value becomes 3.
                            blurHelper.blurRadius = Math.max(3, Math.min(blurHelper.blurRadius, 25));
                            try {
                                // Reading a static wallpaper as a BitmapDrawable; any failure,
                                // including a drawable of another class, switches to the bundled
                                // default. usedDefaultWallpaper then keeps the blurred default
                                // from being handed to BlurTask.
                                bitmap = ((BitmapDrawable) blurHelper.wallpaperManager.getDrawable()).getBitmap();
                                usedDefaultWallpaper = false;
                            } catch (Exception e) {
                                bitmap = BitmapFactory.decodeResource(blurHelper.context.getResources(), R.drawable.wallpaper_default);
                                usedDefaultWallpaper = true;
                            }
                        } else {
                            usedDefaultWallpaper = false;
                        }
                        Display defaultDisplay = ((WindowManager) blurHelper.context.getSystemService("window")).getDefaultDisplay();
                        if (com.s22.launcher.LauncherFlags.featureL) {
                            defaultDisplay.getRealMetrics(blurHelper.metrics);
                        } else {
                            defaultDisplay.getMetrics(blurHelper.metrics);
                        }
                        DisplayMetrics metrics = blurHelper.metrics;
                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;
                        float scaleX;
                        // Same cover-and-centre scaling as the shortcut path. For example, a
                        // 1000x1000 wallpaper on a 1080x2340 screen gets scaleX 1.08 and scaleY
                        // 2.34, so it is scaled to 2340x2340 and drawn at x = (1080 - 2340) * 0.5
                        // = -630.
                        if (width > bitmap.getWidth()) {
                            scaleX = (float) width / bitmap.getWidth();
                        } else {
                            scaleX = 0.0f;
                        }
                        float scaleY;
                        if (height > bitmap.getHeight()) {
                            scaleY = (float) height / bitmap.getHeight();
                        } else {
                            scaleY = 0.0f;
                        }
                        float scale = Math.max(scaleX, scaleY);
                        if (scale > 0.0f) {
                            int scaledWidth = (int) (bitmap.getWidth() * scale);
                            int scaledHeight = (int) (bitmap.getHeight() * scale);
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
                            Bitmap screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas();
                            canvas.setBitmap(screenBitmap);
                            Paint paint = new Paint(3);
                            if (scaleX > scaleY) {
                                canvas.drawBitmap(scaledBitmap, 0.0f, (height - scaledHeight) * 0.5f, paint);
                            } else {
                                canvas.drawBitmap(scaledBitmap, (width - scaledWidth) * 0.5f, 0.0f, paint);
                            }
                            bitmap = screenBitmap;
                        }
                        bitmap.getWidth();
                        // The refresher is posted while cachedBitmap is null.
                        // Activity.runOnUiThread runs it at once when already on the UI thread, so
                        // in that case it sees no cached bitmap; from another thread, it may run
                        // before or after blur assigns the result.
                        blurHelper.cachedBitmap = null;
                        if (activity != null) {
                            activity.runOnUiThread(blurHelper.refresher);
                        } else if (blurHelper.mainHandler != null) {
                            blurHelper.mainHandler.post(blurHelper.refresher);
                        }
                        // blur receives the screen-sized bitmap; when it returns null, a
                        // translucent fill of the same size is drawn through the helper's shared
                        // canvas, path and paint.
                        blurHelper.cachedBitmap = blurHelper.blur(bitmap);
                        if (blurHelper.cachedBitmap == null) {
                            // No blur available: draw a translucent overlay of the wallpaper's size instead
                            int overlayWidth = bitmap.getWidth();
                            int overlayHeight = bitmap.getHeight();
                            Bitmap overlay = Bitmap.createBitmap(overlayWidth, overlayHeight, Bitmap.Config.ARGB_4444);
                            blurHelper.canvas.setBitmap(overlay);
                            // The path is a rectangle covering the whole overlay from its top-left
                            // corner. The path object is shared across runs, and these segments
                            // are added to whatever it already holds.
                            blurHelper.path.moveTo(0.0f, 0.0f);
                            blurHelper.path.lineTo(0.0f, (float) overlayHeight);
                            blurHelper.path.lineTo((float) overlayWidth, (float) overlayHeight);
                            blurHelper.path.lineTo((float) overlayWidth, 0.0f);
                            // Clearing the transfer mode makes the fill draw with ordinary
                            // source-over blending.
                            blurHelper.paint.setXfermode(null);
                            blurHelper.paint.setColor(1174405119);
                            blurHelper.canvas.drawPath(blurHelper.path, blurHelper.paint);
                            blurHelper.cachedBlur = overlay;
                        }
                        // The result is captured while still holding the lock, so the hand-off
                        // below uses the value this run produced even if another run starts later.
                        blurred = blurHelper.cachedBitmap;
                    }
                    // Only a blur of the real wallpaper or of overlayBitmap is passed on; a blur
                    // of the bundled default, or a null result, skips this step.
                    if (blurred != null && !usedDefaultWallpaper) {
                        try {
                            BlurTask blurTask = new BlurTask(blurHelper.context, blurred, 1);
                            // Off the main thread, BlurTask gets a thread of its own; on the main
                            // thread, it runs inline before the final refresh is posted.
                            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                                new Thread(blurTask).start();
                            } else {
                                blurTask.run();
                            }
                            // Clearing the overlay means the next run starts again from the
                            // saved-file check and the wallpaper. This write happens outside the
                            // lock, after the BlurTask has been started.
                            blurHelper.overlayBitmap = null;
                        } catch (Throwable th) {
                        }
                    }
                    // A final refresh is posted after the blurred result is in place, in addition
                    // to the one posted before blurring.
                    if (activity != null) {
                        activity.runOnUiThread(blurHelper.refresher);
                    } else if (blurHelper.mainHandler != null) {
                        blurHelper.mainHandler.post(blurHelper.refresher);
                    }
                } catch (Throwable th) {
                }
                return;
            }
            case 1: {
                SidebarFragment sidebarFragment = (SidebarFragment) this.target;
                FragmentActivity activity = sidebarFragment.activity;
                // Full-screen style is on only when the stored preference string equals "full
                // screen"; when nothing is stored, the resource default is compared instead.
                boolean fullScreen = TextUtils.equals(PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("pref_sidebar_style",
                                activity.getResources().getString(R.string.pref_sidebar_style_default)), "full screen");
                // The list is cleared before refilling, so running this case again replaces the
                // containers instead of adding duplicates.
                sidebarFragment.containers.clear();
                // A new favorites view is created on every run. Every branch except the last adds
                // it as the final container; in the last branch, nothing is added and the list
                // stays empty.
                sidebarFragment.favoriteView = new FavoriteAppContainerView(sidebarFragment.activity, null);
                // Sidebar mode is checked before any build flag, so it wins even when a build flag
                // is also set.
                if (BaseContainer.isSidebarMode()) {
                    if (LauncherFlags.isS22Build) {
                        sidebarFragment.containers.add(new SidebarWeatherContainerView(sidebarFragment.activity, null));
                    }
                    MemoryStorageCardView memoryStorageCardView = new MemoryStorageCardView(sidebarFragment.activity, null);
                    // Scans the siblings of the memory container and restyles only the first
                    // CapsuleBatteryWidgetView found, clearing its padding and setting the three
                    // texts' colour and a card background. The break stops the scan there; with no
                    // such child, nothing changes.
                    ViewGroup viewGroup = (ViewGroup) memoryStorageCardView.findViewById(R.id.side_memory_container).getParent();
                    while (i < viewGroup.getChildCount()) {
                        View childAt = viewGroup.getChildAt(i);
                        if (childAt instanceof CapsuleBatteryWidgetView) {
                            childAt.setPadding(0, 0, 0, 0);
                            CapsuleBatteryWidgetView capsuleBatteryWidgetView = (CapsuleBatteryWidgetView) childAt;
                            int textColor = sidebarFragment.getResources().getColor(R.color.sidebar_card2_text_color);
                            capsuleBatteryWidgetView.statusText.setTextColor(textColor);
                            capsuleBatteryWidgetView.percentText.setTextColor(textColor);
                            capsuleBatteryWidgetView.levelText3.setTextColor(textColor);
                            childAt.setBackgroundResource(R.drawable.sidebar_container_card_bg);
                            break;
                        }
                        i++;
                    }
                    // Adding the memory card before the favorites view fixes their order in the
                    // container list.
                    ArrayList arrayList;
                    arrayList = sidebarFragment.containers;
                    arrayList.add(memoryStorageCardView);
                    arrayList = sidebarFragment.containers;
                    arrayList.add(sidebarFragment.favoriteView);
                    return;
                } else if (LauncherFlags.isS9Build || LauncherFlags.isNote8Build) {
                    CleanupToolView cleanupToolView = new CleanupToolView(sidebarFragment.activity);
                    BatteryManagerView batteryManagerView = new BatteryManagerView(sidebarFragment.activity);
                    StorageManageView storageManageView = new StorageManageView(sidebarFragment.activity, null);
                    Resources resources = sidebarFragment.activity.getResources();
                    // Full-screen style uses the plain left and right clean paddings; otherwise
                    // the not_full_screen left and right values apply. Top and bottom are the same
                    // in both.
                    if (fullScreen) {
                        cleanupToolView.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                        batteryManagerView.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                        storageManageView.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                    } else {
                        cleanupToolView.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                        batteryManagerView.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                        storageManageView.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                    }
                    // Each build branch passes its own id to SidebarClickListener, and here that
                    // listener goes on the battery view.
                    batteryManagerView.setOnClickListener(new SidebarClickListener(sidebarFragment, 0));
                    // Order here gives storage, cleanup, battery, then favorites.
                    sidebarFragment.containers.add(storageManageView);
                    sidebarFragment.containers.add(cleanupToolView);
                    sidebarFragment.containers.add(batteryManagerView);
                    sidebarFragment.containers.add(sidebarFragment.favoriteView);
                    return;
                } else if (LauncherFlags.isS10Build) {
                    // Same padding rules as the branch above, but this branch has no storage view
                    // and puts a popular-apps view first.
                    CleanupToolView cleanupToolView2 = new CleanupToolView(sidebarFragment.activity);
                    BatteryManagerView batteryManagerView2 = new BatteryManagerView(sidebarFragment.activity);
                    Resources resources = sidebarFragment.activity.getResources();
                    if (fullScreen) {
                        cleanupToolView2.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                        batteryManagerView2.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                    } else {
                        cleanupToolView2.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                        batteryManagerView2.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                    }
                    batteryManagerView2.setOnClickListener(new SidebarClickListener(sidebarFragment, 1));
                    PopularAppsView popularAppsView = new PopularAppsView(sidebarFragment.activity);
                    sidebarFragment.containers.add(popularAppsView);
                    sidebarFragment.containers.add(cleanupToolView2);
                    sidebarFragment.containers.add(batteryManagerView2);
                    sidebarFragment.containers.add(sidebarFragment.favoriteView);
                    return;
                } else if (LauncherFlags.isSuperPBuild) {
                    // This branch builds the largest list: shortcuts, popular apps, cleanup,
                    // battery, then favorites.
                    CleanupToolView cleanupToolView3 = new CleanupToolView(sidebarFragment.activity);
                    BatteryManagerView batteryManagerView3 = new BatteryManagerView(sidebarFragment.activity);
                    Resources resources = sidebarFragment.activity.getResources();
                    if (fullScreen) {
                        cleanupToolView3.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                        batteryManagerView3.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                    } else {
                        cleanupToolView3.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                        batteryManagerView3.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right_not_full_screen), resources.getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
                    }
                    batteryManagerView3.setOnClickListener(new SidebarClickListener(sidebarFragment, 2));
                    FragmentActivity shortcutActivity;
                    ShortcutContainerView shortcutContainerView = new ShortcutContainerView(shortcutActivity = sidebarFragment.activity);
                    // initViews runs before the controller is read, and the more-click listener is
                    // attached after the view is already in the list.
                    shortcutContainerView.initViews(shortcutActivity);
                    sidebarFragment.containers.add(shortcutContainerView);
                    shortcutContainerView.controller.moreClickListener = new SidebarClickListener(sidebarFragment, 3);
                    PopularAppsView popularAppsView2 = new PopularAppsView(sidebarFragment.activity);
                    sidebarFragment.containers.add(popularAppsView2);
                    sidebarFragment.containers.add(cleanupToolView3);
                    sidebarFragment.containers.add(batteryManagerView3);
                    sidebarFragment.containers.add(sidebarFragment.favoriteView);
                    return;
                } else {
                    return;
                }
            }
            case 3: {
                int iconPackActivityId = IconPackConfigActivity.defaultValue;
                // The toast and the visibility change act on this activity's window and views, so
                // this case needs to run on the UI thread.
                IconPackConfigActivity iconPackConfigActivity = (IconPackConfigActivity) this.target;
                // View.GONE hides the loading spinner
                // after the error.
                LauncherUtils.makeSafeToast(iconPackConfigActivity, R.string.icon_pack_loading_error, Toast.LENGTH_LONG).show();
                iconPackConfigActivity.getBinding().loadingView.setVisibility(View.GONE);
                return;
            }
            case 4: {
                // Reads the owning response body's listener, content length and url; an empty or
                // null url ends the task with nothing further done.
                ProgressSource progressSource = (ProgressSource) this.target;
                ProgressResponseBody progressResponseBody = progressSource.owner;
                Object listener = progressResponseBody.listener;
                progressResponseBody.delegate.contentLength();
                listener.getClass();
                String str = progressResponseBody.url;
                if (!TextUtils.isEmpty(str)) {
                    Map map = SharedState.requestMap;
                    if (map != null && map.size() != 0 && map.get(str) != null) {
                        throw new ClassCastException();
                    }
                    return;
                }
                return;
            }
            case 6: {
                // Loads every row of the favorites table into the in-memory favorites list.
                FavoriteSortManager favoriteSortManager = (FavoriteSortManager) this.target;
                favoriteSortManager.getClass();
                Cursor cursor = null;
                try {
                    // A failed query is printed and leaves cursor null. The list is then still
                    // cleared below, so it ends up empty, not stale.
                    cursor = favoriteSortManager.dbHelper.getReadableDatabase().query("favorite", null, null, null, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Locking on the list itself keeps other code that synchronizes on favorites from
                // seeing it half rebuilt.
                synchronized (favoriteSortManager.favorites) {
                    favoriteSortManager.favorites.clear();
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                // Column indexes are looked up again for every row; they do not
                                // change between rows of one cursor.
                                int columnIndex = cursor.getColumnIndex("_id");
                                int columnIndex2 = cursor.getColumnIndex("componentname");
                                int packageIndex = cursor.getColumnIndex("package");
                                int installedIndex = cursor.getColumnIndex("installed");
                                int countIndex = cursor.getColumnIndex("count");
                                int columnIndex3 = cursor.getColumnIndex("lastAccess");
                                String string = cursor.getString(columnIndex2);
                                ComponentName unflattenFromString = ComponentName.unflattenFromString(string);
                                // Rows whose componentname string cannot be parsed into a
                                // ComponentName are skipped and add nothing.
                                if (unflattenFromString != null) {
                                    FavoriteItem favoriteItem = new FavoriteItem();
                                    favoriteItem.component = unflattenFromString;
                                    cursor.getInt(columnIndex);
                                    favoriteItem.component = ComponentName.unflattenFromString(string);
                                    cursor.getString(packageIndex);
                                    cursor.getInt(countIndex);
                                    favoriteItem.rowId = cursor.getLong(installedIndex);
                                    favoriteItem.position = cursor.getLong(columnIndex3);
                                    favoriteSortManager.favorites.add(favoriteItem);
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                    // The cursor is closed inside the lock, and any error from close is ignored.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e2) {
                        }
                    }
                }
                Iterator it = favoriteSortManager.sortedList.iterator();
                if (it.hasNext()) {
                    it.next().getClass();
                    throw new ClassCastException();
                }
                return;
            }
            case 7:
                ((SurfaceControlViewHost) this.target).release();
                break;
            case 8: {
                PendingQueue pendingQueue = (PendingQueue) this.target;
                // Holds the queue's lock, so this step and other code that takes the same lock
                // never overlap.
                synchronized (pendingQueue.lock) {
                    for (int size = pendingQueue.tasks.size() - 1; size >= 0; size--) {
                        pendingQueue.tasks.get(size);
                    }
                    // flushed becomes true while the lock is held, so a reader that takes the lock
                    // sees it together with the tasks list as it is now.
                    pendingQueue.flushed = true;
                }
                break;
            }
            case 9: {
                BaseAdapter baseAdapter = ((CalendarWidget4x2View) this.target).eventAdapter;
                // A widget without an adapter is left alone; otherwise the adapter is told its
                // data changed so its views are rebound.
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 10: {
                ArrayList arrayList2 = (ArrayList) this.target;
                // size is read again on each pass, so runnables appended to the list during the
                // loop also run. Each runs in list order, and an Exception from one is printed
                // without stopping the rest, while an Error ends the loop.
                while (i < arrayList2.size()) {
                    try {
                        ((Runnable) arrayList2.get(i)).run();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    i++;
                }
                break;
            }
            case 11:
                ((WallpaperChangeListener) this.target).onWallpaperChange();
                return;
            case 12: {
                WeatherWidgetView2 weatherWidgetView2 = (WeatherWidgetView2) this.target;
                // Re-applies the widget's own stored style id and weather info.
                weatherWidgetView2.updateValues(weatherWidgetView2.styleId, weatherWidgetView2.weatherInfo);
                return;
            }
            default: {
                // Reached for ids 2, 5 and every id not listed above, all of which treat the
                // target as an AdManager. Each run calls addObserver again on the process
                // lifecycle.
                AdManager adManager = (AdManager) this.target;
                adManager.getClass();
                ProcessLifecycleOwner.get().getLifecycle().addObserver(adManager);
                return;
            }
        }
    }
}
