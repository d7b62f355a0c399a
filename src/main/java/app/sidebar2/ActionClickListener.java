/*
 * Routes clicks for many unrelated views through one listener. The action code picks a branch, and
 * owner and item carry that branch's context, cast to whatever types the branch expects. Branches
 * launch a favourite app, open hot-word or top-site URLs from the search screen, launch recent or
 * suggested apps, and open a fixed store page. Others open switch-widget settings or start an
 * activity once a permission check passes. A caller that pairs a code with the wrong owner or item
 * types gets a ClassCastException on click, so construction sites and this switch must agree.
 */
package app.sidebar2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.example.search.SearchActivity;
import com.welrovan.sidebar.widget.BaseContainer;
import com.s22.switchwidget.SettingSwitchActivity;
import com.s22.switchwidget.SwitchWidgetView;
import com.umeng.analytics.MobclickAgent;

import app.model.AppEntry;
import app.model.LabelInfo;
import app.loadingicon.RequestLayoutView;
import app.net.AppUtils;
import app.ui.layout.AppConfig;
import app.search.ui.HotWordAdapter;
import app.search.ui.HotWordHolder;
import app.search.ui.RecentAppsAdapter;
import app.search.ui.SearchTipHolder;
import app.search.ui.SearchTipsAdapter;
import app.search.ui.TopSiteHolder;
import app.search.ui.TopSitesAdapter;

import com.s22.launcher.LauncherApplication;

import rounded.corners.roundcorner.MainActivity;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Branch selector; 0 to 6 have their own cases, and 7 or any other value uses the default
     * branch.
     */
    public final int action;
    public final Object owner;
    public final Object item;

    /**
     * Shortcut for action 7: the context is stored in item and the intent in owner, which is
     * exactly where the default branch reads them back.
     */
    public ActionClickListener(Context context, Intent intent) {
        this.action = 7;
        this.item = context;
        this.owner = intent;
    }

    public ActionClickListener(int action, Object owner, Object item) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                compat.AppEntry appEntry = (compat.AppEntry) this.item;
                // When the sidebar is enabled the click does nothing; otherwise the app is started
                // for its own user profile and any failure is only logged.
                if (!BaseContainer.sidebarEnabled) {
                    try {
                        compat.IntentResolver.getInstance(((FavoriteAppsAdapter) this.owner).context).startActivityForProfile(appEntry.getComponentName(), appEntry.getUser(), null, null);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                int position = ((HotWordHolder) this.item).getPosition();
                SearchActivity searchActivity = ((HotWordAdapter) this.owner).clickListener.activity;
                AppUtils.openUrl(searchActivity, "http:" + searchActivity.hotWordItems.get(position).url);
                MobclickAgent.onEvent(searchActivity.self, "search_homepage_hotwords");
                return;
            case 2:
                AppEntry recentApp = (AppEntry) this.item;
                // Entries without an intent ignore the click entirely, including the analytics
                // event.
                if (recentApp.intent != null) {
                    RecentAppsAdapter recentAppsAdapter = (RecentAppsAdapter) this.owner;
                    if (recentAppsAdapter.activity.getApplicationContext() instanceof LauncherApplication) {
                        try {
                            recentApp.intent.getComponent();
                            ((LauncherApplication) recentAppsAdapter.activity.getApplicationContext()).getClass();
                        } catch (Exception ignored) {
                        }
                    }
                    // A missing target activity shows a toast instead of crashing. The analytics
                    // event is then recorded either way, and the keyboard is hidden using the
                    // focused view's token.
                    try {
                        recentAppsAdapter.activity.startActivity(recentApp.intent);
                    } catch (Exception ignored) {
                        Toast.makeText(recentAppsAdapter.activity, "App not found", Toast.LENGTH_LONG).show();
                    }
                    MobclickAgent.onEvent(recentAppsAdapter.activity, "search_click_recent");
                    View currentFocus = recentAppsAdapter.activity.getCurrentFocus();
                    if (currentFocus != null) {
                        ((InputMethodManager) recentAppsAdapter.activity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // The tip is re-read from tips at the holder's current position for each use; the
                // outer catch logs failures such as an out-of-range position.
                int tipPosition = ((SearchTipHolder) this.item).getPosition();
                SearchTipsAdapter searchTipsAdapter = (SearchTipsAdapter) this.owner;
                if (((AppEntry) searchTipsAdapter.tips.get(tipPosition)).intent != null) {
                    try {
                        if (searchTipsAdapter.activity.getApplicationContext() instanceof LauncherApplication) {
                            try {
                                ((AppEntry) searchTipsAdapter.tips.get(tipPosition)).intent.getComponent();
                                ((LauncherApplication) searchTipsAdapter.activity.getApplicationContext()).getClass();
                            } catch (Exception ignored) {
                            }
                        }
                        try {
                            searchTipsAdapter.activity.startActivity(((AppEntry) searchTipsAdapter.tips.get(tipPosition)).intent);
                        } catch (Exception ignored) {
                            Toast.makeText(searchTipsAdapter.activity, "App not found", Toast.LENGTH_LONG).show();
                        }
                        // Unlike the recent-apps branch, the keyboard is hidden through the decor
                        // view's window token with flag 0, and only when some view has focus.
                        if (searchTipsAdapter.activity.getCurrentFocus() != null) {
                            ((InputMethodManager) searchTipsAdapter.activity.getSystemService("input_method")).hideSoftInputFromWindow(searchTipsAdapter.activity.getWindow().getDecorView().getWindowToken(), 0);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                int sitePosition = ((TopSiteHolder) this.item).getPosition();
                SearchActivity siteActivity = ((TopSitesAdapter) this.owner).clickListener.activity;
                // For top sites the URL is kept in the label's className field and opened as
                // stored, without the prefix added for hot words.
                AppUtils.openUrl(siteActivity, ((LabelInfo) siteActivity.topSites.get(sitePosition)).className);
                MobclickAgent.onEvent(siteActivity.self, "search_homepage_websites");
                return;
            case 5:
                // Builds a VIEW intent for a fixed store URL. A failure to start it is swallowed,
                // and the dialog passed as item, if any, is dismissed afterwards in both cases.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.welrovan.notelauncher&referrer=utm_source%3Droundcorner"));
                try {
                    ((MainActivity) this.owner).startActivity(intent);
                } catch (Exception ignored) {
                }
                AppCompatDialog appCompatDialog = (AlertDialog) this.item;
                if (appCompatDialog != null) {
                    appCompatDialog.dismiss();
                    return;
                }
                return;
            case 6:
                // Opens the switch settings screen, passing the owning widget's groupId under the
                // WidgetId extra.
                Intent settingsIntent = new Intent((Context) this.item, SettingSwitchActivity.class);
                settingsIntent.putExtra("WidgetId", ((SwitchWidgetView) this.owner).groupId);
                ((Context) this.item).startActivity(settingsIntent);
                return;
            default:
                // Starts the intent directly unless three things hold: API 23 or later, the
                // context is an Activity, and the permission check returns nonzero. In that case
                // READ_CALENDAR is requested instead, and the intent is not started by this click.
                boolean runtimePermissions = AppConfig.atLeastApi23;
                Context context = (Context) this.item;
                if (!runtimePermissions || !(context instanceof Activity) || RequestLayoutView.checkCalendarPermission(context) == 0) {
                    try {
                        context.startActivity((Intent) this.owner);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    RequestLayoutView.requestPermissions((Activity) context, new String[]{"android.permission.READ_CALENDAR"});
                    return;
                }
        }
    }
}
