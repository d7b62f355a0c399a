/*
 * Quick option that takes an item off the home screen. Its factory decides which tags qualify,
 * with stricter rules while the home screen is locked. A click closes floating views and then
 * either turns off the apps button setting or passes the item to the launcher's removeFromHome.
 */
package com.gardera.launcher.quickoption;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherAppWidgetInfo;
import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.LauncherSettings;
import com.s22.launcher.FolderInfo2;
import com.s22.launcher.Launcher;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.model.data.WorkspaceItemInfo;

public class RemoveFromHome extends GlobalOption<LauncherLib> {

    public static final Factory<LauncherLib> FACTORY =
            new Factory<LauncherLib>() {
                @Override
                public boolean isSupported(LauncherLib target, View view) {
                    ItemInfo tag = (ItemInfo) view.getTag();
                    boolean isRemoveAble;
                    // Widgets return true before the lock check, so they stay removable even while
                    // home is locked.
                    if (tag instanceof LauncherAppWidgetInfo) {
                        return true;
                    } else if (tag instanceof WorkspaceItemInfo) {
                        isRemoveAble = true;
                    } else if (tag.itemType == 5
                            || tag.itemType == 4) {
                        isRemoveAble = true;
                    } else if (tag instanceof FolderInfo2) {
                        long mContainerId = tag.container;
                        isRemoveAble = mContainerId == -101L ||
                                mContainerId == -100L;
                    } else isRemoveAble = false;

                    // When the home screen is locked only some item types may be removed.
                    if (target.isHomeLocked()) {
                        // Item types outside 1, 6, 5, 4 and 7 are refused while locked. For
                        // example, a WorkspaceItemInfo of type 0 gives false, while one of type 1
                        // gives true.
                        if (isRemoveAble && (tag.itemType == 1 ||
                                tag.itemType == 6 ||
                                tag.itemType == 5 ||
                                tag.itemType == 4 ||
                                tag.itemType == 7)) {
                            return true;
                        }
                        return false;
                    }
                    return isRemoveAble;
                }

                @Override
                public GlobalOption create(LauncherLib target, View view) {
                    return new RemoveFromHome(R.drawable.quick_option_ic_remove, R.string.quick_option_remove_shortcut, target, (ItemInfo) view.getTag());
                }
            };

    public RemoveFromHome(int iconId, int textId, LauncherLib target, ItemInfo itemInfo) {
        super(iconId, textId, target, itemInfo);
    }

    public void onClick(View view) {
        AbstractFloatingView.closeAllOpenViews(this.target);
        // An item of type -101 is never passed to removeFromHome. Instead, a content provider call
        // sets "set_apps_button_enabled" with value false, a toast is shown, and the method
        // returns.
        if (this.itemInfo.itemType == -101) {
            Bundle extras = new Bundle();
            extras.putBoolean("value", false);
            ((Activity) this.target).getContentResolver().call(LauncherSettings.Settings.CONTENT_URI,
                    "set_apps_button_enabled", null, extras);
            Toast.makeText((Context) this.target, R.string.apps_button_removed, Toast.LENGTH_SHORT).show();
            return;
        }
        ((Launcher) this.target).removeFromHome(this.itemInfo);
    }

    @Override
    public boolean isDefaultOption() {
        return false;
    }
}
