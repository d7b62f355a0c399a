/*
 * Holds the TextView of one hot-word item, which the adapter fills in after inflating the layout.
 */
package app.search.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HotWordHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public HotWordHolder(View v) {
        super(v);
    }
}
