/*
 * Opens the icon editor for the pressed item. The factory stores the pressed view in iconView
 * right after construction, so that onClick can hand both the view and the item to
 * LauncherLib.startEditIcon. Support first rejects LauncherAppWidgetInfo, then accepts itemType 2
 * items and any WorkspaceItemInfo or AppInfo2.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherAppWidgetInfo;
import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.model.data.WorkspaceItemInfo;

public class EditAppIconOption extends GlobalOption<LauncherLib> {

    public static final Factory<LauncherLib> FACTORY = new Factory<LauncherLib>() {

        @Override
        public final GlobalOption create(LauncherLib launcher, View itemView) {
            final EditAppIconOption editAppIconOption = new EditAppIconOption(R.drawable.quick_option_ic_edit_folder_name, R.string.quick_option_edit_shortcut, launcher, (ItemInfo) itemView.getTag());
            editAppIconOption.iconView = itemView;
            return editAppIconOption;
        }

        @Override
        public final boolean isSupported(LauncherLib launcherLib, View view) {
            final ItemInfo itemInfo = (ItemInfo) view.getTag();
            // This check runs before the itemType test, so a widget info with itemType 2 still
            // gets no option.
            if (itemInfo instanceof LauncherAppWidgetInfo) {
                return false;
            }
            if (itemInfo.itemType == 2) {
                return true;
            }
            return (itemInfo instanceof WorkspaceItemInfo) || (itemInfo instanceof com.s22.launcher.AppInfo2);
        }
    };
    /**
     * Stays null until the factory sets it. An instance built directly through the constructor
     * passes null as the view to startEditIcon.
     */
    public View iconView;

    public EditAppIconOption(final int iconRes, final int labelRes, LauncherLib launcher, ItemInfo itemInfo) {
        super(iconRes, labelRes, launcher, itemInfo);
    }

    @Override
    public void onClick(View v) {
        AbstractFloatingView.closeAllOpenViews(this.target);
        // The editor is started through the clicked view's context, not through target. If that
        // context is not a LauncherLib, the click only closes the floating views.
        LauncherLib launcher = v.getContext() instanceof LauncherLib ? (LauncherLib) v.getContext() : null;
        if (launcher != null) {
            launcher.startEditIcon(iconView, itemInfo);
        }
    }

    @Override
    public boolean isDimmed() {
        return super.isDimmed();
    }
}
