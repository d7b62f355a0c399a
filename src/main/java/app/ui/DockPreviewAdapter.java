/*
 * Shows dock background previews in a grid from two maps keyed by adapter position: items holds
 * each position's Drawable, and flags marks positions shown as a full image. A flagged position
 * sets its drawable as the ImageView background with the top margin zeroed. Any other position
 * puts the drawable above the TextView's text. activity, flags and items must be set before the
 * RecyclerView binds.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.s22.launcher.BadgeUtils;
import com.s22.launcher.setting.DockBgSettingActivity;
import com.s22launcher.galaxy.launcher.R;

import java.util.HashMap;

public final class DockPreviewAdapter extends RecyclerView.Adapter {
    public DockBgSettingActivity activity;
    public HashMap flags;
    public HashMap items;

    @Override
    public final int getItemCount() {
        // Positions run from 0 to size-1, so items needs Integer keys over that range; a missing
        // key yields a null drawable.
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DockPreviewViewHolder dockPreviewViewHolder = (DockPreviewViewHolder) viewHolder;
        // A missing key or a false flag takes the text branch below.
        if (this.flags.containsKey(Integer.valueOf(i)) && ((Boolean) this.flags.get(Integer.valueOf(i))).booleanValue()) {
            // This cast holds only when content is the row's root view laid out by a
            // GridLayoutManager.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) dockPreviewViewHolder.content.getLayoutParams();
            // dpToPx(0) is 0 px, so the flagged image sits flush at the top.
            layoutParams.topMargin = BadgeUtils.dpToPx(0.0f, this.activity.getResources().getDisplayMetrics());
            dockPreviewViewHolder.content.setLayoutParams(layoutParams);
            dockPreviewViewHolder.icon.setBackgroundDrawable((Drawable) this.items.get(Integer.valueOf(i)));
            return;
        }
        // setCompoundDrawables uses the drawable's existing bounds, so those bounds must be set
        // before binding for the icon to show.
        dockPreviewViewHolder.text.setCompoundDrawables(null, (Drawable) this.items.get(Integer.valueOf(i)), null, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dock_preview_item, viewGroup, false);
        DockPreviewViewHolder dockPreviewViewHolder = new DockPreviewViewHolder(inflate);
        dockPreviewViewHolder.text = (TextView) inflate.findViewById(R.id.dock_preview_text_icon);
        dockPreviewViewHolder.icon = (ImageView) inflate.findViewById(R.id.dock_preview_icon);
        dockPreviewViewHolder.content = (FrameLayout) inflate.findViewById(R.id.dock_preview_item_content);
        return dockPreviewViewHolder;
    }
}
