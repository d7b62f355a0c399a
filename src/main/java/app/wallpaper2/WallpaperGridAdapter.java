/*
 * Feeds WallpaperItem thumbnails into an AdapterView grid, loading each item's thumbUrl with Glide
 * behind a theme preview placeholder. items, context, inflater and itemHeight are public fields
 * the caller must fill before the grid asks for views, since the constructor sets nothing.
 */
package app.wallpaper2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.model.WallpaperItem;
import app.theme.ThemePreviewDrawable;
import com.bumptech.glide.Glide;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

public final class WallpaperGridAdapter extends BaseAdapter {
    public ArrayList<WallpaperItem> items;
    public Context context;

    public LayoutInflater inflater;
    public int itemHeight;

    public WallpaperGridAdapter() {

    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row;
        if (convertView == null) {

            // Only freshly inflated rows get itemHeight; recycled rows keep the height given when
            // they were created.
            row = inflater.inflate(R.layout.play_wallpaper_item, parent, false);
            ViewGroup.LayoutParams layoutParams = row.getLayoutParams();
            layoutParams.height = itemHeight;
        } else {
            row = convertView;
        }
        WallpaperItem item = items.get(position);

        ImageView imageView = row.findViewById(R.id.wallpaperitem);
        Glide.with(imageView)
                .load(item.thumbUrl)
                .placeholder(new ThemePreviewDrawable(context))
                .into(imageView);

        // The row's tag carries the bound item, so code holding only the view can read it back.
        row.setTag(item);
        return row;
    }
}
