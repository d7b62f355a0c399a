package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.gardera.launcher.model.data.ItemInfo;
import com.s22launcher.galaxy.launcher.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolBoxClassifyTest {

    /** A finger put down on the window at (x, y) and lifted after holdMillis. */
    private static void press(Launcher launcher, float x, float y, long holdMillis) {
        View window = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMillis, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay + 500));
    }

    private static void tap(Launcher launcher, View view) {
        Rect r = new Rect();
        assertTrue(view.getGlobalVisibleRect(r));
        press(launcher, r.exactCenterX(), r.exactCenterY(), 20);
    }

    private static View find(ViewGroup page, String title) {
        for (int i = 0; i < page.getChildCount(); i++) {
            Object tag = page.getChildAt(i).getTag();
            if (tag instanceof ItemInfo && title.equals(String.valueOf(((ItemInfo) tag).title))) {
                return page.getChildAt(i);
            }
        }
        return null;
    }

    /** Edit mode > Tool box > "Sort into folders": the installed apps land in folders named after their category. */
    @Test
    public void classifyToolPutsTheAppsIntoCategoryFoldersOnThePage() {
        LauncherStarter.installApp("org.example.notes", "Notes");
        LauncherStarter.installApp("com.google.android.keep", "Keep");
        LauncherStarter.installApp("org.example.clock", "Clock");
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        Workspace workspace = launcher.workspace;
        ModelTest.waitFor(() -> workspace.getScreenWithId(0L).getChildAt(0, 1) != null); // the default clock

        // A long press on an empty cell of the page opens edit mode; its Add page button adds the page shown next.
        CellLayout first = (CellLayout) workspace.getPageAt(0);
        int[] cell = new int[2];
        assertTrue(first.getVacantCell(cell, 1, 1));
        first.cellToCenterPoint(cell[0], cell[1], 1, 1, cell);
        Rect r = new Rect();
        first.getGlobalVisibleRect(r);
        press(launcher, r.left + cell[0], r.top + cell[1], ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(workspace.isInOverviewMode());
        tap(launcher, launcher.findViewById(R.id.add_button));
        SystemClock.sleep(1000);
        workspace.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        CellLayout shown = (CellLayout) workspace.getPageAt(workspace.getNextPage());
        assertEquals(1, workspace.getNextPage());

        // The pane's Tool box puts the tool folder on that page; tapped, it opens with its tools.
        EditModePagedView pane = (EditModePagedView) launcher.findViewById(R.id.edit_mode_pane);
        tap(launcher, find((ViewGroup) pane.getPageAt(0), launcher.getString(R.string.tool_box_widget_title)));
        FolderIcon toolBox = (FolderIcon) find(shown, launcher.getString(R.string.tool_box_widget_title));
        tap(launcher, toolBox);
        View classify = null;
        for (Object item : toolBox.folder.info.items) {
            if (launcher.getString(R.string.classify_folder).equals(String.valueOf(((ShortcutInfo2) item).title))) {
                classify = toolBox.folder.getViewForInfo((ShortcutInfo2) item);
            }
        }
        tap(launcher, classify);

        // classify.db files Notes and Keep under Productivity (23) and Clock under Tools (27).
        ModelTest.waitFor(() -> find(shown, "Productivity") != null && find(shown, "Tools") != null);
        assertTrue(shown.isShown());
        assertEquals(shown, workspace.getPageAt(workspace.getNextPage()));
        assertEquals(List.of("Keep", "Notes"), titles((FolderIcon) find(shown, "Productivity")));
        assertEquals(List.of("Clock"), titles((FolderIcon) find(shown, "Tools")));
    }

    private static List<String> titles(FolderIcon icon) {
        assertNotNull(icon);
        List<String> titles = new ArrayList<>();
        for (Object item : icon.info.items) {
            titles.add(String.valueOf(((ShortcutInfo2) item).title));
        }
        java.util.Collections.sort(titles);
        return titles;
    }
}
