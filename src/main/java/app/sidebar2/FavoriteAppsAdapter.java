/*
 * Fills a fixed-size grid of favourite-app cells. The constructor attaches this adapter and a
 * GridLayoutManager to the given RecyclerView, then copies in up to nine favourites plus the full
 * app list. Each bound cell finds its app's icon among ShortcutInfo2.instances, caching hits in
 * iconCache by component and user, and wires a click that launches the app. Cells past the
 * favourites show placeholders or blanks depending on sidebar mode. openAppChooser starts a
 * selection screen with request code 3002, and the result returns to the hosting activity.
 */
package app.sidebar2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.activities.ChoseAppsActivity;
import com.midelor.compat.ComponentKey;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.sidebar.CachedBitmapDrawable;
import app.sidebar.ClickRouter;
import app.model.apps.ShortcutInfo2;
import compat.UserHandleCompat;

public final class FavoriteAppsAdapter extends RecyclerView.Adapter {
    /**
     * Static, so all instances share it; each constructor resets it to 4 in sidebar mode or 5
     * otherwise, and it drives both the column count and getItemCount.
     */
    public static int spanCount = 5;
    public final Context context;
    public final LayoutInflater inflater;
    public final int iconPaddingTop;
    public final int iconSize;
    public final ArrayList allApps = new ArrayList();
    public final RecyclerView recyclerView;
    public final ArrayList topApps = new ArrayList();
    /**
     * Maps a ComponentKey to the ShortcutInfo2 found for it; filled lazily during binding and not
     * cleared anywhere in this class.
     */
    public final HashMap iconCache = new HashMap();

    public FavoriteAppsAdapter(Context context, RecyclerView recyclerView, ArrayList top, ArrayList all) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
        if (com.welrovan.sidebar.widget.BaseContainer.isSidebarMode()) {
            spanCount = 4;
        } else {
            spanCount = 5;
        }
        // spanCount is updated just before this so the grid's column count and the two-row item
        // count agree.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        updateApps(top, all);
        this.iconSize = (int) context.getResources().getDimension(R.dimen.sidebar_app_icon_size);
        this.iconPaddingTop = (int) context.getResources().getDimension(R.dimen.sidebar_icon_paddingtop);
        recyclerView.addItemDecoration(new DefaultItemDecoration());
    }

    /**
     * A null top list leaves both lists untouched even when all is non-null. Otherwise only the
     * first nine favourites are kept, so 12 entries keep indices 0 to 8 and 3 entries keep all
     * three. all must be non-null here because addAll is called on it.
     */
    public final void updateApps(ArrayList top, ArrayList all) {
        if (top != null) {
            ArrayList topList = this.topApps;
            topList.clear();
            for (int i = 0; i < 9; i++) {
                if (top.size() > i) {
                    topList.add((compat.AppEntry) top.get(i));
                }
            }
            ArrayList allList = this.allApps;
            allList.clear();
            allList.addAll(all);
            notifyDataSetChanged();
        }
    }

    public final void openAppChooser() {
        // Does nothing while the sidebar is enabled. Keys are built from allApps, not topApps, and
        // passed as extra_selected_apps.
        if (!com.welrovan.sidebar.widget.BaseContainer.sidebarEnabled) {
            ArrayList selectedKeys = new ArrayList();
            for (int i = 0; i < this.allApps.size(); i++) {
                selectedKeys.add(new ComponentKey(((compat.AppEntry) this.allApps.get(i)).getComponentName(), UserHandleCompat.fromUser(((compat.AppEntry) this.allApps.get(i)).getUser())));
            }
            String hiddenApps = PreferenceManager.getDefaultSharedPreferences(this.context).getString("pref_hide_apps", "");
            // context must be an Activity for startActivityForResult; any other context fails this
            // cast.
            Activity activity = (Activity) this.context;
            // The selection cap is 8 when BaseContainer.mode is 1 and 9 otherwise.
            int maxSelect = com.welrovan.sidebar.widget.BaseContainer.mode == 1 ? 8 : 9;
            int defaultMode = ChoseAppsActivity.DEFAULT_MODE;
            Intent intent = new Intent(activity, ChoseAppsActivity.class);
            intent.putParcelableArrayListExtra("extra_selected_apps", selectedKeys);
            intent.putExtra("extra_filter_pkgs", hiddenApps);
            intent.putExtra("extra_request_code", 3002);
            intent.putExtra("extra_activity_title", "Select favorite app");
            intent.putExtra("extra_max_select", maxSelect);
            activity.startActivityForResult(intent, 3002);
        }
    }

    @Override
    public final int getItemCount() {
        // Always two full rows: 10 cells normally and 8 in sidebar mode, however many favourites
        // exist.
        return spanCount * 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ShortcutInfo2 shortcut;
        LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) labelViewHolder.label.getLayoutParams();
        // Cell height is the icon plus padding. For example, with iconPaddingTop 10 and iconSize
        // 48 it is 48 + 4×10 = 88 in sidebar mode and 48 + 2×10 = 68 otherwise. Width divides the
        // list's measured width evenly across spanCount columns.
        int paddingFactor = com.welrovan.sidebar.widget.BaseContainer.isSidebarMode() ? 4 : 2;
        layoutParams.height = (this.iconPaddingTop * paddingFactor) + this.iconSize;
        layoutParams.width = this.recyclerView.getMeasuredWidth() / spanCount;
        int paddingTop = this.iconPaddingTop;
        labelViewHolder.label.setPadding(0, paddingTop / 2, 0, paddingTop / 2);
        ArrayList topList = this.topApps;
        if (i < topList.size()) {
            compat.AppEntry appEntry = (compat.AppEntry) topList.get(i);
            // Checks the cache first. On a miss it scans for the first shortcut whose component
            // and user both match and caches it. If none matches, shortcut stays null and the
            // cell's drawable, text and listener are left as they were.
            ShortcutInfo2 cached = (ShortcutInfo2) this.iconCache.get(new ComponentKey(appEntry.getComponentName(), UserHandleCompat.fromUser(appEntry.getUser())));
            if (cached == null) {
                // The scan walks a copy, so changes to instances during the loop do not affect it.
                ArrayList allShortcuts = new ArrayList(ShortcutInfo2.instances);
                int index = 0;
                while (true) {
                    if (index >= allShortcuts.size()) {
                        shortcut = cached;
                        break;
                    }
                    ShortcutInfo2 candidate = (ShortcutInfo2) allShortcuts.get(index);
                    if (appEntry.getComponentName().equals(candidate.componentName) && appEntry.getUser().equals(candidate.userHandle)) {
                        this.iconCache.put(new ComponentKey(appEntry.getComponentName(), UserHandleCompat.fromUser(appEntry.getUser())), candidate);
                        shortcut = candidate;
                        break;
                    }
                    index++;
                }
            } else {
                shortcut = cached;
            }
            if (shortcut != null) {
                CachedBitmapDrawable cachedBitmapDrawable = new CachedBitmapDrawable(shortcut.icon);
                int size = this.iconSize;
                cachedBitmapDrawable.setBounds(new Rect(0, 0, size, size));
                labelViewHolder.label.setCompoundDrawables(null, cachedBitmapDrawable, null, null);
                // Title text and colour are set only in sidebar mode.
                if (com.welrovan.sidebar.widget.BaseContainer.isSidebarMode()) {
                    labelViewHolder.label.setText(shortcut.title);
                    labelViewHolder.label.setTextColor(this.context.getResources().getColor(R.color.sidebar_card2_text_color));
                }
                // Action 0 launches this entry for its user unless the sidebar is enabled.
                labelViewHolder.label.setOnClickListener(new ActionClickListener(0, this, appEntry));
            }
        } else if (!com.welrovan.sidebar.widget.BaseContainer.isSidebarMode()) {
            // Outside sidebar mode, index 9, the last of the 10 cells, gets the add icon and other
            // empty cells a default backdrop. All of them route clicks through ClickRouter with
            // code 7.
            CachedBitmapDrawable placeholder = i == 9 ? new CachedBitmapDrawable(((BitmapDrawable) this.context.getResources().getDrawable(R.drawable.favorite_app_add)).getBitmap()) : new CachedBitmapDrawable(((BitmapDrawable) this.context.getResources().getDrawable(R.drawable.sidebar_default_app_back)).getBitmap());
            int size = this.iconSize;
            placeholder.setBounds(new Rect(0, 0, size, size));
            labelViewHolder.label.setCompoundDrawables(null, placeholder, null, null);
            labelViewHolder.label.setOnClickListener(new ClickRouter(this, 7));
        } else {
            // In sidebar mode empty cells are cleared and made unclickable, so a recycled view
            // drops any earlier app's icon, title and click.
            labelViewHolder.label.setCompoundDrawables(null, null, null, null);
            labelViewHolder.label.setText("");
            labelViewHolder.label.setOnClickListener(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LabelViewHolder labelViewHolder = new LabelViewHolder(this.inflater.inflate(R.layout.lib_sidebar_favorites_item_layout, parent, false));
        // The layout's root view must itself be a TextView, since it is cast directly and used as
        // the label.
        labelViewHolder.label = (TextView) labelViewHolder.itemView;
        return labelViewHolder;
    }
}
