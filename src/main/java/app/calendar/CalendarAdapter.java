/*
 * Feeds a calendar widget's two lists from one class: viewType 0 binds day-number cells from the
 * widget's dayCells, and any other value binds schedule rows from its eventItems. The adapter
 * keeps no data of its own. It reads the widget's fields on every getCount and getView call, so
 * changes show only after the widget updates those lists and the list redraws. Rows are recycled
 * through a holder stored in each view's tag. Every style one branch sets is set again in its
 * other branch, so a recycled view never keeps a stale look.
 */
package app.calendar;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.s22.launcher.MultiClickListener;
import com.s22launcher.galaxy.launcher.R;
import com.dalnorio.lib.calendar.CalendarWidget4x2View;

public final class CalendarAdapter extends BaseAdapter {
    public final int viewType;
    public final CalendarWidget4x2View widget;

    public CalendarAdapter(CalendarWidget4x2View calendarWidget4x2View, int i) {
        this.viewType = i;
        this.widget = calendarWidget4x2View;
    }

    @Override
    public final int getCount() {
        // Count follows whichever widget list this adapter's view type reads; an empty list gives
        // zero rows.
        switch (this.viewType) {
            case 0:
                return this.widget.dayCells.size();
            default:
                return this.widget.eventItems.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.viewType) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.viewType) {
            case 0:
                return 0L;
            default:
                return 0L;
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        CalendarWidget4x2View calendarWidget4x2View = this.widget;
        switch (this.viewType) {
            case 0:
                // Only a fresh view is inflated and tagged, since a recycled view already carries
                // its DayViewHolder. The layout's root is itself the TextView, so label and
                // itemView are the same view.
                if (view == null) {
                    view = LayoutInflater.from(calendarWidget4x2View.getContext()).inflate(R.layout.lib_widget_ios_calendar_day_item, viewGroup, false);
                    DayViewHolder dayViewHolder = new DayViewHolder(view);
                    dayViewHolder.label = (TextView) view;
                    view.setTag(dayViewHolder);
                }
                DayViewHolder dayHolder = (DayViewHolder) view.getTag();
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) dayHolder.label.getLayoutParams();
                dayHolder.itemView.setOnClickListener(new MultiClickListener(i, 1, this));
                // Cells are made square using the smaller of the widget's two cell sizes; for
                // example 120 by 90 gives a 90 by 90 cell.
                int min = Math.min(calendarWidget4x2View.cellWidth2, calendarWidget4x2View.cellHeight2);
                layoutParams.width = min;
                layoutParams.height = min;
                TextView textView = dayHolder.label;
                textView.setLayoutParams(layoutParams);
                textView.setText("" + calendarWidget4x2View.dayCells.get(i));
                // Positions 0 and 6 of each seven-cell row get the regular typeface and the rest
                // get bold; for example position 13 gives 13 % 7 = 6, so it is regular.
                int dayOfWeek = i % 7;
                if (dayOfWeek == 0 || dayOfWeek == 6) {
                    textView.setTypeface(Typeface.DEFAULT);
                } else {
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // Cell text is compared as strings against the current day first, so a cell that
                // is both current and selected takes the current-day background and text color.
                if (TextUtils.equals("" + calendarWidget4x2View.currentDay, (CharSequence) calendarWidget4x2View.dayCells.get(i))) {
                    textView.setTextColor(-1);
                    textView.setBackgroundDrawable(calendarWidget4x2View.getResources().getDrawable(R.drawable.lib_os_calendar_day_selector));
                } else {
                    if (TextUtils.equals("" + calendarWidget4x2View.selectedDay, (CharSequence) calendarWidget4x2View.dayCells.get(i))) {
                        textView.setTextColor(-56798);
                    } else {
                        textView.setTextColor(-16777216);
                    }
                    // Clearing the background matters for recycled views that last showed the
                    // current day.
                    textView.setBackgroundDrawable(null);
                }
                return view;
            default:
                if (view == null) {
                    view = LayoutInflater.from(calendarWidget4x2View.getContext()).inflate(R.layout.lib_widget_ios_calendar_schedule_item, viewGroup, false);
                    ScheduleViewHolder scheduleViewHolder = new ScheduleViewHolder();
                    scheduleViewHolder.root = view;
                    scheduleViewHolder.title = (TextView) view.findViewById(R.id.schedule_title);
                    scheduleViewHolder.duration = (TextView) view.findViewById(R.id.schedule_duration);
                    scheduleViewHolder.colorView = (ImageView) view.findViewById(R.id.schedule_color);
                    view.setTag(scheduleViewHolder);
                }
                ScheduleViewHolder scheduleHolder = (ScheduleViewHolder) view.getTag();
                ViewGroup.LayoutParams itemParams = scheduleHolder.root.getLayoutParams();
                int defaultValue = CalendarWidget4x2View.DEFAULT_VALUE;
                int itemHeight = calendarWidget4x2View.listItemHeight;
                // A listItemHeight of zero keeps whatever height the inflated row layout gives.
                if (itemHeight != 0) {
                    itemParams.height = itemHeight;
                }
                View itemView = scheduleHolder.root;
                itemView.setLayoutParams(itemParams);
                // All rows share the widget as their click listener, unlike day cells, which get a
                // new per-position listener on each bind.
                itemView.setOnClickListener(calendarWidget4x2View);
                ScheduleItem scheduleItem = (ScheduleItem) calendarWidget4x2View.eventItems.get(i);
                String title = scheduleItem.title;
                TextView titleView = scheduleHolder.title;
                titleView.setText(title);
                titleView.setTypeface(calendarWidget4x2View.boldTypeface);
                String duration = scheduleItem.duration;
                boolean isEmpty = TextUtils.isEmpty(duration);
                TextView durationView = scheduleHolder.duration;
                // An entry without a duration takes up no space.
                if (isEmpty) {
                    durationView.setVisibility(View.GONE);
                } else {
                    // Visibility is set back explicitly because a recycled row may have been
                    // hidden for an earlier entry with no duration.
                    durationView.setVisibility(View.VISIBLE);
                    durationView.setText(duration);
                }
                // The entry's parsed color tints the row's image.
                scheduleHolder.colorView.setColorFilter(scheduleItem.color);
                return itemView;
        }
    }
}
