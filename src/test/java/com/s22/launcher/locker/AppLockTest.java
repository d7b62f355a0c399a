/*
 * Tests the app-lock pattern screens. The draw helper turns keypad digits into touches on a
 * pattern view, and SettingsActivityTest also uses it. One test sets a pattern through
 * ChooseLockPattern. Another checks that closing the unlock screen leaves the launcher's process
 * and activity alive. Before each test the PrefsHelper singleton is cleared, so preferences
 * resolve against the current test's application.
 */
package com.s22.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;


import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22.launcher.setting.pref.SettingsActivityTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /** The prefs helper is a process-wide singleton; each test writes to its own application's prefs. */
    @org.junit.Before
    public void freshPrefsHelper() {
        // Nulling the static through reflection makes the next caller build a new helper instead
        // of reusing one bound to an earlier test's application.
        org.robolectric.util.ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
    }

    /** Draws cells given as keypad digits 1..9 on a 300x300 pattern view. */
    public static void draw(LockPatternView view, String digits) {
        // The exact 300x300 measure and layout give a 3x3 grid of 100-pixel cells, which the
        // coordinates below assume.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            // Digit d maps to column d % 3 and row d / 3, and the touch lands on that cell's
            // centre: "4" gives d = 3, so (50, 150); "9" gives d = 8, so (250, 250).
            MotionEvent e = MotionEvent.obtain(now, now, action, 50 + 100 * (d % 3), 50 + 100 * (d / 3), 0);
            view.onTouchEvent(e);
            // The last cell's event is sent again as ACTION_UP, so the view ends the gesture and
            // reports the pattern.
            if (i == digits.length() - 1) {
                e.setAction(MotionEvent.ACTION_UP);
                view.onTouchEvent(e);
            }
            e.recycle();
        }
    }

    /** Setting a pattern: drawn, continued, drawn again and confirmed, it is saved; a too-short one is not taken. */
    @Test
    public void choosePatternDrawnTwiceIsSaved() {
        ChooseLockPattern choose = Robolectric.buildActivity(ChooseLockPattern.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseLockPattern.class)).setup().get();
        draw(choose.lockPatternView, "123");
        // Three cells are too few, so the screen stays in the too-short stage instead of moving
        // on.
        assertEquals(UiStage.ChoiceTooShort, choose.uiStage);
        draw(choose.lockPatternView, "14789");
        // The first click moves on to the confirm step. The second click, after the same pattern
        // is drawn again, saves the pattern and finishes the screen.
        choose.footerRightButton.performClick();
        draw(choose.lockPatternView, "14789");
        choose.footerRightButton.performClick();
        assertTrue(choose.isFinishing());
        // The saved preference string equals the drawn digits.
        assertEquals("14789", PreferenceManager.getDefaultSharedPreferences(choose)
                .getString("pref_common_change_unlock_pattern", ""));
    }


    /**
     * Closing the unlock screen (Security and privacy, with a pattern saved) ends only the unlock screen's process.
     * The test plays the system's part: an activity whose manifest names another process runs under another pid.
     */
    @Test
    public void closingTheUnlockScreenLeavesTheLauncherRunning() throws Exception {
        // A saved pattern makes the security row start the unlock screen for a result instead of
        // opening the page.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_common_change_unlock_pattern", "14789").commit();
        com.s22.launcher.Launcher launcher = SettingsActivityTest.startLauncher();
        SettingsActivity settings = SettingsActivityTest.openFromLauncher(launcher);
        SettingsActivityTest.tap(SettingsActivityTest.shown(settings), "pref_security_and_privacy");
        Intent sent = shadowOf(settings).getNextStartedActivityForResult().intent;
        int launcherPid = android.os.Process.myPid();
        // The process name comes from the activity's manifest entry. If it differs from the
        // application's process, the unlock screen runs under a pid one above the launcher's, so
        // anything it ends by pid is recorded against that pid.
        String process = launcher.getPackageManager().getActivityInfo(sent.getComponent(), 0).processName;
        if (!launcher.getApplicationInfo().processName.equals(process)) {
            ShadowProcess.setPid(launcherPid + 1);
        }
        ActivityController<UnlockPatternActivity> unlock = Robolectric.buildActivity(UnlockPatternActivity.class, sent).setup();
        unlock.get().onBackPressed();
        unlock.pause().stop().destroy();
        // The launcher's pid is restored before checking that it was not killed and that the
        // launcher activity was not destroyed.
        ShadowProcess.setPid(launcherPid);
        assertFalse(ShadowProcess.wasKilled(launcherPid));
        assertFalse(launcher.isDestroyed());
    }
}
