/*
 * Runs one of several launcher-model jobs, with type choosing the branch in run() and target,
 * payload and context holding different objects for each type. Types 2 and 3 write the favorites
 * provider and then update the in-memory model under LauncherModel.sBgLock. Types 1, 4 and 7 read
 * the model's current callbacks and bind only when a launcher is still there. Type 0 loads an
 * item's icon and then posts a follow-up to the main handler. Types 5 and 6 bind through
 * LoaderTask.resolveTarget, and every other type opens a widget resize frame.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gardera.launcher.LauncherAppWidgetHostView;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.model.data.ItemInfoWithIcon;
import com.gardera.launcher.model.data.PackageItemInfo;
import com.umeng.analytics.MobclickAgent;

import compat.UserHandleCompat;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;

public final class CallbackTask implements Runnable {

    public final int type;
    public final Object target;
    public final Object payload;
    public final Object context;

    /**
     * Keeps the resolver as target, which types 2 and 3 need because both branches cast target to
     * ContentResolver.
     */
    public CallbackTask(ContentResolver contentResolver, Object payload, Object context, int type) {
        this.type = type;
        this.target = contentResolver;
        this.payload = payload;
        this.context = context;
    }

    private final void rewriteScreenRanks() {
        ((ContentResolver) this.target).delete((Uri) this.payload, null, null);
        int size = ((ArrayList) this.context).size();
        ContentValues[] contentValuesArr = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            ContentValues contentValues = new ContentValues();
            Long l = (Long) ((ArrayList) this.context).get(i);
            l.longValue();
            contentValues.put("_id", l);
            contentValues.put("screenRank", Integer.valueOf(i));
            contentValuesArr[i] = contentValues;
        }
        ((ContentResolver) this.target).bulkInsert((Uri) this.payload, contentValuesArr);
        // sItemList is replaced under sBgLock and only after the provider write, so code holding
        // the lock sees the whole old order or the whole new one.
        synchronized (LauncherModel.sBgLock) {
            ArrayList arrayList = LauncherModel.sItemList;
            arrayList.clear();
            arrayList.addAll((ArrayList) this.context);
        }
    }

    private final void deleteFolderItems() {
        Object obj;
        ((ContentResolver) this.target).delete(FavoritesContract.getItemUri(((FolderInfo2) this.payload).id), null, null);
        LauncherModel.removeFromDockPrefs((Context) this.context, ((FolderInfo2) this.payload).id);
        LauncherModel.removeFolderPrefs((Context) this.context, (FolderInfo2) this.payload);
        obj = LauncherModel.sBgLock;
        synchronized (obj) {
            LauncherModel.sItemsById.remove(Long.valueOf(((FolderInfo2) this.payload).id));
            LauncherModel.sFolders.remove(Long.valueOf(((FolderInfo2) this.payload).id));
            LauncherModel.sPendingItems.remove((FolderInfo2) this.payload);
            LauncherModel.sWorkspaceItems.remove((FolderInfo2) this.payload);
        }
        ((ContentResolver) this.target).delete(FavoritesContract.providerUri, "container=" + ((FolderInfo2) this.payload).id, null);
        synchronized (obj) {
            ArrayList arrayList = ((FolderInfo2) this.payload).items;
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object obj4 = arrayList.get(i);
                i++;
                ItemInfo info = (ItemInfo) obj4;
                LauncherModel.sItemsById.remove(Long.valueOf(info.id));
                LauncherModel.sPendingItems.remove(info);
            }
        }
    }

    @Override
    public final void run() {
        MarkerInterface candidateLauncher;
        MarkerInterface markerInterface;
        Reference reference;
        ArrayList se;
        switch (this.type) {
            case 0: {
                // Apps are filled from their component. Shortcuts without a component get the
                // user's default bitmap and an empty title, and other shortcuts resolve their
                // activity. Package items load the title and icon for their package.
                ItemInfoWithIcon itemInfoWithIcon = (ItemInfoWithIcon) this.target;
                if (itemInfoWithIcon instanceof AppInfo2) {
                    ((IconProvider) this.context).fillItemIcon(itemInfoWithIcon, ((AppInfo2) itemInfoWithIcon).componentName, null, itemInfoWithIcon.user, false);
                } else if (itemInfoWithIcon instanceof ShortcutInfo2) {
                    ShortcutInfo2 shortcutInfo = (ShortcutInfo2) itemInfoWithIcon;
                    IconProvider pageState = (IconProvider) this.context;
                    Intent intent = shortcutInfo.intent;
                    UserHandleCompat user = shortcutInfo.user;
                    synchronized (pageState) {
                        ComponentName component = intent.getComponent();
                        if (component == null) {
                            shortcutInfo.iconBitmap = pageState.getDefaultBitmap(user);
                            shortcutInfo.title = "";
                        } else {
                            pageState.fillItemIcon(shortcutInfo, component,
                                    pageState.getResolver().resolveActivity(intent, user),
                                    user, true);
                        }
                    }
                } else if (itemInfoWithIcon instanceof PackageItemInfo) {
                    PackageItemInfo packageItemInfo = (PackageItemInfo) itemInfoWithIcon;
                    ((IconProvider) this.context).getTitleAndIconForApp(packageItemInfo.packageName, packageItemInfo.user, packageItemInfo);
                }
                ((IconProvider) this.context).getMainHandlerHolder().execute(new DispatchRunnable(this, 10));
                return;
            }
            case 1:
                Reference reference2 = ((LauncherModel) ((AddItemsTask) this.context).owner).mCallbacks;
                if (reference2 != null) {
                    candidateLauncher = (MarkerInterface) reference2.get();
                } else {
                    candidateLauncher = null;
                }
                // Type 1 binds only when the launcher in the AddItemsTask's extra is the one the
                // model's callbacks point to now, so a replaced launcher gets nothing.
                if (((MarkerInterface) ((AddItemsTask) this.context).extra) == candidateLauncher && candidateLauncher != null) {
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    se = (ArrayList) this.target;
                    if (!se.isEmpty()) {
                        // Items are split by the screen of the last item. With screen ids 3, 5, 5,
                        // both screen-5 items go in the list passed third to bindItemChanges, and
                        // the screen-3 item goes in the list passed second. An empty list passes
                        // two empty lists.
                        long j = ((ItemInfo) se.get(se.size() - 1)).screenId;
                        int size = se.size();
                        int i = 0;
                        while (i < size) {
                            Object obj = se.get(i);
                            i++;
                            ItemInfo itemInfo = (ItemInfo) obj;
                            if (itemInfo.screenId == j) {
                                arrayList.add(itemInfo);
                            } else {
                                arrayList2.add(itemInfo);
                            }
                        }
                    }
                    markerInterface = (MarkerInterface) ((AddItemsTask) this.context).extra;
                    ArrayList arrayList3 = ((AddItemsTask) this.context).removed;
                    ((Launcher) markerInterface).bindItemChanges((ArrayList) this.payload, arrayList2, arrayList, arrayList3);
                    return;
                }
                return;
            case 2:
                rewriteScreenRanks();
                return;
            case 3:
                deleteFolderItems();
                return;
            case 4:
                Reference reference3 = ((LauncherModel) this.context).mCallbacks;
                if (reference3 != null) {
                    candidateLauncher = (MarkerInterface) reference3.get();
                } else {
                    candidateLauncher = null;
                }
                if (candidateLauncher != null) {
                    try {
                        se = (ArrayList) this.target;
                        ((Launcher) candidateLauncher).bindItemList(se);
                        return;
                    } catch (Exception e) {
                        MobclickAgent.reportError((Launcher) this.payload, e);
                        return;
                    }
                }
                return;
            case 5:
                MarkerInterface callback = ((LoaderTask) this.context).resolveTarget((MarkerInterface) this.target);
                if (callback != null) {
                    HashMap cache = (HashMap) this.payload;
                    // When runWhenBound returns false, sCachedEntries is cleared and then refilled
                    // with every entry of the cache.
                    if (!((Launcher) callback).runWhenBound(new BindCallbackTask(10, (Launcher) callback, cache))) {
                        HashMap hashMap = Launcher.sCachedEntries;
                        hashMap.clear();
                        hashMap.putAll(cache);
                    }
                }
                return;
            case 6:
                MarkerInterface context = ((LoaderTask) this.context).resolveTarget((MarkerInterface) this.target);
                if (context != null) {
                    WidgetInfo widgetInfo = (WidgetInfo) this.payload;
                    ((Launcher) context).bindAppWidget(widgetInfo);
                    return;
                }
                return;
            case 7:
                reference = ((LauncherModel) ((LauncherUpdateTask) this.context).owner).mCallbacks;
                if (reference != null) {
                    candidateLauncher = (MarkerInterface) reference.get();
                } else {
                    candidateLauncher = null;
                }
                if ((MarkerInterface) this.target != candidateLauncher || candidateLauncher == null) {
                    return;
                }
                markerInterface = (MarkerInterface) this.target;
                se = (ArrayList) this.payload;
                ((Launcher) markerInterface).bindAllItems(se);
                return;
            default:
                // Reached by type 8 from the Workspace constructor and by any other type without
                // its own case.
                WidgetResizeFrame.addResizeFrame(((Workspace) this.context).mLauncher.dragLayer, (LauncherAppWidgetHostView) this.target, (CellLayout) this.payload);
                return;
        }
    }

    /**
     * The argument order differs from the ContentResolver constructor: context comes first and
     * type second.
     */
    public CallbackTask(Object context, int type, Object target, Object payload) {
        this.type = type;
        this.context = context;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Always type 0. The bubble view goes in payload, which run() does not read itself.
     */
    public CallbackTask(IconProvider folderPageState, ItemInfoWithIcon itemInfoWithIcon, ItemBindable bubbleTextView) {
        this.type = 0;
        this.context = folderPageState;
        this.target = itemInfoWithIcon;
        this.payload = (com.gardera.launcher.BubbleTextView) bubbleTextView;
    }

    public CallbackTask(Workspace workspace, ItemInfo itemInfo, LauncherAppWidgetHostView launcherAppWidgetHostView, CellLayout cellLayout) {
        this.type = 8;
        this.context = workspace;
        this.target = launcherAppWidgetHostView;
        this.payload = cellLayout;
    }
}
