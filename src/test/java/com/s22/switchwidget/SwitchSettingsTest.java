/*
 * Drives the switch settings activity under Robolectric. Each test opens it with a WidgetId extra,
 * finds a switch in its grid by the cell's title text and clicks it, then checks the ringer mode,
 * the started settings screen or the screen-off timeout. An id of -1 shows every switch with the
 * checkbox hidden, while a real id loads that widget's comma-separated order from the
 * "switch_order" preferences, keyed by the id as a string.
 */
package com.s22.switchwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.s22.launcher.OwnWidgetsTest;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchSettingsTest {

    /**
     * setup() runs create, start and resume, so the grid is filled when this returns.
     */
    private static SettingSwitchActivity open(Context context, int widgetId) {
        // The intent the sidebar's switch settings entry sends.
        return Robolectric.buildActivity(SettingSwitchActivity.class,
                new Intent(context, SettingSwitchActivity.class).putExtra("WidgetId", widgetId)).setup().get();
    }

    /**
     * Scans the grid's current children for the cell whose title matches, and returns that cell's
     * switch view rather than the cell itself. If no cell matches, the test fails with "no switch"
     * and the name.
     */
    private static View cell(SettingSwitchActivity activity, String name) {
        for (int i = 0; i < activity.gridView.getChildCount(); i++) {
            View child = activity.gridView.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(androidx.loader.R.id.title)).getText().toString())) {
                return child.findViewById(R.id.switchview);
            }
        }
        throw new AssertionError("no switch " + name);
    }

    @Test
    public void soundSwitchCyclesTheRingerOnceDoNotDisturbAccessIsGranted() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SettingSwitchActivity activity = open(app, -1);
        // With id -1 all ten switches are listed and the checkbox is hidden.
        assertEquals(10, activity.gridView.getChildCount());
        assertEquals(View.GONE, activity.checkBox.getVisibility());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // Without Do Not Disturb access the user is sent to grant it; the ringer stays.
        cell(activity, activity.getString(R.string.switch_soundswitch)).performClick();
        // A ringer change without Do Not Disturb access is turned into a request for the
        // notification policy access screen.
        assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // With access granted, the same click moves the ringer from normal to vibrate.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        cell(activity, activity.getString(R.string.switch_soundswitch)).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void aWidgetsSavedOrderIsShownWithoutTheDroppedFlashlight() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // For widget 5 the saved order names three switches, but only two cells appear, with GPS
        // first; the flashlight entry is left out.
        app.getSharedPreferences("switch_order", Context.MODE_PRIVATE).edit().putString("5", "GPS,FlashLight,Sound").commit();
        SettingSwitchActivity activity = open(app, 5);
        assertEquals(2, activity.gridView.getChildCount());
        // Opened for a real widget, the checkbox is shown.
        assertEquals(View.VISIBLE, activity.checkBox.getVisibility());
        assertEquals(activity.getString(R.string.switch_gpsswitch),
                ((TextView) activity.gridView.getChildAt(0).findViewById(androidx.loader.R.id.title)).getText().toString());
    }

    @Test
    public void screenTimeoutSwitchReachesNoTimeoutAndThenStartsOverAtTheShortest() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SettingSwitchActivity activity = open(app, -1);
        String name = activity.getString(R.string.switch_screentimeoutswitch);
        for (int i = 0; i < 5; i++) { // from the shortest: 30 s, 1 min, 5 min, 10 min, none
            OwnWidgetsTest.press(cell(activity, name), false);
        }
        // opened again, the switch shows no timeout; one more tap starts over at 10 s
        activity = open(app, -1);
        // The newly opened activity reads the current timeout, and its switch image is built from
        // the infinity drawable.
        assertEquals(R.drawable.switch_screentimeout_infinity,
                shadowOf(((android.widget.ImageView) cell(activity, name)).getDrawable()).getCreatedFromResId());
        OwnWidgetsTest.press(cell(activity, name), false);
        // 10000 ms is 10 s, the start of the cycle, reached in one press from no timeout.
        assertEquals(10000, Settings.System.getInt(activity.getContentResolver(), "screen_off_timeout", -1));
    }
}
