/*
 * Draws a month grid beside a list of calendar events, on a white background with the title
 * hidden. Each time the window becomes visible, the month's day cells are rebuilt and events from
 * the start of today are requested through loadEvents. loadEvents first checks calendar permission
 * and shows a prompt view when it is missing. onMeasure derives cell and list item sizes from the
 * container and refreshes the two adapters only when those sizes change. Tapping the month area
 * either asks for the permission or opens a calendar app.
 */
package com.dalnorio.lib.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

import app.loadingicon.RequestLayoutView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.widget.BaseShortcutWidget;

import app.ui.layout.AppConfig;

import loader.CalendarEventLoader;

import app.common.AppUtils;

import app.calendar.CalendarAdapter;

public class CalendarWidget4x2View extends BaseShortcutWidget implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Fallback row count for the cell height before any day cells exist.
     */
    private static final int MAX_WEEKS = 6;
    /**
     * MAX_DAYS + 1 equals the seven header cells, which the fill loop offsets by starting at index
     * 7.
     */
    private static final int MAX_DAYS = 6;
    public final Typeface boldTypeface;
    public final View monthEventView;
    public final TextView monthTitle;
    public final TextView calendarDay;
    public TextView permissionView;
    public final GridView weekdayGrid;
    public final CalendarAdapter weekdayAdapter;
    public final ListView eventList;
    public final CalendarAdapter eventAdapter;
    public int cellWidth2, cellHeight2;
    public int currentDay = DEFAULT_VALUE;
    public int selectedDay = DEFAULT_VALUE;
    /**
     * Holds the seven weekday letters, then one cell per grid slot with a day number or an empty
     * string for padding. Its size divided by 7 gives the row count, header included.
     */
    public final ArrayList<String> dayCells = new ArrayList<>();
    public final ArrayList eventItems = new ArrayList<>();
    public int listItemHeight = 0;

    public CalendarWidget4x2View(Context context, AttributeSet attrs) {
        super(context);

        cellHeight2 = 0;
        cellWidth2 = 0;

        gradientStartColor = 0xFFFFFFFF;
        gradientEndColor = 0xFFFFFFFF;

        LayoutInflater.from(getContext()).inflate(R.layout.lib_widget_ios_calendar_layout4x2,
                getWidgetContainer());
        monthEventView = findViewById(R.id.month_event_view);
        monthTitle = findViewById(R.id.tv_week_events_widget_month);
        calendarDay = findViewById(R.id.calendar_day);
        permissionView = findViewById(R.id.schedule_permission);
        boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Aileron-Bold.ttf");
        if (calendarDay != null) {
            calendarDay.setTypeface(boldTypeface);
        }

        eventList = findViewById(R.id.event_list);

        weekdayGrid = findViewById(R.id.widget_weekday_grid_view);
        weekdayAdapter = new CalendarAdapter(this, 0);
        weekdayGrid.setAdapter(weekdayAdapter);

        monthEventView.setOnClickListener(this);

        eventAdapter = new CalendarAdapter(this, 1);
        eventList.setAdapter(eventAdapter);

        hideTitle();
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.calendar_widget);
    }

    public final void loadEvents(final long timestamp) {
        if (AppConfig.atLeastApi23) {
            if (RequestLayoutView.checkPermission(getContext()) != PackageManager.PERMISSION_GRANTED) {
                if (permissionView != null) {
                    permissionView.setVisibility(VISIBLE);
                }
                return;
            } else if (permissionView != null) {
                ViewGroup parent = (ViewGroup) permissionView.getParent();
                if (parent != null) {
                    parent.removeView(permissionView);
                    permissionView = null;
                }
            }
        }
        CalendarEventLoader.load(this, timestamp);
    }

    @Override
    public final void onClick(View v) {
        // Without the permission, an Activity context gets a READ_CALENDAR request and nothing
        // else. Any other context falls through to launching the calendar.
        if (AppConfig.atLeastApi23 && RequestLayoutView.checkPermission(getContext()) != PackageManager.PERMISSION_GRANTED &&
                getContext() instanceof Activity) {
            RequestLayoutView.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_CALENDAR});
            return;
        }
        // Any failure to build or start the intent is swallowed, so a failed launch leaves the tap
        // without effect.
        try {
            Intent intent = AppUtils.getCalendarIntent(getContext().getPackageManager());
            getContext().startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final ViewGroup.LayoutParams params = getLayoutParams();
        final int width = getWidgetContainer().getMeasuredWidth();
        final int height = getWidgetContainer().getMeasuredHeight();

        int size = Math.min(height, width);
        monthEventView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        int oldCellHeight2 = cellHeight2;
        // Seven columns share 90% of half the width, e.g. a width of 600 gives 300 * 0.9 / 7 = 38.
        cellWidth2 = (int) (((width / 2) * 0.9) / 7);
        // The row count includes the weekday header, so a 42-cell grid gives 6 rows.
        int totalRow = dayCells.size() > 0 ? dayCells.size() / 7 : MAX_WEEKS;
        // Space left after the padding and month title is shared by the rows, e.g. 280 - 20 - 40 =
        // 220 over 6 rows is 36.
        cellHeight2 = (height - monthEventView.getPaddingTop() - monthEventView.getPaddingBottom() -
                monthTitle.getMeasuredHeight()) / totalRow;
        int oldListItemHeight = listItemHeight;
        // Fits three list items into 88% of the height, e.g. a height of 280 gives 82.
        listItemHeight = (int) ((height * 0.88) / 3);
        // Refreshing only on a change keeps repeated measure passes from rebinding the grid and
        // list.
        if (oldCellHeight2 != cellHeight2) {
            if (weekdayAdapter != null) {
                weekdayAdapter.notifyDataSetChanged();
            }
        }
        if (listItemHeight != oldListItemHeight) {
            if (eventAdapter != null) {
                eventAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        if (visibility == VISIBLE) {
            Calendar calendar = Calendar.getInstance();
            selectedDay = currentDay = calendar.get(Calendar.DATE);
            int startDate = calendar.get(Calendar.DAY_OF_WEEK);
            dayCells.clear();
            dayCells.add("S");
            dayCells.add("M");
            dayCells.add("T");
            dayCells.add("W");
            dayCells.add("T");
            dayCells.add("F");
            dayCells.add("S");
            // Column of the 1st, with 0 as Sunday. DAY_OF_WEEK runs 1 to 7 from Sunday, so if
            // today is Wednesday (4) the 10th, (4 - 3 + 7) % 7 = 1 puts the 1st on Monday.
            int offset = (startDate - currentDay % 7 + 7) % 7;
            int maxDay = calendar.getActualMaximum(calendar.DAY_OF_MONTH);
            int maxCell = offset + maxDay;
            // Rounds up to whole weeks: an offset of 1 plus 31 days is 32 cells, so 5 weeks.
            int weeks = maxCell / 7 + (maxCell % 7 > 0 ? 1 : 0);
            // Grid end including the header row, here 5 * 7 + 7 = 42, so the loop adds 35 cells.
            maxCell = weeks * 7 + MAX_DAYS + 1;
            int calendarDay = 1;
            for (int i = 7; i < maxCell; ++i) {
                // Cells before the 1st and after the last day stay blank. With offset 1, index 7
                // is blank, 8 to 38 hold 1 to 31, and 39 to 41 are blank.
                if (i < offset + 7 || calendarDay > maxDay) {
                    dayCells.add("");
                } else {
                    dayCells.add(calendarDay + "");
                    ++calendarDay;
                }
            }

            weekdayAdapter.notifyDataSetChanged();

            // Today with the hour set to 0 in the local zone, used as the start time for
            // loadEvents.
            Date date = new Date(System.currentTimeMillis());
            date.setHours(0);
            long timestamp = date.getTime();
            loadEvents(timestamp);

        }
        super.onWindowVisibilityChanged(visibility);
    }
}
