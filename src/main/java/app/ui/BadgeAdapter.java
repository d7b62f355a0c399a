/*
 * Fills badge_item rows from the items list, each showing an app's icon, title and a checkbox that
 * is ticked when the app's package name is in badgeApps. The context, items and badgeApps fields
 * must be set before the RecyclerView binds any row. Each bound checkbox gets a BadgeCheckListener
 * that changes this same badgeApps list and saves it, so the adapter and its listeners share that
 * list.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sidebar.ClickRouter;

import com.s22.launcher.AppInfo2;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.List;

public final class BadgeAdapter extends RecyclerView.Adapter {
    /**
     * Package names of ticked apps; BadgeCheckListener adds and removes entries here, and bind
     * reads them back.
     */
    public ArrayList badgeApps;
    public Context context;
    public List items;

    @Override
    public final int getItemCount() {
        // items must be non-null before layout, or this call throws NullPointerException.
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BadgeViewHolder badgeViewHolder = (BadgeViewHolder) viewHolder;
        AppInfo2 appInfo = (AppInfo2) this.items.get(i);
        // Row clicks go through ClickRouter with code 18 and this holder.
        badgeViewHolder.itemView.setOnClickListener(new ClickRouter(badgeViewHolder, 18));
        // A missing or recycled bitmap is skipped, because drawing a recycled Bitmap throws.
        if (!(appInfo.iconHolder == null || appInfo.iconHolder.bitmap == null || appInfo.iconHolder.bitmap.isRecycled())) {
            badgeViewHolder.icon.setImageBitmap(appInfo.iconHolder.bitmap);
        }
        badgeViewHolder.name.setText(appInfo.title);
        // The old listener is cleared before setChecked so that restoring state on a reused row
        // cannot fire the previous row's listener and rewrite the saved list.
        badgeViewHolder.checkBox.setOnCheckedChangeListener(null);
        ComponentName componentName = appInfo.componentName;
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            boolean z = true;
            // A null or empty list, or a package not in it, leaves the box unchecked.
            if (this.badgeApps == null || this.badgeApps.isEmpty() || !this.badgeApps.contains(packageName)) {
                z = false;
            }
            badgeViewHolder.checkBox.setChecked(z);
        }
        // Attached only after the state is restored, and tied to this row's appInfo.
        badgeViewHolder.checkBox.setOnCheckedChangeListener(new BadgeCheckListener(this, appInfo));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.badge_item, viewGroup, false);
        BadgeViewHolder badgeViewHolder = new BadgeViewHolder(inflate);
        badgeViewHolder.icon = (ImageView) inflate.findViewById(R.id.iv_app_icon);
        badgeViewHolder.name = (TextView) inflate.findViewById(R.id.tv_app_name);
        badgeViewHolder.checkBox = (CheckBox) inflate.findViewById(R.id.cb_badge_app);
        badgeViewHolder.line = inflate.findViewById(R.id.line);
        return badgeViewHolder;
    }
}
