/*
 * Drives real drag and drop on the launcher workspace by long-clicking an item and dispatching
 * MOVE and UP events straight to the DragLayer. It then checks cell placement, occupancy, the
 * favorites database and folder creation. placeItem adds a plain View tagged with a bare ItemInfo
 * at a cell of a screen. cellCentre turns a page's cell into drag layer coordinates so a touch
 * lands in that cell. touch sends a single event. Tests that write through LauncherModel idle the
 * sWorker looper so the queued database work has run before a query, and some remove their rows at
 * the end.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gardera.launcher.model.data.ItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceDragTest {

    private static View placeItem(Launcher launcher, long screen, int x, int y) {
        // The tag's screen and cell are set to the same values passed to addInScreen, so the
        // ItemInfo and the layout agree before any drag.
        ItemInfo info = new ItemInfo();
        info.screenId = screen;
        info.cellX = x;
        info.cellY = y;
        View view = new View(launcher);
        view.setTag(info);
        launcher.workspace.addInScreen(view, -100, screen, x, y, 1, 1);
        return view;
    }

    /**
     * Sends one event whose down time equals its event time; no DOWN is sent, because
     * performLongClick starts the drag and these events only move and end it.
     */
    private static void touch(DragLayer layer, int action, int[] point) {
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, action, point[0], point[1], 0));
    }

    /** Centre of cell (x, y) of page {@code page} in drag layer coordinates. */
    private static int[] cellCentre(Launcher launcher, CellLayout page, int x, int y) {
        // The cell centre is relative to the page; adding the page's offset inside the drag layer
        // converts it. For example, a page at left 0, top 100 with a cell centre of (60, 80) gives
        // (60, 180).
        Rect r = new Rect();
        launcher.dragLayer.getDescendantRectRelativeToSelf(page, r);
        int[] p = new int[2];
        page.cellToCenterPoint(x, y, 1, 1, p);
        p[0] += r.left;
        p[1] += r.top;
        return p;
    }

    @Test
    public void longPressDragMovesIconToAnotherCell() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        View icon = placeItem(launcher, 0L, 0, 0);
        placeItem(launcher, 0L, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        // Recorded to check that the drag view is removed from the drag layer after the drop.
        int layerChildren = launcher.dragLayer.getChildCount();

        assertTrue(icon.performLongClick());
        assertTrue(launcher.dragController.isDragging());
        // While dragging, the source icon is hidden and its drag view follows the touch.
        assertEquals(View.INVISIBLE, icon.getVisibility());
        touch(launcher.dragLayer, MotionEvent.ACTION_MOVE, cellCentre(launcher, page, 1, 1));
        // The drop goes where the UP lands, (2, 2), not where the last MOVE hovered, (1, 1).
        touch(launcher.dragLayer, MotionEvent.ACTION_UP, cellCentre(launcher, page, 2, 2));

        assertFalse(launcher.dragController.isDragging());
        assertEquals(View.VISIBLE, icon.getVisibility());
        ItemInfo info = (ItemInfo) icon.getTag();
        assertEquals(2, info.cellX);
        assertEquals(2, info.cellY);
        assertSame(icon, page.getChildAt(2, 2));
        assertTrue(page.isOccupied(2, 2));
        // The old cell is free again and the drag view left the drag layer.
        assertFalse(page.isOccupied(0, 0));
        assertEquals(layerChildren, launcher.dragLayer.getChildCount());
    }

    @Test
    public void droppedIconsNewPlaceIsSaved() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        com.gardera.launcher.model.data.WorkspaceItemInfo item = new com.gardera.launcher.model.data.WorkspaceItemInfo();
        item.title = "Mail";
        item.intent = new android.content.Intent(android.content.Intent.ACTION_MAIN)
                .setComponent(new android.content.ComponentName("com.example.mail", "com.example.mail.Main"));
        // The item gets a database row at cell (0, 0) on screen 0 before the drag, and idling the
        // worker makes sure the insert has run.
        LauncherModel.addItemToDb(launcher, item, -100L, 0L, 0, 0);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        View icon = new View(launcher);
        icon.setTag(item);
        launcher.workspace.addInScreen(icon, -100, 0L, 0, 0, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        CellLayout page = launcher.workspace.getScreenWithId(0L);

        icon.performLongClick();
        // Only an UP follows the long click, dropping straight at (3, 2).
        touch(launcher.dragLayer, MotionEvent.ACTION_UP, cellCentre(launcher, page, 3, 2));
        // Runs the queued position update, so the query reads the new cell.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();

        try (android.database.Cursor c = launcher.getContentResolver().query(FavoritesContract.notifyUri,
                new String[] {"cellX", "cellY", "screen", "container"}, "_id=?", new String[] {String.valueOf(item.id)}, null)) {
            // Cell (3, 2) is saved, while screen and container keep the values the item was added
            // with.
            assertTrue(c.moveToFirst());
            assertEquals(3, c.getInt(0));
            assertEquals(2, c.getInt(1));
            assertEquals(0, c.getInt(2));
            assertEquals(-100, c.getInt(3));
        }
        // Removes the row this test added and idles the worker so the delete runs before the test
        // ends.
        LauncherModel.deleteItemFromDb(launcher, item);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
    }

    @Test
    public void dragOverEdgeMovesIconToNextPage() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Adds screen 1, so there is a next page to scroll to.
        launcher.workspace.insertNewWorkspaceScreen(1L);
        View icon = placeItem(launcher, 0L, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Workspace workspace = launcher.workspace;

        icon.performLongClick();
        // A point 2 px from the layer's right edge at half height, to hover over the edge of the
        // workspace.
        int[] edge = {launcher.dragLayer.getWidth() - 2, launcher.dragLayer.getHeight() / 2};
        touch(launcher.dragLayer, MotionEvent.ACTION_MOVE, edge);
        // Hovering there makes the workspace head for page 1.
        assertEquals(1, workspace.getNextPage());
        // Lets a second pass on the clock the scroller reads; the computeScroll calls then move
        // the workspace to page 1, so cellCentre for the second page points where that page is
        // shown.
        SystemClock.sleep(1000);
        workspace.computeScroll();
        workspace.computeScroll();
        CellLayout second = workspace.getScreenWithId(1L);
        touch(launcher.dragLayer, MotionEvent.ACTION_UP, cellCentre(launcher, second, 2, 3));

        ItemInfo info = (ItemInfo) icon.getTag();
        assertSame(second, workspace.getParentCellLayoutForView(icon));
        assertEquals(1L, info.screenId);
        assertEquals(2, info.cellX);
        assertEquals(3, info.cellY);
        // The icon left its old cell on screen 0 rather than being copied.
        assertNull(workspace.getScreenWithId(0L).getChildAt(0, 0));
    }

    @Test
    public void dropOutsideAnyTargetPutsIconBack() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        View icon = placeItem(launcher, 0L, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        CellLayout page = launcher.workspace.getScreenWithId(0L);

        icon.performLongClick();
        // The long click frees the origin cell for the length of the drag.
        assertFalse(page.isOccupied(0, 0));
        // Below the workspace, over the page indicator strip: no drop target there.
        int[] below = {launcher.dragLayer.getWidth() / 2, launcher.dragLayer.getHeight() - 2};
        touch(launcher.dragLayer, MotionEvent.ACTION_UP, below);

        // With no drop target the drag still ends; the icon becomes visible again, returns to (0,
        // 0), and the cell is occupied again.
        assertFalse(launcher.dragController.isDragging());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertSame(icon, page.getChildAt(0, 0));
        assertTrue(page.isOccupied(0, 0));
    }

    @Test
    public void iconDroppedOnIconMakesASavedFolderHoldingBoth() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        ShortcutInfo2[] apps = new ShortcutInfo2[3];
        // Three shortcuts at (0, 0), (1, 0) and (2, 0), each with a database row and an icon on
        // the page; all get a real bitmap so the folder preview has something to draw.
        for (int i = 0; i < 3; i++) {
            apps[i] = new ShortcutInfo2();
            apps[i].title = i == 0 ? "Mail" : "Maps";
            apps[i].iconBitmap = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
            apps[i].intent = new android.content.Intent(android.content.Intent.ACTION_MAIN)
                    .setComponent(new android.content.ComponentName("com.example.a" + i, "com.example.a" + i + ".Main"));
            LauncherModel.addItemToDb(launcher, apps[i], -100L, 0L, i, 0);
            launcher.workspace.addApplicationShortcut(apps[i], page, -100L, 0L, i, 0, false, 0, 0);
        }
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        // Both loopers are idled, so the inserts and the icon layout are done before the drag.
        shadowOf(Looper.getMainLooper()).idle();

        page.getChildAt(0, 0).performLongClick();
        // Dropping the icon from (0, 0) onto the one at (1, 0) makes a folder in (1, 0).
        touch(launcher.dragLayer, MotionEvent.ACTION_UP, cellCentre(launcher, page, 1, 0));
        shadowOf(LauncherModel.sWorker.getLooper()).idle();

        FolderIcon folderIcon = (FolderIcon) page.getChildAt(1, 0);
        assertNull(page.getChildAt(0, 0));
        // The target icon comes first in the folder and the dropped one second.
        assertEquals(java.util.Arrays.asList(apps[1], apps[0]), folderIcon.info.items);
        // Draws the new folder icon with its previews; an exception while drawing fails the test.
        folderIcon.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888)));
        String folderId = String.valueOf(folderIcon.info.id);
        try (android.database.Cursor c = launcher.getContentResolver().query(FavoritesContract.notifyUri,
                new String[] {"itemType", "cellX", "cellY"}, "_id=?", new String[] {folderId}, null)) {
            // The folder has a row of its own; its type is checked and its column is 1, where the
            // target stood.
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
            assertEquals(1, c.getInt(1));
        }
        try (android.database.Cursor c = launcher.getContentResolver().query(FavoritesContract.notifyUri,
                new String[] {"_id"}, "container=?", new String[] {folderId}, "_id")) {
            // Both apps' rows now name the folder's id as their container.
            assertEquals(2, c.getCount());
        }
        // A third icon dropped on the folder joins it instead of making a new folder, and its cell
        // is emptied.
        page.getChildAt(2, 0).performLongClick();
        touch(launcher.dragLayer, MotionEvent.ACTION_UP, cellCentre(launcher, page, 1, 0));
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        assertEquals(3, folderIcon.info.items.size());
        assertNull(page.getChildAt(2, 0));
    }

    @Test
    public void iconDraggedOverAnotherShowsTheFolderRingUntilItMovesOnOrDrops() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        for (int i = 0; i < 3; i++) {
            // These shortcuts are placed on the page only, with no database rows; only the accept
            // ring is under test.
            ShortcutInfo2 app = new ShortcutInfo2();
            app.title = "App" + i;
            app.iconBitmap = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
            app.intent = new android.content.Intent(android.content.Intent.ACTION_MAIN)
                    .setComponent(new android.content.ComponentName("com.example.r" + i, "com.example.r" + i + ".Main"));
            launcher.workspace.addApplicationShortcut(app, page, -100L, 0L, i, 0, false, 0, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();

        page.getChildAt(0, 0).performLongClick();
        touch(launcher.dragLayer, MotionEvent.ACTION_MOVE, cellCentre(launcher, page, 1, 0));
        // Hovering over another icon starts one accept ring, at the hovered cell's column 1.
        assertEquals(1, page.mFolderAccepts.size());
        FolderAcceptAnimator ring = (FolderAcceptAnimator) page.mFolderAccepts.get(0);
        assertEquals(1, ring.cellX);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // After 300 ms the ring has grown wider than a cell.
        assertTrue(ring.outerRingSize > page.mCellWidth);

        touch(launcher.dragLayer, MotionEvent.ACTION_MOVE, cellCentre(launcher, page, 3, 3));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Moving to the empty cell (3, 3) takes the ring away once its animation has run.
        assertTrue(page.mFolderAccepts.isEmpty());

        touch(launcher.dragLayer, MotionEvent.ACTION_MOVE, cellCentre(launcher, page, 1, 0));
        assertEquals(1, page.mFolderAccepts.size());
        // Dropping while the ring shows makes the folder, and the ring is cleared afterwards.
        touch(launcher.dragLayer, MotionEvent.ACTION_UP, cellCentre(launcher, page, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(page.mFolderAccepts.isEmpty());
        FolderIcon folder = (FolderIcon) page.getChildAt(1, 0);
        // Over the new folder, the folder shows its own accept ring.
        page.getChildAt(2, 0).performLongClick();
        // Over an existing folder, the folder icon's own folderAccept is the ring in the list, not
        // a new one.
        touch(launcher.dragLayer, MotionEvent.ACTION_MOVE, cellCentre(launcher, page, 1, 0));
        assertTrue(page.mFolderAccepts.contains(folder.folderAccept));
        // Released at (3, 3) instead, so the item is not added to the folder, and every ring is
        // gone.
        touch(launcher.dragLayer, MotionEvent.ACTION_UP, cellCentre(launcher, page, 3, 3));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(page.mFolderAccepts.isEmpty());
        // Deletes the folder made by the drop and idles the worker so the delete runs.
        LauncherModel.deleteFolderInDb(launcher, folder.info);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
    }
}
