/*
 * Lists wallpaper files from a WallpaperLocalView in a RecyclerView, with an extra choose tile at
 * position 0 ahead of the files. Item views are sized from values held by that view, and images
 * are loaded from file paths with Glide. Each tile gets a click listener, plus a long-press delete
 * listener when it has an image view.
 */
package app.wallpaper2;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrovan.lib.theme.WallpaperLocalView;
import com.s22.launcher.IconClickListener;
import com.s22launcher.galaxy.launcher.R;

import java.io.File;

public final class WallpaperRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final WallpaperLocalView localView;

    public WallpaperRecyclerAdapter(WallpaperLocalView localView) {
        this.localView = localView;
    }

    @Override
    public final int getItemCount() {
        // One extra row for the choose tile: three files give four rows, and position 3 maps to
        // file index 2.
        return localView.localItems.size() + 1;
    }

    @Override
    public final long getItemId(int pos) {
        return (long) pos;
    }

    @Override
    public final int getItemViewType(int pos) {
        // Type 0 is the choose tile and type 1 a file tile; onCreateViewHolder inflates the
        // matching layout.
        return pos == 0 ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
        int i2 = 2;

            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            // New params default to match parent in both directions before the size is applied.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-1, -1);
            }
            WallpaperLocalView localView1 = localView;

            layoutParams.height = localView1.spanCount;
            layoutParams.width = localView1.itemHeight;

            viewHolder.itemView.setLayoutParams(layoutParams);

        // Position 0 is the "choose" item, so the file list is offset by one
        int i3 = i - 1;
        ImageView imageView = viewHolder.imageView;
        // This block runs only when the inflated layout contains the wallpaperitem view; otherwise
        // no long-press listener is set.
        if (imageView != null) {

            Glide.with(imageView)
                    .load(Uri.fromFile(new File((String) localView.localItems.get(i3))))
                    .override(localView.itemHeight, localView.spanCount)
                    .dontAnimate()
                    .placeholder(localView.placeholderDrawable)
                    .into(imageView);
            // The tag is the file name with every ".png" removed, e.g. /a/sunset.png becomes
            // sunset; the long-press dialog hands this image view on for deletion.
            imageView.setTag(new File((String) localView.localItems.get(i3)).getName().replace(".png", ""));
            viewHolder.itemView.setOnLongClickListener(new WallpaperLongClickListener(this, i, viewHolder));
        }
        // Every position, the choose tile included, gets a click listener given the position, the
        // constant 2 and this adapter.
        viewHolder.itemView.setOnClickListener(new IconClickListener(i, i2, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new WallpaperViewHolder(LayoutInflater.from(localView.activity).inflate(i == 1 ? R.layout.play_wallpaper_item : R.layout.play_wallpaper_choose_item, viewGroup, false));
    }
}
