/*
 * Hosts up to three theme pages (online, installed and icon pack) in a ViewPager with a matching
 * tab strip. onTabViewCreated builds the views, wires their adapters, starts background loads,
 * registers broadcast receivers and starts ThemeConfigService, and onDestroy unregisters those
 * receivers. Tab indexes are fixed (0 online, 1 installed, 2 icon pack), but pager positions shift
 * down by one when no online view is created. selectTab and onPageSelected translate between the
 * two numberings. onTabStarted reloads every view once when needsRefresh is set.
 */
package app.theme.tabs;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.lib.theme.IconPackView;
import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.welrovan.lib.theme.ThemeInstalledView;
import com.welrovan.lib.theme.ThemeOnlineView;
import com.welrovan.lib.theme.ThemeRecyclerView;
import com.welrovan.lib.theme.ThemeTab;
import com.welrovan.lib.theme.config.ThemeConfigService;
import com.s22launcher.galaxy.launcher.R;

import com.weather.widget.LocalItemListener;

import app.guide.DelayedTaskRunnable;

import app.launcher.util.LauncherUtils;

import app.wallpaper.adapter.MultiPagerAdapter;

import app.wallpaper2.IconPackLoadTask;
import app.wallpaper2.ThemeAdapter;
import app.wallpaper2.ThemeInstalledLoadTask;

import app.ui.layout.ThreadPoolManager;

import java.util.Objects;

import java.util.ArrayList;

public class ThemeTabFragment extends ThemeTabBaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Logical tab index from 0 to 2, not the pager position.
     */
    public int currentTab;
    public ThemeInstalledView installedView;
    public IconPackView iconPackView;
    public ThemeOnlineView onlineView;
    /**
     * Watches package add and remove broadcasts; registered in onTabViewCreated and unregistered
     * in onDestroy.
     */
    public LocalItemListener packageReceiver;
    public ThemeTab tabLayout;
    /**
     * Pager pages in the order they were added, so its positions match only the tabs that were
     * created.
     */
    public final ArrayList tabViews = new ArrayList();
    public ViewPager viewPager;

    @Override
    public final View createTabView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.theme_tab_activity, container, false);
    }

    @Override
    public final boolean isBusy() {
        // Not busy when there is no installed view, when the saved theme already equals the
        // current package, or when the fragment is detached.
        if (installedView == null || installedView.savedThemePackage.equals(installedView.currentPackage) || getActivity() == null) {
            return false;
        }
        Context context = getActivity().getApplicationContext();
        String applyingMessage = getActivity().getResources().getString(R.string.applying_theme);
        Toast toast = Toast.makeText(context, applyingMessage, Toast.LENGTH_LONG);

        // Apply toast handler fix on Android 7.x
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            LauncherUtils.fixToastHandler(toast);
        }

        toast.show();
        // Posts a DelayedTaskRunnable with this fragment and the value 2, to run 3000 ms later.
        new Handler().postDelayed(new DelayedTaskRunnable(this, 2), 3000L);

        // Reports busy after warning the user that a theme is being applied.
        return true;
    }

    @Override
    public final void onTabPaused() {
    }

    @Override
    public final void onTabResumed() {
    }

    @Override
    public final void onTabStarted() {
        Objects.toString(onlineView);
        Objects.toString(installedView);
        // The online list is shown on every start, whether or not a refresh is pending.
        if (onlineView != null) {
            onlineView.showThemes();
        }

        // A pending refresh reloads each existing view once; clearing the flag afterwards stops
        // repeat reloads on later starts.
        if (needsRefresh) {
            if (onlineView != null) {
                onlineView.refreshThemes();
            }
            if (installedView != null) {
                installedView.refreshThemes();
            }
            IconPackView iconPackView = this.iconPackView;
            if (iconPackView != null) {
                iconPackView.loadThemes();
            }
            needsRefresh = false;
        }
    }

    @Override
    public final void onTabViewCreated(View view, Bundle savedInstanceState) {
        if (getActivity() != null) {
            Context context = getActivity();
            String str = KKStoreTabHostActivity.storageRoot;
            String themePackage = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_package_name", "");

            // In that one package no online view is created; onlineView stays null, and every
            // pager index below shifts down by one.
            if (!"com.rose.launcher".equals(this.getContext().getPackageName())) {
                this.onlineView = new ThemeOnlineView(this.getActivity(), null);
                this.onlineView.recyclerView = this.onlineView.findViewById(R.id.theme_recycler_view);
            }

            LayoutInflater inflater = LayoutInflater.from(this.getActivity());
            // Inflated without a parent; the pager adapter attaches it later.
            this.installedView = (ThemeInstalledView) inflater.inflate(R.layout.theme_install_tab_view, null);
            this.iconPackView = new IconPackView(this.getActivity(), null);
            this.installedView.currentPackage = themePackage;
            if (this.installedView.currentPackage == null) {
                this.installedView.currentPackage = this.installedView.context.getPackageName();
            }

            ThemeInstalledView installedTab = this.installedView;
            Context installedContext = installedTab.context;
            installedTab.recyclerView = installedTab.findViewById(R.id.theme_recycler_view);

            IntentFilter intentFilter = new IntentFilter("action_installed_theme");
            try {
                // A failed registration is logged
                // and setup continues.
                ContextCompat.registerReceiver(installedContext, installedTab.themeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The built-in entries go first; the background load adds the loaded themes after them.
            installedTab.onThemesLoaded(installedTab.installedThemes);

            // The background load starts before the adapter exists; the adapter is handed
            // installedTab.themes below.
            ThreadPoolManager.execute(new ThemeInstalledLoadTask(installedTab, 0));

            // Clears the caches of any earlier adapter before it is replaced.
            if (installedTab.adapter != null) {
                installedTab.adapter.clearCaches();
            }
            ThemeAdapter installedAdapter = installedTab.createAdapter();
            installedTab.adapter = installedAdapter;
            installedTab.recyclerView.setThemeAdapter(installedAdapter);
            // The adapter is given 2 columns, while the recycler view takes its column count from
            // the resource below.
            installedTab.adapter.columns = 2;
            installedTab.adapter.notifyDataSetChanged();
            installedTab.adapter.setThemes(installedTab.themes);
            installedTab.adapter.tabView = installedTab;
            installedTab.adapter.setSelectedTheme(installedTab.currentPackage);

            int gridColumns = installedContext.getResources().getInteger(R.integer.theme_grid_columns_default);
            installedTab.recyclerView.setColumns(gridColumns);
            installedTab.recyclerView.resetSpacing();

            IconPackView iconPackTab = this.iconPackView;
            if (iconPackTab != null) {
                iconPackTab.recyclerView = iconPackTab.findViewById(R.id.theme_recycler_view);
                // The helper, created with mode 2, is the receiver registered below and
                // unregistered in onDestroy.
                iconPackTab.helper = new LocalItemListener(iconPackTab, 2);

                IntentFilter iconFilter = new IntentFilter();
                iconFilter.addAction("android.intent.action.PACKAGE_ADDED");
                iconFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                iconFilter.addDataScheme("package");

                LocalItemListener iconPackReceiver = iconPackTab.helper;
                Context iconContext = iconPackTab.context;
                // Package add and remove broadcasts
                // from the system reach it.
                ContextCompat.registerReceiver(iconContext, iconPackReceiver, iconFilter, ContextCompat.RECEIVER_EXPORTED);

                ThreadPoolManager.execute(new IconPackLoadTask(iconPackTab, 0));

                // Makes sure the adapter gets a list even if the background load has not produced
                // one yet.
                if (iconPackTab.items == null) {
                    iconPackTab.items = new ArrayList();
                }
                if (iconPackTab.callback != null) {
                    iconPackTab.callback.clearCaches();
                }
                ThemeAdapter themeAdapter = new ThemeAdapter(iconContext);
                iconPackTab.callback = themeAdapter;
                iconPackTab.recyclerView.setThemeAdapter(themeAdapter);
                // The icon pack grid's adapter uses 3 columns.
                iconPackTab.callback.columns = 3;
                iconPackTab.callback.notifyDataSetChanged();
                iconPackTab.callback.setThemes(iconPackTab.items);
                iconPackTab.callback.tabView = iconPackTab;
                // searchQuery is selected here before it is set from the saved package below, so
                // the adapter is selected again once that value is set.
                iconPackTab.callback.setSelectedTheme(iconPackTab.searchQuery);

                int iconColumns = iconContext.getResources().getInteger(R.integer.theme_grid_columns_default);
                iconPackTab.recyclerView.setColumns(iconColumns);
                iconPackTab.recyclerView.resetSpacing();

                IconPackView iconPackViewInstall = this.iconPackView;
                // The saved theme package also marks the selected icon pack.
                iconPackViewInstall.searchQuery = themePackage;
                if (iconPackViewInstall.searchQuery == null) {
                    iconPackViewInstall.searchQuery = iconPackViewInstall.context.getPackageName();
                }
                iconPackViewInstall.callback.setSelectedTheme(iconPackViewInstall.searchQuery);
            }
        }

        // The tab strip and the pager come from the layout inflated in createTabView.
        this.tabLayout = view.findViewById(R.id.indicator_layout);
        this.viewPager = view.findViewById(R.id.viewpage);

        // Tabs are added in a fixed order (online, installed, icon pack) and each page is added to
        // tabViews with its tab, so both lists stay in step.
        if (getActivity() != null && this.onlineView != null) {
            tabViews.add(onlineView);
            Resources resources = getActivity().getResources();
            String storageRoot = KKStoreTabHostActivity.storageRoot;
            String tabName = resources.getString(R.string.theme_online_tab_name);
            tabLayout.addTab(0, tabName, new TabSelectListener(this, 0));
        }

        if (getActivity() != null) {
            tabViews.add(installedView);
            Resources resources = getActivity().getResources();
            String storageRoot = KKStoreTabHostActivity.storageRoot;
            String tabName = resources.getString(R.string.theme_installed_tab_name);
            tabLayout.addTab(1, tabName, new TabSelectListener(this, 1));
        }

        String str = KKStoreTabHostActivity.storageRoot;
        if (getActivity() != null && iconPackView != null) {
            tabViews.add(iconPackView);
            // This tab label is a literal rather than a string resource.
            String tabName = "IconPack";
            tabLayout.addTab(2, tabName, new TabSelectListener(this, 2));
        }

        // Opens on the installed tab. With the online page missing, the pager item and the strip's
        // child are one lower than the tab index.
        currentTab = 1;
        viewPager.setAdapter(new MultiPagerAdapter(tabViews));
        // Example: with no online view, currentTab 1 maps to pager item 0 and strip child 0.
        viewPager.setCurrentItem(onlineView == null ? currentTab - 1 : currentTab);
        tabLayout.selectTab(onlineView == null ? currentTab - 1 : currentTab);
        // The listener is set after the first setCurrentItem, so the opening selection does not go
        // through onPageSelected.
        viewPager.setOnPageChangeListener(this);

        if (getActivity() != null) {
            // Created with this fragment and the value 15, and exported so that system package
            // broadcasts reach it.
            this.packageReceiver = new LocalItemListener(this, 15);
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
            packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            packageFilter.addDataScheme("package");

            ContextCompat.registerReceiver(getActivity(), packageReceiver, packageFilter, ContextCompat.RECEIVER_EXPORTED);
        }
        if (getActivity() != null) {
            Context context = getActivity();
            int defaultThemeVersion = ThemeConfigService.DEFAULT_VALUE;

            // The saved theme version, or 0 if none is stored, is passed to the service.
            int savedVersion = PreferenceManager.getDefaultSharedPreferences(context).getInt("extra_theme_version", 0);

            Intent serviceIntent = new Intent(context, ThemeConfigService.class);
            serviceIntent.setAction("com.nu.launcher.ACTION_GET_THEME_CONFIG");
            serviceIntent.putExtra("extra_theme_version", savedVersion);
            // Limits the service intent to this app's own package.
            serviceIntent.setPackage(context.getPackageName());

            // The config request is sent every time the tab view is created.
            context.startService(serviceIntent);
        }
    }

    public final void selectTab(int tabIndex) {
        // The pager and strip move only when the tab changes and the pager exists. Example: with
        // no online view, tab 2 maps to pager item 1.
        if (currentTab != tabIndex && viewPager != null) {
            currentTab = tabIndex;
            viewPager.setCurrentItem(onlineView == null ? tabIndex - 1 : tabIndex);
            tabLayout.selectTab(onlineView == null ? tabIndex - 1 : tabIndex);
        }

        // Update the newly selected tab
        if (tabIndex == 0 && onlineView != null) {
            onlineView.showThemes();
        } else if (tabIndex == 1 && installedView != null) {
            // Nothing to update for the installed tab
        } else if (tabIndex == 2 && iconPackView != null) {
            // Selecting the icon pack tab clears its enabled flag.
            if (iconPackView.enabled) {
                iconPackView.enabled = false;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Unregister receiver for installed themes
        ThemeInstalledView installed = installedView;
        if (installed != null) {
            installed.getClass();
            // The try covers the case where the registration in onTabViewCreated failed and was
            // only logged.
            try {
                installed.context.unregisterReceiver(installed.themeReceiver);
            } catch (Exception ignored) {}
        }

        // Unregister online view receiver and clear list
        ThemeOnlineView online = onlineView;
        if (online != null) {
            // The online receiver is unregistered only when isFirstLoad is false, and this call is
            // not guarded by a try.
            if (!online.isFirstLoad) {
                LocalItemListener clickListener = online.clickListener;
                online.context.unregisterReceiver(clickListener);
            }
            online.isFirstLoad = false;
            ArrayList onlineThemes = online.onlineThemes;
            if (onlineThemes != null) {
                onlineThemes.clear();
            }
        }

        // Unregister helper (package changes) and clear list
        IconPackView iconPack = iconPackView;
        if (iconPack != null) {
            LocalItemListener helper = iconPack.helper;
            if (helper != null) {
                try {
                    iconPack.context.unregisterReceiver(helper);
                } catch (Exception ignored) {}
            }
            // Clearing the lists drops the loaded items held by the views.
            ArrayList items = iconPack.items;
            if (items != null) {
                items.clear();
            }
        }

        // Unregister main package listener
        if (getActivity() != null && packageReceiver != null) {
            try {
                getActivity().unregisterReceiver(this.packageReceiver);
            } catch (Exception e) {
                Log.e("ThemeFragment", "Error unregistering receiver", e);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}
    @Override
    public final void onPageScrollStateChanged(int state){}
    @Override
    public final void onPageSelected(int position) {
        // Pager position is passed on as the tab index, shifted up by one when online is missing.
        selectTab(onlineView == null ? position + 1 : position);
    }
}
