/*
 * Loads up to five calendar entries for a home-screen list widget and draws each one as a row with
 * a title and a time range. onCreate queries the platform calendar provider, and on one device
 * brand a second events provider, with the same projection and selection. It turns each row into a
 * ScheduleEntry, moving recurring rules to their next occurrence, then sorts the entries by
 * timestamp with ScheduleReducer(0), trims the list and stores it in scheduleItem. getCount and
 * getViewAt only read that list, and onDataSetChanged does nothing, so the list is built once for
 * each factory.
 */
package app.widget.calendar

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.CalendarContract
import android.text.TextUtils
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.calendar.ScheduleEntry
import app.loadingicon.ContentQueryHelper
import app.ui.layout.AppConfig
import com.s22launcher.galaxy.launcher.R
import com.dalnorio.lib.calendar.CalendarWidgetView
import com.dalnorio.lib.calendar.service.CalendarEventWidgetService
import u8.TimeInstant
import w8.DecodeException
import w8.RecurrenceRule
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CalendarEventsFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Set only by onCreate, which the factory lifecycle runs before getCount and getViewAt; those
     * two index into it with the positions the host passes.
     */
    private lateinit var scheduleItem: ArrayList<ScheduleEntry>

    override fun onCreate() {
        val serviceId = CalendarEventWidgetService.serviceId
        val ctx = context
        // A single timestamp serves as "now" for the query window and for every time check below,
        // so all rows are judged against the same instant.
        val nowMs = System.currentTimeMillis()
        // Holds the final list. If anything in the try block throws before the copy step, it stays
        // empty and the widget shows zero rows.
        val accepted = ArrayList<ScheduleEntry>()
        try {
            val entries = ArrayList<ScheduleEntry>()
            // The first argument is "0", for the rrule test. The other two bound a window from now
            // to now plus 86,400,000 ms (24*60*60*1000 fits in an Int and is widened when added to
            // the Long). Under SQL NULL rules, a row with a null rrule fails "rrule != ?" and
            // passes only if it starts and ends inside that window.
            val rangeArgs = arrayOf("0", nowMs.toString(), "${nowMs + 24 * 60 * 60 * 1000}")
            val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
            val icsFormat = SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.ENGLISH)
            val cal = Calendar.getInstance()
            cal.setTime(Date())
            cal.set(Calendar.HOUR_OF_DAY, 8)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            // The column order here fixes the cursor indices 0 to 5 that both loops read.
            val projection = arrayOf(
                CalendarContract.Events.TITLE,
                CalendarContract.Events.CALENDAR_COLOR,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.RRULE,
                CalendarContract.Events.DURATION
            )

            val smartspaceCursor: Cursor?
            val realmeCursor: Cursor?
            if (AppConfig.useQueryArgs) {
                val resolver = ctx.contentResolver
                val args = Bundle()
                args.putString(
                    ContentResolver.QUERY_ARG_SQL_SELECTION,
                    "rrule != ? or (dtstart >= ? and dtend <= ? )"
                )
                args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, rangeArgs)
                args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, CalendarContract.Events.TITLE)
                smartspaceCursor = ContentQueryHelper.query(
                    resolver,
                    CalendarContract.Events.CONTENT_URI.buildUpon().build(),
                    projection,
                    args
                )
                // The second provider's events table is queried only when the build brand matches,
                // ignoring case. Its rows go through the same rules as the first cursor's rows.
                realmeCursor = if ("realme".equals(android.os.Build.BRAND, ignoreCase = true)) {
                    ContentQueryHelper.query(
                        resolver,
                        Uri.parse("content://com.coloros.calendar/events")
                            .buildUpon().build(),
                        projection,
                        args
                    )
                } else {
                    null
                }
            } else {
                smartspaceCursor = ctx.contentResolver.query(
                    CalendarContract.Events.CONTENT_URI,
                    projection,
                    "rrule != ? or (dtstart >= ? and dtend <= ? )",
                    rangeArgs,
                    CalendarContract.Events.TITLE
                )
                realmeCursor = null
            }
            if (smartspaceCursor != null) {
                while (smartspaceCursor.moveToNext()) {
                    val title = smartspaceCursor.getString(0)
                    val color = smartspaceCursor.getString(1)
                    var timeMillis = smartspaceCursor.getLong(2)
                    val endMs = smartspaceCursor.getLong(3)
                    val rrule = smartspaceCursor.getString(4)
                    val duration = smartspaceCursor.getString(5)
                    val day = icsFormat.format(Date(timeMillis))
                    // Rows with a null or empty title are dropped before any time work.
                    if (TextUtils.isEmpty(title)) continue
                    var timeLabel: String? = null
                    if (TextUtils.isEmpty(rrule)) {
                        // For a non-recurring event the label is null when the start is not after
                        // now, when the event has zero length, or when it spans exactly 86,400,000
                        // ms. Otherwise the label is "HH:mm - HH:mm": an event from 14:00 to 15:30
                        // later today gives "14:00 - 15:30".
                        timeLabel = if (timeMillis <= nowMs || timeMillis == endMs || endMs - timeMillis == 86400000L) {
                            null
                        } else {
                            "${timeFormat.format(Date(timeMillis))} - ${timeFormat.format(Date(endMs))}"
                        }
                    } else {
                        // hasMatch starts true, so only a seek that finds no occurrence marks the
                        // row for skipping. A rule string that fails to parse skips the row
                        // through the catch.
                        var hasMatch = true
                        var accepted2 = false
                        try {
                            val rule = RecurrenceRule(rrule)
                            // The iterator starts at the stored first start and moves to now. On a
                            // match, timeMillis becomes that occurrence, which is also the entry's
                            // sort key.
                            val instances = rule.iteratorFrom(TimeInstant(timeMillis))
                            instances.seekTo(nowMs)
                            hasMatch = instances.hasMatch()
                            if (hasMatch) {
                                timeMillis = instances.current().epochMillis()
                                val today = Date(nowMs)
                                today.hours = 0
                                // The occurrence is accepted when it is not before now and not
                                // after the upper bound. That bound is now's date with the hour
                                // set to 0 (minutes and seconds kept) plus one day. With now at
                                // 10:25, any occurrence from 10:25 to 00:25 the next day passes.
                                accepted2 = !(timeMillis < nowMs || timeMillis > today.getTime() + 86400000)
                            }
                        } catch (e: DecodeException) {
                            continue
                        }
                        // as in the realme cursor, an entry without a further occurrence is skipped
                        if (hasMatch) {
                            if (!accepted2) {
                                continue
                            } else {
                                timeLabel = if (TextUtils.isEmpty(duration)) {
                                    null
                                } else {
                                    // The parsed duration is multiplied by 1000, so it is treated
                                    // as seconds, and added to the occurrence. A value of 3600
                                    // from a 09:00 start yields "09:00 - 10:00".
                                    val end = timeMillis + CalendarWidgetView.parseDuration(duration) * 1000L
                                    "${timeFormat.format(Date(timeMillis))} - ${timeFormat.format(Date(end))}"
                                }
                            }
                        } else continue
                    }
                    // The color string is stored as read from the cursor; nothing here parses it.
                    entries.add(ScheduleEntry(title, timeLabel, color, timeMillis))
                }
                smartspaceCursor.close()
            }
            if (realmeCursor != null) {
                while (realmeCursor.moveToNext()) {
                    val title = realmeCursor.getString(0)
                    val color = realmeCursor.getString(1)
                    var timeMillis = realmeCursor.getLong(2)
                    val endMs = realmeCursor.getLong(3)
                    val rrule = realmeCursor.getString(4)
                    val duration = realmeCursor.getString(5)
                    val day = icsFormat.format(Date(timeMillis))
                    if (TextUtils.isEmpty(title)) continue
                    var timeLabel: String? = null
                    if (TextUtils.isEmpty(rrule)) {
                        timeLabel = if (timeMillis <= nowMs || timeMillis == endMs || endMs - timeMillis == 86400000L) {
                            null
                        } else {
                            "${timeFormat.format(Date(timeMillis))} - ${timeFormat.format(Date(endMs))}"
                        }
                    } else {
                        // The steps match the first loop but use early continues: no occurrence, a
                        // parse failure or an occurrence out of range each skip the row.
                        var accepted2 = false
                        try {
                            val rule = RecurrenceRule(rrule)
                            val instances = rule.iteratorFrom(TimeInstant(timeMillis))
                            instances.seekTo(nowMs)
                            if (!instances.hasMatch()) {
                                continue
                            }
                            timeMillis = instances.current().epochMillis()
                            val today = Date(nowMs)
                            today.hours = 0
                            accepted2 = !(timeMillis < nowMs || timeMillis > today.getTime() + 86400000)
                        } catch (e: DecodeException) {
                            continue
                        }
                        if (!accepted2) {
                            continue
                        }
                        timeLabel = if (TextUtils.isEmpty(duration)) {
                            null
                        } else {
                            val end = timeMillis + CalendarWidgetView.parseDuration(duration) * 1000L
                            "${timeFormat.format(Date(timeMillis))} - ${timeFormat.format(Date(end))}"
                        }
                    }
                    entries.add(ScheduleEntry(title, timeLabel, color, timeMillis))
                }
                realmeCursor.close()
            }
            if (entries.size == 0) {
                // When neither cursor yields an entry, a single placeholder entry with the
                // no-events text is added, so the success path never ends with an empty list.
                entries.add(ScheduleEntry(ctx.getResources().getString(R.string.calendar_no_events_today)))
            }
            val reducer = ScheduleReducer(0)
            // Variant 0 of ScheduleReducer returns an Int timestamp difference, which gives
            // ascending time order; the cast matches that return value.
            entries.sortWith(Comparator { left, right -> reducer(left, right) as Int })
            // Only the five earliest entries are kept.
            while (entries.size > 5) entries.removeAt(entries.size - 1)
            synchronized(accepted) {
                accepted.clear()
                accepted.addAll(entries)
            }
        } catch (e: Exception) {
            // ignore
        }
        // Assigned even after a failure. In that case the list is empty and the widget shows no
        // rows rather than the placeholder.
        scheduleItem = accepted
    }

    /**
     * Left empty, so a refresh request does not reload the calendar. New data appears only when a
     * new factory runs onCreate.
     */
    override fun onDataSetChanged() {}

    override fun onDestroy() {}

    override fun getViewAt(position: Int): RemoteViews {
        val serviceId = CalendarEventWidgetService.serviceId
        val views = RemoteViews(context.getPackageName(), R.layout.lib_widget_ios_calendar_schedule_item)
        views.setTextViewText(R.id.schedule_title, scheduleItem.get(position).title)
        // The duration label may be null when no time range was built for that entry.
        views.setTextViewText(R.id.schedule_duration, scheduleItem.get(position).duration)
        return views
    }

    override fun getCount(): Int {
        val serviceId = CalendarEventWidgetService.serviceId
        scheduleItem.size
        return scheduleItem.size
    }

    /**
     * Every item reports id 0 and ids are declared unstable, so the host cannot use ids to track
     * rows.
     */
    override fun hasStableIds(): Boolean = false

    /**
     * Returning null lets the host use its default loading view.
     */
    override fun getLoadingView(): RemoteViews? = null

    /**
     * There is one view type, matching the single row layout used in getViewAt.
     */
    override fun getViewTypeCount(): Int = 1

    override fun getItemId(position: Int): Long = 0
}
