/*
 * Checks the tutorial overlay, a TeachingView in the launcher's drag layer. Choosing the user
 * guide in settings finishes settings, and the overlay appears when the launcher comes back. Its
 * close button removes it and clears the static Launcher.isTeaching. The request is used once: a
 * later resume shows nothing, while the launcher's show-teaching broadcast brings it back. The
 * launcher is paused and stopped while settings is in front and then restarted, the same lifecycle
 * as returning from settings.
 */
package com.s22.launcher;

import static com.s22.launcher.setting.pref.SettingsActivityTest.openFromLauncher;
import static com.s22.launcher.setting.pref.SettingsActivityTest.shown;
import static com.s22.launcher.setting.pref.SettingsActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.s22.blurfilter.TeachingView;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TeachingViewTest {

    /** The tutorial overlay on the home screen, else null. */
    private static TeachingView shownTutorial(Launcher launcher) {
        // Returns the first TeachingView child that is shown; one that is attached but hidden
        // counts as absent, and the result is null when none is shown.
        for (int i = 0; i < launcher.dragLayer.getChildCount(); i++) {
            if (launcher.dragLayer.getChildAt(i) instanceof TeachingView && launcher.dragLayer.getChildAt(i).isShown()) {
                return (TeachingView) launcher.dragLayer.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void userGuideInSettingsShowsTheTutorialOnceAndItsCloseEndsIt() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(home);
        SettingsActivity settings = openFromLauncher(launcher);
        // The launcher leaves the foreground before the settings taps, so the restart below goes
        // through the path of coming back to it.
        home.pause().stop();
        // The user guide entry is reached from the about page, so that page is tapped first.
        tap(shown(settings), "pref_about_launcher");
        tap(shown(settings), "pref_user_guide");
        assertTrue(settings.isFinishing());
        home.restart().start().resume();
        // Runs what the resume posted, so the overlay has been added before the search.
        shadowOf(Looper.getMainLooper()).idle();

        TeachingView tutorial = shownTutorial(launcher);
        assertNotNull(tutorial);
        assertTrue(tutorial.isAttachedToWindow() && Launcher.isTeaching);
        assertEquals(launcher.getString(R.string.teaching_title_text), tutorial.titleView.getText().toString());
        assertTrue(tutorial.findViewById(R.id.teaching_start).isShown() && tutorial.closeView.isShown());

        tutorial.closeView.performClick();
        // Lets the close's posted work run before the flag and the detachment are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Launcher.isTeaching);
        assertFalse(tutorial.isAttachedToWindow());
        // The request was used: coming back again shows nothing; the launcher's broadcast shows it anew.
        home.pause().resume();
        assertNull(shownTutorial(launcher));
        // setPackage limits delivery to receivers in the launcher's own package.
        launcher.sendBroadcast(new Intent("com.s22.launcher.ACTION_SHOW_TEACHING_VIEW").setPackage(launcher.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shownTutorial(launcher));
    }
}
