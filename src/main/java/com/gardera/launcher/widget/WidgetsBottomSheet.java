package com.gardera.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.util.PackageUserKey;
import com.s22.launcher.DragLayer;
import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;

/**
 * The sheet at the bottom of the home screen listing one app's widgets (the "Widgets" quick
 * option): each entry shows the widget's preview and label; a tap places the widget on the shown
 * home screen (bound and placed as the widget picker does).
 */
public class WidgetsBottomSheet extends AbstractFloatingView implements View.OnClickListener {

    public static final int TYPE_WIDGETS_BOTTOM_SHEET = 1 << 2;

    public WidgetsBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /** Lists the widgets of the item's app and shows the sheet at the bottom of the drag layer. */
    public void populateAndShow(ItemInfo itemInfo) {
        Launcher launcher = (Launcher) getContext();
        ((TextView) findViewById(R.id.widgets_bottom_sheet_title)).setText(
                getContext().getString(R.string.widgets_bottom_sheet_title, itemInfo.title));
        ViewGroup list = findViewById(R.id.widgets_bottom_sheet_list);
        for (AppWidgetProviderInfo info : launcher.getPopupDataProvider().getWidgetsForPackageUser(
                new PackageUserKey(itemInfo.getTargetComponent().getPackageName(), itemInfo.user.user))) {
            TextView entry = new TextView(getContext());
            entry.setGravity(Gravity.CENTER);
            Drawable preview = info.loadPreviewImage(getContext(), 0);
            entry.setCompoundDrawablesWithIntrinsicBounds(null, preview != null ? preview : info.loadIcon(getContext(), 0), null, null);
            entry.setText(info.loadLabel(getContext().getPackageManager()));
            entry.setTag(info);
            entry.setOnClickListener(this);
            list.addView(entry);
        }
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        launcher.getDragLayer().addView(this, lp);
        mIsOpen = true;
    }

    /**
     * Places the tapped widget as the widget picker does: a new widget id is bound to its provider
     * (the user is asked first without bind permission) and the widget goes on the page shown.
     */
    @Override
    public void onClick(View v) {
        AppWidgetProviderInfo info = (AppWidgetProviderInfo) v.getTag();
        close(true);
        ((Launcher) getContext()).addAppWidgetFromPicker(info);
    }

    @Override
    protected void handleClose(boolean animate) {
        mIsOpen = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected boolean isOfType(int type) {
        return (type & TYPE_WIDGETS_BOTTOM_SHEET) != 0;
    }
}
