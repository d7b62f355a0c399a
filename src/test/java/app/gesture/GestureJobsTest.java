/*
 * Runs the double-tap gesture on the home screen end to end. The app chooser is opened for the
 * double-tap key, and picking an installed app stores an action code and finishes the chooser. Two
 * quick taps on the workspace then start that app. With no action stored, a double tap opens the
 * settings screen on its gesture page instead. After each test, the static gesture switch and the
 * cached preferences helper are cleared, since both outlive a single test.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.s22.launcher.AppInfo2;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;
import com.s22.launcher.Workspace;
import com.s22.launcher.gesture.AppChooserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureJobsTest {

    @After
    public void reset() {
        Workspace.mDoubleTapGestureOn = false;
        // Clearing the singleton makes the next test read preferences from its own fresh
        // application, not from the previous one.
        ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
    }

    /**
     * A down and an up 20 ms apart at the same point make one tap. Two calls 100 ms apart make a
     * double tap.
     */
    private static void tap(Workspace workspace, long downTime) {
        workspace.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 50, 50, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 20, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** The app picked in the chooser for the double tap starts on a double tap on the home screen. */
    @Test
    public void appPickedForDoubleTapStartsOnDoubleTap() {
        ComponentName mail = LauncherStarter.installApp("org.example.mail", "Mail");
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        AppChooserActivity.launch(launcher, "pref_guesture_desktop_double_tap", 0);
        Intent chooserIntent = shadowOf(launcher).getNextStartedActivity();
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class, chooserIntent).setup().get();
        // Stays -1 if the app is missing from the list; if several rows match, the last one wins.
        int row = -1;
        for (int i = 0; i < chooser.appsAdapter.items.size(); i++) {
            if (mail.equals(((AppInfo2) chooser.appsAdapter.items.get(i)).componentName)) {
                row = i;
            }
        }
        chooser.appsList.performItemClick(null, row, row);
        assertTrue(chooser.isFinishing());
        // The choice is saved under the same key the chooser was opened with.
        assertEquals("6", PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString("pref_guesture_desktop_double_tap", null));

        long now = SystemClock.uptimeMillis();
        tap(launcher.workspace, now);
        // The second tap starts 100 ms after the first, a gap the workspace accepts as a double
        // tap.
        tap(launcher.workspace, now + 100);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(mail, started.getComponent());
    }

    /** Without an action chosen, a double tap opens the gesture settings instead. */
    @Test
    public void doubleTapWithoutActionOpensGestureSettings() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        long now = SystemClock.uptimeMillis();
        tap(launcher.workspace, now);
        tap(launcher.workspace, now + 100);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.s22.launcher.setting.pref.SettingsActivity", started.getComponent().getClassName());
        assertEquals("gueture", started.getStringExtra("fragment_title"));
    }
}
