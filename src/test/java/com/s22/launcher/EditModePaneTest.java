/*
 * Opens the home screen's edit mode through a long press and works its bottom pane. Each test
 * starts a launcher, opens edit mode and finds pane entries through the helper that matches an
 * ItemInfo tag's title. It clicks them to place items on the workspace page and checks what those
 * items open. The swipe test reads the on-screen position of each entry to tell which pane page is
 * shown.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditModePaneTest {

    /** Long-press opens edit mode with its pane; its "Tool box" puts the tool folder on the page, whose "T9 search" opens the keypad. */
    @Test
    public void editPaneToolBoxT9OpensKeypad() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // A long press on the first workspace page enters edit mode. Idling lets the pane's show
        // animation settle before it is read.
        launcher.workspace.getPageAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditModePagedView pane = (EditModePagedView) launcher.findViewById(R.id.edit_mode_pane);
        assertTrue(pane.isShown());

        View toolBox = find((ViewGroup) pane.getPageAt(0), launcher.getString(R.string.tool_box_widget_title));
        assertTrue(toolBox.performClick());
        // The tool box appears on workspace page 0 as a folder icon with the same title; clicking
        // it opens the folder.
        View folderIcon = find((ViewGroup) launcher.workspace.getPageAt(0), launcher.getString(R.string.tool_box_widget_title));
        assertTrue(folderIcon.performClick());
        ShortcutInfo2 t9 = null;
        for (Object item : ((FolderIcon) folderIcon).folder.info.items) {
            // The T9 entry is picked out by its intent's URI host rather than by its title, and
            // its title is then checked against the T9 string.
            if ("kk_t9_search".equals(((ShortcutInfo2) item).intent.getData().getHost())) {
                t9 = (ShortcutInfo2) item;
            }
        }
        assertEquals(launcher.getString(R.string.t9_search), String.valueOf(t9.title));
        // Clicking the folder's view for that entry must add the keypad search view to the
        // launcher.
        assertTrue(((FolderIcon) folderIcon).folder.getViewForInfo(t9).performClick());
        assertTrue(launcher.findViewById(R.id.apps_search_view) instanceof TNineAppSearch);
    }

    /** The pane's "Apps" puts the drawer icon on the page; a tap on it opens the drawer. */
    @Test
    public void editPaneAppsIconOpensTheDrawer() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        launcher.workspace.getPageAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditModePagedView pane = (EditModePagedView) launcher.findViewById(R.id.edit_mode_pane);
        String apps = launcher.getString(R.string.all_apps_button_label);

        // The first click places the drawer icon on page 0; the second click, on that icon, opens
        // the drawer.
        assertTrue(find((ViewGroup) pane.getPageAt(0), apps).performClick());
        assertTrue(find((ViewGroup) launcher.workspace.getPageAt(0), apps).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isAllAppsVisible());
    }

    /** Seven apps give the pane two pages: held open, it shows its page 0 (Folder … Tool box); a swipe shows the last apps. */
    @Test
    public void editPaneOpensOnItsFirstPageAndSwipesToTheNext() {
        // Seven apps titled "Zz app A" to "Zz app G" sort after the built-in entries, so the pane
        // needs a second page.
        for (char c = 'A'; c <= 'G'; c++) {
            LauncherStarter.installApp("org.example." + c, "Zz app " + c);
        }
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        LauncherLinksTest.longPressEmptySpot(launcher);
        EditModePagedView pane = (EditModePagedView) launcher.findViewById(R.id.edit_mode_pane);
        String folder = launcher.getString(R.string.pref_folder_title), toolBox = launcher.getString(R.string.tool_box_widget_title);
        assertTrue(shown(pane, folder) && shown(pane, toolBox) && !shown(pane, "Zz app G"));

        Rect r = new Rect();
        pane.getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        // Five touch events 20 ms apart move left across the pane: x goes from 90% of its width
        // through 70%, 50% and 30% to 10%, a swipe to the next page.
        for (int i = 0; i <= 4; i++) {
            LauncherLinksTest.touch(launcher, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    t, t + 20 * i, r.left + r.width() * (0.9f - 0.2f * i), r.exactCenterY());
        }
        // Two calls to frames run the scroll animation until the second page has settled.
        LauncherLinksTest.frames(launcher);
        LauncherLinksTest.frames(launcher);
        assertTrue(shown(pane, "Zz app G") && !shown(pane, folder));
    }

    /** Whether the pane's entry with this title lies, by its place in the window, inside the pane's shown bounds. */
    private static boolean shown(EditModePagedView pane, String title) {
        Rect r = new Rect();
        pane.getGlobalVisibleRect(r);
        int[] at = new int[2];
        for (int i = 0; i < pane.getChildCount(); i++) {
            View v = find((ViewGroup) pane.getChildAt(i), title);
            if (v != null) {
                v.getLocationInWindow(at);
                // The entry's centre, from its window position plus half its size, must fall
                // inside the pane's rectangle.
                if (r.contains(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first direct child whose ItemInfo tag has this title, or null when no child
     * matches. Children with other tags are skipped.
     */
    static View find(ViewGroup page, String title) {
        for (int i = 0; i < page.getChildCount(); i++) {
            Object tag = page.getChildAt(i).getTag();
            if (tag instanceof com.gardera.launcher.model.data.ItemInfo
                    && title.equals(String.valueOf(((com.gardera.launcher.model.data.ItemInfo) tag).title))) {
                return page.getChildAt(i);
            }
        }
        return null;
    }
}
