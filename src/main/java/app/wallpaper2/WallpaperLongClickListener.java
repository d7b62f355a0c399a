/*
 * Handles a long press on a local wallpaper tile by asking for confirmation before deletion.
 * Position 0 is ignored. For other positions a Material dialog is shown whose Delete button passes
 * the adapter and the tile's image view to DeleteClickListener, while Cancel just closes it.
 */
package app.wallpaper2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22launcher.galaxy.launcher.R;
import corner.overlay.DeleteClickListener;

public final class WallpaperLongClickListener implements View.OnLongClickListener {
    public final WallpaperRecyclerAdapter adapter;
    public final int position;

    public final WallpaperViewHolder holder;

    public WallpaperLongClickListener(WallpaperRecyclerAdapter adapter2, int i, WallpaperViewHolder viewHolder) {
        this.adapter = adapter2;
        this.position = i;
        this.holder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        WallpaperRecyclerAdapter adapter = this.adapter;
        int position = this.position;
            // Position 0 is the adapter's choose tile and gets no dialog, yet the press is still
            // consumed because true is returned.
            if (position != 0) {
                final ImageView imageView = this.holder.imageView;

                Context context = adapter.localView.activity;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.LibTheme_MD_Dialog);
                builder.setTitle("Delete wallpaper")
                        .setMessage("Are you sure you want to delete this wallpaper?")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton("Delete", new DeleteClickListener(1, adapter, imageView));
                Drawable background = builder.getBackground();

                    if (background instanceof MaterialShapeDrawable) {
                        // 20 dp is converted with the system density and truncated to an int, e.g.
                        // 20 × 2.75 gives 55 pixels.
                        int radius = (int) (20 * Resources.getSystem().getDisplayMetrics().density);

                        ((MaterialShapeDrawable) background).setCornerSize(radius);
                }
                builder.show();
            }
        return true;
    }
}
