/*
 * Expands a folder to the 4x1 layout. The factory takes the item from the pressed view's tag and
 * offers the option for itemType 2 items in container -100, unless Launcher.isSameExpandFolder
 * reports the folder already in mode 1. A click closes all floating views and calls
 * Launcher.expandFolder with the same mode 1. The target is cast to Launcher wherever it is used.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherLib;
import com.s22.launcher.Launcher;
import com.gardera.launcher.model.data.ItemInfo;

public class Expand4x1 extends GlobalOption<LauncherLib> {

    public static final Factory<LauncherLib> FACTORY = new Factory<LauncherLib>() {

        @Override
        public final GlobalOption create(LauncherLib launcher, View itemView) {
            return new Expand4x1(R.drawable.quick_option_expand_folder_3x1, R.string.quick_option_expand_4x1, launcher, (ItemInfo) itemView.getTag());
        }

        @Override
        public final boolean isSupported(LauncherLib launcher, View itemView) {
            ItemInfo info = (ItemInfo) itemView.getTag();
            // Mode 1 must match the value passed to expandFolder in onClick, otherwise the option
            // could appear for a folder already in 4x1.
            return info.itemType == 2 && info.container == -100 && !((Launcher) launcher).isSameExpandFolder(info, 1/*4x1*/);
        }
    };

    @Override
    public boolean isDimmed() {
        return super.isDimmed();
    }

    @Override
    public boolean hasPrimeTips() {
        // Launcher.showPrimeTips decides, given this option, whether GlobalOptionView shows the
        // prime badge on its row.
        return ((Launcher) target).showPrimeTips(this);
    }

    @Override
    public void onClick(View view) {
        final LauncherLib launcher = this.target;
        // Floating views are closed before the expand call so the popup is gone first.
        AbstractFloatingView.closeAllOpenViews(launcher);
        ((Launcher) launcher).expandFolder(itemInfo, 1/*4x1*/);
    }

    public Expand4x1(int icon, int text, LauncherLib launcher, ItemInfo itemInfo) {
        super(icon, text, launcher, itemInfo);
    }
}
