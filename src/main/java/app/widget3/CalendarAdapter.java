/*
 * Builds the day cells of the current month for a grid. The constructor fills a list of strings:
 * one empty entry for each weekday before the 1st, then the day numbers. getView inflates a cell
 * layout chosen by style, writes the number and marks today's cell. The blanks assume a
 * Sunday-first week, since Calendar.DAY_OF_WEEK counts Sunday as 1.
 */
package app.widget3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class CalendarAdapter extends BaseAdapter {
    public final Calendar calendar;
    /**
     * Every entry is a String: "" for each leading blank, then "1" up to the last day, so position
     * p at or past leadingBlanks holds day p - leadingBlanks + 1.
     */
    public final ArrayList days;
    public final Context context;
    public final int leadingBlanks;
    public final int style;

    public CalendarAdapter(Context context, int i) {
        this.context = context;
        this.days = new ArrayList();
        this.calendar = Calendar.getInstance();
        this.style = i;
        this.calendar.get(5);
        this.days.clear();
        new SimpleDateFormat("dd", Locale.getDefault());
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(this.calendar.getTimeInMillis());
        // Works on a copy moved to the 1st of the month (field 5 is DAY_OF_MONTH), so field 7
        // (DAY_OF_WEEK) gives the weekday the month starts on.
        instance.set(5, 1);
        // Empty cells before the first day of the month
        this.leadingBlanks = instance.get(7) - 1;
        // The actual maximum of DAY_OF_MONTH is the month's length, so February yields 28 or 29.
        int actualMaximum = instance.getActualMaximum(5);
        // Example: a month starting on Wednesday has DAY_OF_WEEK 4, so leadingBlanks is 3, indices
        // 0 to 2 hold "" and index 3 holds "1".
        for (int i2 = 1; i2 < this.leadingBlanks + 1; i2++) {
            this.days.add("");
        }
        for (int i3 = 1; i3 <= actualMaximum; i3++) {
            this.days.add(String.valueOf(i3));
        }
    }

    @Override
    public final int getCount() {
        return this.days.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.days.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Context context2;
        int i2;
        // A layout is inflated only when no recycled view is passed in; style is final, so a
        // recycled view already has the matching layout. Styles 2, 3 and 6 pick alternate layouts
        // and any other value uses the base one.
        if (view == null) {
            switch (this.style) {
                case 2:
                    context2 = this.context;
                    i2 = R.layout.calendar_day4;
                    break;
                case 3:
                    context2 = this.context;
                    i2 = R.layout.calendar_day3;
                    break;
                case 6:
                    context2 = this.context;
                    i2 = R.layout.calendar_day2;
                    break;
                default:
                    context2 = this.context;
                    i2 = R.layout.calendar_day;
                    break;
            }
            view = LayoutInflater.from(context2).inflate(i2, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.date_text);
        ImageView imageView = (ImageView) view.findViewById(R.id.current_date_iv);
        String str = (String) this.days.get(i);
        // Blank cells get empty text and lose their background, so no day marker shows in the
        // padding.
        if (i < this.leadingBlanks || str.isEmpty()) {
            textView.setText("");
            textView.setBackground(null);
        } else {
            textView.setText(str);
        }
        // Today's position is day + leadingBlanks - 1; for example, the 10th with 3 blanks is
        // position 12, which shows the indicator image with white text (-1).
        if (i == (this.calendar.get(5) + this.leadingBlanks) - 1) {
            imageView.setVisibility(View.VISIBLE);
            textView.setTextColor(-1);
        }
        return view;
    }
}
