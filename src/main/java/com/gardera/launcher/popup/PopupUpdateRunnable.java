/*
 * Looks up the deep shortcuts of one activity and fills the popup's prepared rows with them. A
 * single run asks the system's LauncherApps service for the activity's dynamic and manifest
 * shortcuts, sorts them, and loads each icon at the screen density. The filled rows are then
 * posted to uiHandler. The row views are touched only inside that posted task, and the two lists
 * it reads are complete before it is posted.
 */
package com.gardera.launcher.popup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Process;

import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.shortcuts.DeepShortcutView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the deep shortcuts of the popup's app off the main thread, then shows them in the rows
 * the popup made.
 */
public class PopupUpdateRunnable implements Runnable {

    private final List<?> notificationKeys;
    private final LauncherLib launcher;
    private final ItemInfo itemInfo;
    private final Handler uiHandler;
    private final PopupContainerWithArrow<?> popup;
    private final ComponentName component;
    private final List<?> shortcutViews;

    public PopupUpdateRunnable(List<?> notificationKeys, LauncherLib launcher, ItemInfo itemInfo, Handler uiHandler,
            PopupContainerWithArrow<?> popup, ComponentName component, List<?> shortcutViews) {
        this.notificationKeys = notificationKeys;
        this.launcher = launcher;
        this.itemInfo = itemInfo;
        this.uiHandler = uiHandler;
        this.popup = popup;
        this.component = component;
        this.shortcutViews = shortcutViews;
    }

    @Override
    public void run() {
        // Without a component there is nothing to query, and without rows there is nothing to
        // fill, so the method returns before any service call.
        if (component == null || shortcutViews.isEmpty()) {
            return;
        }
        Context context = (Context) launcher;
        LauncherApps apps = context.getSystemService(LauncherApps.class);
        List<ShortcutInfo> shortcuts = null;
        try {
            LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
            query.setPackage(component.getPackageName());
            query.setActivity(component);
            query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                    | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST);
            // The query runs for the item's own user if one is set, and otherwise for the user
            // this process runs as.
            shortcuts = apps == null ? null : apps.getShortcuts(query,
                    itemInfo.user != null ? itemInfo.user.user : Process.myUserHandle());
        } catch (SecurityException | IllegalStateException e) {
            // A refused or failed query counts as no shortcuts, so every row ends up hidden.
            shortcuts = null;
        }
        if (shortcuts == null) {
            shortcuts = Collections.emptyList();
        }
        final List<ShortcutInfo> loaded = new ArrayList<>(shortcuts);
        // Manifest shortcuts come before dynamic ones, whatever their rank; for example, a
        // manifest shortcut of rank 3 is placed before a dynamic one of rank 0.
        Collections.sort(loaded, PopupPopulator.SHORTCUT_COMPARATOR);
        // Icons are kept at the same index as their shortcut, so row i can take loaded.get(i)
        // together with icons.get(i).
        final List<Drawable> icons = new ArrayList<>();
        for (ShortcutInfo shortcut : loaded) {
            icons.add(apps.getShortcutIconDrawable(shortcut, context.getResources().getDisplayMetrics().densityDpi));
        }
        uiHandler.post(() -> {
            for (int i = 0; i < shortcutViews.size(); i++) {
                DeepShortcutView view = (DeepShortcutView) shortcutViews.get(i);
                // Rows are matched to shortcuts by index; with 4 rows and 2 shortcuts, rows 0 and
                // 1 are filled and rows 2 and 3 are hidden, and any shortcuts beyond the last row
                // are not shown.
                if (i < loaded.size()) {
                    view.applyShortcutInfo(loaded.get(i), icons.get(i));
                } else {
                    view.setVisibility(android.view.View.GONE);
                }
            }
        });
    }
}
