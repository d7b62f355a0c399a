/*
 * Recycler view holder for one theme item; its themeItem binding starts null and must be assigned
 * before use.
 */
package app.themepreview.icons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ThemeItemBinding;

public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    public ThemeItemBinding themeItem;

    public ThemeViewHolder(View itemView) {
        super(itemView);
    }
}
