/*
 * Shows the activity's iconPacks as rows, each with the pack's name and a Glide-loaded preview.
 * Tapping a row loads the same preview again as a Bitmap and hands it to the activity, which keeps
 * it as the chosen icon and shows it in the large preview. The list is read from the activity at
 * every count and bind, so it must change there before this adapter is notified.
 */
package thumbnail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solririo.iconpack.activity.IconPackConfigActivity;
import com.solririo.iconpack.util.IconPackBean;
import com.s22launcher.galaxy.launcher.R;

/**
 * The icon packs of IconPackConfigActivity: preview and name; a tap takes that pack's preview as
 * the icon and shows it.
 */
public final class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final IconPackConfigActivity activity;

    public ThumbnailAdapter(IconPackConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.iconPacks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_pack_item_layout, parent, false);
        // An empty anonymous holder is enough, because the views are looked up by id at every
        // bind.
        return new RecyclerView.ViewHolder(item) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconPackBean bean = activity.iconPacks.get(position);
        View item = holder.itemView;
        ImageView preview = item.findViewById(R.id.icon_pack_preview);
        ((TextView) item.findViewById(R.id.icon_pack_name)).setText(bean.getName());
        // Glide scoped to the activity cancels the load when the activity is destroyed, and
        // loading into a recycled ImageView replaces its earlier request.
        Glide.with(activity).load(bean.getPreviewUrl()).into(preview);
        // The listener is replaced on every bind, so a recycled row always acts for its current
        // bean.
        item.setOnClickListener(v -> Glide.with(activity).asBitmap().load(bean.getPreviewUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Glide delivers the ready bitmap on the main thread, so both calls may
                        // touch views directly.
                        activity.setIconBitmap(bitmap);
                        activity.getBinding().previewIcon.setImageBitmap(bitmap);
                    }

                    // Left empty, because this target owns no view of its own to reset.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                }));
    }
}
