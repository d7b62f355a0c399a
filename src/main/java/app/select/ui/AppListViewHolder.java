/*
 * Row holder for the app list. Its binding field is filled in by the adapter right after the row
 * is inflated.
 */
package app.select.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.binding.AppItemBinding;

public final class AppListViewHolder extends RecyclerView.ViewHolder {

    public AppItemBinding binding;

    public AppListViewHolder(View view) {
        super(view);
    }

}
