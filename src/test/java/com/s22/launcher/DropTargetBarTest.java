/*
 * Drags a home-screen icon onto the remove button of the drop target bar. It checks that the icon
 * leaves both the page and the launcher database. Touch events go straight to the drag layer at
 * the button's centre. Looper time is run so the bar's fades and the model's worker finish before
 * the results are checked.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The drop target bar: a home icon dragged onto its remove button leaves the page and the database. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DropTargetBarTest {

    /**
     * Sends one single-pointer event whose down time and event time are both now, at the given
     * drag-layer position.
     */
    private static void touch(DragLayer layer, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void iconDroppedOnRemoveLeavesHomeScreenAndDatabase() {
        ModelTest.install(ModelTest.SETTINGS, "Settings");
        Launcher launcher = ModelTest.startLoaded();
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        // ModelTest's loaded layout puts the Settings shortcut in cell (0, 3) of page 0. Its id is
        // kept to query the database afterwards.
        View icon = page.getChildAt(0, 3);
        long id = ((ShortcutInfo2) icon.getTag()).id;

        // The long click picks the icon up; the drag itself begins only with the first move below.
        assertTrue(icon.performLongClick());
        SearchDropTargetBar bar = (SearchDropTargetBar) launcher.dragLayer.findViewById(com.s22launcher.galaxy.launcher.R.id.search_drop_target_bar);
        Rect remove = new Rect();
        bar.deleteTargetButton.getHitRectRelativeToDragLayer(remove);
        // The drag starts once the finger moves (the quick options close then), and the bar fades in.
        touch(launcher.dragLayer, MotionEvent.ACTION_MOVE, remove.centerX(), remove.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("the bar has faded in", 1f, bar.dropTargetBarView.getAlpha(), 0.01f);
        // The button's rectangle is measured again after the fade-in, since the first reading came
        // before the bar was shown.
        bar.deleteTargetButton.getHitRectRelativeToDragLayer(remove);
        touch(launcher.dragLayer, MotionEvent.ACTION_MOVE, remove.centerX(), remove.centerY());
        touch(launcher.dragLayer, MotionEvent.ACTION_UP, remove.centerX(), remove.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The database delete runs on the model's worker looper, so that looper is idled before
        // the row is queried.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();

        assertFalse(launcher.dragController.isDragging());
        assertNull(icon.getParent());
        assertNull(page.getChildAt(0, 3));
        // The cell must be free as well as empty, so a later drop can use it.
        assertFalse(page.isOccupied(0, 3));
        try (Cursor c = ModelTest.row("_id=?", String.valueOf(id))) {
            assertEquals(0, c.getCount());
        }
        assertEquals("the bar has faded out again", 0f, bar.dropTargetBarView.getAlpha(), 0.01f);
    }
}
