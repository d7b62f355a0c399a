/*
 * Tests HotseatCellLayout as a one-row grid built by hand, with 100-pixel cells and plain views
 * tagged with an ItemInfo as icons. The tests cover removing an empty column, inserting a column
 * at a touch point with its reorder animations, and which icon a touch records. The helpers keep
 * each icon's layout params and its ItemInfo on the same column, and the assertions check that
 * both move together.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.gardera.launcher.model.data.ItemInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HotseatCellLayoutTest {

    /**
     * Sets the grid to cells × 1 and lays it out at 100 pixels per cell. For example, 4 cells give
     * 400 × 100, so a touch at x falls in column x / 100.
     */
    private static HotseatCellLayout dock(Launcher launcher, int cells) {
        HotseatCellLayout dock = new HotseatCellLayout(launcher);
        dock.setIsHotseat(true);
        dock.setGridSize(cells, 1);
        dock.measure(MeasureSpec.makeMeasureSpec(100 * cells, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        dock.layout(0, 0, 100 * cells, 100);
        return dock;
    }

    /**
     * Adds a 1×1 view at column cellX, with that column in both its layout params and its tagged
     * ItemInfo.
     */
    private static View icon(Launcher launcher, HotseatCellLayout dock, int cellX) {
        ItemInfo info = new ItemInfo();
        info.cellX = cellX;
        View view = new View(launcher);
        view.setTag(info);
        dock.addViewToCellLayout(view, -1, -1, new CellLayout.LayoutParams(cellX, 0, 1, 1), true);
        return view;
    }

    private static int cellOf(View view) {
        // Reads the column from the layout params, not from the ItemInfo.
        return ((CellLayout.LayoutParams) view.getLayoutParams()).cellX;
    }

    @Test
    public void droppingACellClosesTheGapBeforeEachIcon() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        HotseatCellLayout dock = dock(launcher, 4);
        View first = icon(launcher, dock, 0);
        View third = icon(launcher, dock, 2);
        View fourth = icon(launcher, dock, 3);

        // With column 1 empty, the grid shrinks from 4 to 3 columns and the icons after the gap
        // move left by one, in their params and in their ItemInfo.
        dock.transposeGrid();

        assertEquals(3, dock.getCountX());
        assertEquals(0, cellOf(first));
        assertEquals(1, cellOf(third));
        assertEquals(2, cellOf(fourth));
        assertEquals(1, ((ItemInfo) third.getTag()).cellX);
        assertEquals(2, ((ItemInfo) fourth.getTag()).cellX);
    }

    @Test
    public void insertingACellShiftsTheIconsFromThereAndEndsTheDockHint() {
        ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        HotseatCellLayout dock = dock(launcher, 3);
        dock.mHotseatScreenId = 1100;
        View first = icon(launcher, dock, 0);
        View second = icon(launcher, dock, 1);
        View third = icon(launcher, dock, 2);

        // x = 120 lies in column 1, so a column opens there and the icons at 1 and 2 move to 2 and
        // 3.
        dock.insertCellAt(120f, 50f);
        // Three reorder animators run, one per icon, and all finish within 300 ms of looper time.
        assertEquals(3, dock.mReorderAnimators.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(dock.mReorderAnimators.isEmpty());
        // Four columns now share the 300-pixel width, 75 pixels each, so column 3 starts at x = 3
        // × 75 = 225.
        assertEquals(225, ((CellLayout.LayoutParams) third.getLayoutParams()).x);

        assertEquals(4, dock.getCountX());
        assertEquals(0, cellOf(first));
        assertEquals(2, cellOf(second));
        assertEquals(3, cellOf(third));
        assertEquals(3, ((ItemInfo) third.getTag()).cellX);
        // The insert also turns off the dock hint and stores false under pref_dock_draw_tips.
        assertFalse(dock.showDrawTips);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_dock_draw_tips", true));

        dock.insertCellAt(120f, 50f);
        // A second insert at the same point leaves the count at four.
        assertEquals(4, dock.getCountX());
    }

    @Test
    public void aTouchRecordsTheDockIconUnderIt() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        HotseatCellLayout dock = dock(launcher, 4);
        View second = icon(launcher, dock, 1);
        // Measures and lays out again after the icon is added, so the icon has its place before
        // touches are sent.
        dock.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        dock.layout(0, 0, 400, 100);

        long t = SystemClock.uptimeMillis();
        // x = 150 is in column 1, the second icon's cell, so the recorded tag points at that view,
        // with container -101.
        dock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150f, 50f, 0));
        assertSame(second, dock.getTag().view);
        assertEquals(-101L, dock.getTag().container);

        // x = 350 is column 3, which holds no icon, so the tag records no view.
        dock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 350f, 50f, 0));
        assertNull(dock.getTag().view);
    }
}
