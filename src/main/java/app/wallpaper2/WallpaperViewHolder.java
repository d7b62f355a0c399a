/*
 * Holds a tile view and its wallpaperitem image view, which is null when the inflated layout lacks
 * that id.
 */
package app.wallpaper2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public WallpaperViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.wallpaperitem);
    }
}
