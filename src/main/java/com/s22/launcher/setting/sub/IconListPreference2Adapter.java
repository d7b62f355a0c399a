/*
 * Supplies the rows of an IconListPreference2 list from the summary_listview_row2 layout. Each row
 * shows the entry title, an optional preview image, an optional summary, a prime badge and a check
 * mark for the preference's selectedIndex. Values are read from the preference's public fields
 * each time a row is bound, so a recycled row is rebuilt from the current state. The mode switches
 * have identical branches in every method, so any mode renders the same rows.
 */
package com.s22.launcher.setting.sub;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

public final class IconListPreference2Adapter extends BaseAdapter {
    public final int mode;
    /**
     * Holds entries, previews, summaries, extraValues, hasPrimeEntry, enabled and selectedIndex;
     * position indexes previews, summaries and extraValues directly, so any of these that is
     * non-null needs at least as many items as entries.
     */
    public final IconListPreference2 preference;

    public IconListPreference2Adapter(final IconListPreference2 preference, int mode) {
        this.mode = mode;
        this.preference = preference;
    }

    @Override
    public int getCount() {
        // The count follows entries.length, so a null entries array throws here.
        switch (mode){
            case 0:
                return preference.entries.length;
            case 1:
            default:
                return preference.entries.length;
        }

    }

    @Override
    public Object getItem(int position) {
        switch (mode){
            case 0:
                return preference.entries[position];
            case 1:
            default:
                return preference.entries[position];
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        switch (mode){
            case 0:
                return position;
            case 1:
            default:
                return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView titleView, summaryView;
        switch (mode){
            case 0:
                View view1;
                final IconListPreference2 preference = this.preference;
                // New rows are inflated only when no recycled view is offered, with attachToRoot
                // false since the list adds the view to its parent itself.
                if (convertView == null) {
                    final LayoutInflater inflater = LayoutInflater.from(preference.getContext());
                    view1 = inflater.inflate(R.layout.summary_listview_row2, parent, false);
                }
                else {
                    view1 = convertView;
                }

                final ImageView imageView2 = (ImageView)view1.findViewById(R.id.iconId);
                titleView = (TextView)view1.findViewById(R.id.titleId);
                summaryView = (TextView)view1.findViewById(R.id.summaryId);
                final CheckedTextView textView2 = (CheckedTextView)view1.findViewById(R.id.checkboxId);
                final ImageView imageView3 = (ImageView)view1.findViewById(R.id.list_prime);
                // If the layout has no titleId view, the row goes back without binding; once the
                // title exists, the icon, summary, checkbox and badge views are assumed present.
                if (titleView != null) {
                    final Drawable[] previews = preference.previews;
                    // A null previews array hides the icon view entirely; a null drawable at this
                    // position just empties the image.
                    if (previews == null) {
                        imageView2.setVisibility(View.GONE);
                    }
                    else {
                        final Drawable drawable = previews[position];
                        if (drawable != null) {
                            // Unlike IconListAdapter, the preview becomes the image content, so it
                            // is drawn according to the ImageView's scale type rather than
                            // stretched as a background.
                            imageView2.setImageDrawable(drawable);
                        }
                        else {
                            imageView2.setImageDrawable(null);
                        }
                    }
                    titleView.setText(preference.entries[position]);
                    final CharSequence[] summaries = preference.summaries;
                    // Summary visibility is set in both branches because a recycled row may arrive
                    // with its summary hidden or shown.
                    if (summaries == null) {
                        summaryView.setVisibility(View.GONE);
                    }
                    else {
                        summaryView.setVisibility(View.VISIBLE);
                        summaryView.setText(summaries[position]);
                    }
                    // Worked cases: with hasPrimeEntry true, extraValues non-null and enabled
                    // true, a row whose value is "isPrime" gets VISIBLE and any other row gets
                    // INVISIBLE, keeping its space; enabled false gives GONE; null extraValues
                    // gives INVISIBLE; hasPrimeEntry false gives GONE.
                    if (preference.hasPrimeEntry) {
                        final CharSequence[] extraValues = preference.extraValues;
                        if (extraValues != null) {
                            final CharSequence str = extraValues[position];
                            final boolean enabled = preference.enabled;
                            if (str != null && str.equals("isPrime") && enabled) {
                                imageView3.setVisibility(View.VISIBLE);
                            }
                            else if (enabled) {
                                imageView3.setVisibility(View.INVISIBLE);
                            }
                            else {
                                imageView3.setVisibility(View.GONE);
                            }
                        }
                        else {
                            imageView3.setVisibility(View.INVISIBLE);
                        }
                    }
                    else {
                        imageView3.setVisibility(View.GONE);
                    }
                    // Only the row equal to selectedIndex is checked; with a selectedIndex outside
                    // the list, none is.
                    textView2.setChecked(preference.selectedIndex == position);
                }
                return view1;

            case 1:
            // Mode 1 and any other value repeat the mode 0 binding step for step.
            default:
                View view2;
                final IconListPreference2 preference2 = this.preference;
                if (convertView == null) {
                    final LayoutInflater inflater2 = LayoutInflater.from(preference2.getContext());
                    view2 = inflater2.inflate(R.layout.summary_listview_row2, parent, false);
                }
                else {
                    view2 = convertView;
                }

                final ImageView imageView4 = (ImageView)view2.findViewById(R.id.iconId);
                titleView = (TextView)view2.findViewById(R.id.titleId);
                summaryView = (TextView)view2.findViewById(R.id.summaryId);
                final CheckedTextView textView3 = (CheckedTextView)view2.findViewById(R.id.checkboxId);
                final ImageView imageView5 = (ImageView)view2.findViewById(R.id.list_prime);
                if (titleView != null) {
                    final Drawable[] previews2 = preference2.previews;
                    if (previews2 == null) {
                        imageView4.setVisibility(View.GONE);
                    }
                    else {
                        final Drawable drawable2 = previews2[position];
                        if (drawable2 != null) {
                            imageView4.setImageDrawable(drawable2);
                        }
                        else {
                            imageView4.setImageDrawable(null);
                        }
                    }
                    titleView.setText(preference2.entries[position]);
                    final CharSequence[] summaries2 = preference2.summaries;
                    if (summaries2 == null) {
                        summaryView.setVisibility(View.GONE);
                    }
                    else {
                        summaryView.setVisibility(View.VISIBLE);
                        summaryView.setText(summaries2[position]);
                    }
                    if (preference2.hasPrimeEntry) {
                        final CharSequence[] extraValues2 = preference2.extraValues;
                        if (extraValues2 != null) {
                            final CharSequence str2 = extraValues2[position];
                            final boolean enabled2 = preference2.enabled;
                            if (str2 != null && str2.equals("isPrime") && enabled2) {
                                imageView5.setVisibility(View.VISIBLE);
                            }
                            else if (enabled2) {
                                imageView5.setVisibility(View.INVISIBLE);
                            }
                            else {
                                imageView5.setVisibility(View.GONE);
                            }
                        }
                        else {
                            imageView5.setVisibility(View.INVISIBLE);
                        }
                    }
                    else {
                        imageView5.setVisibility(View.GONE);
                    }
                    textView3.setChecked(preference2.selectedIndex == position);
                }
                return view2;
        }
    }
}
