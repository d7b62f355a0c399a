/*
 * Plain holder of one schedule row's root, title, duration and color views.
 */
package app.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ScheduleRowHolder {
    public ImageView colorView;
    public TextView duration;
    public View root;
    public TextView title;
}
