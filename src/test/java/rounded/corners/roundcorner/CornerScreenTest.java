/*
 * Launches MainActivity under Robolectric with corner preferences written first and checks that
 * the screen's CornerOverlay follows them. The overlay is shown and attached only when overlays
 * may be drawn. It is resized by the radius bar, recoloured through the picker dialog and switched
 * by the toggle, and each change is saved to the default preferences. CornerOverlay.instance is
 * static and is cleared after each test so one test's overlay does not reach the next.
 */
package rounded.corners.roundcorner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.s22launcher.galaxy.launcher.R;

import corner.overlay.CornerOverlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class CornerScreenTest {

    /**
     * The screen reads and writes these default preferences; tests seed them before launch and
     * check them afterwards.
     */
    private SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @After
    public void dropSingleton() {
        CornerOverlay.instance = null;
    }

    @Test
    public void enabledCornersShowAndTheSizeBarReachesTheOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs().edit().putBoolean("pref_enable_corner", true)
                .putString("pref_corner_selected", "true,false,true,false,").commit();

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        CornerOverlay overlay = screen.cornerOverlay;
        assertTrue(overlay.shown);
        assertNotNull(overlay.cornerView.getParent());
        // No radius was stored before launch, so 60 is the radius the overlay starts from.
        assertEquals(60f, overlay.cornerView.radius, 0f);
        assertFalse(overlay.cornerView.masks[1]);

        SeekBar bar = screen.findViewById(R.id.sb_corner_radius);
        // Progress 12 becomes radius 24, twice the bar value, while the preference and the label
        // keep the bar's own value 12.
        bar.setProgress(12);
        assertEquals(24f, overlay.cornerView.radius, 0f);
        assertEquals(12, prefs().getInt("pref_corner_radius", 0));
        assertEquals("12", ((TextView) screen.findViewById(R.id.tv_corner_radius)).getText().toString());

        // The colour row opens the picker; the colour chosen there is saved and paints the corners.
        assertTrue(screen.findViewById(R.id.tv_corner_color).performClick());
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.solririo.preferencelib.preferences.colorpicker.ColorPickerView colors = picker.findViewById(R.id.color_picker_view);
        colors.setColor(0xFF3366CC, true);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what is queued on the main looper so work posted by the dialog's button has
        // happened before the checks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Compares with the picker's own colour rather than the literal set into it; the last
        // assertion then rules out that this colour is just black.
        assertEquals(colors.getColor(), prefs().getInt("pref_corner_color", 0));
        assertEquals(colors.getColor(), overlay.cornerView.paint.getColor());
        assertTrue(colors.getColor() != android.graphics.Color.BLACK);
    }

    @Test
    public void withoutOverlayPermissionCornersStayHidden() {
        ShadowSettings.setCanDrawOverlays(false);
        prefs().edit().putBoolean("pref_enable_corner", true).commit();

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(screen.cornerOverlay.shown);
        // size changes are kept but nothing is drawn while hidden
        ((SeekBar) screen.findViewById(R.id.sb_corner_radius)).setProgress(5);
        assertEquals(5, prefs().getInt("pref_corner_radius", 0));
        // The view was never added to a window, so it still has no parent.
        assertEquals(null, screen.cornerOverlay.cornerView.getParent());
    }

    /** The switch turns the corners on and off and keeps the choice. */
    @Test
    public void switchTurnsTheCornersOnAndOff() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.widget.CompoundButton toggle = screen.findViewById(R.id.sw_corner_enable);
        // Nothing was stored beforehand, so the switch starts off.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(screen.cornerOverlay.shown);
        assertTrue(prefs().getBoolean("pref_enable_corner", false));
        toggle.performClick();
        assertFalse(screen.cornerOverlay.shown);
        assertFalse(prefs().getBoolean("pref_enable_corner", true));
    }
}
