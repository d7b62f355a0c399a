package com.s22.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /** The prefs helper is a process-wide singleton; each test writes to its own application's prefs. */
    @org.junit.Before
    public void freshPrefsHelper() {
        org.robolectric.util.ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
    }

    /** Draws cells given as keypad digits 1..9 on a 300x300 pattern view. */
    public static void draw(LockPatternView view, String digits) {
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

}
