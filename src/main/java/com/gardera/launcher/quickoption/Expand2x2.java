/*
 * Expands a folder to the 2x2 layout. The factory takes the item from the pressed view's tag and
 * offers the option for itemType 2 items in container -100, unless Launcher.isSameExpandFolder
 * reports the folder already in mode 0. A click closes all floating views and calls
 * Launcher.expandFolder with that same mode 0. The target must be a Launcher, since every method
 * that uses it casts it.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherLib;
import com.s22.launcher.Launcher;
import com.gardera.launcher.model.data.ItemInfo;

public class Expand2x2 extends GlobalOption<LauncherLib> {

    public static final Factory<LauncherLib> FACTORY = new Factory<LauncherLib>() {

        @Override
        public final GlobalOption create(LauncherLib launcher, View itemView) {
            return new Expand2x2(R.drawable.quick_option_expand_folder_2x2, R.string.quick_option_expand_2x2, launcher, (ItemInfo) itemView.getTag());
        }

        @Override
        public final boolean isSupported(LauncherLib launcher, View itemView) {
            ItemInfo info = (ItemInfo) itemView.getTag();
            // Mode 0 here must match the mode passed to expandFolder below. If they differed, the
            // option could be offered for a folder already shown as 2x2.
            return info.itemType == 2 && info.container == -100 && !((Launcher) launcher).isSameExpandFolder(info, 0/*2x2*/);
        }
    };

    @Override
    public boolean isDimmed() {
        return super.isDimmed();
    }

    @Override
    public boolean hasPrimeTips() {
        // Whether the prime tips badge shows is left to Launcher.showPrimeTips, which receives
        // this option.
        return ((Launcher) target).showPrimeTips(this);
    }

    @Override
    public void onClick(View v) {
        final LauncherLib launcher = this.target;
        // Closing the floating views first removes the popup before the folder is resized.
        AbstractFloatingView.closeAllOpenViews(launcher);
        ((Launcher) launcher).expandFolder(itemInfo, 0/*2x2*/);
    }

    public Expand2x2(int icon, int text, LauncherLib launcher, ItemInfo itemInfo) {
        super(icon, text, launcher, itemInfo);
    }
}
