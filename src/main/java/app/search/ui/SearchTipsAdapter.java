/*
 * Lists app entries as search tips, each with an icon button and a label. Click and long-press
 * listeners go on the icon, not on the whole row. A long press opens the quick-action popup
 * through AppLongClickListener, which stores the popup and the bounds in this adapter's fields.
 */
package app.search.ui;

import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.s22launcher.galaxy.launcher.R;

import app.sidebar2.ActionClickListener;
import app.model.AppEntry;
import launcher.quickaction.QuickActionPopup;

import java.util.ArrayList;

public final class SearchTipsAdapter extends RecyclerView.Adapter {
    public final SearchActivity activity;
    public final ArrayList tips;
    public QuickActionPopup quickActionPopup;
    public final Vibrator vibrator;
    /**
     * Shared by all rows and overwritten on each long press before the popup is built.
     */
    public final Rect visibleRect = new Rect();
    /**
     * When true, the popup's first action is positioning instead of send. It also enables long
     * press whatever the package name is.
     */
    public boolean positioningMode = false;

    public SearchTipsAdapter(SearchActivity searchActivity, ArrayList apps, boolean isPositioningMode) {
        this.tips = apps;
        this.activity = searchActivity;
        this.vibrator = (Vibrator) this.activity.getSystemService("vibrator");
        this.positioningMode = isPositioningMode;
    }

    @Override
    public final int getItemCount() {
        // tips must be non-null here, since this adapter has no null check like RecentAppsAdapter.
        return this.tips.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchTipHolder searchTipHolder = new SearchTipHolder(LayoutInflater.from(this.activity).inflate(R.layout.search_tips_apps_item, parent, false));
        searchTipHolder.icon = searchTipHolder.itemView.findViewById(androidx.loader.R.id.icon);
        searchTipHolder.title = searchTipHolder.itemView.findViewById(androidx.loader.R.id.title);
        return searchTipHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SearchTipHolder searchTipHolder = (SearchTipHolder) viewHolder;
        searchTipHolder.icon.setImageDrawable(((AppEntry) this.tips.get(position)).icon);
        String str = ((AppEntry) this.tips.get(position)).label;
        searchTipHolder.title.setText(str);
        searchTipHolder.icon.setOnClickListener(new ActionClickListener(3, this, searchTipHolder));
        // Long press is enabled only if the package name contains "model" or positioningMode is
        // set.
        if (this.activity.getPackageName().contains("model") || this.positioningMode) {
            searchTipHolder.icon.setOnLongClickListener(new AppLongClickListener(this, searchTipHolder, position));
        }
    }
}
