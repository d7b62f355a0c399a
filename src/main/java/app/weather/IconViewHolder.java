/*
 * Holds a RecyclerView row whose whole item view is one ImageView, exposed as icon for binding.
 */
package app.weather;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;

    public IconViewHolder(ImageView imageView) {
        super(imageView);
        this.icon = imageView;
    }
}
