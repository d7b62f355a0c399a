/*
 * Drives the launcher's sliding side menu end to end. It installs two apps, saves Settings as the
 * only favourite in default shared preferences and enables the sidebar before the launcher starts.
 * It then opens the menu with a synthetic swipe and checks the sidebar fragment's favourites card.
 * Next it goes through ChoseAppsActivity to add Mail and swipes the menu closed. swipe sends a
 * down, move and up sequence to the decor view and idles the main looper. parcelled copies intents
 * through a Parcel, so the chooser and the launcher receive them the way they would between
 * activities.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import android.preference.PreferenceManager;

import app.sidebar3.SidebarFragment;

import com.s22.slidingmenu.lib.SlidingMenu;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.sidebar.widget.FavoriteAppContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu hosts the sidebar fragment, whose favourite apps card lists the saved favourite and edits them in the chooser. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SidebarMenuTest {

    @Test
    public void openedSideMenuShowsTheSavedFavourite() {
        // Clears the static holder, so this test does not begin with an instance left by an
        // earlier test in the same process.
        AppContextHolder.sInstance = null;
        ModelTest.install(ModelTest.SETTINGS, "Settings");
        ModelTest.install(MAIL, "Mail");
        // Favourites are stored as flattened component names, each followed by ";"; this string
        // holds one entry. The sidebar flag is set here too, and commit writes both before the
        // launcher is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_side_bar_favorite_app_pkg", ModelTest.SETTINGS.flattenToString() + ";")
                .putBoolean("pref_desktop_enable_side_bar", true).commit();
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        SlidingMenu menu = launcher.slidingMenuHelper.menu;
        // A drag from the left edge to the right opens the menu.
        swipe(launcher, 2, 300);

        SidebarFragment fragment = (SidebarFragment) launcher.listFragment;
        // Polls until the fragment has a list adapter, since the list checks below need one.
        ModelTest.waitFor(() -> fragment.getListAdapter() != null);
        assertTrue(fragment.getListView().isShown() && menu.isMenuShowing());
        FavoriteAppContainerView card = fragment.favoriteView;
        assertTrue(fragment.containers.contains(card) && card.isAttachedToWindow());
        assertEquals(1, card.favorites.size());
        assertEquals(ModelTest.SETTINGS, ((compat.AppEntry) card.favorites.get(0)).getComponentName());

        // The card's button opens the app chooser; Mail picked there joins the favourites.
        ModelTest.waitFor(() -> app.model.apps.ShortcutInfo2.instances.size() >= 2);
        // The launcher starts the chooser for a result with request code 3002; the result is
        // handed back below through receiveResult, matched on the same started intent.
        card.findViewById(com.s22launcher.galaxy.launcher.R.id.recent_section_more).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(3002, started.requestCode);
        // The chooser gets the parcelled intent, so it sees only what survives a trip through a
        // Parcel.
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, parcelled(started.intent)).setup().get();
        // Waits for at least two rows, enough for Settings and Mail, so
        // findViewHolderForAdapterPosition finds a laid-out holder at Mail's index.
        ModelTest.waitFor(() -> chooser.appList.getChildCount() >= 2);
        for (int i = 0; i < chooser.allApps.size(); i++) {
            // Clicks the row whose ShortcutInfo2 has Mail's component; no other row is touched.
            if (MAIL.equals(((app.model.apps.ShortcutInfo2) chooser.allApps.get(i)).componentName)) {
                chooser.appList.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // Done sets the chooser's result, and receiveResult passes its code and parcelled intent
        // back to the launcher, which is how the card learns of Mail.
        chooser.findViewById(com.s22launcher.galaxy.launcher.R.id.done).performClick();
        shadowOf(launcher).receiveResult(started.intent, shadowOf(chooser).getResultCode(), parcelled(shadowOf(chooser).getResultIntent()));
        // Mail comes second, after the Settings favourite that was already saved.
        ModelTest.waitFor(() -> card.visibleApps.size() == 2);
        assertEquals(MAIL, ((compat.AppEntry) card.visibleApps.get(1)).getComponentName());

        // A drag to the left closes it again.
        swipe(launcher, 300, 20);
        // Both the menu state and the visibility of the view behind it must be off.
        assertFalse(menu.isMenuShowing() || menu.viewBehind.isShown());
    }

    /**
     * Sends three events 20 ms apart at y 400, with x at the start, the midpoint and the end. For
     * example, swipe(2, 300) gives x values 2, 151 and 300, and swipe(300, 20) gives 300, 160 and
     * 20.
     */
    private static void swipe(Launcher launcher, float fromX, float toX) {
        android.view.View root = launcher.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, actions[i], fromX + (toX - fromX) * i / 2, 400, 0));
        }
        // Runs the work the touch events posted, so the menu state is settled before the caller
        // asserts on it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static final ComponentName MAIL = new ComponentName("org.example.mail", "org.example.mail.Main");

    /** The intent as a device hands it between activities: written to a parcel and read back. */
    private static android.content.Intent parcelled(android.content.Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; without it, createFromParcel would read from past the written
        // data.
        parcel.setDataPosition(0);
        return android.content.Intent.CREATOR.createFromParcel(parcel);
    }
}
