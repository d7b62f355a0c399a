/*
 * Checks that a pattern view picks up a cell the finger passes over without stopping on it. The
 * 300x300 layout gives 100-pixel cells. The listener collects the detected cells, which are then
 * turned back into keypad digits.
 */
package com.s22.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    private static void touch(LockPatternView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void swipeAcrossARowPicksUpTheDotItJumpsOver() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        List<LockerEntry> detected = new ArrayList<>();
        boolean[] started = new boolean[1];
        view.onPatternListener = new LockPatternView.OnPatternListener() {
            public void onPatternStart() {
                started[0] = true;
            }

            public void onPatternCleared() {
            }

            public void onPatternDetected(List<LockerEntry> pattern) {
                detected.addAll(pattern);
            }
        };

        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        // Moving straight from (50, 50) to (250, 50) crosses the centre of cell 2 at (150, 50).
        // The next move, down to (250, 250), crosses cell 6 before reaching 9.
        touch(view, MotionEvent.ACTION_MOVE, 250, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 250);
        touch(view, MotionEvent.ACTION_UP, 250, 250);

        assertTrue(started[0]);
        StringBuilder digits = new StringBuilder();
        for (LockerEntry cell : detected) {
            // group * 3 + index + 1 turns a cell back into its keypad digit, with group as the row
            // and index as the column; the top-right cell, group 0 and index 2, gives 3.
            digits.append(cell.group * 3 + cell.index + 1);
        }
        assertEquals("12369", digits.toString());
    }
}
