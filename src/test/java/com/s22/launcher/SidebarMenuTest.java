package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import app.sidebar3.SidebarFragment;

import com.s22.slidingmenu.lib.SlidingMenu;
import com.welrovan.sidebar.widget.FavoriteAppContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu hosts the sidebar fragment, whose favourite apps card lists the saved favourite. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SidebarMenuTest {

    @Test
    public void openedSideMenuShowsTheSavedFavourite() {
        AppContextHolder.sInstance = null;
        ModelTest.install(ModelTest.SETTINGS, "Settings");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_side_bar_favorite_app_pkg", ModelTest.SETTINGS.flattenToString() + ";")
                .putBoolean("pref_desktop_enable_side_bar", true).commit();
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        SlidingMenu menu = launcher.slidingMenuHelper.menu;
        menu.showMenu(false); // as the teaching view opens it

        SidebarFragment fragment = (SidebarFragment) launcher.listFragment;
        ModelTest.waitFor(() -> fragment.getListAdapter() != null);
        assertTrue(fragment.getListView().isShown() && menu.isMenuShowing());
        FavoriteAppContainerView card = fragment.favoriteView;
        assertTrue(fragment.containers.contains(card) && card.isAttachedToWindow());
        assertEquals(1, card.favorites.size());
        assertEquals(ModelTest.SETTINGS, ((compat.AppEntry) card.favorites.get(0)).getComponentName());
    }
}
