package com.s22.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.s22.launcher.HideAppsShowActivity;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.launcher.util.LauncherUtils2;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /** The prefs helper is a process-wide singleton; each test writes to its own application's prefs. */
    @org.junit.Before
    public void freshPrefsHelper() {
        org.robolectric.util.ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
    }

    /** Draws cells given as keypad digits 1..9 on a 300x300 pattern view. */
    private static void draw(LockPatternView view, String digits) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(now, now, action, 50 + 100 * (d % 3), 50 + 100 * (d / 3), 0);
            view.onTouchEvent(e);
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
        assertEquals(UiStage.ChoiceTooShort, choose.uiStage);
        draw(choose.lockPatternView, "14789");
        choose.footerRightButton.performClick();
        draw(choose.lockPatternView, "14789");
        choose.footerRightButton.performClick();
        assertTrue(choose.isFinishing());
        assertEquals("14789", PreferenceManager.getDefaultSharedPreferences(choose)
                .getString("pref_common_change_unlock_pattern", ""));
    }

    /** A locked app started from a home-screen gesture asks for the pattern: a wrong one is refused, the right one starts it. */
    @Test
    public void lockedAppAsksForPatternWrongRefusedRightStarts() {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Main");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_common_change_unlock_pattern", "14789")
                .putBoolean("pref_common_enable_app_lock", true)
                .putString("pref_common_select_application", mail.flattenToString() + ";")
                .putString("pref_guesture_desktop_double_tap", "6")
                .putString("pref_guesture_desktop_double_tap_string", "org.example.mail;org.example.mail.Main").commit();
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        LauncherUtils2.performGestureAction(7, launcher, 0, null, null);
        Intent sent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), sent.getComponent().getClassName());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, sent).setup().get();
        draw(unlock.patternView, "1236");
        assertTrue(!unlock.isFinishing());
        assertNull(shadowOf(unlock).getNextStartedActivity());
        draw(unlock.patternView, "14789");
        assertEquals(mail, shadowOf(unlock).getNextStartedActivity().getComponent());
        assertTrue(unlock.isFinishing());
    }

    /** With the hidden apps locked, the gesture opens the unlock screen; its OK result opens the hidden-apps view. */
    @Test
    public void lockedHiddenAppsOpenAfterUnlock() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_common_change_unlock_pattern", "14789")
                .putBoolean("pref_common_lock_hidden_app", true)
                .putString("pref_guesture_desktop_double_tap", "14").commit();
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        LauncherUtils2.performGestureAction(7, launcher, 0, null, null);
        Intent sent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(1101, sent.getIntExtra("extra_requestcode_tag", 0));
        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, sent).setup().get();
        draw(unlock.patternView, "14789");
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());

        shadowOf(launcher).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals(HideAppsShowActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
