/*
 * Loads the favorites table into LauncherModel's static lists on the calling thread, then posts
 * the workspace bind to the main thread. run checks the stop flag under model.mLock before the
 * load and again after it. The load itself clears and refills the lists under
 * LauncherModel.sBgLock. bindItems then posts three kinds of task, in order: the copied item list,
 * one task per widget, and a closing badge task. stop can come from any thread; the row loop and
 * the lock-guarded checks notice it, and resolveTarget tells posted tasks whether their callbacks
 * are still current.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.gardera.launcher.model.data.ItemInfo;

import compat.UserHandleCompat;

/**
 * Loads the favorites table into the model's lists on the loader thread, then binds the
 * workspace. Stopped loaders load nothing more and bind nothing.
 */
public final class LoaderTask implements Runnable {

    public final LauncherModel model;
    public final Context context;
    /** True when this load was started for a launch, not for a refresh. */
    public final boolean launching;
    /** True until the workspace of this load is bound. */
    public boolean isPending = true;
    /** Set, under this loader's lock, once the main thread went idle after a bind. */
    public boolean ready;
    /**
     * Volatile so that the row loop sees a stop from another thread without taking a lock on each
     * row.
     */
    private volatile boolean stopped;

    public LoaderTask(LauncherModel model, Context context, boolean launching) {
        this.model = model;
        this.context = context;
        this.launching = launching;
    }

    @Override
    public void run() {
        // The stop check and the reset of mStopLoader happen together under the model's lock, so a
        // loader stopped before it ran leaves the model's flags untouched.
        synchronized (model.mLock) {
            if (stopped) {
                return;
            }
            model.mStopLoader = false;
        }
        loadWorkspace();
        // A stop during the load skips both the loaded flags and the bind, though rows read before
        // the stop stay in the lists.
        synchronized (model.mLock) {
            if (stopped) {
                return;
            }
            model.mAllAppsLoaded = true;
            model.mCanPartialLoad = true;
        }
        bindItems();
    }

    /** Binds the workspace, hands its items to the launcher's bindItemList (CallbackTask 4) and each widget to bindAppWidget (CallbackTask 6), then finishBindingItems (ShortcutBadgeTask 1). */
    private void bindItems() {
        model.bindWorkspace();
        // Resolved once, so every posted task carries the same callbacks object, which
        // resolveTarget later compares by identity.
        MarkerInterface callbacks = model.mCallbacks == null ? null : model.mCallbacks.get();
        java.util.ArrayList<ItemInfo> items;
        synchronized (LauncherModel.sBgLock) {
            // The copy is handed to the main thread, so a later load that clears sWorkspaceItems
            // does not change what this bind shows.
            items = new java.util.ArrayList<>(LauncherModel.sWorkspaceItems);
        }
        // Posts on one Handler run in posting order, so items bind before widgets and
        // ShortcutBadgeTask runs last.
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        main.post(new CallbackTask(model, 4, items, callbacks));
        synchronized (LauncherModel.sBgLock) {
            for (ItemInfo widget : LauncherModel.sAppWidgets) {
                main.post(new CallbackTask(this, 6, callbacks, widget));
            }
        }
        main.post(new ShortcutBadgeTask(this, 1, callbacks, false));
    }

    /** Binds the loaded workspace again without reloading; only the whole workspace is bound. */
    public void bindSynchronousPage(int page) {
        // page is ignored; the whole workspace is bound again from the lists already loaded.
        bindItems();
    }

    /**
     * synchronized because notify needs this object's monitor; it wakes one thread waiting on this
     * task.
     */
    public synchronized void stop() {
        stopped = true;
        notify();
    }

    /** The callbacks still to be bound: null once this loader is stopped or they were replaced. */
    public MarkerInterface resolveTarget(MarkerInterface callbacks) {
        synchronized (model.mLock) {
            // Returns null when stopped, when there is no reference, or when the referenced
            // callbacks is not the one given (a cleared reference gives null too).
            if (stopped || model.mCallbacks == null) {
                return null;
            }
            MarkerInterface current = model.mCallbacks.get();
            return current == callbacks ? current : null;
        }
    }

    private void loadWorkspace() {
        // First start (EMPTY_DATABASE_CREATED): the provider writes the default home screen rows.
        android.content.ContentProviderClient client =
                context.getContentResolver().acquireContentProviderClient(FavoritesContract.notifyUri);
        // acquireContentProviderClient can return null; only a provider living in this process as
        // a LauncherProvider gets initializeWorkspace.
        if (client != null) {
            if (client.getLocalContentProvider() instanceof LauncherProvider) {
                ((LauncherProvider) client.getLocalContentProvider())
                        .initializeWorkspace(0, AppContextHolder.getInstance(context).iconProvider);
            }
            client.close();
        }
        Cursor c = context.getContentResolver().query(FavoritesContract.notifyUri, null, null, null, null);
        // Without a cursor the lists keep their previous contents.
        if (c == null) {
            return;
        }
        // All four collections are cleared and refilled under one hold of sBgLock, so other
        // holders of the lock never see them half rebuilt.
        synchronized (LauncherModel.sBgLock) {
            LauncherModel.sWorkspaceItems.clear();
            LauncherModel.sAppWidgets.clear();
            LauncherModel.sFolders.clear();
            LauncherModel.sItemsById.clear();
            try {
                // A missing column throws here, before any row is read; the finally still closes
                // the cursor.
                int idIndex = c.getColumnIndexOrThrow("_id");
                int intentIndex = c.getColumnIndexOrThrow("intent");
                int titleIndex = c.getColumnIndexOrThrow("title");
                int containerIndex = c.getColumnIndexOrThrow("container");
                int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                int screenIndex = c.getColumnIndexOrThrow("screen");
                int cellXIndex = c.getColumnIndexOrThrow("cellX");
                int cellYIndex = c.getColumnIndexOrThrow("cellY");
                int spanXIndex = c.getColumnIndexOrThrow("spanX");
                int spanYIndex = c.getColumnIndexOrThrow("spanY");
                int rankIndex = c.getColumnIndexOrThrow("rank");
                int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
                int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
                int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
                int iconIndex = c.getColumnIndexOrThrow("icon");
                // A stop ends the loop early, keeping the rows read so far.
                while (!stopped && c.moveToNext()) {
                    int itemType = c.getInt(itemTypeIndex);
                    long container = c.getLong(containerIndex);
                    ItemInfo item;
                    // Types 0 and 1 need an intent that parses; a bad one drops only that row.
                    // Type 0 builds from the intent, type 1 also reads the row's icon columns.
                    if (itemType == 0 || itemType == 1) {
                        Intent intent;
                        try {
                            intent = Intent.parseUri(c.getString(intentIndex), 0);
                        } catch (Exception e) {
                            continue;
                        }
                        ShortcutInfo2 info = itemType == 0
                                ? model.createAppInfoFromIntent(intent, UserHandleCompat.myUserHandle(), context, c, iconIndex, titleIndex)
                                : LauncherModel.createAppInfoFromCursor(model, c, context, iconTypeIndex, iconPackageIndex, iconResourceIndex, iconIndex, titleIndex, intent);
                        if (info == null) {
                            continue;
                        }
                        info.intent = intent;
                        item = info;
                    } else if (itemType == 2) {
                        // The folder is keyed by this row's id, the same value its shortcut rows
                        // hold as their container, so the lookup shares one folder whichever row
                        // comes first.
                        FolderInfo2 folder = LauncherModel.getFolderOrNew(LauncherModel.sFolders, c.getLong(idIndex));
                        folder.title = c.getString(titleIndex);
                        // The colour picked from the folder's swatches (FolderClickListener) is kept per folder id.
                        folder.iconColor = prefs.PrefsHelper.getInstance(context).getInt(0, "pref_folder_preview_icon", "folder_icon_color_" + c.getLong(idIndex));
                        item = folder;
                    } else if (itemType == 4) {
                        // These two columns are looked up only for widget rows, not with the other
                        // indexes.
                        item = new WidgetInfo(c.getInt(c.getColumnIndexOrThrow("appWidgetId")),
                                android.content.ComponentName.unflattenFromString(c.getString(c.getColumnIndexOrThrow("appWidgetProvider"))));
                    } else if (itemType == 5) {
                        // The launcher's own widget (kkwidget): its appWidgetId is its WidgetFactory kind.
                        WidgetInfo own = new WidgetInfo(c.getInt(c.getColumnIndexOrThrow("appWidgetId")), 5);
                        own.widgetType = own.appWidgetId;
                        item = own;
                    } else {
                        // Any other item type is skipped and goes in no list.
                        continue;
                    }
                    item.id = c.getLong(idIndex);
                    item.itemType = itemType;
                    item.container = container;
                    item.screenId = c.getLong(screenIndex);
                    item.cellX = c.getInt(cellXIndex);
                    item.cellY = c.getInt(cellYIndex);
                    // A stored span of 0 or below becomes 1.
                    item.spanX = Math.max(1, c.getInt(spanXIndex));
                    item.spanY = Math.max(1, c.getInt(spanYIndex));
                    item.rank = c.getInt(rankIndex);
                    // Widgets go to sAppWidgets whatever their container. Other items in container
                    // -100 or -101 go to the workspace list. A shortcut in any other container
                    // joins the folder with that id. A folder outside those two containers stays
                    // only in sFolders and sItemsById.
                    if (item instanceof WidgetInfo) {
                        LauncherModel.sAppWidgets.add(item);
                    } else if (container == -100L || container == -101L) {
                        LauncherModel.sWorkspaceItems.add(item);
                    } else if (item instanceof ShortcutInfo2) {
                        LauncherModel.getFolderOrNew(LauncherModel.sFolders, container).addItem((ShortcutInfo2) item);
                    }
                    // Each kept row is indexed by id; a repeated id replaces the earlier entry.
                    LauncherModel.sItemsById.put(item.id, item);
                }
            } finally {
                c.close();
            }
        }
    }
}
