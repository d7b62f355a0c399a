/*
 * Runs one of three jobs, chosen by mode, against state that the constructors fill in. Modes 0 and
 * 1 walk the children of a WorkspaceLayout, rebuild the icon of each child whose intent matches
 * the target package (mode 0) or the target package and class (mode 1), draw a count badge on it,
 * and set it as the view's top drawable. Any other mode applies a package add, update or remove
 * command for one user to the model's app list, icon cache, widget previews, favorites and
 * shortcuts. It then drains the model's pending shortcut, updated and removed lists. If the
 * model's callbacks reference still resolves, it updates the database and posts follow-up tasks to
 * the model's task queue. The meaning of owner, payload, count and target depends on mode, so each
 * branch casts them to the types its constructor stored.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.widget.model.WidgetPreviewLoader;

import app.favorite.FavoriteManager;
import app.favorite.FavoriteTask;
import app.loadingicon.FastBitmapDrawable;
import app.prefs.PrefHelper;
import search.AppSearchItem;
import prefs.PrefsHelper;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;

public final class LauncherUpdateTask implements Runnable {
    /**
     * Holds a Launcher in badge modes and a LauncherModel in package mode, and each branch casts
     * it to match.
     */
    public final Object owner;
    /**
     * Holds the package name (mode 0), a "package;class" key (mode 1) or an array of package names
     * (package mode).
     */
    public final Serializable payload;
    /**
     * Holds the badge number in modes 0 and 1, and the command in package mode: 1 adds, 2 updates,
     * 3 removes.
     */
    public final int count;
    /**
     * Holds the WorkspaceLayout whose children are scanned in badge modes, and the
     * UserHandleCompat the packages belong to in package mode.
     */
    public final Object target;
    public final int mode;

    // Package change constructor (add, update or remove)
    public LauncherUpdateTask(LauncherModel owner, int command, String[] packages, compat.UserHandleCompat user) {
        // A mode of 2 matches no explicit case, so run() takes the default branch.
        this.mode = 2;
        this.owner = owner;
        this.count = command;
        this.payload = packages;
        this.target = user;
    }

    // Badge icon constructor
    public LauncherUpdateTask(Launcher launcher, String packageName, WorkspaceLayout shortcutsAndWidgets, int count, int mode) {
        // Only 0 and 1 reach the badge branches. Any other value falls into the default branch,
        // which casts payload to String[] and owner to LauncherModel.
        this.mode = mode;
        this.owner = launcher;
        this.payload = packageName;
        this.target = shortcutsAndWidgets;
        this.count = count;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                String targetPackage = (String) this.payload;
                // A null package name makes the whole task do nothing.
                if (targetPackage != null) {
                    WorkspaceLayout layout = (WorkspaceLayout) this.target;
                    int childCount = layout.getChildCount();

                    for (int i = 0; i < childCount; ++i) {
                        View child = layout.getChildAt(i);
                        Object tag = child.getTag();
                        // Only app and shortcut tags are examined. Both are read through the
                        // WorkspaceItemInfo intent and container fields, and children without a
                        // component in their intent are skipped.
                        if (tag instanceof AppItemInfo || tag instanceof ShortcutInfo2) {
                            com.gardera.launcher.model.data.WorkspaceItemInfo info = (com.gardera.launcher.model.data.WorkspaceItemInfo) tag;
                            Intent intent = info.intent;
                            if (intent != null && intent.getComponent() != null) {
                                String itemPackage = intent.getComponent().getPackageName();
                                if (itemPackage.equals(targetPackage)) {
                                    android.widget.TextView view = (android.widget.TextView) child;
                                    // The scale depends on the item's container: -100 uses the
                                    // desktop icon scale preference, -101 uses the dock icon size
                                    // preference, and any other container keeps 1.0.
                                    float scale = 1.0F;
                                    long itemContainer = info.container;
                                    Launcher launcher = (Launcher) this.owner;
                                    if (itemContainer == -100L) {
                                        scale = PrefHelper.getDesktopIconScale(launcher);
                                    } else if (itemContainer == -101L) {
                                        scale = PrefHelper.getDockIconSize(launcher);
                                    }

                                    // a WhatsApp icon that already carries a drawn badge is left as it is
                                    if (TextUtils.equals("com.whatsapp", itemPackage) && view instanceof BubbleTextView && ((BubbleTextView) view).spare > 0) {
                                        // This returns from run() itself, so no children after
                                        // this one are visited in this pass. A positive spare is
                                        // written by mode 1 when it draws the WhatsApp badge
                                        // itself.
                                        return;
                                    }

                                    // The icon comes from the launcher's icon cache, is resized by
                                    // the container scale, and is then passed with the same scale
                                    // and the badge count to LauncherFlags.drawBadge.
                                    Bitmap icon = LauncherFlags.drawBadge(launcher,
                                            app.iconpack.FileUtils.scaleBitmap(tag instanceof ShortcutInfo2 ? ((ShortcutInfo2) tag).getIcon(launcher.iconCache) : ((AppItemInfo) tag).getIcon(launcher.iconCache), scale),
                                            this.count, scale);
                                    // The badged bitmap replaces the top compound drawable, and
                                    // the left, right and bottom drawables are cleared.
                                    view.setCompoundDrawablesWithIntrinsicBounds(null,
                                            new FastBitmapDrawable(icon, 0, false), null, null);
                                }
                            }
                        }
                    }
                }
                break;
            }

            case 1: {
                String componentKey = (String) this.payload;
                if (componentKey == null) {
                    return;
                }

                // For a key "pkg;pkg.Main", parts[0] is "pkg" and parts[1] is "pkg.Main". Any
                // parts after the second are ignored, and a key with no ";" ends the task.
                String[] parts = componentKey.split(";");
                if (parts.length < 2) {
                    return;
                }

                String targetPackage = parts[0];
                String targetClass = parts[1];
                WorkspaceLayout layout = (WorkspaceLayout) this.target;
                int childCount = layout.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    View child = layout.getChildAt(i);
                    Object tag = child.getTag();
                    // Unlike mode 0, only AppItemInfo tags are matched, and both package and class
                    // name must be equal.
                    if (tag instanceof AppItemInfo) {
                        AppItemInfo info = (AppItemInfo) tag;
                        Intent intent = info.intent;
                        if (intent != null) {
                            ComponentName component = intent.getComponent();
                            if (component != null && component.getPackageName().equals(targetPackage)
                                    && component.getClassName().equals(targetClass)) {
                                BubbleTextView view = (BubbleTextView) child;
                                // Only desktop items are scaled here. Dock and other containers
                                // use 1.0 in this mode, while mode 0 scales dock items as well.
                                float scale = info.container == -100L
                                        ? PrefHelper.getDesktopIconScale((Launcher) this.owner) : 1.0F;
                                Launcher launcher = (Launcher) this.owner;
                                Bitmap icon = app.iconpack.FileUtils.scaleBitmap(info.getIcon(launcher.iconCache), scale);
                                boolean isWhatsApp = TextUtils.equals("com.whatsapp", targetPackage);
                                int badgeCount = this.count;
                                if (isWhatsApp) {
                                    // Recording the count on the view lets mode 0 skip this icon
                                    // later. A count of 0 resets spare, so mode 0 may badge it
                                    // again.
                                    view.spare = badgeCount;
                                    // the WhatsApp badge is drawn directly onto the icon bitmap
                                    float badgeScale = PrefHelper.getIconScale(launcher) * scale;
                                    boolean badgeFlag = BadgeUtils.badgeFlag;
                                    // With a count of 0 or less, or a missing icon, the scaled
                                    // icon is set without a badge.
                                    if (badgeCount > 0 && icon != null) {
                                        // Canvas.setBitmap needs a mutable bitmap. An immutable
                                        // icon is copied to a new ARGB_8888 bitmap, so the badge
                                        // is drawn on the copy.
                                        if (!icon.isMutable()) {
                                            icon = icon.copy(Bitmap.Config.ARGB_8888, true);
                                        }
                                        int width = icon.getWidth();
                                        Canvas canvas = LauncherFlags.sharedCanvas;
                                        // The canvas is one shared object that is pointed at this
                                        // icon. Holding its lock keeps other code that
                                        // synchronizes on it from retargeting it in the middle of
                                        // drawing.
                                        synchronized (canvas) {
                                        Paint paint = new Paint();
                                        canvas.setBitmap(icon);
                                        // Each configured text size is treated as sp, converted to
                                        // pixels with the system display metrics, then multiplied
                                        // by badgeScale. For example, 12 sp at a scaled density of
                                        // 2 with a badgeScale of 1.5 becomes 36 px.
                                        int largeTextSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                                launcher.getResources().getInteger(R.integer.config_text_size_large),
                                                Resources.getSystem().getDisplayMetrics()) * badgeScale);
                                        int smallTextSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                                launcher.getResources().getInteger(R.integer.config_text_size_small),
                                                Resources.getSystem().getDisplayMetrics()) * badgeScale);
                                        int paddingScale = launcher.getResources()
                                                .getInteger(R.integer.config_text_padding_scale);
                                        // The density × strokeScale product is truncated to an int
                                        // before it is halved. For example, density 3 and
                                        // strokeScale 1 give 3, then 1.5, which is then multiplied
                                        // by paddingScale and badgeScale.
                                        float strokeWidth = (float) ((int) (Resources.getSystem().getDisplayMetrics().density
                                                * LauncherFlags.strokeScale) / 2.0 * paddingScale * badgeScale);
                                        // -65536 is opaque red (0xFFFF0000), which fills the
                                        // badge. -1 makes the text white.
                                        paint.setColor(-65536);
                                        Paint textPaint = new Paint(257);
                                        textPaint.setColor(-1);
                                        textPaint.setTextSize(largeTextSize);
                                        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                                        String suffix;
                                        boolean overflow;
                                        // Counts above 99 are clamped and marked with "+", so 150
                                        // is shown as "99+" in the rectangular badge, while 42 is
                                        // shown as "42" in the round one.
                                        if (badgeCount > 99) {
                                            suffix = "+";
                                            badgeCount = 99;
                                            overflow = true;
                                        } else {
                                            suffix = "";
                                            overflow = false;
                                        }
                                        if (!overflow) {
                                            // round badge in the top right corner
                                            float textWidth = BadgeUtils.getTextWidth(textPaint, badgeCount + suffix);
                                            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                                            // The ascent is negative, so the absolute value of
                                            // ascent plus descent approximates the height of the
                                            // glyphs above the baseline.
                                            int textHeight = (int) Math.abs(fontMetrics.ascent + fontMetrics.descent);
                                            float radius = textHeight * LauncherFlags.badgeRadiusScale;
                                            // The circle is centred at (width − radius, radius).
                                            // Its fill radius is reduced by strokeWidth, and the
                                            // outline is 2 × strokeWidth wide, so the ring's outer
                                            // edge reaches the top and right edges of the icon.
                                            float centerX = width - radius;
                                            float circleRadius = radius - strokeWidth;
                                            canvas.drawCircle(centerX, radius, circleRadius, paint);
                                            String text = badgeCount + suffix;
                                            double offset = radius;
                                            // The x position width − textWidth/2 − radius places
                                            // the text on either side of centerX. The baseline at
                                            // textHeight/2 + radius centres the glyphs vertically
                                            // on the circle.
                                            canvas.drawText(text, (float) (width - textWidth / 2.0 - offset),
                                                    (float) (textHeight / 2.0 + offset), textPaint);
                                            // The same white paint is switched to stroke style
                                            // after the text is drawn, so the ring is drawn over
                                            // the red fill and around the digits.
                                            textPaint.setStyle(Paint.Style.STROKE);
                                            textPaint.setStrokeWidth(strokeWidth * 2.0F);
                                            canvas.drawCircle(centerX, radius, circleRadius, textPaint);
                                        } else {
                                            // rectangular badge for counts above 99
                                            textPaint.setTextSize(smallTextSize);
                                            float textWidth = BadgeUtils.getTextWidth(textPaint, badgeCount + suffix);
                                            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                                            int textHeight = (int) Math.abs(fontMetrics.ascent + fontMetrics.descent);
                                            Rect rect = new Rect();
                                            float right = width;
                                            float textLeft = right - textWidth;
                                            float margin = 7.0F * strokeWidth;
                                            rect.left = (int) (textLeft - margin);
                                            rect.top = (int) strokeWidth;
                                            rect.right = (int) (right - strokeWidth);
                                            float height = textHeight;
                                            rect.bottom = (int) (margin + height);
                                            canvas.drawRect(rect, paint);
                                            canvas.drawText(String.valueOf(badgeCount) + suffix,
                                                    textLeft - 4.0F * strokeWidth, 5.0F * strokeWidth + height, textPaint);
                                            textPaint.setStyle(Paint.Style.STROKE);
                                            textPaint.setStrokeWidth(strokeWidth * 2.0F);
                                            canvas.drawRect(rect, textPaint);
                                        }
                                        }
                                    }
                                } else {
                                    // Other packages get the shared drawBadge rendering with the
                                    // combined scale, and spare is left unchanged.
                                    icon = LauncherFlags.drawBadge(launcher, icon,
                                            badgeCount, PrefHelper.getIconScale(launcher) * scale);
                                }

                                view.setCompoundDrawablesWithIntrinsicBounds(null,
                                        new FastBitmapDrawable(icon, 0, false), null, null);
                            }
                        }
                    }
                }
                break;
            }

            default: {
                // A null package array makes the whole task do nothing.
                if ((String[]) this.payload != null) {
                    LauncherModel model = (LauncherModel) this.owner;
                    model.mIconProvider.getClass();
                    // Every model and manager call below uses the statically held application
                    // context.
                    Context context = AppContextHolder.sContext;
                    String[] packages = (String[]) this.payload;
                    int length = packages.length;
                    int command = this.count;

                    // For each non-empty name, every activity the resolver lists for that package
                    // and user is added to the app list as a new AppInfo2, and then the package's
                    // cached icons are refreshed. updatePackageShortcuts(…, true) is called for
                    // every entry, empty ones included.
                    if (command == 1) {
                        // packages added
                        for (int i = 0; i < length; ++i) {
                            if (!TextUtils.isEmpty(packages[i])) {
                                AppListManager appList = model.mBgDataModel;
                                String packageName = packages[i];
                                compat.UserHandleCompat user = (compat.UserHandleCompat) this.target;
                                appList.getClass();
                                for (compat.AppEntry entry : compat.IntentResolver
                                        .getInstance(context).getActivityList(packageName, user)) {
                                    appList.addApp(new AppInfo2(context, entry, user, appList.modelHelper));
                                }

                                model.mIconCacheManager.updateIconsForPkg(packages[i], (compat.UserHandleCompat) this.target);
                            }

                            try {
                                String addedPackage = packages[i];
                            } catch (Exception e) {
                            }

                            LauncherModel.updatePackageShortcuts(context, packages[i], true);
                        }
                    } else if (command == 2) {
                        // packages updated
                        for (int i = 0; i < length; ++i) {
                            // Empty names skip the model and icon refresh, but still reach the
                            // widget preview removal below, which is skipped only when no loader
                            // instance exists.
                            if (!TextUtils.isEmpty(packages[i])) {
                                model.mBgDataModel.updatePackage(context, packages[i], (compat.UserHandleCompat) this.target);
                                model.mIconCacheManager.updateIconsForPkg(packages[i], (compat.UserHandleCompat) this.target);
                            }

                            WidgetPreviewLoader loader = WidgetPreviewLoader.getInstance(context);
                            if (loader != null) {
                                loader.removePackage(packages[i], ((compat.UserHandleCompat) this.target).user);
                            }
                        }
                    } else if (command == 3) {
                        // packages removed
                        for (int i = 0; i < length; ++i) {
                            AppListManager appList = model.mBgDataModel;
                            String packageName = packages[i];
                            compat.UserHandleCompat user = (compat.UserHandleCompat) this.target;
                            ArrayList data = appList.apps;
                            // The loop runs backwards so that remove(j) only shifts entries that
                            // have already been visited. An app is removed only when both its user
                            // and its component's package match, and each removed app is moved
                            // into removedApps for the drain below.
                            for (int j = data.size() - 1; j >= 0; j--) {
                                AppInfo2 app = (AppInfo2) data.get(j);
                                ComponentName component = app.intent.getComponent();
                                if (app.user.equals(user) && packageName.equals(component.getPackageName())) {
                                    appList.removedApps.add(app);
                                    data.remove(j);
                                }
                            }

                            // rebuild the search entries from the remaining apps
                            ArrayList searchItems = AppSearchItem.allItems;
                            // The search list is cleared and rebuilt from every remaining app
                            // while its lock is held, so other code that synchronizes on the list
                            // never sees it half-built. With several packages it is rebuilt once
                            // per package.
                            synchronized (searchItems) {
                                searchItems.clear();
                                int size = data.size();
                                int j = 0;
                                while (j < size) {
                                    Object item = data.get(j);
                                    j++;
                                    AppInfo2 app = (AppInfo2) item;
                                    ComponentName name;
                                    // An app without a component name is indexed with an empty
                                    // package string.
                                    AppSearchItem.allItems.add(new AppSearchItem("" + app.title, app.iconHolder.bitmap,
                                            (name = app.componentName) != null ? name.getPackageName() : "",
                                            app.user.user, app.intent, app.componentName));
                                }
                            }

                            WidgetPreviewLoader loader = WidgetPreviewLoader.getInstance(context);
                            if (loader != null) {
                                loader.removePackage(packages[i], ((compat.UserHandleCompat) this.target).user);
                            }

                            FavoriteManager favoriteManager = FavoriteManager.getInstance(context);
                            String removedPackage = packages[i];
                            favoriteManager.getClass();
                            // A FavoriteTask is started for each removed package through
                            // FavoriteManager.
                            new FavoriteTask(favoriteManager, removedPackage).execute(new Void[0]);

                            try {
                                String checkedPackage = packages[i];
                            } catch (Exception e) {
                            }

                            LauncherModel.updatePackageShortcuts(context, packages[i], false);
                        }
                    }

                    // Each pending list in mBgDataModel is copied and then cleared whether or not
                    // a callbacks object is still reachable, so entries drained while callbacks is
                    // absent are not kept for a later run.
                    ArrayList<AppInfo2> added = new ArrayList<>();
                    ArrayList<AppInfo2> removedShortcuts;
                    // When there are no pending shortcuts, the value is null, and the binding step
                    // below is skipped.
                    if (model.mBgDataModel.shortcuts.size() > 0) {
                        removedShortcuts = new ArrayList<>(model.mBgDataModel.shortcuts);
                        model.mBgDataModel.shortcuts.clear();
                    } else {
                        removedShortcuts = null;
                    }

                    ArrayList<AppInfo2> modified;
                    if (model.mBgDataModel.updatedApps.size() > 0) {
                        modified = new ArrayList<>(model.mBgDataModel.updatedApps);
                        model.mBgDataModel.updatedApps.clear();
                    } else {
                        modified = null;
                    }

                    // The drained removedApps feed the database cleanup and the LauncherCallback
                    // further down.
                    if (model.mBgDataModel.removedApps.size() > 0) {
                        added.addAll(model.mBgDataModel.removedApps);
                        model.mBgDataModel.removedApps.clear();
                    }

                    Reference callbacks = model.mCallbacks;
                    MarkerInterface oldModel;
                    if (callbacks != null) {
                        // When the callbacks reference or its target is null, none of the database
                        // updates or task posts below happen.
                        oldModel = (MarkerInterface) callbacks.get();
                    } else {
                        oldModel = null;
                    }

                    if (oldModel != null) {
                        if (removedShortcuts != null) {
                            ArrayList<AppInfo2> newApps = new ArrayList<>();

                            for (AppInfo2 appInfo : removedShortcuts) {
                                // contains() drops duplicates. An entry is kept only if the
                                // "pref_auto_add_new_install" preference is true (default false),
                                // and the preference is read again on each loop iteration.
                                if (!newApps.contains(appInfo)) {
                                    // Add only if the auto-add preference is enabled
                                    boolean canAdd = PrefsHelper.getInstance(context)
                                            .getBoolean(PrefsHelper.getPrefsName(context), "pref_auto_add_new_install", false);

                                    if (canAdd) {
                                        newApps.add(appInfo);
                                    }
                                }
                            }

                            Reference targetCallbacks = model.mCallbacks;
                            MarkerInterface targetModel = targetCallbacks != null ? (MarkerInterface) targetCallbacks.get() : null;
                            int currentPage = AppsCustomizePagedView.currentPage;
                            // bindPendingItems receives the filtered list and the full drained
                            // list, even when the preference left the filtered list empty.
                            model.bindPendingItems(context, (ArrayList) newApps, targetModel, (ArrayList) removedShortcuts);
                        }

                        if (modified != null) {
                            for (AppInfo2 appInfo : modified) {
                                // Each workspace item with the same component that is a main
                                // activity is renamed to the app's current title. The cast assumes
                                // that such items are ShortcutInfo2.
                                ArrayList matches = LauncherModel.getItemsByComponent(model, appInfo.componentName);

                                for (Object match : matches) {
                                    ItemInfo itemInfo = (ItemInfo) match;
                                    if (LauncherModel.isMainActivity(itemInfo)) {
                                        ShortcutInfo2 shortcutItem = (ShortcutInfo2) itemInfo;
                                        shortcutItem.title = appInfo.title.toString();
                                        // Items whose screenId is EXTRA_EMPTY_SCREEN_ID have their title changed in
                                        // memory only and are not written to the database.
                                        if (shortcutItem.screenId != Workspace.EXTRA_EMPTY_SCREEN_ID) {
                                            LauncherModel.updateItem(context, shortcutItem);
                                        }
                                    }
                                }
                            }

                            // After the titles are updated, the updated apps are sent to the
                            // callbacks through a CallbackTask with code 7 and no delay.
                            model.mTaskQueue.postTask(new CallbackTask(this, 7, oldModel, modified), 0);
                        }

                        // This runs for the remove command, or whenever the drained removedApps
                        // list is not empty.
                        if (this.count == 3 || !added.isEmpty()) {
                            boolean removed = this.count == 3;
                            ArrayList<String> packageList = new ArrayList<>(Arrays.asList(packages));

                            // For the remove command, every item in sItemsById that passes the
                            // package filter is deleted from the database. Queued install requests
                            // for these packages are then dropped from the launcher's shared
                            // preferences.
                            if (removed) {
                                for (String packageName : packageList) {
                                    ProfileHolder filter = new ProfileHolder(packageName, 2);
                                    ArrayList items = LauncherModel.filterItems(LauncherModel.sItemsById.values(), filter);
                                    for (Object item : items) {
                                        LauncherModel.deleteItemFromDb(context, (ItemInfo) item);
                                    }
                                }
                                InstallShortcutReceiver.removeFromInstallQueue(
                                        context.getSharedPreferences("com.s22.launcher.prefs", Context.MODE_PRIVATE), packageList);
                            } else {
                                // Otherwise, items are deleted by the component of each drained
                                // app, not by package name.
                                for (AppInfo2 appInfo : added) {
                                    ArrayList items = LauncherModel.getItemsByComponent(model, appInfo.componentName);
                                    for (Object item : items) {
                                        LauncherModel.deleteItemFromDb(context, (ItemInfo) item);
                                    }
                                }
                            }

                            // The package names, the drained apps and the removed flag go to a
                            // LauncherCallback posted with no delay.
                            model.mTaskQueue.postTask(new LauncherCallback(this, oldModel, packageList, added, removed), 0);
                        }

                        // A DelayedSelectRunnable is posted after any other tasks this run queues,
                        // whenever a callbacks object was found.
                        model.mTaskQueue.postTask(new DelayedSelectRunnable(16, this, oldModel), 0);
                    }
                }
                break;
            }
        }
    }
}
