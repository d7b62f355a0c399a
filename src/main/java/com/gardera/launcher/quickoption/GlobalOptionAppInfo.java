/*
 * Opens the system app details screen for the pressed item. Support rejects itemType 2 items,
 * disabled items and WorkspaceItemInfo items without a target component; anything else passes. A
 * click closes open floating views and measures the clicked view's bounds through LauncherLib. It
 * then passes those bounds and an options bundle to
 * PackageManagerHelper.startDetailsActivityForInfo.
 */
package com.gardera.launcher.quickoption;

import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.model.data.WorkspaceItemInfo;
import com.gardera.launcher.util.PackageManagerHelper;

import app.ui.layout.AppConfig;

public class GlobalOptionAppInfo extends GlobalOption<LauncherLib> {

    public static final GlobalOption.Factory FACTORY = new GlobalOption.Factory() {
        @Override
        public final GlobalOption create(LauncherLib launcherLib, View view) {
            return new GlobalOptionAppInfo(R.drawable.quick_option_ic_app_info, R.string.app_info_drop_target_label, launcherLib, (ItemInfo) view.getTag());
        }

        @Override
        public final boolean isSupported(LauncherLib launcherLib, View view) {
            final ItemInfo itemInfo = (ItemInfo) view.getTag();
            // Checks run in order and the first failing one returns false. For example, a disabled
            // WorkspaceItemInfo stops at isDisabled before its target component is looked up.
            if (itemInfo.itemType == 2) {
                return false;
            }
            if (itemInfo.isDisabled()) {
                return false;
            }
            if ((itemInfo instanceof WorkspaceItemInfo) && itemInfo.getTargetComponent() == null) {
                return false;
            }
            return true;
        }
    };

    public GlobalOptionAppInfo(final int iconRes, final int labelRes, LauncherLib launcherLib, ItemInfo itemInfo) {
        super(iconRes, labelRes, launcherLib, itemInfo);
    }

    @Override
    public void onClick(View view) {
        LauncherLib launcherLib = this.target;
        // Unlike the other options, this one closes views with the flag true and the value 23947
        // rather than calling closeAllOpenViews.
        AbstractFloatingView.closeOpenViews(launcherLib, true, 23947);
        PackageManagerHelper packageManagerHelper = new PackageManagerHelper((Context) launcherLib);
        // The bounds come from the clicked option row, not from the original app icon.
        Rect rect = launcherLib.getViewBounds(view);
        // ActivityOptions.makeBasic exists only from API 23, so older devices pass an empty Bundle
        // instead.
        Bundle bundle = AppConfig.atLeastApi23 ? ActivityOptions.makeBasic().toBundle() : new Bundle();
        packageManagerHelper.startDetailsActivityForInfo(itemInfo, rect, bundle);
    }
}
