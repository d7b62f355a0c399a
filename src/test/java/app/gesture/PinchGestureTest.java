/*
 * Drives two-finger gestures through the workspace with multi-pointer motion events and checks
 * that each starts the app picked for it. The gestures are a pinch in, a two-finger swipe down and
 * a small two-finger turn read as anticlockwise. pick() opens the chooser for a preference key and
 * clicks the row of the wanted app. twoFingers() sends a down, a second-pointer down, ten moves, a
 * second-pointer up and an up. The static gesture switches and the preferences helper are reset
 * after each test.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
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

/** A pinch in and a two-finger swipe down on the home screen run the apps picked for them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinchGestureTest {

    @After
    public void reset() {
        Workspace.mPinchGestureOn = false;
        Workspace.sTwoFingersUpDownOn = false;
        ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
    }


    /**
     * Clicks every row whose app matches; if none matches, nothing is stored for the key.
     */
    private static void pick(Launcher launcher, String key, ComponentName app) {
        AppChooserActivity.launch(launcher, key, 0);
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        for (int i = 0; i < chooser.appsAdapter.items.size(); i++) {
            if (app.equals(((AppInfo2) chooser.appsAdapter.items.get(i)).componentName)) {
                chooser.appsList.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Builds one pointer per point, with ids counting up from 0 and full pressure and size, and no
     * meta state, buttons or edge flags.
     */
    private static MotionEvent event(long down, long time, int action, float[]... points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        return MotionEvent.obtain(down, time, action, points.length, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /** Two fingers on the page, moved from (x0, y0)/(x1, y1) to (x0, y0 + dy0)/(x1, y1 + dy1) in steps. */
    private static void twoFingers(Workspace workspace, float x0, float y0, float x1, float y1, float dy0, float dy1) {
        long t = SystemClock.uptimeMillis();
        // The pointer index goes in the action's index bits, so index 1 marks the second finger
        // going down and later up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        workspace.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[] {x0, y0}));
        workspace.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second,
                new float[] {x0, y0}, new float[] {x1, y1}));
        // Ten moves of one tenth each: with dy0 130, the first finger sits at y0 + 13, then y0 +
        // 26, and so on up to y0 + 130.
        for (int step = 1; step <= 10; step++) {
            workspace.dispatchTouchEvent(event(t, t + 10 + 10 * step, MotionEvent.ACTION_MOVE,
                    new float[] {x0, y0 + dy0 * step / 10}, new float[] {x1, y1 + dy1 * step / 10}));
        }
        // The second finger lifts at its end point, then the first lifts alone 10 ms later.
        workspace.dispatchTouchEvent(event(t, t + 130, MotionEvent.ACTION_POINTER_UP | second,
                new float[] {x0, y0 + dy0}, new float[] {x1, y1 + dy1}));
        workspace.dispatchTouchEvent(event(t, t + 140, MotionEvent.ACTION_UP, new float[] {x0, y0 + dy0}));
    }

    @Test
    public void appsPickedForPinchInAndTwoFingerSwipeDownStart() {
        ComponentName mail = LauncherStarter.installApp("org.example.mail", null);
        ComponentName notes = LauncherStarter.installApp("org.example.notes", null);
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        pick(launcher, "pref_guesture_pinch_in", mail);
        pick(launcher, "pref_guesture_two_fingers_down", notes);
        Workspace workspace = launcher.workspace;

        // pinch in: the fingers 440 px apart come 260 px closer
        twoFingers(workspace, 160, 15, 160, 455, 130, -130);
        // The fingers start at y 15 and 455, 440 px apart, and end at y 145 and 325, 180 px apart.
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());

        // two fingers side by side move 250 px down
        twoFingers(workspace, 110, 100, 210, 100, 250, 250);
        // Both fingers go from y 100 to 350 and stay 100 px apart, so their distance never
        // changes.
        assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void smallTwoFingerTurnAcrossTheLeftwardLineStartsTheAppPickedForItsDirection() {
        ComponentName mail = LauncherStarter.installApp("org.example.mail", null);
        ComponentName notes = LauncherStarter.installApp("org.example.notes", null);
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        pick(launcher, "pref_guesture_two_fingers_rotate_ccw", mail);
        // Each turn direction has its own key and its own app, so the app that starts shows which
        // direction was read.
        pick(launcher, "pref_guesture_two_fingers_rotate_cw", notes);

        // the second finger lies left of the first and moves 80 px down: a turn of about 22 degrees anticlockwise
        twoFingers(launcher.workspace, 260, 200, 60, 190, 0, 80);
        // Seen from the first finger, the second starts at (-200, -10) and ends at (-200, 70). The
        // line between them turns about 2.9 + 19.3 ≈ 22 degrees, while their distance grows only
        // from about 200 to 212 px.
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
