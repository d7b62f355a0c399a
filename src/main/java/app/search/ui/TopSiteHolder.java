/*
 * View holder for a top-site tile; TopSitesAdapter sets icon and title by view id when it creates
 * the holder.
 */
package app.search.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TopSiteHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public TopSiteHolder(View v) {
        super(v);
    }
}
