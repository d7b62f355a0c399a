/*
 * Binds the activity's allApps list to list rows, showing each app's title and icon. A row's mark
 * is checked when the activity's selectedApps contains a ComponentKey built from that app's
 * component and user. Row clicks go to a CardClickListener that is given the adapter, the holder,
 * that key and mode 1.
 */
package app.select.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.binding.AppItemBinding;
import app.model.apps.ShortcutInfo2;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.midelor.compat.ComponentKey;
import com.s22launcher.galaxy.launcher.R;
import compat.UserHandleCompat;
import search.CardClickListener;

public final class AppListAdapter extends RecyclerView.Adapter {

    public final ChoseAppsActivity activity;

    public AppListAdapter(ChoseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        ChoseAppsActivity mainActivity = this.activity;
        // A null allApps is treated as an empty list of zero rows.
        return mainActivity.allApps != null ? mainActivity.allApps.size() : 0;
    }

    @Override
    public final long getItemId(int i) {
        // The id is simply the position, so ids shift whenever items move in the list.
        return (long) i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppListViewHolder appListViewHolder = (AppListViewHolder) viewHolder;
        ChoseAppsActivity mainActivity = this.activity;
        ShortcutInfo2 itemData = (ShortcutInfo2) mainActivity.allApps.get(i);

        AppItemBinding itemBinding = appListViewHolder.binding;
        itemBinding.appName.setText(itemData.title);
        itemBinding.icon.setImageBitmap(itemData.icon);
        UserHandleCompat user = UserHandleCompat.fromUser(itemData.userHandle);
        ComponentKey item = new ComponentKey(itemData.componentName, user);
        // Membership depends on ComponentKey equality, so a row is marked only when the same
        // component and user pair is present.
        boolean selected = mainActivity.selectedApps.contains(item);

        itemBinding.mark.setChecked(selected);

        // A fresh listener is set on every bind, which replaces the one left on a recycled row
        // view.
        viewHolder.itemView.setOnClickListener(new CardClickListener(this, appListViewHolder, item, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        AppItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.activity), R.layout.lib_applist_item_layout, viewGroup, false);
        AppListViewHolder viewHolder = new AppListViewHolder(binding.getRoot());
        // The binding is kept on the holder so onBindViewHolder can reach the row's views
        // directly.
        viewHolder.binding = binding;

        return viewHolder;
    }

}
