/*
 * Shows AppEntry items as icon-and-label rows on the search screen. Each bound row gets a click
 * listener that carries its entry. A long-click listener that opens the quick-action popup is
 * added only in desktop mode or when the app's package name contains "model". That listener writes
 * the popup and the item bounds back into this adapter's fields, so every row shares them.
 */
package app.search.ui;

import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.s22launcher.galaxy.launcher.R;

import app.sidebar2.ActionClickListener;
import app.model.AppEntry;
import launcher.quickaction.QuickActionPopup;

import java.util.ArrayList;

// RecyclerView hiển thị các ứng dụng gần đây trên màn hình tìm kiếm.
// Mỗi item gồm biểu tượng và nhãn ứng dụng, có xử lý click
// và cho phép long-click để hiển thị các tác vụ nhanh (thêm ra desktop,
// xem thông tin, gỡ cài đặt) qua QuickActionPopup.
public final class RecentAppsAdapter extends RecyclerView.Adapter {

    /**
     * Set by AppLongClickListener on each long press; the latest popup replaces the earlier
     * reference.
     */
    public QuickActionPopup quickActionPopup;
    public final ArrayList recentApps;
    public final SearchActivity activity;
    public final Vibrator vibrator;
    public boolean desktopMode;
    /**
     * One Rect reused by every long press; each press overwrites it.
     */
    public final Rect visibleRect;

    public RecentAppsAdapter(SearchActivity searchActivity, ArrayList list, boolean desktopMode) {
        // This default is overwritten by the constructor argument below.
        this.desktopMode = false;
        this.visibleRect = new Rect();
        this.activity = searchActivity;
        this.recentApps = list;
        // "vibrator" is the system service name for the Vibrator used for the 50 ms long-press
        // feedback.
        this.vibrator = (Vibrator) this.activity.getSystemService("vibrator");
        this.desktopMode = desktopMode;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (this.recentApps == null) {
            return 0;
        }
        return this.recentApps.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecentAppHolder recentAppHolder_ = new RecentAppHolder(LayoutInflater.from(this.activity).inflate(R.layout.recent_apps_item, parent, false));
        recentAppHolder_.icon = recentAppHolder_.itemView.findViewById(R.id.recent_app_icon);
        recentAppHolder_.title = recentAppHolder_.itemView.findViewById(R.id.recent_app_title);
        return recentAppHolder_;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecentAppHolder recentAppHolder_ = (RecentAppHolder) viewHolder;
        AppEntry appEntry_ = (AppEntry) this.recentApps.get(position);
        recentAppHolder_.icon.setImageDrawable(appEntry_.icon);
        String str = appEntry_.label;
        recentAppHolder_.title.setText(str);
        recentAppHolder_.itemView.setOnClickListener(new ActionClickListener(2, this, appEntry_));
        // Without either condition the row keeps only its click action.
        if (this.activity.getPackageName().contains("model") || this.desktopMode) {
            recentAppHolder_.itemView.setOnLongClickListener(new AppLongClickListener(this, position, recentAppHolder_));
        }
    }
}
