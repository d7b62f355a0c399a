/*
 * Holds the TextView of one calendar day cell, which the adapter also uses as the item view.
 */
package app.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DayViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public DayViewHolder(View view) {
        super(view);
    }
}
