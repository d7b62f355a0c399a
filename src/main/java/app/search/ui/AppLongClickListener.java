/*
 * Handles a long press on an item from either the recent-apps list or the search-tips list,
 * depending on which constructor built it. It vibrates, reads the AppEntry at the captured
 * position from the owning adapter, and measures the item's on-screen bounds into that adapter's
 * shared Rect. It then builds a QuickActionPopup, stores it back on the adapter, adds three
 * shortcut items and shows it. The first item depends on the adapter's mode flag. The press is
 * always reported as consumed.
 */
package app.search.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.s22launcher.galaxy.launcher.R;

import app.collections.BillingFlowBuilder;
import app.model.AppEntry;
import launcher.quickaction.QuickActionPopup;

public final class AppLongClickListener implements View.OnLongClickListener {

    /**
     * Typed loosely so both adapters fit. onLongClick casts it back according to kind, so kind and
     * adapter must come from the same constructor.
     */
    public final RecyclerView.Adapter adapter;
    /**
     * Position captured when the row was bound; it is used again at press time to index the
     * adapter's list.
     */
    public final int position;
    public final RecyclerView.ViewHolder holder;
    // 0: RecentAppsAdapter, còn lại: SearchTipsAdapter
    public final int kind;

    /**
     * Sets kind 0, which routes the press to the recent-apps branch.
     */
    public AppLongClickListener(final RecentAppsAdapter adapter, int position, RecentAppHolder holder) {
        this.kind = 0;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Sets kind 1; any kind other than 0 takes the search-tips branch.
     */
    public AppLongClickListener(final SearchTipsAdapter adapter, SearchTipHolder holder, int position) {
        this.kind = 1;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (kind) {
            case 0:
                RecentAppsAdapter recentAppsAdapter = (RecentAppsAdapter) this.adapter;
                AppEntry appEntry = (AppEntry) recentAppsAdapter.recentApps.get(this.position);
                // A null entry shows no popup but still returns true.
                if (appEntry != null) {
                    Intent intent = appEntry.intent;
                    // Entries with no intent, no component, or one of two listed launcher packages
                    // get no popup. Returning true still consumes the press, so the row's click
                    // listener does not fire for it.
                    if (intent == null || intent.getComponent() == null || appEntry.intent.getComponent().getPackageName().equals("com.welrovan.os.launcher") || appEntry.intent.getComponent().getPackageName().equals("com.welrovan.os14.launcher")) {
                        return true;
                    }
                    recentAppsAdapter.vibrator.vibrate(50L);
                    SearchActivity searchActivity = recentAppsAdapter.activity;
                    View itemView = ((RecentAppHolder) this.holder).itemView;
                    AppEntry appEntry2 = (AppEntry) recentAppsAdapter.recentApps.get(this.position);
                    // Fills the adapter's reused Rect with the item's visible screen bounds, which
                    // go to the popup constructor together with the item view.
                    itemView.getGlobalVisibleRect(recentAppsAdapter.visibleRect);
                    recentAppsAdapter.quickActionPopup = new QuickActionPopup(searchActivity, recentAppsAdapter.visibleRect, itemView, new BillingFlowBuilder(recentAppsAdapter, appEntry2, searchActivity, 5));
                    // With desktopMode the first item uses id 103, otherwise id 100; both use the
                    // same add-to-desktop icon and label.
                    if (recentAppsAdapter.desktopMode) {
                        recentAppsAdapter.quickActionPopup.addShortcutItem(103, R.drawable.quick_action_pop_sendtodesktop, R.string.quick_action_add_to_desktop);
                    } else {
                        recentAppsAdapter.quickActionPopup.addShortcutItem(100, R.drawable.quick_action_pop_sendtodesktop, R.string.quick_action_add_to_desktop);
                    }
                    recentAppsAdapter.quickActionPopup.addShortcutItem(101, R.drawable.quick_action_pop_info, R.string.quick_action_info);
                    recentAppsAdapter.quickActionPopup.addShortcutItem(102, R.drawable.quick_action_uninstall, R.string.quick_action_uninstall);
                    recentAppsAdapter.quickActionPopup.show2();
                    return true;
                }
                return true;
            default:
                // Unlike the recent-apps branch, this branch does not null-check the entry.
                SearchTipsAdapter searchTipsAdapter = (SearchTipsAdapter) this.adapter;
                searchTipsAdapter.vibrator.vibrate(50L);
                SearchActivity searchActivity2 = searchTipsAdapter.activity;
                View itemView2 = ((SearchTipHolder) this.holder).itemView;
                AppEntry appEntry3 = (AppEntry) searchTipsAdapter.tips.get(this.position);
                itemView2.getGlobalVisibleRect(searchTipsAdapter.visibleRect);
                searchTipsAdapter.quickActionPopup = new QuickActionPopup(searchActivity2, searchTipsAdapter.visibleRect, itemView2, new BillingFlowBuilder(searchTipsAdapter, appEntry3, searchActivity2, 6));
                // positioningMode swaps the first item to id 103 with the positioning icon and
                // label; otherwise it is id 100 labelled as send.
                if (searchTipsAdapter.positioningMode) {
                    searchTipsAdapter.quickActionPopup.addShortcutItem(103, R.drawable.quick_action_pop_positioning, R.string.quick_action_positioning);
                } else {
                    searchTipsAdapter.quickActionPopup.addShortcutItem(100, R.drawable.quick_action_pop_sendtodesktop, R.string.quick_action_send);
                }
                searchTipsAdapter.quickActionPopup.addShortcutItem(101, R.drawable.quick_action_pop_info, R.string.quick_action_info);
                searchTipsAdapter.quickActionPopup.addShortcutItem(102, R.drawable.quick_action_uninstall, R.string.quick_action_uninstall);
                searchTipsAdapter.quickActionPopup.show2();
                return true;
        }
    }
}
