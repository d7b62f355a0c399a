/*
 * Sidebar card that lists recently used apps in a RecyclerView. The constructor reads the
 * favorite-package preference, loads recent components for it, and drops those whose package
 * appears in the hidden-apps preference. It then hands both the filtered list and a copy of it to
 * FavoriteAppsAdapter. In sidebar mode it also shows and tints the section header and wires its
 * more button.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import compat.AppEntry;
import app.sidebar.ClickRouter;
import app.launcher.support.TaggedDelegate;
import app.sidebar2.FavoriteAppsAdapter;
import app.util.AdRequestBuilder;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

public class FavoriteAppContainerView extends BaseContainer {
    public final Context context;
    public final RecyclerView recycler;
    public final ArrayList favorites = new ArrayList();
    public final ArrayList visibleApps = new ArrayList();
    public final FavoriteAppsAdapter adapter;
    public String favoritePkg;

    public FavoriteAppContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.favoritePkg = "";
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.lib_sidingmenu_recentapps_viewpager, this);
        this.favoritePkg = PreferenceManager.getDefaultSharedPreferences(this.context).getString("pref_side_bar_favorite_app_pkg", "");

        this.recycler = findViewById(R.id.lib_sidebar_favorites_rv);
        // Filling, filtering and adapter creation all happen under the favorites list's monitor,
        // so other code that locks the same list never sees it half filtered.
        synchronized (this.favorites) {
            favorites.clear();
            favorites.addAll(AppUtils.getRecentComponents(this.context, favoritePkg));
            visibleApps.clear();
            String string2 = PreferenceManager.getDefaultSharedPreferences(this.context).getString("pref_hide_apps", "");
            // Drop apps whose package is in the hidden list
            for (int i = favorites.size() - 1; i >= 0; i--) {
                // Walking from the end means each removal only shifts entries that have already
                // been checked.
                AppEntry info = (AppEntry) favorites.get(i);
                // Matching is a substring test on the whole stored string, so a package is dropped
                // if its name appears anywhere in it; an empty preference hides nothing.
                if (string2.contains(info.getComponentName().getPackageName())) {
                    favorites.remove(info);
                }
            }
            // visibleApps starts as a copy of the filtered favorites, so the adapter gets two
            // lists with the same entries.
            visibleApps.addAll(favorites);

            adapter = new FavoriteAppsAdapter(this.context, this.recycler, favorites, visibleApps);
        }

        if (isSidebarMode()) {
            findViewById(R.id.recent_section_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.recent_section_title)).setTextColor(getResources().getColor(R.color.sidebar_card2_text_color));
            setBackgroundResource(R.drawable.sidebar_container_card_bg);
            ImageView imageView = (ImageView) findViewById(R.id.recent_section_more);
            imageView.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.sidebar_card2_text_color), PorterDuff.Mode.SRC_IN));
            imageView.setOnClickListener(new ClickRouter(this, 1));
        }
    }

    @Override
    public final void startRefresh() {
        // Hands two callbacks built around this view to AdRequestBuilder.executeAsync.
        AdRequestBuilder.executeAsync(new androidx.constraintlayout.helper.widget.a_2(this, 8), new TaggedDelegate(this, 1));
    }

    @Override
    public final void stopRefresh() {

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // super first applies the base sidebar margin, then this card resets the top margin to 0
        // so it sits without the gap the other cards get.
        if (isSidebarMode()) {
            ViewGroup.MarginLayoutParams layoutParams = getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) getLayoutParams() : null;
            if (layoutParams != null) {
                layoutParams.topMargin = 0;
            }
        }
    }
}
