/*
 * Quick option that opens a widget's configuration. Both the support check and the click use the
 * workspace's widgetConfigFromOption: the check passes a null view, the click passes the anchor
 * view that the factory saved.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;

public class WidgetConfig extends GlobalOption<LauncherLib> {

    public static final Factory<LauncherLib> FACTORY =
            new Factory<LauncherLib>() {
                @Override
                public boolean isSupported(LauncherLib target, View view) {
                    ItemInfo tag = (ItemInfo) view.getTag();
                    // A missing workspace counts as supported; otherwise the workspace's answer
                    // for a null view decides.
                    return (tag.itemType == 4 || tag.itemType == 5) && (target.getWorkspace() == null || target.getWorkspace().widgetConfigFromOption(null, tag));
                }

                @Override
                public GlobalOption create(LauncherLib target, View view) {
                    WidgetConfig config = new WidgetConfig(R.drawable.quick_option_ic_setting, R.string.quickmenu_config, target, (ItemInfo) view.getTag());
                    config.view = view;
                    return config;
                }
            };

    /**
     * Set only by the factory's create; a WidgetConfig built directly passes a null view on click.
     */
    public View view;

    public WidgetConfig(int iconId, int textId, LauncherLib target, ItemInfo itemInfo) {
        super(iconId, textId, target, itemInfo);
    }

    public void onClick(View view) {
        AbstractFloatingView.closeAllOpenViews(this.target);
        // Without a workspace, the click only closes the floating views.
        if (this.target.getWorkspace() != null) {
            this.target.getWorkspace().widgetConfigFromOption(this.view, this.itemInfo);
        }
    }
}
