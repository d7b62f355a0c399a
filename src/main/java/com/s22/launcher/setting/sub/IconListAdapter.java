/*
 * Supplies the rows of an IconListPreference list. Each row shows the entry title, an optional
 * preview drawable, an optional summary, a prime badge and a check mark on the row that matches
 * the preference's selectedIndex. All data is read from the preference's public fields on every
 * call, so a row reflects the preference's state at the moment it is bound. Every branch of each
 * mode switch gives the same result, so mode does not change what is shown.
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

public final class IconListAdapter extends BaseAdapter {
    public final int mode;
    /**
     * Source of entries, previews, summaries, extraValues, hasPrimeEntry, enabled and
     * selectedIndex; each per-row array is indexed by position, so any non-null one must be at
     * least as long as entries.
     */
    public final IconListPreference preference;

    public IconListAdapter(IconListPreference preference, int mode) {
        this.mode = mode;
        this.preference = preference;
    }

    @Override
    public int getCount() {
        switch (mode) {
            case 0:
                return preference.entries.length;
            case 1:
            default:
                return preference.entries.length;
        }
    }

    @Override
    public Object getItem(int position) {
        switch (mode) {
            case 0:
                return preference.entries[position];
            case 1:
            default:
                return preference.entries[position];
        }
    }

    @Override
    public long getItemId(int position) {
        switch (mode) {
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
        switch (mode) {
            case 0:
                final View view1;
                final IconListPreference preference = this.preference;
                // Inflates a fresh row only when the list offers none to recycle; attachToRoot is
                // false because the ListView attaches the returned view itself.
                if (convertView == null) {
                    final LayoutInflater inflater = LayoutInflater.from(preference.getContext());
                    view1 = inflater.inflate(R.layout.pref_summary_listview_row, parent, false);
                }
                else {
                    view1 = convertView;
                }

                final ImageView imageView2 = (ImageView)view1.findViewById(R.id.iconId);
                titleView = (TextView)view1.findViewById(R.id.titleId);
                summaryView = (TextView)view1.findViewById(R.id.summaryId);
                final CheckedTextView textView2 = (CheckedTextView)view1.findViewById(R.id.checkboxId);
                final ImageView imageView3 = (ImageView)view1.findViewById(R.id.list_prime);
                // Without a titleId view, the row is returned as inflated or recycled, with
                // nothing bound; once the title is found, the icon, summary, checkbox and badge
                // views are used without null checks.
                if (titleView != null) {
                    final Drawable[] previews = preference.previews;
                    // A null previews array hides the icon; a null element at this position only
                    // clears its background.
                    if (previews == null) {
                        imageView2.setVisibility(View.GONE);
                    } else {
                        final Drawable drawable = previews[position];
                        if (drawable != null) {
                            // The preview is set as the view's background, so it is drawn
                            // stretched to the ImageView's bounds.
                            imageView2.setBackgroundDrawable(drawable);
                        } else {
                            imageView2.setBackgroundDrawable(null);
                        }
                    }

                    titleView.setText(preference.entries[position]);
                    final CharSequence[] summaries = preference.summaries;
                    // Visibility is set on both sides because a recycled row may arrive with the
                    // summary hidden or shown from its previous position.
                    if (summaries == null) {
                        summaryView.setVisibility(View.GONE);
                    } else {
                        summaryView.setVisibility(View.VISIBLE);
                        summaryView.setText(summaries[position]);
                    }
                    // Badge rules, where value is extraValues[position]: hasPrimeEntry false gives
                    // GONE; extraValues null gives INVISIBLE; enabled with "isPrime" gives
                    // VISIBLE; enabled with any other value gives INVISIBLE, which keeps the
                    // badge's space; disabled gives GONE whatever the value.
                    if (preference.hasPrimeEntry) {
                        final CharSequence[] extraValues = preference.extraValues;
                        if (extraValues != null) {
                            final CharSequence str = extraValues[position];
                            final boolean enabled = preference.enabled;
                            if (str != null && str.equals("isPrime") && enabled) {
                                imageView3.setVisibility(View.VISIBLE);
                            } else if (enabled) {
                                imageView3.setVisibility(View.INVISIBLE);
                            } else {
                                imageView3.setVisibility(View.GONE);
                            }
                        } else {
                            imageView3.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        imageView3.setVisibility(View.GONE);
                    }

                    // Only the row at selectedIndex is checked; an index outside 0..count-1 leaves
                    // every row unchecked.
                    textView2.setChecked(preference.selectedIndex == position);
                }
                return view1;
            case 1:
            // Same inflation, binding and badge rules as mode 0, using the same layout.
            default:
                final View view2;
                final IconListPreference preference2 = this.preference;
                if (convertView == null) {
                    final LayoutInflater inflater2 = LayoutInflater.from(preference2.getContext());
                    view2 = inflater2.inflate(R.layout.pref_summary_listview_row, parent, false);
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
                    } else {
                        final Drawable drawable2 = previews2[position];
                        if (drawable2 != null) {
                            imageView4.setBackgroundDrawable(drawable2);
                        } else {
                            imageView4.setBackgroundDrawable(null);
                        }
                    }

                    titleView.setText(preference2.entries[position]);
                    final CharSequence[] summaries2 = preference2.summaries;
                    if (summaries2 == null) {
                        summaryView.setVisibility(View.GONE);
                    } else {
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
                            } else if (enabled2) {
                                imageView5.setVisibility(View.INVISIBLE);
                            } else {
                                imageView5.setVisibility(View.GONE);
                            }
                        } else {
                            imageView5.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        imageView5.setVisibility(View.GONE);
                    }

                    textView3.setChecked(preference2.selectedIndex == position);
                }
                return view2;
        }
    }
}
