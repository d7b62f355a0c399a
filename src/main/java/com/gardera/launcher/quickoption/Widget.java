/*
 * Quick option that shows an app's widgets in a bottom sheet. The factory offers it only for type
 * 0 items with a target component whose package and user have a non-empty widget list in the popup
 * data provider.
 */
package com.gardera.launcher.quickoption;

import android.app.Activity;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.util.PackageUserKey;
import com.gardera.launcher.widget.WidgetsBottomSheet;

import app.net.AppUtils;

public class Widget extends GlobalOption<LauncherLib> {

    public static final Factory<LauncherLib> FACTORY =
            new Factory<LauncherLib>() {
                @Override
                public boolean isSupported(LauncherLib target, View view) {
                    ItemInfo tag = (ItemInfo) view.getTag();
                    // getTargetComponent is called twice, here and again to build the key; both
                    // calls must return a component.
                    if (tag.itemType == 0 && tag.getTargetComponent() != null) {
                        return AppUtils.isCollectionNotEmpty(target.getPopupDataProvider().getWidgetsForPackageUser(
                                new PackageUserKey(tag.getTargetComponent().getPackageName(), tag.user.user)));
                    }
                    return false;
                }

                @Override
                public GlobalOption create(LauncherLib target, View view) {
                    return new Widget(R.drawable.quick_option_ic_widget, R.string.widgets, target, (ItemInfo) view.getTag());
                }
            };

    public Widget(int iconId, int textId, LauncherLib target, ItemInfo itemInfo) {
        super(iconId, textId, target, itemInfo);
    }

    /**
     * The sheet is inflated with the drag layer as its layout parent but not attached to it, so
     * populateAndShow must do the adding and showing for this item.
     */
    public void onClick(View view) {
        AbstractFloatingView.closeAllOpenViews(this.target);
        ((WidgetsBottomSheet) ((Activity) this.target).getLayoutInflater().inflate(R.layout.widgets_bottom_sheet, this.target.getDragLayer(), false)).populateAndShow(this.itemInfo);
    }

    @Override
    public boolean isDefaultOption() {
        return false;
    }
}
