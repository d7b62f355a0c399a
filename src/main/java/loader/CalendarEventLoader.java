package loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateUtils;

import com.dalnorio.lib.calendar.CalendarWidget4x2View;

import java.util.ArrayList;

import app.blur.SidebarTask;
import app.calendar.ScheduleItem;

/**
 * Loads one day of calendar events for the 4x2 calendar widget off the main thread: the event
 * instances (repeats already expanded by the calendar provider) from the given time on, in start
 * order, become the widget's event list, which is then redrawn on the main thread.
 */
public final class CalendarEventLoader {

    private CalendarEventLoader() {
    }

    public static void load(final CalendarWidget4x2View view, final long from) {
        // The application context, so the query does not keep an activity's context.
        final Context context = view.getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ScheduleItem> items = new ArrayList<>();
                Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                // The Instances URI takes the start and end in epoch millis as path segments: a 24
                // h window from 'from'.
                ContentUris.appendId(builder, from);
                ContentUris.appendId(builder, from + DateUtils.DAY_IN_MILLIS);
                String[] projection = {CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END, CalendarContract.Instances.DISPLAY_COLOR,
                        CalendarContract.Instances.ALL_DAY};
                try (Cursor cursor = context.getContentResolver().query(builder.build(), projection, null, null,
                        CalendarContract.Instances.BEGIN)) {
                    // A null cursor, when the provider is missing, leaves the list empty.
                    while (cursor != null && cursor.moveToNext()) {
                        long begin = cursor.getLong(1);
                        // All-day events get no time text; others get a range such as "9:00 –
                        // 10:00".
                        String duration = cursor.getInt(4) != 0 ? ""
                                : DateUtils.formatDateRange(context, begin, cursor.getLong(2), DateUtils.FORMAT_SHOW_TIME);
                        // The color is saved as the decimal text of the ARGB int, which can be
                        // negative.
                        items.add(new ScheduleItem(cursor.getString(0), duration, String.valueOf(cursor.getInt(3)), begin));
                    }
                } catch (RuntimeException e) {
                    // No calendar provider or no permission: the list stays empty.
                }
                // Back on the main thread, since eventItems is read there while drawing.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is refilled in place, so holders of eventItems see the new
                        // events.
                        view.eventItems.clear();
                        view.eventItems.addAll(items);
                        new SidebarTask(view, 9).run();
                    }
                });
            }
        }).start();
    }
}
