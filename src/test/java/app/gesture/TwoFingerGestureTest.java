/*
 * Tests the two-finger swipe and scale handlers by feeding them synthetic two-pointer MotionEvents
 * and recording every listener callback into a list. The recorder adds one tag per callback, and
 * the swipe-end tag also carries the handler's midpoint Y as it stood during that callback. Each
 * test then compares the recorded order with the expected sequence and reads the handler's public
 * fields afterwards.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.s22.launcher.MultiTouchGestureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwoFingerGestureTest {
    private final List<String> calls = new ArrayList<>();
    private final MultiTouchGestureListener recorder = new MultiTouchGestureListener() {
        public void onScaleBegin(ScaleGestureHandler h) { calls.add("scaleBegin"); }
        public void onScaleEnd(ScaleGestureHandler h) { calls.add("scaleEnd"); }
        public void onSwipeBegin(SwipeGestureHandler h) { calls.add("swipeBegin"); }
        // The midpoint is read while onSwipeEnd runs, so the tag keeps the value from before the
        // handler clears it: fingers at y 500 and 500 give "swipeEnd at 500.0".
        public void onSwipeEnd(SwipeGestureHandler h) { calls.add("swipeEnd at " + h.currentCenterY); }
    };

    /**
     * Both pointers get ids 0 and 1. The action carries no pointer-index bits, so a POINTER_DOWN
     * or POINTER_UP built here refers to pointer index 0.
     */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
            coords[i].pressure = 1f;
        }
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void swipeAwayFromTheEdgeBeginsAndEndsButNotAtTheEdge() {
        SwipeGestureHandler swipe = new SwipeGestureHandler(RuntimeEnvironment.getApplication(), recorder);
        // Both fingers start at y 200, 100 px apart, and then move together 300 px down to y 500.
        swipe.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 100, 200, 200, 200));
        swipe.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 500, 200, 500));
        swipe.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP, 100, 500, 200, 500));
        assertEquals(List.of("swipeBegin", "swipeEnd at 500.0"), calls);
        // the midpoint is cleared once the gesture ends
        assertEquals(0f, swipe.currentCenterY, 0f);

        calls.clear();
        // a finger on the screen edge starts nothing
        swipe.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 0, 200, 200, 200));
        // Here the first finger is at x 0, on the left edge, and the test expects no callback at
        // all, not even a begin.
        assertEquals(List.of(), calls);
    }

    @Test
    public void pinchReportsItsSpans() {
        ScaleGestureHandler scale = new ScaleGestureHandler(RuntimeEnvironment.getApplication(), recorder);
        // There is no MOVE between down and up. The expected spans come from the two events alone:
        // 300 - 100 = 200 at the start, and 250 - 150 = 100 at the end.
        scale.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 100, 300, 300, 300));
        scale.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP, 150, 300, 250, 300));
        assertEquals(List.of("scaleBegin", "scaleEnd"), calls);
        assertEquals(200f, scale.startSpanX, 0f);
        assertEquals(100f, scale.spanX, 0f);
    }
}
