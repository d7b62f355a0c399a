/*
 * Checks single-finger swipes on the home screen. A swipe down starts the app picked for it in the
 * chooser. A swipe up on a fresh launcher opens the app drawer by default. A quick sideways swipe
 * that drifts slightly upward leaves the drawer shut. The first two tests send events straight to
 * the workspace; the last sends them through the window's decor view, so the whole touch dispatch
 * sees them. The swipe switch and the preferences helper are reset after each test.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

/** A swipe down on the home screen runs the action picked for it in the gesture chooser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwipeGestureTest {

    @After
    public void reset() {
        Workspace.mSwipeGestureOn = false;
        ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
    }

    @Test
    public void appPickedForSwipeDownStartsOnSwipeDown() {
        ComponentName mail = LauncherStarter.installApp("org.example.mail", null);
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        AppChooserActivity.launch(launcher, "pref_guesture_swipe_down", 0);
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Clicks the row of the installed app, which stores it as the swipe-down action.
        for (int i = 0; i < chooser.appsAdapter.items.size(); i++) {
            if (mail.equals(((AppInfo2) chooser.appsAdapter.items.get(i)).componentName)) {
                chooser.appsList.performItemClick(null, i, i);
            }
        }

        long t = SystemClock.uptimeMillis();
        Workspace workspace = launcher.workspace;
        // Down at y 200, a move to 500 and an up at 800, all within 100 ms: 600 px straight down
        // with no sideways motion.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 500, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 800, 0));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(mail, started.getComponent());
    }

    /** On a fresh home screen, a swipe up runs the default swipe-up action, the app drawer. */
    @Test
    public void swipeUpOnAFreshHomeScreenOpensTheDrawer() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        long t = SystemClock.uptimeMillis();
        Workspace workspace = launcher.workspace;
        // The same path reversed, 600 px straight up, with no action picked beforehand.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 800, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 500, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 200, 0));
        assertTrue(launcher.isAllAppsVisible());
    }

    /** On a fresh home screen, a quick swipe to the right that drifts a little upwards is no swipe up: the drawer stays shut. */
    @Test
    public void sidewaysSwipeDriftingUpLeavesTheDrawerShut() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        Workspace workspace = launcher.workspace;
        int[] at = new int[2];
        // The position in the window is needed because the events below go to the decor view in
        // window coordinates.
        workspace.getLocationInWindow(at);
        // The start point is 30% across and 60% down the workspace, which leaves room to move
        // right.
        float x = at[0] + workspace.getWidth() * 0.3f;
        float y = at[1] + workspace.getHeight() * 0.6f;
        View window = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of 40 px right and 10 px up each, 25 ms apart, end 160 px right and 40 px up:
        // the horizontal part is four times the vertical.
        for (int i = 1; i <= 4; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 25, MotionEvent.ACTION_MOVE, x + i * 40, y - i * 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 160, y - 40, 0));
        // Runs the queued main-looper work, so anything the touch posted has run before the drawer
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.isAllAppsVisible());
    }
}
