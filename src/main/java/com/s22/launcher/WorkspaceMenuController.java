/*
 * Two jobs share the three untyped fields, and each job casts them to different types. For the
 * queue job, owner is an IdleQueueHandler, queue is a LinkedList of (runnable, priority) pairs and
 * messageQueue is an Android MessageQueue: enqueue adds an entry and calls flush when the list
 * becomes non-empty, flush schedules the handler, and runPending drains and runs a snapshot. For
 * the menu job, owner is the Workspace, queue is the ItemInfo the menu was opened on and
 * messageQueue is a DragContext, and onMenuAction performs the chosen button's action.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.MessageQueue;
import android.util.Pair;
import android.view.View;

import app.prefs.PrefHelper;
import app.launcher.util.LauncherUtils;
import compat.AppEntry;
import compat.IntentResolver;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.editlib.EditInfoActivity;
import com.s22.customwidget.clock.ClockSettingActivity;
import com.s22.customwidget.freestyle.FreeStyleSettingActivity;
import com.s22.launcher.setting.SearchStyleActivity;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragSourceLib;
import com.gardera.launcher.LauncherAppWidgetHost;
import com.gardera.launcher.LauncherAppWidgetHostView;
import com.gardera.launcher.PendingAddItemInfo;
import com.gardera.launcher.model.data.ItemInfo;

import java.util.ArrayList;
import java.util.LinkedList;

public final class WorkspaceMenuController {
    /**
     * Each method casts these fields to the types its job needs, so a method from the other job
     * fails with ClassCastException.
     */
    public Object owner;
    public Object queue;
    public Object messageQueue;

    public void enqueue(Runnable runnable, int priority) {
        LinkedList linkedList = (LinkedList)this.queue;
        synchronized (linkedList) {
            ((LinkedList)this.queue).add(new Pair(runnable, priority));
            // Only the add that takes the list from empty to one entry schedules work; later adds
            // rely on that schedule.
            if (((LinkedList)this.queue).size() == 1) {
                this.flush();
            }
            return;
        }
    }
    /**
     * Reads the list without locking; enqueue calls it while holding the list's monitor. Only the
     * head entry decides how the handler is scheduled, and the stored priority is not consulted.
     */
    public void flush() {
        LinkedList linkedList = (LinkedList)this.queue;
        if (linkedList.size() > 0) {
            Runnable runnable = (Runnable)((Pair)linkedList.getFirst()).first;
            // Idle runnables wait until the message queue is idle, the rest are posted right away
            if (runnable instanceof IdleRunnable) {
                // The handler is added as an idle handler, so it runs once the message queue has
                // nothing else to do.
                MessageQueue queue = (MessageQueue)this.messageQueue;
                IdleQueueHandler handler = (IdleQueueHandler)this.owner;
                queue.addIdleHandler(handler);
            } else {
                IdleQueueHandler handler = (IdleQueueHandler)this.owner;
                // Other runnables post message 1 to the handler at once.
                handler.sendEmptyMessage(1);
            }
        }
    }
    public void runPending() {
        // Copies and clears under the lock, then runs outside it. A runnable that enqueues
        // therefore finds an empty list, and its add triggers a fresh flush.
        LinkedList linkedList = new LinkedList();
        LinkedList linkedList2 = (LinkedList)this.queue;
        synchronized (linkedList2) {
            linkedList.addAll((LinkedList)this.queue);
            ((LinkedList)this.queue).clear();
        }
        // Every copied entry runs in insertion order, whether or not it is an IdleRunnable and
        // whatever its priority.
        for (Object item : linkedList) {
            ((Runnable)((Pair)item).first).run();
        }
    }

    /**
     * button is the menu item id, view is the item's view, and dragController supplies dragSource
     * and dragInfo. Only the edit case reads the DragContext stored in messageQueue instead.
     */
    public void onMenuAction(int button, View view, DragContext dragController) {
        ItemInfo itemInfo = (ItemInfo) queue;
        String packageName = null;

        // The package comes from AppInfo2, ShortcutInfo2 or PendingAddItemInfo. It stays null for
        // other types or when the lookup throws, and share, uninstall and app details then do
        // nothing.
        try {
            if (itemInfo instanceof AppInfo2) {
                packageName = ((AppInfo2) itemInfo).componentName.getPackageName();
            } else if (itemInfo instanceof ShortcutInfo2) {
                packageName = ((ShortcutInfo2) itemInfo).getPackageName();
            } else if (itemInfo instanceof PendingAddItemInfo) {
                packageName = ((PendingAddItemInfo) itemInfo).componentName.getPackageName();
            }
        } catch (Exception e) {
        }
        Workspace workspace;
        workspace = (Workspace) owner;
        switch (button) {
            case 107: { //查看手势
                int requestCode = SettingsActivity.defaultValue;
                // Opens the gesture settings for the item the menu was opened on.
                workspace.mLauncher.showWorkspaceItemGestureSetting(itemInfo);
                break;
            }
            case 106: { //分享
                if (packageName != null) {
                    Object appName = null;
                    // For a PendingAddItemInfo, appName stays null and the formatted text receives
                    // null in its place.
                    if (itemInfo instanceof AppInfo2) {
                        appName = ((AppInfo2) itemInfo).title;
                    } else if (itemInfo instanceof ShortcutInfo2) {
                        appName = ((ShortcutInfo2) itemInfo).title;
                    }

                    Context c = workspace.mLauncher;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, c.getString(R.string.share_app_title));
                    String sharelink = String.format(c.getString(R.string.share_app_content),
                            appName, packageName);
                    intent.putExtra(Intent.EXTRA_TEXT, sharelink);

                    // A chooser lets the user pick the sending app, and a failure to start it is
                    // only printed.
                    Intent chooserIntent = Intent.createChooser(intent, c.getString(R.string.share_app_via));
                    try {
                        c.startActivity(chooserIntent);
                    } catch(Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            }
            case 105: {//修改图标和名称
                if (itemInfo instanceof WidgetInfo) {
                    WidgetInfo wi = (WidgetInfo) itemInfo;
                    // A widget of type 8081 opens SearchStyleActivity instead of the icon editor
                    // and stops there.
                    if (wi.widgetType == 8081) {
                        try {
                            Intent searchIntent = new Intent(workspace.mLauncher, SearchStyleActivity.class);
                            workspace.mLauncher.startActivity(searchIntent);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        break;
                    }
                }
                Bitmap originalIcon = null, customizedIcon = null;
                ComponentName component = null;
                // The item to edit comes from the DragContext in messageQueue, not from the
                // dragController parameter.
                ItemInfo editInfo = ((DragContext) messageQueue).dragInfo;
                if (editInfo instanceof ShortcutInfo2) {
                    ShortcutInfo2 shortcutInfo = ((ShortcutInfo2) editInfo);
                    component = shortcutInfo.intent.getComponent();
                    originalIcon = shortcutInfo.iconBitmap;
                    // The customized icon is the resolved activity's icon drawn at sIconSizePx.
                    // When the activity does not resolve, it falls back to the shortcut's own
                    // bitmap.
                    AppEntry wp = IntentResolver.getInstance(workspace.mLauncher).resolveActivity(((ShortcutInfo2) editInfo).intent, editInfo.user);
                    if (wp != null) {
                        FolderPageState fps = AppContextHolder.getInstance(workspace.getContext()).folderPageState;
                        customizedIcon = LauncherFlags.drawToBitmap(
                                wp.loadIcon(com.gardera.launcher.DeviceProfileSub.sIconSizePx, fps.context), workspace.mLauncher);
                    }
                    if (customizedIcon == null)
                        customizedIcon = originalIcon;
                }
                // Only a ShortcutInfo2 sets originalIcon, so other items, or a shortcut without a
                // bitmap, open no editor. The last argument is true when the shortcut intent has
                // no component.
                if (originalIcon != null)
                    EditInfoActivity.startEditActivity(workspace.mLauncher, editInfo.id, editInfo.title.toString(), originalIcon,
                            customizedIcon, component, true, component == null);
                break;
            }
            case 104: {
                // The resize frame class matches the host view class, and other views get no
                // frame.
                if (view instanceof LauncherAppWidgetHostView) {
                    WidgetResizeFrame.addResizeFrame(workspace.mLauncher.dragLayer, (LauncherAppWidgetHostView) view, workspace.getCurrentDropLayout());
                } else if (view instanceof DraggableWidgetHostView) {
                    WidgetResizeFrame2.addResizeFrame(workspace.mLauncher.dragLayer, (DraggableWidgetHostView) view, workspace.getCurrentDropLayout());
                }
                break;
            }
            case 109: {
                // dragInfo must be a WidgetInfo or null, since it is cast directly. Only widget
                // type 8090 opens clock settings, with request code 102.
                WidgetInfo wi = (WidgetInfo) dragController.dragInfo;
                if (wi != null && wi.widgetType == 8090) {
                    ClockSettingActivity.startClockSettingActivity(workspace.mLauncher, 102, false);
                }
                break;
            }
            case 108: {
                WidgetInfo wi = (WidgetInfo) dragController.dragInfo;
                if (wi != null && wi.widgetType == 8091) {
                    FreeStyleSettingActivity.startActivityByChange(workspace.mLauncher,(int) wi.id);
                }
                break;
            }
            case 102: { //删除
                // A folder with item type -4 is checked against the stored private folder app
                // list. For example, a list [null, X] sets the flag at index 1, shows the notice
                // dialog and skips deletion.
                if (itemInfo instanceof FolderInfo2 && itemInfo.itemType == -4) {
                    ArrayList killApps = LauncherUtils.unflattenComponentNames(PrefHelper.getPrivateFolderApps(workspace.mLauncher));
                    if (!killApps.isEmpty()) {
                        boolean containsAppCorrespondToPrivateFolder = false;
                        for(int idx=0;idx<killApps.size();idx++) {
                            if (killApps.get(idx) != null) {
                                containsAppCorrespondToPrivateFolder = true;
                                break;
                            }
                        }
                        if (containsAppCorrespondToPrivateFolder) {
                            Launcher l0 = workspace.mLauncher;
                            int editModeState = EditModePagedView.sState;
                            MaterialAlertDialogBuilder builder = LauncherFlags.createDialogBuilder(l0);
                            builder.setTitle(R.string.notice);
                            builder.setMessage(R.string.private_folder_unremove_dialog_msg);
                            builder.setPositiveButton(l0.getString(R.string.got_it), null);
                            builder.show();
                            break;
                        }
                    }
                }
                // The view is removed from its cell layout, and time-change listeners are
                // unregistered so the removed view stops receiving updates.
                CellLayout parentCellLayout = workspace.getParentCellLayoutForView(view);
                if (parentCellLayout != null) {
                    parentCellLayout.removeView(view);
                    if (view instanceof app.ui.layout.TimeChangeListener) {
                        app.ui.layout.TimeChangeManager.unregister((app.ui.layout.TimeChangeListener) view);
                    }
                }
                if (view instanceof DropTarget) {
                    workspace.mLauncher.dragController.removeDropTarget((DropTarget) view);
                }
                // Hotseat updates stay disabled while the dock is regridded. The saved icon count
                // is the column count, or the row count when transposed; a five-column dock that
                // is not transposed stores 5. Every remaining child is then saved again at its
                // current cell.
                if (parentCellLayout instanceof HotseatCellLayout) {
                    Workspace.setHotseatUpdateEnabled(workspace, false);
                    HotseatCellLayout dock = (HotseatCellLayout) parentCellLayout;
                    dock.transposeGrid();
                    long screenId = dock.mHotseatScreenId;
                    int dockLines = !dock.transposed ? dock.getCountX() : dock.getCountY();
                    PrefHelper.setDockIconCount(workspace.getContext(), screenId, dockLines);
                    for (int i = 0; i < dock.getChildCount(); i++) {
                        ItemInfo dockItem = (ItemInfo) dock.getChildAt(i).getTag();
                        LauncherModel.moveItem(workspace.mLauncher, dockItem, dockItem.container, screenId, dockItem.cellX, dockItem.cellY);
                    }
                    Workspace.setHotseatUpdateEnabled(workspace, true);
                }

                Launcher launcher = workspace.mLauncher;
                int deleteState = DeleteDropTarget.sState;
                DragSourceLib dragSource = dragController.dragSource;

                // The database row removed belongs to the menu's item, but which removal runs
                // depends on the drag source and dragInfo types. Any other combination only
                // removes the view.
                if ((dragSource instanceof Workspace || dragSource instanceof Folder) && dragController.dragInfo instanceof ShortcutInfo2) {
                    LauncherModel.deleteItemFromDb(launcher, itemInfo);
                } else if (dragSource instanceof Workspace && dragController.dragInfo instanceof FolderInfo2) {
                    FolderInfo2 folderInfo0 = (FolderInfo2) itemInfo;
                    launcher.removeFolder(folderInfo0);
                    LauncherModel.deleteFolderInDb(launcher, folderInfo0);
                } else if ((dragSource instanceof Workspace || dragSource instanceof Folder) && dragController.dragInfo instanceof WidgetInfo) {
                    WidgetInfo widgetInfo = (WidgetInfo) itemInfo;
                    // The widget's host view is cleared and its row deleted. When a widget host
                    // exists, a WidgetDeleteThread is started with the host, the widget and 1.
                    widgetInfo.hostView = null;
                    LauncherModel.deleteItemFromDb(launcher, itemInfo);
                    LauncherAppWidgetHost appWidgetHost = launcher.mAppWidgetHost;
                    if (appWidgetHost != null) {
                        WidgetDeleteThread widgetDeleteThread = new WidgetDeleteThread(appWidgetHost, (WidgetInfo) itemInfo, 1);
                        widgetDeleteThread.start();
                    }
                }
                break;
            }
            case 103: {
                if (packageName != null) {
                    Context c = workspace.mLauncher;
                    // Asks the system to uninstall the package through ACTION_DELETE with a
                    // package: URI, and a failure to start it is only printed.
                    Uri packageURI = Uri.parse("package:" + packageName);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    try {
                        c.startActivity(uninstallIntent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            }
            case 101:
                if (packageName != null) {
                    Context c = workspace.mLauncher;
                    Intent i = new Intent();
                    // Opens the system details page for the package. FLAG_ACTIVITY_NEW_TASK starts
                    // it in its own task.
                    i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    i.setData(Uri.fromParts("package", packageName, null));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        c.startActivity(i);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;

        }
    }
}
