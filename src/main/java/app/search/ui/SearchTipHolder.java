/*
 * View holder for a search-tip row. The adapter assigns icon and title after inflation and
 * attaches both listeners to the icon button.
 */
package app.search.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchTipHolder extends RecyclerView.ViewHolder {
    public ImageButton icon;
    public TextView title;

    public SearchTipHolder(View v) {
        super(v);
    }
}
