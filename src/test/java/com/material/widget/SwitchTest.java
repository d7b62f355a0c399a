/*
 * Checks the Switch widget's two ways of changing state. Attached to a window, a click turns it
 * on, runs a thumb animation that ends within 400 ms of main-looper time, and tells its listener
 * once. Detached, setChecked moves the thumb straight to either end.
 */
package com.material.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

    @Test
    public void tapSlidesTheThumbOnAndTellsTheListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Switch s = new Switch(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(s);
        activity.setContentView(root);
        final List<Boolean> heard = new ArrayList<>();
        s.listener = new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch sw, boolean checked) {
                heard.add(checked);
            }
        };

        s.performClick();
        assertTrue(s.isChecked());
        assertTrue(s.animating);
        // Robolectric's main looper runs animation frames only when it is advanced. 400 simulated
        // ms is expected to finish the slide with thumbPosition at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(s.animating);
        assertEquals(1f, s.thumbPosition, 0f);

        // Setting the state the switch already has must not call the listener again, so heard
        // still holds only the true from the click.
        s.setChecked(true);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0));
    }

    @Test
    public void detachedSwitchSnapsThumbWithoutAnimating() {
        // This switch is never added to a window, and setChecked is expected to set thumbPosition
        // at once with animating left false.
        Switch s = new Switch(RuntimeEnvironment.getApplication());
        s.setChecked(true);
        assertFalse(s.animating);
        assertEquals(1f, s.thumbPosition, 0f);
        s.setChecked(false);
        assertEquals(0f, s.thumbPosition, 0f);
    }
}
