/*
 * Shows the rate dialog over a started launcher and checks its two buttons. Rate calls the rate
 * listener but leaves the dialog open. Later calls the later listener and dismisses the dialog.
 * With no listeners set, later still dismisses it.
 */
package app.dialog;

import com.s22.launcher.LauncherStarter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Test
    public void rateKeepsTheDialogOpenAndLaterClosesIt() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        RateDialog dialog = new RateDialog(launcher, R.layout.prime_rate_dialog);
        dialog.show();
        // One counter per button, held in an array so the anonymous listeners can change it.
        final int[] clicks = new int[2];
        // The listeners are assigned after show(), so the buttons must read these fields when
        // clicked, not when the dialog is built.
        dialog.rateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        };
        dialog.laterListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[1]++;
            }
        };

        dialog.rateButton.performClick();
        assertEquals(1, clicks[0]);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.latter).performClick();
        assertEquals(1, clicks[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterWithoutListenerStillCloses() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        RateDialog dialog = new RateDialog(launcher, R.layout.prime_rate_dialog);
        dialog.show();
        // Rate is pressed first with no listener set, so a null rate listener must not throw.
        dialog.rateButton.performClick();
        dialog.findViewById(R.id.latter).performClick();
        assertFalse(dialog.isShowing());
    }
}
