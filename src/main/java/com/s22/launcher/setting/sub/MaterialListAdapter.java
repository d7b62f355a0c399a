/*
 * Binds a single-choice list for a MaterialListPreference. Each row, built from
 * md_listitem_singlechoice, shows one of the preference's entries, with its radio button checked
 * only at the index given to the constructor. Entries are fetched from the preference on every
 * call, while the checked index stays fixed for the adapter's lifetime.
 */
package com.s22.launcher.setting.sub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

public final class MaterialListAdapter extends BaseAdapter {
    public final MaterialListPreference preference;
    /**
     * Final, so a different choice needs a new adapter; an index outside the entries checks no
     * row.
     */
    public final int selectedIndex;

    public MaterialListAdapter(MaterialListPreference preference, final int selectedIndex) {
        this.preference = preference;
        this.selectedIndex = selectedIndex;
    }
    
    @Override
    public int getCount() {
        return preference.getEntries().length;
    }
    
    @Override
    public Object getItem(final int position) {
        return preference.getEntries()[position];
    }
    
    @Override
    public long getItemId(final int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        View convertView = view;
        final MaterialListPreference pref = preference;
        if (convertView == null) {
            // Inflates only when no recycled row is offered; the text and radio state of a
            // recycled row are both overwritten below.
            convertView = LayoutInflater.from(pref.getContext()).inflate(R.layout.md_listitem_singlechoice, viewGroup, false);
        }
        TextView titleView = (TextView) convertView.findViewById(androidx.loader.R.id.title);
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.control);
        titleView.setText(pref.getEntries()[position]);
        radioButton.setChecked(selectedIndex == position);
        return convertView;
    }
}
