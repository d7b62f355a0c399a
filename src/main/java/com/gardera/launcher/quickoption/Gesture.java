/*
 * Opens the gesture setting for a workspace item. Support is a two-step test: the item must have
 * itemType 2 or be a WorkspaceItemInfo, and only then is Launcher.supportWorkspaceGesture
 * consulted. Other items never reach the launcher. A click closes every floating view, then
 * Launcher.showWorkspaceItemGestureSetting opens the setting for the stored item.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherLib;
import com.s22.launcher.Launcher;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.model.data.WorkspaceItemInfo;

public class Gesture extends GlobalOption<LauncherLib> {

    public static final Factory<LauncherLib> FACTORY = new Factory<LauncherLib>() {

        @Override
        public final GlobalOption create(LauncherLib launcherLib, View view) {
            return new Gesture(R.drawable.quick_option_ic_gesture, R.string.quick_option_gesture, launcherLib, (ItemInfo) view.getTag());
        }

        @Override
        public final boolean isSupported(LauncherLib launcherLib, View view) {
            final ItemInfo itemInfo = (ItemInfo) view.getTag();

            if (itemInfo.itemType == 2 || itemInfo instanceof WorkspaceItemInfo){
                // The final answer comes from the launcher, so a qualifying item type can still be
                // refused here.
                return ((Launcher) launcherLib).supportWorkspaceGesture(itemInfo);
            }
            return false;
        }
    };

    public Gesture(final int iconRes, final int labelRes, LauncherLib launcherLib, ItemInfo itemInfo) {
        super(iconRes, labelRes, launcherLib, itemInfo);
    }

    @Override
    public void onClick(View v) {
        LauncherLib launcherLib = this.target;
        AbstractFloatingView.closeAllOpenViews(launcherLib);
        ((Launcher) launcherLib).showWorkspaceItemGestureSetting(itemInfo);
    }

    /**
     * This defers to GlobalOption, which returns false because this class is not AddToHome, so the
     * row is never dimmed.
     */
    @Override
    public boolean isDimmed() {
        return super.isDimmed();
    }
}
