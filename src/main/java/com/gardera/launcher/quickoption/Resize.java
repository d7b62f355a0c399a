/*
 * Quick option that opens a resize frame for a widget on the workspace. The factory offers it for
 * item types 4 and 5 when the workspace says the item can resize. It also stores the anchor view,
 * which onClick later needs to locate the widget and its page.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherAppWidgetHostView;
import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;
import com.s22.launcher.CellLayout;
import com.s22.launcher.DragLayer;
import com.s22.launcher.DraggableWidgetHostView;
import com.s22.launcher.WidgetResizeFrame;
import com.s22.launcher.WidgetResizeFrame2;

public class Resize extends GlobalOption<LauncherLib> {

    /**
     * Set only by the factory's create, so a Resize built directly has a null view when clicked.
     */
    public View view;

    public static final Factory<LauncherLib> FACTORY =
            new Factory<LauncherLib>() {
                @Override
                public boolean isSupported(LauncherLib target, View view) {
                    ItemInfo tag = (ItemInfo) view.getTag();
                    return (tag.itemType == 4 || tag.itemType == 5) && target.getWorkspace().canResize(tag);
                }

                @Override
                public GlobalOption create(LauncherLib target, View view) {
                    Resize resize = new Resize(R.drawable.quick_option_ic_resize, R.string.quickmenu_resize, target, (ItemInfo) view.getTag());
                    resize.view = view;
                    return resize;
                }
            };

    public Resize(int iconId, int textId, LauncherLib target, ItemInfo itemInfo) {
        super(iconId, textId, target, itemInfo);
    }

    public void onClick(View view) {
        AbstractFloatingView.closeAllOpenViews(this.target);
        // Uses the saved anchor view and ignores the clicked option view: the widget gets the
        // resize frame the widget menu's resize action lays round it.
        DragLayer dragLayer = (DragLayer) this.target.getDragLayer();
        // The page is looked up from the saved anchor view before any frame is added.
        CellLayout page = this.target.getWorkspace().getParentCellLayoutForView(this.view);
        // Only these two host view types get a frame; for any other view, the click just closes
        // the popup.
        if (this.view instanceof LauncherAppWidgetHostView) {
            WidgetResizeFrame.addResizeFrame(dragLayer, (LauncherAppWidgetHostView) this.view, page);
        } else if (this.view instanceof DraggableWidgetHostView) {
            WidgetResizeFrame2.addResizeFrame(dragLayer, (DraggableWidgetHostView) this.view, page);
        }
    }
}
