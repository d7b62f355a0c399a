package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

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

        // The card's button opens the app chooser; the apps picked there become the favourites.
        card.findViewById(com.s22launcher.galaxy.launcher.R.id.recent_section_more).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(3002, chooser.requestCode);
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Main");
        ModelTest.install(mail, "Mail");
        java.util.ArrayList picked = new java.util.ArrayList();
        picked.add(new com.midelor.compat.ComponentKey(mail, compat.UserHandleCompat.myUserHandle()));
        shadowOf(launcher).receiveResult(chooser.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putParcelableArrayListExtra("intent_key_apps", picked));
        ModelTest.waitFor(() -> !card.visibleApps.isEmpty() && mail.equals(((compat.AppEntry) card.visibleApps.get(0)).getComponentName()));
        assertEquals(1, card.visibleApps.size());
        assertEquals(mail, ((compat.AppEntry) card.visibleApps.get(0)).getComponentName());
    }
}
