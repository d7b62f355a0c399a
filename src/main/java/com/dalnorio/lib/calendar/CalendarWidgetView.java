/*
 * Shows a launcher widget with week and day labels and a list of up to five calendar entries for
 * the coming day. Each time the view is attached, it checks a layout state. When the check passes,
 * it queries calendar events (on one device brand also a second events provider) and expands
 * recurring rules with the rfc5545 library. The resulting rows become ScheduleEntry items, which
 * are sorted, trimmed and swapped into the shared events list before the adapter is notified.
 * onMeasure fits the calendar area to the container's content box and recomputes verticalOffset,
 * notifying the adapter only when that value changes. parseDuration turns an event's duration
 * string into seconds so recurring entries can show an end time.
 */
package com.dalnorio.lib.calendar;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.calendar.ScheduleEntry;
import app.common.AppUtils;
import app.loadingicon.CursorCompat;
import app.loadingicon.RequestLayoutView;
import app.sidebar2.ActionClickListener;
import app.ui.layout.AppConfig;
import app.widget.BaseShortcutWidget;

import com.solririo.preferencelib.preferences.FontListAdapter;
import com.s22launcher.galaxy.launcher.R;

import org.dmfs.rfc5545.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRuleIterator;

public class CalendarWidgetView extends BaseShortcutWidget {
    public final ViewGroup calendarParent;
    public final TextView weekLabel;
    public final TextView dayLabel;
    /**
     * Not final because onAttachedToWindow removes the label from its parent and sets this field
     * to null once the state check passes; every later use checks for null first.
     */
    public TextView permissionLabel;
    public final ListView scheduleList;
    /**
     * Filled only in onAttachedToWindow, where the contents are cleared and refilled while holding
     * a lock on this list, so code that synchronizes on it never sees a half-built list.
     */
    public final ArrayList<ScheduleEntry> events = new ArrayList<>();
    public final FontListAdapter adapter;
    /**
     * Recomputed on every measure pass from the container height and the two label heights; a
     * change triggers an adapter refresh.
     */
    public int verticalOffset = ZERO;
    public static final int ZERO = 0;

    /**
     * Loaded from the app's assets once per view and applied to the day label in the constructor.
     */
    public final Typeface typeface;

    /**
     * Inflates the widget layout into the base class's container and binds the labels and list by
     * id, so every final view field is set before the first attach or measure.
     */
    public CalendarWidgetView(Context context, AttributeSet attrs) {
        super(context);
        final Context context2 = getContext();

        LayoutInflater.from(getContext()).inflate(R.layout.lib_widget_ios_calendar_layout, getWidgetContainer());
        calendarParent = findViewById(R.id.calendar_parent);
        weekLabel = findViewById(R.id.calendar_week);
        dayLabel = findViewById(R.id.calendar_day);
        permissionLabel = findViewById(R.id.schedule_permission);
        typeface = Typeface.createFromAsset(context2.getAssets(), "fonts/Aileron-Bold.ttf");
        dayLabel.setTypeface(typeface);

        scheduleList = findViewById(R.id.calendar_schedule);

        final Intent calIntent = AppUtils.getCalendarIntent(
                getContext().getPackageManager());
        // Clicks anywhere in the calendar area fire the intent returned by
        // AppUtils.getCalendarIntent for the installed packages.
        calendarParent.setOnClickListener(new ActionClickListener(context2, calIntent));
        calendarParent.setPadding(0, 0, 0, 0);

        adapter = new FontListAdapter(this, 6);
        scheduleList.setAdapter(adapter);

        gradientStartColor = -1;
        gradientEndColor = -1;
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.calendar_widget);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        boolean notHavePermission = false;
        // The check only runs on API 23 and above; on older releases the query below always runs.
        if (AppConfig.atLeastApi23) {
            // A nonzero state shows the permission label and skips the whole query, leaving the
            // current events as they are.
            if (RequestLayoutView.getLayoutState(getContext()) != 0) {
                if (permissionLabel != null) {
                    permissionLabel.setVisibility(View.VISIBLE);
                }
                notHavePermission = true;
            } else if (permissionLabel != null) {
                // If the label has no parent it is left in place, and the field stays non-null.
                ViewGroup parent = (ViewGroup) permissionLabel.getParent();
                if (parent != null) {
                    parent.removeView(permissionLabel);
                    permissionLabel = null;
                }
            }
        }
        if (!notHavePermission) {
            String[] selectionArgs = new String[3];
            // The first argument is compared with rrule. In SQL a null rrule makes that comparison
            // null rather than true, so non-recurring rows pass only through the second clause,
            // which keeps them within the next 24 hours.
            selectionArgs[0] = "0";
            long timeNow = System.currentTimeMillis();
            try {
                ArrayList<ScheduleEntry> newList = new ArrayList<>();
                selectionArgs[1] = String.valueOf(timeNow);
                // Selection args are "0", now, and now plus a day, matching the
                // three placeholders in the selection in order.
                selectionArgs[2] = String.valueOf(DateUtils.DAY_IN_MILLIS + timeNow);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.HOUR_OF_DAY, 8);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                String[] projection = {"title", "calendar_color", "dtstart", "dtend", "rrule", "duration"};
                Cursor cursor = null;
                Cursor cursor2 = null;
                // API 26 and above pass selection, arguments and sort order as a Bundle through
                // CursorCompat; older releases use the classic five-argument query with the same
                // selection, all ordered by title.
                if (AppConfig.atLeastApi26) {
                    ContentResolver cr = getContext().getContentResolver();

                    Bundle queryArgs = new Bundle();
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION,
                            "rrule != ? or (dtstart >= ? and dtend <= ? )"
                    );
                    queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                            selectionArgs);
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                            CalendarContract.Events.TITLE);

                    Uri calendarUri = CalendarContract.Events.CONTENT_URI;
                    Uri.Builder eventsUriBuilder = calendarUri.buildUpon();
                    Uri eventsUri = eventsUriBuilder.build();
                    cursor = CursorCompat.query(cr, eventsUri, projection, queryArgs);
                    // For this brand, compared case-insensitively, the same projection and
                    // arguments are queried against a second events provider. Its rows are merged
                    // with the first cursor's rows below.
                    if ("realme".equalsIgnoreCase(Build.BRAND)) {
                        calendarUri = Uri.parse("content://com.coloros.calendar/events");
                        eventsUriBuilder = calendarUri.buildUpon();
                        eventsUri = eventsUriBuilder.build();
                        cursor2 = CursorCompat.query(cr, eventsUri, projection, queryArgs);
                    }

                } else {
                    cursor = getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                            projection,
                            "rrule != ? or (dtstart >= ? and dtend <= ? )",
                            selectionArgs, CalendarContract.Events.TITLE);
                }
                Date curDate;
                if (cursor != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.ENGLISH);
                    // Column indexes follow the projection order: title, color, start, end, rule,
                    // duration.
                    while (cursor.moveToNext()) {
                        String title = cursor.getString(0);
                        String color = cursor.getString(1);
                        long beginTime = cursor.getLong(2);
                        long endTime = cursor.getLong(3);
                        String rRule = cursor.getString(4);
                        String rDuration = cursor.getString(5);
                        String beginTime2 = simpleDateFormat.format(new Date(beginTime));
                        // Rows without a title are dropped entirely.
                        if (!TextUtils.isEmpty(title)) {
                            String time = null;
                            if (TextUtils.isEmpty(rRule)) {
                                // A one-off event gets a time range only if it starts after now,
                                // has a nonzero length and is not exactly one day long. For
                                // example, 10:00 to 11:00 shows "10:00 - 11:00", while a 24-hour
                                // event is still added with a null time.
                                if (beginTime > timeNow && beginTime != endTime && endTime - beginTime != DateUtils.DAY_IN_MILLIS) {
                                    time = sdf.format(new Date(beginTime)) + " - " + sdf.format(new Date(endTime));
                                }
                            } else {
                                try {
                                    RecurrenceRuleIterator recurrence = new RecurrenceRule(rRule).iterator(new DateTime(beginTime));
                                    // Jumps the recurrence past now so nextMillis() gives the first
                                    // occurrence at or after the current time rather than the
                                    // series start.
                                    recurrence.fastForward(timeNow);
                                    // As in the second loop, an exhausted recurrence skips the
                                    // entry.
                                    if (recurrence.hasNext()) {
                                        // curDate is now with only the hour cleared, so minutes
                                        // and seconds survive. At 14:25:10 the window runs from
                                        // 14:25:10 to 00:25:10 the next day. An occurrence at
                                        // 23:00 is kept; one at 00:30 the next day is skipped.
                                        beginTime = recurrence.nextMillis();
                                        curDate = new Date(timeNow);
                                        curDate.setHours(0);
                                        long startTime = curDate.getTime();
                                        long oneDay = 24L * 3600000L;
                                        long endOfDay = startTime + oneDay;
                                        if (beginTime < timeNow || beginTime > endOfDay) {
                                            continue;
                                        }
                                        // The end time comes from the duration column, not dtend.
                                        // "PT1H30M" gives 5400 seconds, or 5,400,000 ms, so a
                                        // 09:00 start shows "09:00 - 10:30". An empty duration
                                        // leaves the time null.
                                        if (!TextUtils.isEmpty(rDuration)) {
                                            long duration = parseDuration(rDuration) * 1000L;
                                            endTime = beginTime + duration;
                                            time = sdf.format(new Date(beginTime)) + " - " + sdf.format(new Date(endTime));
                                        }
                                    } else {
                                        continue;
                                    }
                                } catch (InvalidRecurrenceRuleException ignored) {
                                    continue;
                                }
                            }
                            newList.add(new ScheduleEntry(title, time, color, beginTime));
                        }
                    }
                    cursor.close();
                }

                // The second provider's rows go through exactly the same filtering and time
                // formatting as the first cursor's.
                if (cursor2 != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.ENGLISH);
                    while (cursor2.moveToNext()) {
                        String title = cursor2.getString(0);
                        String color = cursor2.getString(1);
                        long beginTime = cursor2.getLong(2);
                        long endTime = cursor2.getLong(3);
                        String rRule = cursor2.getString(4);
                        String rDuration = cursor2.getString(5);
                        String beginTime2 = simpleDateFormat.format(new Date(beginTime));
                        if (!TextUtils.isEmpty(title)) {
                            String time = null;
                            if (TextUtils.isEmpty(rRule)) {
                                if (beginTime > timeNow && beginTime != endTime && endTime - beginTime != DateUtils.DAY_IN_MILLIS) {
                                    time = sdf.format(new Date(beginTime)) + " - " + sdf.format(new Date(endTime));
                                }
                            } else {
                                try {
                                    RecurrenceRuleIterator recurrence = new RecurrenceRule(rRule).iterator(new DateTime(beginTime));
                                    recurrence.fastForward(timeNow);
                                    if (recurrence.hasNext()) {
                                        beginTime = recurrence.nextMillis();
                                        curDate = new Date(timeNow);
                                        curDate.setHours(0);
                                        long startTime = curDate.getTime();
                                        long oneDay = 24L * 3600000L;
                                        long endOfDay = startTime + oneDay;
                                        if (beginTime < timeNow || beginTime > endOfDay) {
                                            continue;
                                        }
                                        if (!TextUtils.isEmpty(rDuration)) {
                                            long duration = parseDuration(rDuration) * 1000L;
                                            endTime = beginTime + duration;
                                            time = sdf.format(new Date(beginTime)) + " - " + sdf.format(new Date(endTime));
                                        }
                                    } else {
                                        continue;
                                    }
                                } catch (InvalidRecurrenceRuleException ignored) {
                                    continue;
                                }
                            }
                            newList.add(new ScheduleEntry(title, time, color, beginTime));
                        }
                    }
                    cursor2.close();
                }
                // A single placeholder entry carrying the "no events today" string keeps the list
                // from being empty.
                if (newList.size() == 0) {
                    newList.add(new ScheduleEntry(getResources().getString(R.string.calendar_no_events_today)));
                }
                // Entries are compared by the difference of their timestamps cast to int.
                Collections.sort(newList, (left, right) -> (int) (left.timestamp - right.timestamp));
                // Only the five earliest entries are kept.
                while (newList.size() > 5) {
                    newList.remove(newList.size() - 1);
                }

                // The list is built off to the side and swapped in under the lock, so a failure
                // partway through never leaves events partly cleared.
                synchronized (events) {
                    events.clear();
                    events.addAll(newList);
                }
            } catch (Exception e1) {
                // A failed query leaves the current events unchanged
            }
        }

        // Runs whether or not a query happened, so a view that skipped the query because of the
        // state check still refreshes its list.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Converts a duration string such as "P1DT2H30M" into seconds
    public static int parseDuration(String arg0) {
        // Strings shorter than three characters, such as "P" or "PT", yield 0 without parsing.
        int len = arg0.length();
        if (len < 3) {
            return 0;
        }
        // After the leading P is removed, each unit is cut off the front in order: days, weeks,
        // hours, minutes, then seconds. Each step returns early when its letter is the last
        // character.
        if (arg0.startsWith("P")) {
            arg0 = arg0.substring(1);
        }

        int day = 0;
        int hour = 0;
        int min = 0;
        int sec = 0;
        int week = 0;
        int index = 0;
        try {
            // With a time part, digits ending in D just before T are days. "1DT2H" sets day to 1
            // and continues with "2H". A trailing T returns the days alone.
            index = arg0.indexOf("T");
            if (index >= 0) {
                if (index > 0 && arg0.charAt(index - 1) == 'D')
                    day = Integer.parseInt(arg0.substring(0, index - 1));
                if (index == (arg0.length() - 1)) {
                    return ((day + week * 7) * 24 + hour) * 3600 + min * 60 + sec;
                }
                arg0 = arg0.substring(index + 1);
            } else {
                // Without T, days are read directly. "P2D" becomes "2D", sets day to 2 and returns
                // 172800 because D is last.
                index = arg0.indexOf("D");
                if (index > 0) {
                    day = Integer.parseInt(arg0.substring(0, index));
                    if (index == (arg0.length() - 1)) {
                        return ((day + week * 7) * 24 + hour) * 3600 + min * 60 + sec;
                    }
                    arg0 = arg0.substring(index + 1);
                }

            }
            // "P1W" becomes "1W", sets week to 1 and returns 7 × 24 × 3600 = 604800.
            index = arg0.indexOf("W");
            if (index > 0) {
                week = Integer.parseInt(arg0.substring(0, index));
                if (index == (arg0.length() - 1)) {
                    return ((day + week * 7) * 24 + hour) * 3600 + min * 60 + sec;
                }
                arg0 = arg0.substring(index + 1);
            }
            index = arg0.indexOf("H");
            if (index > 0) {
                hour = Integer.parseInt(arg0.substring(0, index));
                if (index == (arg0.length() - 1)) {
                    return ((day + week * 7) * 24 + hour) * 3600 + min * 60 + sec;
                }
                arg0 = arg0.substring(index + 1);
            }
            // M is searched only in the text that remains after hours are cut off. In "1DT2H30M"
            // that text is "30M", so the value is minutes.
            index = arg0.indexOf("M");
            if (index > 0) {
                min = Integer.parseInt(arg0.substring(0, index));
                if (index >= (arg0.length() - 1)) {
                    return ((day + week * 7) * 24 + hour) * 3600 + min * 60 + sec;
                }
                arg0 = arg0.substring(index + 1);
            }
            index = arg0.indexOf("S");
            if (index > 0) {
                sec = Integer.parseInt(arg0.substring(0, index));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Equivalent to the early returns. "P1DT2H30M" gives (24 + 2) × 3600 + 30 × 60 = 95400
        // seconds.
        return (((day + week * 7) * 24 + hour) * 60 + min) * 60 + sec;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first so the container's measured size and padding are current
        // before they are read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final View container = getWidgetContainer();

        final int contentSize2 = container.getMeasuredHeight() - container.getPaddingTop() -
                container.getPaddingBottom();
        final int contentSize1 = container.getMeasuredWidth() - container.getPaddingLeft() -
                container.getPaddingRight();
        final int contentSize = Math.min(contentSize2, contentSize1);
        int calendarSize = contentSize1, calendarSize2 = contentSize2;
        final int calendarSizeSpec = MeasureSpec.makeMeasureSpec(calendarSize, MeasureSpec.EXACTLY);
        final int calendarSizeSpec2 = MeasureSpec.makeMeasureSpec(calendarSize2, MeasureSpec.EXACTLY);
        // The calendar area is forced to exactly the container's content width and height, without
        // keeping any aspect ratio.
        calendarParent.measure(calendarSizeSpec, calendarSizeSpec2);
        final int old = verticalOffset;
        // Half of the space the two labels leave in 88% of the content height. For a content
        // height of 400 with labels of 40 and 100: (352 - 140) / 2 = 106.
        verticalOffset = (int) ((contentSize2 * VERTICAL_OFFSET_RATIO - weekLabel.getMeasuredHeight()
                - dayLabel.getMeasuredHeight()) / 2);
        // Notifying only when the value changes avoids refreshing the list on every measure pass.
        if (old != verticalOffset && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fraction of the container's content height used in the verticalOffset calculation in
     * onMeasure.
     */
    private static final double VERTICAL_OFFSET_RATIO = 0.88;
}
