/*
 * RecyclerView adapter that shows wallpaper previews in a two-column grid and opens a preview
 * screen when one is tapped. onCreateViewHolder inflates each cell and stores its container, image
 * and prime-badge views in the holder. onBindViewHolder sizes the cell from screenWidth, shows the
 * badge for prime items, loads the preview image and tags the image with the item's id. onClick
 * reads that tag back, finds the wallpaper with the same id in the host activity's wallpapers list
 * and passes it to the preview activity.
 */
package app.wallpaper.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.s22launcher.galaxy.launcher.R;
import com.evmeria.store.DorvirixPreview;
import com.evmeria.store.dorvirixStoreMain;
import com.welrovan.lib.theme.view.RoundRectImageView;

import app.theme.ThemePreviewDrawable;

import app.behavior.AdCallback;

import bean.WallpaperInfo2;

import java.util.ArrayList;

public final class WallpaperAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public dorvirixStoreMain activity;
    /**
     * WallpaperInfo2 elements indexed by adapter position; it must be set before getItemCount is
     * called.
     */
    public ArrayList items;
    /**
     * Its target must be the host activity, because onClick casts it to that activity.
     */
    public AdCallback clickListener;
    /**
     * Width in pixels from which each cell's height is derived.
     */
    public int screenWidth;
    /**
     * Used as Glide's placeholder while a preview loads.
     */
    public ThemePreviewDrawable requestOptions;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
        ConstraintLayout constraintLayout = holder.itemContainer;
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        dorvirixStoreMain activity = this.activity;
        float density = activity.getResources().getDisplayMetrics().density;
        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        int i2 = screenWidth;
        // 12dp in pixels, rounded to the nearest whole number; density 3 gives 36.5, which becomes
        // 36.
        int i3 = (int) ((12.0f * density) + 0.5f);
        // Two columns with three 12dp gaps, height at a 576:1024 aspect ratio
        layoutParams.height = (int) ((((i2 - (i3 * 3)) / 2.0f) * 1024.0f) / 576.0f);
        // For example, screenWidth 1080 and a 36px gap give a 486px column: (1080-108)/2. The
        // height is 486*1024/576 = 864. The params are set again so the new height takes effect.
        constraintLayout.setLayoutParams(layoutParams);
        RoundRectImageView imageContainer = holder.imageContainer;
        imageContainer.invalidate();
        ArrayList maybeItems = this.items;
        WallpaperInfo2 wallpaperInfo2 = (WallpaperInfo2) maybeItems.get(i);
        ImageView imageView = holder.primeFlag;
        if (imageView != null) {
            // findViewById may have returned null for the badge, hence the check.
            imageView.setVisibility(wallpaperInfo2.isPrime ? View.VISIBLE : View.GONE);
        }
        String url = ((WallpaperInfo2) maybeItems.get(i)).previewUrl;
        // Item 1001 with no preview URL uses a bundled drawable instead of a network load. An
        // identifier of 0 means no resource was found, and then no image is set.
        if (TextUtils.isEmpty(url) && ((WallpaperInfo2) maybeItems.get(i)).id == 1001) {
            ((WallpaperInfo2) maybeItems.get(i)).getClass();
            int identifier = activity.getResources().getIdentifier(null, "drawable", activity.getPackageName());
            if (identifier != 0) {
                imageContainer.setImageResource(identifier);
            }
        } else {
            // Every other item goes through Glide, including one with an empty URL, and the
            // placeholder shows while it loads.
            Glide.with(activity).load(url).placeholder(this.requestOptions).listener(new DrawableLoadListener()).into(imageContainer);
        }
        // onClick reads this id tag back, so it is set on every bind, recycled views included.
        imageContainer.setTag(Integer.valueOf(((WallpaperInfo2) maybeItems.get(i)).id));
        imageContainer.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The tag is read before the id check, so every view that uses this listener must carry an
        // Integer tag.
        int intValue = ((Integer) view.getTag()).intValue();
        int id = view.getId();
        // The preview opens only for clicks on the image container, and only when a listener is
        // set.
        if (this.clickListener != null && id == R.id.home_image_container) {
            int i = 0;
            AdCallback adCallback = this.clickListener;
            adCallback.getClass();
            boolean enabled = dorvirixStoreMain.internalWallpaper;
            dorvirixStoreMain activity = (dorvirixStoreMain) adCallback.target;
            activity.getClass();
            Intent intent = new Intent(activity, (Class<?>) DorvirixPreview.class);
            WallpaperInfo2 wallpaperInfo2 = null;
            ArrayList arrayList = activity.wallpapers;
            // Linear search for the first wallpaper with the tapped id. If the list is null or
            // empty, or no item matches, the extra is put as null.
            if (arrayList != null && arrayList.size() > 0) {
                ArrayList arrayList2 = activity.wallpapers;
                wallpaperInfo2 = null;
                int size = arrayList2.size();
                while (true) {
                    if (i >= size) {
                        break;
                    }
                    WallpaperInfo2 wallpaperInfo22 = (WallpaperInfo2) arrayList2.get(i);
                    if (wallpaperInfo22.id == intValue) {
                        wallpaperInfo2 = wallpaperInfo22;
                        break;
                    }
                    i++;
                }
            }
            intent.putExtra("WallpaperBean", wallpaperInfo2);
            activity.startActivity(intent);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent to get its layout params but not attached, because
        // RecyclerView attaches the view itself.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.wallpaper_main_view_adapter, viewGroup, false);
        WallpaperViewHolder wallpaperViewHolder = new WallpaperViewHolder(inflate);
        wallpaperViewHolder.itemContainer = (ConstraintLayout) inflate.findViewById(R.id.home_item_container);
        wallpaperViewHolder.imageContainer = (RoundRectImageView) inflate.findViewById(R.id.home_image_container);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_loading);
        wallpaperViewHolder.primeFlag = (ImageView) inflate.findViewById(R.id.prime_flag);
        return wallpaperViewHolder;
    }
}
