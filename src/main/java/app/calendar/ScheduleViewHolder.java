/*
 * Caches the views of one schedule row so the adapter skips repeated lookups.
 */
package app.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ScheduleViewHolder {
    public ImageView colorView;
    public TextView duration;
    public View root;
    public TextView title;
}
