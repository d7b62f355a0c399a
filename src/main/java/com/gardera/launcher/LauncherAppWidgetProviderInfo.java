package com.gardera.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Parcel;

import com.gardera.launcher.widget.CustomAppWidget;

/**
 * A widget provider as the launcher keeps it: the system's provider info, or one of the
 * launcher's own widgets (then {@code isCustomWidget} and {@code customWidget} are set).
 */
public class LauncherAppWidgetProviderInfo extends AppWidgetProviderInfo {

    public boolean isCustomWidget;
    public CustomAppWidget customWidget;
    public int minSpanX;
    public int minSpanY;
    public int spanX;
    public int spanY;
    /** An own widget's {@code WidgetFactory} kind, saved as an item-type 5 row; 0 where no kind makes its layout's view. */
    public int widgetType;

    public LauncherAppWidgetProviderInfo() {
    }

    /** One of the launcher's own widgets: its descriptor gives the label, icon, preview, layout and spans. */
    public LauncherAppWidgetProviderInfo(Context context, CustomAppWidget widget, int widgetType) {
        isCustomWidget = true;
        customWidget = widget;
        this.widgetType = widgetType;
        // The component names the widget's own class inside this app's package.
        provider = new android.content.ComponentName(context, widget.getClass().getName());
        label = widget.getLabel();
        icon = widget.getIcon();
        previewImage = widget.getPreviewImage();
        initialLayout = widget.getWidgetLayout();
        resizeMode = widget.getResizeMode();
        spanX = widget.getSpanX();
        spanY = widget.getSpanY();
        minSpanX = widget.getMinSpanX();
        minSpanY = widget.getMinSpanY();
    }

    public LauncherAppWidgetProviderInfo(Parcel in) {
        super(in);
    }

    /** A copy of the system's provider info as the launcher's type. */
    public static LauncherAppWidgetProviderInfo fromProviderInfo(Context context, AppWidgetProviderInfo info) {
        // Already the launcher's type: it is returned as is, not copied, so changes reach the
        // caller's object.
        if (info instanceof LauncherAppWidgetProviderInfo) {
            return (LauncherAppWidgetProviderInfo) info;
        }
        // Copies every field the system class writes by parceling it and reading it back into the
        // subclass.
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds to the start, or the read would begin past the written data.
        parcel.setDataPosition(0);
        LauncherAppWidgetProviderInfo copy = new LauncherAppWidgetProviderInfo(parcel);
        parcel.recycle();
        return copy;
    }

    public String getCustomLabel(PackageManager packageManager) {
        // A label set here (an own widget's) wins over the one the package manager loads.
        return label != null ? label : loadLabel(packageManager);
    }

    /** The cells a width in pixels takes, with the widget padding, at the given cell width. */
    public static int getSpanX(Rect padding, int width, int cellWidth) {
        // Rounds up, with a minimum of 1; a cell width of 0 or less gives 1 instead of dividing by
        // zero. Example: width 200 with padding 8 and 8 at cell width 100 gives ceil(2.16) = 3.
        return cellWidth <= 0 ? 1 : Math.max(1, (int) Math.ceil((width + padding.left + padding.right) / (float) cellWidth));
    }

    public static int getSpanY(Rect padding, int height, int cellHeight) {
        return cellHeight <= 0 ? 1 : Math.max(1, (int) Math.ceil((height + padding.top + padding.bottom) / (float) cellHeight));
    }
}
