/*
 * Runs one of many deferred jobs chosen by an integer kind, using up to three stored objects whose
 * meaning depends on that kind. Kind 0 applies a downloaded weather widget config, kinds 1 to 11
 * forward to static methods in the com.ironsource package, 12 finishes a drop onto a button
 * target, 13 loads theme icons, 14 binds sorted apps, 15 loads weather, 16 builds, scales and
 * caches a workspace preview, 17 sets the wallpaper, and every other kind parses weather data into
 * a one-slot result array. The caller decides the thread by where it posts the instance, as
 * WeatherDownloadCallback does with the activity's UI thread.
 */
package app.weather;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.c7_2;
import com.ironsource.ck;
import com.ironsource.d5_2;
import com.ironsource.dh;
import com.ironsource.go;
import com.ironsource.hm;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.ml;
import com.ironsource.p4_2;
import com.ironsource.p4_2$c;
import com.ironsource.w6_2;
import com.ironsource.w6_2$a;
import com.ironsource.wm;
import com.ironsource.x5;
import com.ironsource.zj;
import com.s22.launcher.AppsCustomizePagedView;
import com.s22.launcher.AppGridConfig;
import com.s22.launcher.BubbleTextView;
import com.s22.launcher.ButtonDropTarget;
import com.s22.launcher.CellLayout;
import com.s22.launcher.DragContext;
import com.s22.launcher.DragObjectInfo;
import com.s22.launcher.DropTarget;
import com.s22.launcher.FolderPageState;
import com.s22.launcher.Hotseat;
import com.s22.launcher.IconProvider;
import com.s22.launcher.LoaderTask;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.MarkerInterface;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.SwitchingConsumer;
import com.s22.launcher.ShortcutInfo2;
import com.s22.launcher.WidgetInfo;
import com.s22.launcher.WorkspaceScreens;
import com.s22.launcher.widget.weather.WeatherCfgBean;
import com.s22.launcher.widget.weather.WeatherConfigActivity;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.InsettableFrameLayout;
import com.s22.launcher.FolderInfo2;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.util.Executors;
import com.gardera.launcher.util.WallpaperCompat;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.WeatherCallback;
import com.weather.widget.WeatherInfo;

import app.launcher.util.LauncherUtils2;
import app.widget3.WeatherWidgetView2;
import app.blur.SidebarTask;
import app.ui.layout.AppConfig;
import app.net.AppUtils;
import app.app.net.FileChecker;
import app.task.BackgroundTask;
import app.task.PendingQueue;
import app.task.WallpaperLoader;
import app.app.task.WorkspacePreview;
import app.collections.BillingFlowBuilder;
import app.iconpack2.IntCallback;
import app.util.AdRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public final class DispatchRunnable implements Runnable {
    /**
     * arg, extra and target hold untyped objects whose real types are fixed by kind; run casts
     * them without checking, so a constructor call with mismatched objects fails with
     * ClassCastException only when run executes.
     */
    public final Object arg;
    public final Object extra;
    public final int kind;
    public final Object target;

    /**
     * Dedicated constructor for the workspace preview job. Kind is fixed at 16, target is the task
     * whose fields supply the wallpaper loader and context holder, arg is the queue used to send
     * the broadcast, and extra is the builder holding the workspace item and widget lists; the
     * HashMap is not stored.
     */
    public DispatchRunnable(BackgroundTask backgroundTask, PendingQueue pendingQueue, BillingFlowBuilder billingFlowBuilder, HashMap hashMap) {
        this.kind = 16;
        this.target = backgroundTask;
        this.arg = pendingQueue;
        this.extra = billingFlowBuilder;
    }

    /**
     * General constructor. The first parameter becomes target and the second becomes kind, and the
     * objects passed must match the casts that run applies for that kind.
     */
    public DispatchRunnable(Object obj, final int kind, Object obj2, Object obj3) {
        this.kind = kind;
        this.target = obj;
        this.arg = obj2;
        this.extra = obj3;
    }

    @Override
    public void run() {
        switch (this.kind) {
            // Posted on the UI thread after a weather config download succeeds. The content layout
            // is hidden first in every case; the config is applied to the preview and kept as
            // pending only when the downloaded path exists and is a directory, so a plain file or
            // a missing path leaves the pending config untouched.
            case 0:
                WeatherConfigActivity weatherConfigActivity = (WeatherConfigActivity) this.target;
                weatherConfigActivity.getBinding().contentLayout.setVisibility(View.GONE);
                File file = (File) this.arg;
                if (file.isDirectory() && file.exists()) {
                    weatherConfigActivity.getBinding().weatherView.applyConfig((WeatherCfgBean) this.extra);
                    // Keeping this config as pending is what lets the save click later write it to
                    // preferences.
                    weatherConfigActivity.setPendingCfg((WeatherCfgBean) this.extra);
                    return;
                }
                return;
            // Kinds 1 to 11 each pass target, arg and extra, in that order and cast to the shown
            // types, to one static method; nothing else happens in these cases.
            case 1:
                c7_2.b((c7_2) this.target, (zj) this.arg, (dh) this.extra);
                return;
            case 2:
                ck.d((InitRequest) this.target, (Context) this.arg, (InitListener) this.extra);
                return;
            case 3:
                d5_2.b((d5_2) this.target, (ImpressionDataListener) this.arg, (ImpressionData) this.extra);
                return;
            case 4:
                go.Q((go) this.target, (AdapterNativeAdData) this.arg, (AdapterNativeAdViewBinder) this.extra);
                return;
            case 5:
                hm.r((hm) this.target, (LevelPlayAdError) this.arg, (LevelPlayAdInfo) this.extra);
                return;
            case 6:
                hm.b((Activity) this.target, (hm) this.arg, (String) this.extra);
                return;
            case 7:
                ml.m((LevelPlayAdInfo) this.target, (LevelPlayAdError) this.arg, (ml) this.extra);
                return;
            case 8:
                p4_2$c.b((p4_2) this.target, (String) this.arg, (p4_2.d_2) this.extra);
                return;
            case 9:
                w6_2$a.b((w6_2) this.target, (View) this.arg, (View) this.extra);
                return;
            case 10:
                wm.d((Context) this.target, (LevelPlayInitRequest) this.arg, (LevelPlayInitListener) this.extra);
                return;
            case 11:
                x5.I((x5) this.target, (View) this.arg, (FrameLayout.LayoutParams) this.extra);
                return;
            // Completes a drop onto a button target. The target handles the accepted drop, the
            // search bar ends its drag state and the launcher leaves spring-loaded mode; then a
            // follow-up runnable carrying the same drag context is posted to the target view, so
            // it runs on a later pass after these steps.
            case 12:
                ButtonDropTarget buttonDropTarget = (ButtonDropTarget) this.target;
                int flags = ButtonDropTarget.DEFAULT_FLAGS;
                buttonDropTarget.onDropAccepted((DragContext) this.arg);
                buttonDropTarget.searchBar.onDragEnd();
                buttonDropTarget.launcher.exitSpringLoadedDragMode();
                DragContext dragContext = (DragContext) this.arg;
                buttonDropTarget.post(new androidx.constraintlayout.helper.widget.a_2(dragContext, 17));
                return;
            case 13:
                IconProvider iconProvider = (IconProvider) this.target;
                Context context = (Context) this.arg;
                String str = (String) this.extra;
                // Any exception is caught, logged and recorded in loadFailed, so a failing theme
                // load does not propagate out of run.
                try {
                    iconProvider.themeIconHelper.load(context, str);
                    return;
                } catch (Exception e) {
                    iconProvider.themeIconHelper.loadFailed = true;
                    e.printStackTrace();
                    return;
                }
            case 14:
                LoaderTask itemResolver = (LoaderTask) this.target;
                ArrayList arrayList = (ArrayList) this.extra;
                SystemClock.uptimeMillis();
                // Apps are bound only if resolveTarget returns non-null for the callbacks in arg;
                // otherwise LauncherModel.bindPending is set so the binding is marked as
                // outstanding.
                MarkerInterface callbacks = itemResolver.resolveTarget((MarkerInterface) this.arg);
                if (callbacks != null) {
                    try {
                        // Sorts the shared list in place by app name; if the comparator throws,
                        // the error is logged and the apps are bound in their existing order.
                        Collections.sort(arrayList, AppsCustomizePagedView.getAppNameComparator());
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    ((Launcher) callbacks).bindApps(arrayList);
                    return;
                }
                LauncherModel.bindPending = true;
                return;
            case 15:
                // Forwards the array, string and callback to loadWeather unchanged.
                LiuDigtalClock.loadWeather((WeatherInfo[]) this.target, (String) this.arg, (WeatherCallback) this.extra);
                return;
            case 16:
                BackgroundTask backgroundTask = (BackgroundTask) this.target;
                WallpaperLoader wallpaperLoader = (WallpaperLoader) backgroundTask.first;
                PendingQueue pendingQueue = (PendingQueue) this.arg;
                // The preview is built, cached and broadcast only when the loader has not been
                // cancelled; the sidebar task at the end is scheduled in both cases.
                if (!wallpaperLoader.cancelled) {
                    WorkspacePreview preview = new WorkspacePreview(pendingQueue, ((AppContextHolder) backgroundTask.third).profileManager.profile);
                    System.currentTimeMillis();
                    ArrayList workspaceItems = new ArrayList();
                    ArrayList otherWorkspaceItems = new ArrayList();
                    ArrayList widgetItems = new ArrayList();
                    ArrayList otherWidgetItems = new ArrayList();
                    HashMap hashMap = preview.screens;
                    Iterable<Integer> iterable = hashMap.keySet();
                    IntCallback screenIds = new IntCallback();
                    // On SDK 24 and above the screen ids go through forEach with a
                    // SwitchingConsumer; below that, each key of the preview's screen map is added
                    // to screenIds directly.
                    if (LauncherFlags.atLeastSdk24) {
                        iterable.forEach(new SwitchingConsumer(screenIds, 2));
                    } else {
                        for (Integer num : iterable) {
                            screenIds.add(num);
                        }
                    }
                    BillingFlowBuilder billingFlowBuilder = (BillingFlowBuilder) this.extra;
                    // Splits the builder's workspace items (holder) and widgets (target) by the
                    // collected screen ids, each into two output lists.
                    LauncherUtils2.partitionItems(screenIds, (ArrayList) billingFlowBuilder.holder, workspaceItems, otherWorkspaceItems);
                    LauncherUtils2.partitionItems(screenIds, (ArrayList) billingFlowBuilder.target, widgetItems, otherWidgetItems);
                    int size = workspaceItems.size();
                    for (int index = 0; index < size; index++) {
                        ItemInfo itemInfo = (ItemInfo) workspaceItems.get(index);
                        int itemType = itemInfo.itemType;
                        // Only item types 0 and 1 are inflated as BubbleTextView icons, and they
                        // are cast to ShortcutInfo2, so items of those types must be that class.
                        if (itemType == 0 || itemType == 1) {
                            ShortcutInfo2 shortcutInfo = (ShortcutInfo2) itemInfo;
                            CellLayout cellLayout = (CellLayout) hashMap.get((int) shortcutInfo.screenId);
                            BubbleTextView bubbleTextView = (BubbleTextView) preview.inflater.inflate(R.layout.application, cellLayout, false);
                            bubbleTextView.applyAppInfoWithSize(shortcutInfo, AppContextHolder.INSTANCE.get(preview.context).folderPageState, -100);
                            long container = shortcutInfo.container;
                            // Only the desktop (-100) and hotseat (-101) containers are placed;
                            // items in any other container are passed over in this loop.
                            if (container == -100 || container == -101) {
                                int cellX = shortcutInfo.cellX;
                                int cellY = shortcutInfo.cellY;
                                Hotseat hotseat = preview.hotseat;
                                // For hotseat items, screenId stores the position within the
                                // hotseat, so the cell coordinates are recomputed from that order
                                // and the stored cellX and cellY are replaced.
                                if (container == -101) {
                                    int hotseatIndex = (int) shortcutInfo.screenId;
                                    cellX = Hotseat.getCellXFromOrder(hotseatIndex);
                                    cellY = hotseat.getCellYFromOrder(hotseatIndex);
                                }
                                int containerId = (int) shortcutInfo.container;
                                int screenId = (int) shortcutInfo.screenId;
                                int spanX = shortcutInfo.spanX;
                                int spanY = shortcutInfo.spanY;
                                // A desktop item whose screen has no CellLayout in the preview is
                                // logged with a stack trace and skipped; hotseat items always pass
                                // this check.
                                if (containerId != -100 || ((CellLayout) hashMap.get(screenId)) != null) {
                                    IntCallback.Values extraEmptyScreens = WorkspaceScreens.extraEmptyScreens.array;
                                    // binarySearch needs the extra empty screen ids sorted
                                    // ascending over the first size entries. An item on one of
                                    // those ids throws a RuntimeException, which escapes run and
                                    // aborts the rest of the preview.
                                    if (!(Arrays.binarySearch(extraEmptyScreens.items, 0, extraEmptyScreens.size, screenId) >= 0)) {
                                        // Hotseat items go into the hotseat's current CellLayout;
                                        // desktop items go into their screen's layout from the
                                        // preview map.
                                        CellLayout targetLayout = containerId == -101 ? hotseat.getCurrentCellLayout() : (CellLayout) hashMap.get(Integer.valueOf(screenId));
                                        ViewGroup.LayoutParams layoutParams = bubbleTextView.getLayoutParams();
                                        CellLayout.LayoutParams cellParams;
                                        // Inflating against a parent with attach set to false can
                                        // already yield CellLayout params, which are updated in
                                        // place; otherwise new params are built from the same cell
                                        // and spans.
                                        if (layoutParams != null && layoutParams instanceof CellLayout.LayoutParams) {
                                            cellParams = (CellLayout.LayoutParams) layoutParams;
                                            cellParams.cellX = cellX;
                                            cellParams.cellY = cellY;
                                            cellParams.cellHSpan = spanX;
                                            cellParams.cellVSpan = spanY;
                                        } else {
                                            cellParams = new CellLayout.LayoutParams(cellX, cellY, spanX, spanY);
                                        }
                                        // Reordering is turned off only when both spans are
                                        // negative; a single negative span keeps the default.
                                        if (spanX < 0 && spanY < 0) {
                                            cellParams.canReorder = false;
                                        }
                                        // The view is added at the end (index -1) with the id
                                        // taken from its tag; a failed add is only logged, and the
                                        // loop moves on to the next item.
                                        if (!targetLayout.addViewToCellLayout(bubbleTextView, -1, (int) ((ItemInfo) bubbleTextView.getTag()).id, cellParams, true)) {
                                            Log.e("Launcher.Workspace", "Failed to add to item at (" + cellParams.cellX + "," + cellParams.cellY + ") to CellLayout");
                                        }
                                        // Preview icons get no haptic feedback and no long-press
                                        // handler, so long-pressing them does nothing.
                                        bubbleTextView.setHapticFeedbackEnabled(false);
                                        bubbleTextView.setOnLongClickListener(null);
                                        if (bubbleTextView instanceof DropTarget) {
                                            DropTarget dropTarget = (DropTarget) bubbleTextView;
                                        }
                                    } else {
                                        throw new RuntimeException("Screen id should not be extra empty screen: " + screenId);
                                    }
                                } else {
                                    Log.e("Launcher.Workspace", "Skipping child, screenId " + screenId + " not found");
                                    new Throwable().printStackTrace();
                                }
                            }
                        } else if (itemType == 2) {
                            FolderInfo2 folderInfo = (FolderInfo2) itemInfo;
                        }
                    }
                    int widgetCount = widgetItems.size();
                    for (int widgetIndex = 0; widgetIndex < widgetCount; widgetIndex++) {
                        ItemInfo widgetItemInfo = (ItemInfo) widgetItems.get(widgetIndex);
                        int widgetType = widgetItemInfo.itemType;
                        if (widgetType == 4 || widgetType == 5) {
                            try {
                                WidgetInfo widgetInfo = (WidgetInfo) widgetItemInfo;
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                    }
                    AppGridConfig appGridConfig = preview.gridConfig;
                    int screenWidth = appGridConfig.screenWidth;
                    int screenHeight = appGridConfig.screenHeight;
                    InsettableFrameLayout insettableFrameLayout = preview.rootView;
                    // The root is measured and laid out at the grid's screen size and its views
                    // are updated; then the same pass runs twice more at that size.
                    WorkspacePreview.measureAndLayout(insettableFrameLayout, screenWidth, screenHeight);
                    WorkspacePreview.updateViews(insettableFrameLayout, true);
                    WorkspacePreview.measureAndLayout(insettableFrameLayout, appGridConfig.screenWidth, appGridConfig.screenHeight);
                    WorkspacePreview.measureAndLayout(insettableFrameLayout, appGridConfig.screenWidth, appGridConfig.screenHeight);
                    System.currentTimeMillis();
                    // The scale is the smaller of the width and height ratios, so the whole
                    // preview fits inside the loader's size; for example, a 1080x1920 root going
                    // into 540x1200 gives min(0.5, 0.625) = 0.5.
                    float min = Math.min(((float) wallpaperLoader.width) / ((float) insettableFrameLayout.getMeasuredWidth()), ((float) wallpaperLoader.height) / ((float) insettableFrameLayout.getMeasuredHeight()));
                    insettableFrameLayout.setScaleX(min);
                    insettableFrameLayout.setScaleY(min);
                    // With the pivot at the top-left, the view shrinks toward the origin, and the
                    // Y translation centres it vertically: (1200 - 0.5*1920) / 2 = 120 in the same
                    // example.
                    insettableFrameLayout.setPivotX(0.0f);
                    insettableFrameLayout.setPivotY(0.0f);
                    insettableFrameLayout.setTranslationY((((float) wallpaperLoader.height) - (min * ((float) insettableFrameLayout.getHeight()))) / 2.0f);
                    // The scaled root is stored in previewCache under the loader's previewKey; the
                    // broadcast that follows is limited to this app's package by setPackage.
                    FileChecker.previewCache.put(wallpaperLoader.previewKey, insettableFrameLayout);
                    insettableFrameLayout.setId(R.id.theme_preview_workspace);
                    Intent intent = new Intent("workspace_update_immediately");
                    intent.setPackage(pendingQueue.getPackageName());
                    pendingQueue.sendBroadcast(intent);
                }
                // Runs even when the loader was cancelled, and goes through the looper executor
                // rather than the current thread.
                Executors.LOOPER_EXECUTOR.execute(new SidebarTask(pendingQueue, 8));
                return;
            // Sets the given bitmap as the wallpaper from a JPEG copy held in memory. The desired
            // dimensions come from the PointF, truncated to int, and are suggested both before and
            // after the image is set.
            case 17:
                Bitmap bitmap = (Bitmap) this.extra;
                PointF pointF = (PointF) this.arg;
                ((WallpaperManager) this.target).suggestDesiredDimensions((int) pointF.x, (int) pointF.y);
                ByteArrayOutputStream outputStream = null;
                ByteArrayInputStream inputStream = null;
                try {
                    outputStream = new ByteArrayOutputStream();
                    // Quality 100 is still lossy JPEG; toByteArray copies the buffer, so the image
                    // is held in memory twice while the input stream exists.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                    if (AppConfig.atLeastApi24) {
                        // The same input stream is read for the system wallpaper and then for the
                        // lock screen; it is rewound in between so both calls read the whole image.
                        WallpaperCompat.setSystemWallpaper((WallpaperManager) this.target, inputStream);
                        inputStream.reset();
                        WallpaperCompat.setLockWallpaper((WallpaperManager) this.target, inputStream);
                    } else {
                        ((WallpaperManager) this.target).setStream(inputStream);
                    }
                    ((WallpaperManager) this.target).suggestDesiredDimensions((int) pointF.x, (int) pointF.y);
                } catch (Exception e) {
                    // Failures while applying the wallpaper are ignored.
                } finally {
                    // Both streams are closed here whether or not setting the wallpaper succeeded.
                    AppUtils.closeStreamQuietly(inputStream);
                    AppUtils.closeOutputQuietly(outputStream);
                }
                return;
            // Every kind not listed above, negative values included, parses the string in extra
            // against the widget's current weather info and stores the result in the first slot of
            // the array in arg. Any exception, including the one from an empty array, is swallowed
            // and leaves the slot as it was.
            default:
                WeatherInfo[] results = (WeatherInfo[]) this.arg;
                String query = (String) this.extra;
                WeatherWidgetView2 weatherWidgetView = (WeatherWidgetView2) this.target;
                try {
                    results[0] = AdRequestBuilder.parse(query, weatherWidgetView.weatherInfo);
                    return;
                } catch (Exception e2) {
                    return;
                }
        }
    }
}
