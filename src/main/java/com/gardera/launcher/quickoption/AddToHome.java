/*
 * Builds the "add to home" quick option with a fixed icon and label, taking the pressed view's tag
 * as its item. The factory offers it for AppInfo2 items and for FolderInfo2 items held in
 * container -102.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.LauncherLib;
import com.s22.launcher.FolderInfo2;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.popup.SystemShortcut;

public class AddToHome extends GlobalOption<LauncherLib> {

    public static final Factory<LauncherLib> FACTORY = new Factory<LauncherLib>() {
        @Override
        public final GlobalOption create(LauncherLib launcherLib, View view) {
            return new AddToHome(R.drawable.quick_option_ic_add_to_home, R.string.quick_option_add_to_home, launcherLib, (ItemInfo) view.getTag());
        }

        @Override
        public final boolean isSupported(LauncherLib launcherLib, View view) {
            ItemInfo itemInfo = (ItemInfo) view.getTag();
            // The container test applies only to the FolderInfo2 branch, so an AppInfo2 passes
            // whatever its container. GlobalOption.isDimmed returns true for this class, so
            // GlobalOptionView draws its row faded.
            return (itemInfo instanceof com.s22.launcher.AppInfo2) || (itemInfo instanceof FolderInfo2 && itemInfo.container == -102);
        }
    };

    public AddToHome(final int iconRes, final int labelRes, LauncherLib launcherLib, ItemInfo itemInfo) {
        super(iconRes, labelRes, launcherLib, itemInfo);
    }

    @Override
    public void onClick(View view) {
    }
}
