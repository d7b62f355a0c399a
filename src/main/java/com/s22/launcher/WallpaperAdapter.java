/*
 * List adapter for live wallpaper tiles in the picker. The constructor queries installed wallpaper
 * services with their metadata and passes the result, along with this adapter, to a
 * LiveWallpaperLoadTask. The list starts empty, so getCount() returns 0 until entries are added to
 * wallpapers. getView() inflates or reuses a tile layout and links the tile to that view. It shows
 * the thumbnail if one exists, otherwise the wallpaper's icon, and in both cases the wallpaper's
 * label.
 */
package com.s22.launcher;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperAdapter extends BaseAdapter implements ListAdapter {
    public final LayoutInflater inflater;
    public final PackageManager packageManager;
    public final ArrayList wallpapers;

    public WallpaperAdapter(WallpaperPickerActivity wallpaperPickerActivity) {
        this.inflater = (LayoutInflater) wallpaperPickerActivity.getSystemService("layout_inflater");
        this.packageManager = wallpaperPickerActivity.getPackageManager();
        List<ResolveInfo> queryIntentServices = this.packageManager.queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        this.wallpapers = new ArrayList();
        new LiveWallpaperLoadTask(this, wallpaperPickerActivity).execute(new List[]{queryIntentServices});
    }

    @Override
    public final int getCount() {
        if (this.wallpapers == null) {
            return 0;
        }
        return this.wallpapers.size();
    }

    @Override
    public final Object getItem(int i) {
        return (LiveWallpaperTile) this.wallpapers.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are plain positions, so they do not stay stable when the list changes.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View itemView;
        if (view == null) {
            itemView = this.inflater.inflate(R.layout.wallpaper_picker_live_wallpaper_item, viewGroup, false);
        } else {
            itemView = view;
        }
        // setupTile runs on every bind, including reused views.
        WallpaperPickerActivity.setupTile((FrameLayout) itemView);
        LiveWallpaperTile tile = (LiveWallpaperTile) this.wallpapers.get(i);
        // The tile keeps the view it was last bound to; with view reuse, that view may later show
        // a different tile.
        tile.view = itemView;
        ImageView thumbnailView = (ImageView) itemView.findViewById(R.id.wallpaper_image);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.wallpaper_icon);
        WallpaperInfo wallpaperInfo = tile.info;
        Drawable thumbnail = tile.thumbnail;
        // The icon view is hidden when a thumbnail is shown and made visible in the other branch,
        // because a recycled view may have hidden it earlier.
        if (thumbnail != null) {
            thumbnailView.setImageDrawable(thumbnail);
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(wallpaperInfo.loadIcon(this.packageManager));
            iconView.setVisibility(View.VISIBLE);
        }
        ((TextView) itemView.findViewById(R.id.wallpaper_item_label)).setText(wallpaperInfo.loadLabel(this.packageManager));
        return itemView;
    }
}
