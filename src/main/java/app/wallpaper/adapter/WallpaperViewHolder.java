/*
 * Holds the views of one wallpaper cell. The fields start as null and the adapter fills them right
 * after construction, so the constructor only passes the root view to the base class.
 */
package app.wallpaper.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.lib.theme.view.RoundRectImageView;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout itemContainer;
    public RoundRectImageView imageContainer;
    public ImageView primeFlag;
    public WallpaperViewHolder(View view) {
        super(view);
    }
}
