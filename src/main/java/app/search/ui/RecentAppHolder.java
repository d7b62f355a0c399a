/*
 * View holder for a recent-app row. RecentAppsAdapter assigns icon and title by view id right
 * after inflation, so both are null until then.
 */
package app.search.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RecentAppHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public RecentAppHolder(View v) {
        super(v);
    }
}
