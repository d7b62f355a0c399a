/*
 * Drives the launcher's Workspace with synthetic touch events and intents under Robolectric. The
 * tests check paging by swipe, snap-back after a weak drag, the page indicator, the default page
 * that Back and Home return to, closing the all-apps drawer on Home, and the rule that a
 * CellLayout holds one view per cell. Each test starts the Launcher through LauncherStarter and
 * adds pages where it needs them. Gestures share one down time, so their speed is set only by the
 * spacing of event times. No frames are drawn, so scrolling is finished by moving the clock on and
 * calling computeScroll by hand.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Page ids 1 to extraPages are inserted after the first page, giving extraPages + 1 pages; the
     * idle runs whatever the inserts queued on the main looper.
     */
    private static Launcher startWithPages(ActivityController<Launcher> controller, int extraPages) {
        Launcher launcher = LauncherStarter.start(controller);
        for (long id = 1; id <= extraPages; id++) {
            launcher.workspace.insertNewWorkspaceScreen(id);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /**
     * Sends a down, four evenly spaced moves and an up across the view's middle row, stepMillis
     * apart. For example, from 900 to 100 the moves land at 700, 500, 300 and 100, and the up at
     * 100.
     */
    static void swipe(View view, float fromX, float toX, long stepMillis) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Every event keeps downTime t and only eventTime grows, so a larger stepMillis makes the
        // same distance a slower gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 4; i++) {
            float x = fromX + (toX - fromX) * i / 4f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * stepMillis, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * stepMillis, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Moves SystemClock on by a second so any snap scroll is past its end, then applies it with
     * computeScroll, which nothing else calls here.
     */
    private static void settle(Workspace workspace) {
        SystemClock.sleep(1000);
        workspace.computeScroll();
        workspace.computeScroll();
    }

    @Test
    public void swipeChangesPageAndIndicatorFollows() {
        Launcher launcher = startWithPages(Robolectric.buildActivity(Launcher.class), 2);
        Workspace workspace = launcher.workspace;
        // Two pages were inserted beside the first, so there are three pages and one indicator
        // marker for each.
        assertEquals(3, workspace.getPageCount());
        assertEquals(3, workspace.mPageIndicator.markers.size());
        int width = workspace.getWidth();
        assertTrue(width > 0);

        // A fast swipe from 90% to 10% of the width, 20 ms a step; the indicator must already show
        // page 1 before the scroll settles.
        swipe(workspace, width * 0.9f, width * 0.1f, 20);
        assertEquals(1, workspace.mPageIndicator.selectedPage);
        settle(workspace);
        assertEquals(1, workspace.getCurrentPage());
        // Once settled, the scroll must rest exactly at page 1's offset, not part of the way
        // there.
        assertEquals(workspace.getScrollForPage(1), workspace.getScrollX());

        // A short slow drag is no page change: the pages snap back.
        swipe(workspace, width * 0.5f, width * 0.4f - workspace.mTouchSlop, 500);
        // Subtracting mTouchSlop makes the finger pass the slop, so this counts as a drag and not
        // a tap, yet it covers only about a tenth of the width at 500 ms a step.
        settle(workspace);
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(1, workspace.mPageIndicator.selectedPage);
    }

    @Test
    public void flickBackAfterASlowDragSnapsInTheFlickDirection() {
        Launcher launcher = startWithPages(Robolectric.buildActivity(Launcher.class), 2);
        Workspace workspace = launcher.workspace;
        int width = workspace.getWidth();
        float y = workspace.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // On the first page a finger drags slowly to the left, then flicks back to the right and lifts.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.8f, y, 0));
        // Three moves 300 ms apart take the finger from 80% to 50% of the width, for 0.8 - 0.1 *
        // 3.
        for (int i = 1; i <= 3; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, MotionEvent.ACTION_MOVE, width * (0.8f - 0.1f * i), y, 0));
        }
        // The last move and the up, only 10 ms apart, carry the finger back right to 55% and then
        // 60%; the fast final motion points toward page 0 although the finger still ends 20% left
        // of where it started.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 910, MotionEvent.ACTION_MOVE, width * 0.55f, y, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 920, MotionEvent.ACTION_UP, width * 0.6f, y, 0));
        settle(workspace);
        assertEquals(0, workspace.getCurrentPage());
        assertEquals(0, workspace.mPageIndicator.selectedPage);
    }

    @Test
    public void touchWhileThePagesSnapLetsThemEndOnAPage() {
        Launcher launcher = startWithPages(Robolectric.buildActivity(Launcher.class), 2);
        Workspace workspace = launcher.workspace;
        int width = workspace.getWidth();
        swipe(workspace, width * 0.9f, width * 0.1f, 20);
        // 100 ms after the fast swipe, a single computeScroll applies the scroll at that moment,
        // before the pages have come to rest.
        SystemClock.sleep(100);
        workspace.computeScroll();
        // The finger touches the screen again before the pages have come to rest, and lifts.
        swipe(workspace, width * 0.5f, width * 0.5f, 20);
        // A swipe of zero length is a down and an up at one point; after settling, the scroll must
        // sit exactly on page 1 and not where the touch caught it.
        settle(workspace);
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(workspace.getScrollForPage(1), workspace.getScrollX());
    }

    @Test
    public void backAndHomeReturnToDefaultPage() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = startWithPages(controller, 2);
        Workspace workspace = launcher.workspace;
        // Page 1 is made the default page and page 2 is then shown, so Back has a page to return
        // to.
        workspace.setCurrentPage(1);
        workspace.setDefaultPage();
        workspace.setCurrentPage(2);

        // Back from page 2 must scroll to the default page 1.
        launcher.onBackPressed();
        settle(workspace);
        assertEquals(1, workspace.getCurrentPage());

        // From page 0, a Home intent to the running launcher must also end on page 1, with the
        // indicator following.
        workspace.setCurrentPage(0);
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        settle(workspace);
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(1, workspace.mPageIndicator.selectedPage);
    }

    @Test
    public void homePressedWhileTheDrawerIsOpenClosesIt() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(controller);
        // The extra on a MAIN intent opens the all-apps drawer.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("EXTRA_IS_START_ALL_APPS", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isAllAppsVisible());

        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        // Idling for a second of looper time runs whatever the Home intent queued with delays up
        // to that long.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(!launcher.isAllAppsVisible());
    }

    @Test
    public void cellsAreTakenOncePerPage() {
        Launcher launcher = startWithPages(Robolectric.buildActivity(Launcher.class), 1);
        Workspace workspace = launcher.workspace;
        View first = new View(launcher);
        View second = new View(launcher);
        // first spans two cells from (0, 0) on page 1; second asks for (1, 0), which first already
        // covers, so it is left without a parent.
        workspace.addInScreen(first, -100, 1L, 0, 0, 2, 1);
        workspace.addInScreen(second, -100, 1L, 1, 0, 1, 1);
        CellLayout page = workspace.getScreenWithId(1L);
        assertEquals(page, workspace.getParentCellLayoutForView(first));
        assertEquals(null, second.getParent());
        // Cell (1, 0) reports first, since first's two-cell span covers it.
        assertEquals(first, page.getChildAt(1, 0));

        int[] cell = new int[2];
        // The vacancy found is (2, 0), the cell right after first's span.
        assertTrue(page.getVacantCell(cell, 1, 1));
        assertEquals(2, cell[0]);
        assertEquals(0, cell[1]);
        page.removeView(first);
        // With first removed, a 2x1 space is found again starting at column 0.
        assertTrue(page.getVacantCell(cell, 2, 1));
        assertEquals(0, cell[0]);
    }
}
