/*
 * Supplies the cells of a month calendar to a widget's collection view through RemoteViewsService.
 * onCreate reads today's day, the number of blank cells before the 1st and the month's length.
 * getViewAt builds each cell from those three numbers alone. onDataSetChanged does nothing, so the
 * values stay those computed at creation. No constructor assigns context or style, so both must be
 * set before getViewAt runs, because it reads both.
 */
package app.widget3;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.s22launcher.galaxy.launcher.R;

import java.util.Calendar;

public final class CalendarRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public Context context;
    public int daysInMonth;
    public int leadingBlanks;
    public int style;
    public int today;

    @Override
    public final int getCount() {
        // One cell per blank plus one per day; for example, 3 blanks and 31 days give 34
        // positions.
        return this.daysInMonth + this.leadingBlanks;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final RemoteViews getLoadingView() {
        // Returning null lets the framework show its default loading view.
        return null;
    }

    @Override
    public final RemoteViews getViewAt(int i) {
        RemoteViews remoteViews;
        switch (this.style) {
            case 2:
                remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.calendar_day4);
                break;
            case 3:
                remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.calendar_day3);
                break;
            case 4:
                remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.calendar_day);
                break;
            case 6:
                remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.calendar_day2);
                break;
            default:
                remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.calendar_day2);
                break;
        }
        // Each cell is a fresh RemoteViews, so the today marker is first hidden (4 is
        // View.INVISIBLE) and only the matching position shows it again below.
        remoteViews.setViewVisibility(R.id.current_date_iv, 4);
        switch (this.style) {
            case 2:
                remoteViews.setTextColor(R.id.date_text, -13269052);
                break;
            case 3:
                remoteViews.setTextColor(R.id.date_text, -1);
                break;
            case 4:
                remoteViews.setTextColor(R.id.date_text, -11172317);
                break;
            case 6:
                remoteViews.setTextColor(R.id.date_text, -166827);
                break;
            default:
                remoteViews.setTextColor(R.id.date_text, -166827);
                break;
        }
        // Same index rule as the adapter, today + leadingBlanks - 1; 0 is View.VISIBLE, and the
        // text turns white (-1).
        if (i == (this.today + this.leadingBlanks) - 1) {
            remoteViews.setViewVisibility(R.id.current_date_iv, 0);
            remoteViews.setTextColor(R.id.date_text, -1);
        }
        // Maps position to day number: with 3 blanks, position 0 gives -2 and shows "", while
        // position 3 gives 1.
        int i2 = (i - this.leadingBlanks) + 1;
        if (i2 > 0) {
            remoteViews.setTextViewText(R.id.date_text, String.valueOf(i2));
        } else {
            remoteViews.setTextViewText(R.id.date_text, "");
        }
        return remoteViews;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids are the positions themselves, which do not change for a given month.
        return true;
    }

    @Override
    public final void onCreate() {
        Calendar instance = Calendar.getInstance();
        this.today = instance.get(5);
        int i = instance.get(1);
        int i2 = instance.get(2);
        // Moves to day 1 of the same year and month so field 7 gives the starting weekday; a month
        // starting on Sunday yields 0 blanks.
        instance.set(i, i2, 1);
        this.leadingBlanks = instance.get(7) - 1;
        // Last day of the month: first day of next month minus one day
        Calendar instance2 = Calendar.getInstance();
        instance2.set(1, i);
        instance2.set(2, i2);
        instance2.set(5, 1);
        instance2.add(2, 1);
        // For example, the 1st of March minus one day lands on the 28th or 29th of February, which
        // becomes daysInMonth.
        instance2.add(5, -1);
        this.daysInMonth = instance2.get(5);
    }

    @Override
    public final void onDataSetChanged() {
    }

    @Override
    public final void onDestroy() {
    }
}
