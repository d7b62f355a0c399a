/*
 * Collapses an expanded folder from the quick option popup. The factory reads the item from the
 * pressed view's tag and offers the option for itemType 2 items in container -100 whose expand
 * state is not already -1. A click closes every open floating view and then asks Launcher to
 * collapse the stored item. The LauncherLib target is cast to Launcher in each method that uses
 * it, so it must be a Launcher instance.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherLib;
import com.s22.launcher.Launcher;
import com.gardera.launcher.model.data.ItemInfo;

public class Collapse extends GlobalOption<LauncherLib> {

    public static final Factory<LauncherLib> FACTORY = new Factory<LauncherLib>() {

        @Override
        public final GlobalOption create(LauncherLib launcher, View itemView) {
            return new Collapse(R.drawable.quick_option_collaspe_folder, R.string.quick_option_collapse, launcher, (ItemInfo) itemView.getTag());
        }

        @Override
        public final boolean isSupported(LauncherLib launcher, View itemView) {
            ItemInfo info = (ItemInfo) itemView.getTag();
            // Expand2x2 and Expand4x1 pass 0 and 1 here, so each of the three options is hidden
            // only when the folder is already in its own state.
            return info.itemType == 2 && info.container == -100 && !((Launcher) launcher).isSameExpandFolder(info, -1/*not expand*/);
        }
    };

    @Override
    public boolean isDimmed() {
        return super.isDimmed();
    }


    @Override
    public boolean hasPrimeTips() {
        return ((Launcher) target).showPrimeTips(this);
    }

    @Override
    public void onClick(View view) {
        final LauncherLib launcher = this.target;
        // Open floating views, the popup among them, are dismissed before the folder changes.
        AbstractFloatingView.closeAllOpenViews(launcher);
        ((Launcher) launcher).collapseFolder(itemInfo);
    }

    public Collapse(int icon, int text, LauncherLib launcher, ItemInfo itemInfo) {
        super(icon, text, launcher, itemInfo);
    }
}
