/*
 * Checks that storing a missed-call app through PrefHelper ticks the notification page's
 * missed-call switch and turns its badge preference on. The fragment is hosted in a bare activity
 * and added with commitNow, so its preferences exist before the first check.
 */
package com.s22.launcher.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.PrefHelper;
import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class NotificationPreFragmentTest {

    @Test
    public void choosingTheMissedCallAppSavesItAndTicksTheBadgeSwitch() {
        ReflectionHelpers.setStaticField(PrefsHelper.class, "sInstance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, new NotificationPreFragment()).commitNow();
        // missedCallPref and unreadSmsPref are static fields of the fragment, read here without
        // going through the UI.
        assertFalse(NotificationPreFragment.missedCallPref.isChecked());
        // unset, the dock's phone app is the default
        assertEquals(PrefHelper.getMissedCallDockDefault(activity),
                PrefHelper.getGestureOrCountString(activity, "pref_more_missed_call_count_string"));

        // The switch is never tapped; only the stored string changes, and the fragment must
        // reflect that change.
        PrefHelper.setGestureOrCountString(activity, "com.example.dialer;com.example.dialer.Main;",
                "pref_more_missed_call_count_string");

        assertTrue(NotificationPreFragment.missedCallPref.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("pref_more_missed_call_count", false));
        assertEquals("com.example.dialer;com.example.dialer.Main;",
                PrefHelper.getGestureOrCountString(activity, "pref_more_missed_call_count_string"));
        // Only the missed-call switch changes; the unread SMS switch stays off.
        assertFalse(NotificationPreFragment.unreadSmsPref.isChecked());
    }
}
