/*
 * Quick option that deletes an app-list item from the launcher database. Its factory offers the
 * option only for AppInfo2 tags. A click closes open floating views and then queues the delete on
 * the model executor.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.LauncherModel;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.popup.SystemShortcut;
import com.gardera.launcher.util.Executors;

import java.util.ArrayList;
import java.util.Objects;

public class RemoveFromApps extends GlobalOption<LauncherLib> {

    public static final Factory<LauncherLib> FACTORY =
            new Factory<LauncherLib>() {
                @Override
                public boolean isSupported(LauncherLib target, View view) {
                    // The tag cast to ItemInfo throws a ClassCastException for views whose tag is
                    // some other type.
                    ItemInfo tag = (ItemInfo) view.getTag();
                    com.s22.launcher.AppInfo2 appInfo = tag instanceof com.s22.launcher.AppInfo2 ? (com.s22.launcher.AppInfo2) tag : null;
                    return appInfo != null;
                }

                @Override
                public GlobalOption create(LauncherLib target, View view) {
                    return new RemoveFromApps(R.drawable.quick_option_ic_remove, R.string.quick_option_remove_shortcut, target, (ItemInfo) view.getTag());
                }
            };

    public RemoveFromApps(int iconId, int textId, LauncherLib target, ItemInfo itemInfo) {
        super(iconId, textId, target, itemInfo);
    }

    public void onClick(View view) {
        AbstractFloatingView.closeAllOpenViews(this.target);
        // Posting at the front of the queue runs the delete ahead of work already waiting on the
        // model thread.
        Executors.MODEL_EXECUTOR.handler.postAtFrontOfQueue(new Runnable() {

            @Override
            public void run() {
                // The list always holds exactly one item, so the loop deletes only itemInfo.
                ArrayList<ItemInfo> arr = new ArrayList<>();
                arr.add(itemInfo);

                LauncherModel launcherModel = target.getModel();
                // A missing model or data model throws on the model thread, after the popup has
                // already closed.
                Objects.requireNonNull(launcherModel);
                for (int i = 0; i < arr.size(); i++) {
                    Objects.requireNonNull(launcherModel.mBgDataModel);
                    LauncherModel.deleteItemFromDb(AppContextHolder.sContext, arr.get(i));
                }
            }
        });
    }
}
