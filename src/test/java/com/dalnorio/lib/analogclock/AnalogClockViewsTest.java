/*
 * Builds the analog clock widget views inside a Robolectric activity and checks them. The 2x2
 * clock must lay out a square, centred, untitled container. The 4x2 world clock must label each
 * zone by its offset from the default time zone. A press held inside nested layouts must reach the
 * view's long-click listener, and a quick tap must not. One test changes the JVM-wide default time
 * zone, so it is saved when the test class is created and restored after each test.
 */
package com.dalnorio.lib.analogclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AnalogClockViewsTest {

    /**
     * This is captured when each test instance is created, before any test changes the zone, so
     * the restore always brings back the zone the run started with.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    /**
     * EXACTLY specs force the requested size, and layout sets getLeft and getWidth, which the
     * centring check reads.
     */
    private static void measure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void squareClockIsCenteredAndUntitled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalogClock2x2View clock = new AnalogClock2x2View(activity, null);
        // The view is wider than it is tall, so a square container has to fit the 300 px height.
        measure(clock, 400, 300);

        View container = clock.getWidgetContainer();
        assertEquals(container.getMeasuredWidth(), container.getMeasuredHeight());
        assertTrue(container.getMeasuredWidth() < 300);
        // The left gap is measured inside the padding. The right gap is what is left of the 400 px
        // after padding, the left gap and the container. Allowing 1 px covers an odd leftover that
        // can't be split evenly.
        int left = container.getLeft() - clock.getPaddingLeft();
        int right = 400 - clock.getHorizontalPadding() - left - container.getWidth();
        assertTrue(Math.abs(left - right) <= 1);
        // Text colour 0 is fully transparent, so the title view is there but can't be seen, while
        // getTitle still returns the string resource.
        assertEquals(0, ((TextView) clock.findViewById(R.id.lib_widget_title)).getCurrentTextColor());
        assertEquals(activity.getString(R.string.analog_clock_2x2), clock.getTitle());
    }

    @Test
    public void worldClockLabelsAreOffsetsFromTheLocalZone() {
        // With local time at GMT+9, each label is a zone's offset minus nine hours, so a zone at
        // +9 reads "0H".
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalogClock4x2View clock = new AnalogClock4x2View(activity, null);
        assertEquals("-16H", clock.zone1Label.getText().toString());
        assertEquals("0H", clock.zone2Label.getText().toString());
        assertEquals("1H", clock.zone3Label.getText().toString());
        assertEquals("-11H", clock.zone4Label.getText().toString());
    }

    @Test
    public void heldPressOpensTheWidgetsLongClickMenu() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        AnalogClock2x2View clock = new AnalogClock2x2View(activity, null);
        // Placed as deep as on the home screen (cell layout, its container, page, workspace, drag layer).
        View parent = clock;
        // Each pass wraps the current top view in a new FrameLayout, which leaves the clock five
        // layers deep.
        for (int i = 0; i < 5; i++) {
            FrameLayout layer = new FrameLayout(activity);
            layer.addView(parent);
            parent = layer;
        }
        activity.setContentView(parent);
        controller.windowFocusChanged(true);
        boolean[] longClicked = {false};
        clock.setOnLongClickListener(v -> longClicked[0] = true);
        long now = SystemClock.uptimeMillis();
        // After the DOWN, the main looper runs 50 ms past the long-press timeout, so the delayed
        // long-press check can fire.
        clock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(longClicked[0]);

        longClicked[0] = false;
        // An UP 50 ms after the DOWN comes before the timeout, so idling for the same time
        // afterwards must not trigger the listener.
        clock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        clock.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(false, longClicked[0]);
    }
}
