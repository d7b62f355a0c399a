/*
 * Holds one row of the widget list and finds its table, its cell list and its section label in the
 * inflated row once, so binding code reads fields instead of repeating view lookups.
 */
package com.gardera.launcher.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.WidgetSectionTextView;

public final class WidgetsRowViewHolder extends RecyclerView.ViewHolder
{
    public final WidgetsListTableView table;
    public final ViewGroup cellList;
    public final WidgetSectionTextView sectionText;

    /**
     * Each lookup gives null if the row layout has no view with that id.
     */
    public WidgetsRowViewHolder(View rowContainerView)
    {
        super(rowContainerView);
        table = rowContainerView.findViewById(R.id.widgets_table);
        cellList = rowContainerView.findViewById(R.id.widgets_cell_list);
        sectionText = rowContainerView.findViewById(R.id.section);
    }
}
