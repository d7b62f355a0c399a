/*
 * Runnable that performs one of several launcher model or UI jobs chosen by mode, on loosely typed
 * fields. Mode 0 starts a state animation, and mode 1 ends a cling animation. Mode 2 inserts an
 * item into the favorites provider and registers it in LauncherModel's static maps, and mode 3
 * deletes an item from the provider and those maps. Any other mode batch-updates item rows. Work
 * on the shared maps happens under LauncherModel.sBgLock, and what first, second, third and owner
 * hold depends on the mode.
 */
package com.s22.launcher;

import android.animation.AnimatorSet;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.s22.customwidget.FreeStyleWidget;
import com.s22.customwidget.contact.ContactWidgetFactory;
import com.s22.customwidget.freestyle.util.FreeStyleSettingData;
import com.s22.customwidget.rahmen.util.PhotoWidgetFactory;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.util.ContentWriter;
import com.umeng.analytics.MobclickAgent;

import compat.UserHandleCompat;

import java.util.ArrayList;
import java.util.HashMap;

public final class ModelUpdateTask implements Runnable
{
    public final int mode;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    public ModelUpdateTask(Launcher launcher, Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.owner = launcher;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * This constructor puts owner last: in modes 2 and 3 it is the ItemInfo, and in the batch mode
     * it is the ContentResolver.
     */
    public ModelUpdateTask(Object first, Object second, Object third, Object owner, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0:
            Launcher launcher = (Launcher) owner;
            AnimatorSet anim = launcher.stateAnimation;
            // The set is started only if it is still the launcher's current state animation, so a
            // set that has since been replaced is left alone.
            if (anim == first)
            {
                View otherView = (View) second;
                View focusView = (View) third;
                launcher.dispatchOnLauncherTransitionStart(otherView, true, false);
                launcher.dispatchOnLauncherTransitionStart(focusView, true, false);

                focusView.requestFocus();
                focusView.bringToFront();
                ((AnimatorSet) first).start();
            }
            break;
        case 1:
            Cling cling = (Cling) first;
            cling.animation = null;
            cling.animating = false;

            // The TaskThread receives this task. The runnable in third, if any, is run after the
            // thread is started.
            TaskThread t = new TaskThread(this);
            t.start();

            if (third != null)
            {
                ((Runnable) third).run();
            }
            break;
        case 2:
            ((ContentResolver) first).insert(FavoritesContract.providerUri, ((ContentWriter) second).getValues((Context) third));
            // The provider insert happens before the lock is taken. Inside the lock,
            // checkItemInfoLocked runs before the item is added to sItemsById.
            synchronized (LauncherModel.sBgLock)
            {
                ItemInfo item = (ItemInfo) owner;
                LauncherModel.checkItemInfoLocked(item.id, item, null);
                LauncherModel.sItemsById.put(item.id, item);
                // Types -4 and 2 are folders, and 0, 1 and 6 go on to container handling. Widget
                // types 4 and 5 and any unknown type return early, which skips the container,
                // broadcast and icon cache steps.
                switch (item.itemType)
                {
                    case -4:
                    case 2:
                        LauncherModel.sFolders.put(item.id, (FolderInfo2) item);
                        break;
                    case 0:
                    case 1:
                    case 6:
                        break;
                    case 4:
                        LauncherModel.sAppWidgets.add((WidgetInfo) item);
                        Context context;
                        // The analytics event needs both a provider name and a context; otherwise
                        // the widget is only recorded.
                        if (((WidgetInfo) item).providerName != null)
                        {
                            context = (Context) third;
                            String s = "App: WidgetComponentName: " + ((WidgetInfo) item).providerName;
                            if (context != null)
                            {
                                HashMap<String, String> hashMap;
                                hashMap = new HashMap<String, String>();
                                hashMap.put("type", s);
                                MobclickAgent.onEvent(context, "AddToWorkspace", hashMap);
                            }
                        }
                        return;
                    case 5:
                        LauncherModel.sAppWidgets.add((WidgetInfo) item);
                        return;
                    default:
                        return;
                }
                long container = item.container;
                // Containers -100 and -101 put the item into sWorkspaceItems. Any other container
                // must be a known folder, and a missing folder is only logged while the item stays
                // in sItemsById.
                if (container != -100L && container != -101L)
                {
                    if (!LauncherModel.sFolders.containsKey(container))
                    {
                        Log.e("Launcher.Model", "adding item: " + item + " to a folder that  doesn't exist");
                    }
                }
                else
                {
                    LauncherModel.sWorkspaceItems.add(item);
                    if (item instanceof ShortcutInfo2)
                    {
                        Intent intent = new Intent("com.s22.launcher.ACTION_UNREAD_UPDATE_APP");
                        // The extra is the package and class joined by a semicolon, and the
                        // broadcast goes only to this launcher's package.
                        intent.putExtra("extra_app_componentname",
                                ((ShortcutInfo2) item).getPackageName() + ";" + ((ShortcutInfo2) item).getClassName2());
                        intent.setPackage("com.s22launcher.galaxy.launcher");
                        ((Context) third).sendBroadcast(intent);
                    }
                }
                UserHandleCompat user = item.user;
                // Items of a user other than the current one are also kept in sIconCache by id.
                if (user != null && !user.equals(UserHandleCompat.myUserHandle()))
                {
                    LauncherModel.sIconCache.put(item.id, item);
                }
            }
            return;
        case 3:
            deleteItemFromModel();
            return;
        default:
            // Batch mode: first is the item list, and second is a ContentValues list read at the
            // same indexes, so it must be at least as long. third is the stack trace passed to
            // each checkItemInfoLocked, and owner is the resolver.
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            ArrayList<ItemInfo> items = (ArrayList<ItemInfo>) first;
            int count = items.size();
            for (int i = 0; i < count; i++) {
                ItemInfo item = items.get(i);
                final long itemId = item.id;
                final Uri uri = FavoritesContract.getItemUri(itemId);
                final ContentValues values = ((ArrayList<ContentValues>) second).get(i);

                // Each item gets one update built from its own row URI and values, and all updates
                // go out together in the single applyBatch below.
                ops.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());
                
                LauncherModel.checkItemInfoLocked(itemId, item, (StackTraceElement[]) third);
            }

            // Exceptions from applyBatch are printed and not rethrown, so callers get no sign of a
            // failed update.
            try {
                ((ContentResolver) owner).applyBatch("com.s22.launcher.settings", ops);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        
    }

    /**
     * Deletes the owner item's row at the URI in second, drops it from the dock prefs, then
     * removes it from the static model under sBgLock. first is the resolver and third is the
     * Context.
     */
    private final void deleteItemFromModel() {
        ((ContentResolver) this.first).delete((Uri) this.second, null, null);
        LauncherModel.removeFromDockPrefs((Context) this.third, ((ItemInfo) owner).id);
        synchronized (LauncherModel.sBgLock) {
            switch (((ItemInfo) owner).itemType) {
                case -4://Folder.
                case 2:
                    LauncherModel.deleteFolderInDb((Context) this.third, (FolderInfo2) this.owner);
                    LauncherModel.sFolders.remove(((ItemInfo) owner).id);
                    // Items still inside the deleted folder are only logged; they are not removed
                    // here.
                    for (ItemInfo info : LauncherModel.sItemsById.values()) {
                        if (info.container == ((ItemInfo) owner).id) {
                            Log.e("Launcher.Model", "deleting a folder (" + ((ItemInfo) this.owner) + ") which still contains items (" + info + ")");
                        }
                    }
                    LauncherModel.sWorkspaceItems.remove(this.owner);
                    break;
                case 6:
                case 0:
                case 1:
                	LauncherModel.sWorkspaceItems.remove(this.owner);
                    LauncherModel.sIconCache.remove(((ItemInfo) owner).id);
                    break;
                case 4: //Widget.
                    LauncherModel.sAppWidgets.remove(this.owner);
                    // Type 4 widgets whose provider class is FreeStyleWidget also lose their
                    // stored settings, keyed by the item id cast to int.
                    if (TextUtils.equals(FreeStyleWidget.class.getName(), ((WidgetInfo) owner).providerName.getClassName())) {
                        FreeStyleSettingData.deleteWidgetPref((Context) this.third, (int) ((ItemInfo) owner).id);
                    }
                    else if (TextUtils.equals(FreeStyleWidget.class.getName(), ((WidgetInfo) owner).providerName.getClassName())) {
                        new PhotoWidgetFactory((Context) this.third).deleteWidgetInfo((Context) this.third, (int) ((ItemInfo) owner).id);
                    }
                    break;
                // Type 5 cleanup depends on widgetType. 8087 uses PhotoWidgetFactory, 8088 uses
                // ContactWidgetFactory and 8091 uses FreeStyleSettingData, while 8089 removes the
                // id's key from the switch_order preferences. Any other value only drops the
                // widget from sAppWidgets.
                case 5: //CustomWidget.
                    if (((WidgetInfo) owner).widgetType == 8087) {
                        new PhotoWidgetFactory((Context) this.third).deleteWidgetInfo((Context) this.third, (int) ((ItemInfo) owner).id);
                    }
                    else if (((WidgetInfo) owner).widgetType == 8088) {
                        new ContactWidgetFactory((Context) this.third).deleteWidgetInfo((Context) this.third, (int) ((ItemInfo) owner).id);
                    }
                    else if (((WidgetInfo) owner).widgetType == 8091) {
                        FreeStyleSettingData.deleteWidgetPref((Context) this.third, (int) ((ItemInfo) owner).id);
                    }
                    else if (((WidgetInfo) owner).widgetType == 8089) {
                        ((Context) this.third).getSharedPreferences("switch_order", Context.MODE_MULTI_PROCESS).edit().remove(new StringBuilder().append(((int) ((ItemInfo) owner).id)).toString()).apply();
                    }
                    LauncherModel.sAppWidgets.remove(this.owner);
                    break;
            }
            // Every item type, including types the switch does not list, is removed from
            // sItemsById and sPendingItems.
            LauncherModel.sItemsById.remove(((ItemInfo) owner).id);
            LauncherModel.sPendingItems.remove(this.owner);
        }
    }

}
