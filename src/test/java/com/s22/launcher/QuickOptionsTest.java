/*
 * Robolectric tests for the popup that a long-press opens on a home-screen app icon. The touch
 * helper sends one touch event to the drag layer at an icon's centre. The longPress helper uses it
 * to release in place and then finds the open popup among the drag layer's children. The options
 * and option helpers look up the popup's option views by the type of their tag. The first test
 * runs through app info, uninstall, dragging, dismissal and removal on a single icon. State
 * carries across these steps: the drag moves the item from cell (2,3) to (3,3), and the later
 * checks use (3,3). The second test saves an item, forces a model reload in a new activity and
 * opens the edit dialog from the popup.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gardera.launcher.quickoption.EditAppIconOption;
import com.gardera.launcher.quickoption.GlobalOption;
import com.gardera.launcher.quickoption.QuickOptionPopup;
import com.gardera.launcher.quickoption.RemoveFromHome;
import com.gardera.launcher.quickoption.Uninstall;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickOptionsTest {

    /**
     * The view's rectangle is converted to drag-layer coordinates, and the event lands at its
     * centre shifted right by dx. Down time and event time are the same. For example, dx =
     * cellWidth puts the pointer one cell to the right of the icon.
     */
    private static void touch(Launcher launcher, int action, View at, int dx) {
        Rect r = new Rect();
        launcher.dragLayer.getDescendantRectRelativeToSelf(at, r);
        long t = SystemClock.uptimeMillis();
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, action, r.centerX() + dx, r.centerY(), 0));
    }

    /** Long-press and release without moving: the popup in the drag layer, else null. */
    private static QuickOptionPopup<?> longPress(Launcher launcher, View icon) {
        // The long click must be handled, and the release at the same spot (no move) leaves the
        // popup open.
        assertTrue(icon.performLongClick());
        touch(launcher, MotionEvent.ACTION_UP, icon, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The scan runs from the last child to the first, so the popup added most recently that is
        // still open is returned.
        for (int i = launcher.dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = launcher.dragLayer.getChildAt(i);
            if (child instanceof QuickOptionPopup && ((QuickOptionPopup<?>) child).isOpen()) {
                return (QuickOptionPopup<?>) child;
            }
        }
        return null;
    }

    /**
     * The option views are listed in the order they appear in the global option view's parent
     * group.
     */
    private static List<View> options(QuickOptionPopup<?> popup) {
        List<View> options = new ArrayList<>();
        ViewGroup group = popup.globalOptionView.parentGroup;
        for (int i = 0; i < group.getChildCount(); i++) {
            options.add(group.getChildAt(i));
        }
        return options;
    }

    /**
     * Returns the first option whose tag is an instance of the given type, or null when none
     * matches.
     */
    static View option(QuickOptionPopup<?> popup, Class<?> type) {
        for (View view : options(popup)) {
            if (type.isInstance(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void longPressShowsQuickOptionsThatDoTheirWork() {
        // The mail package is registered before the launcher starts, so the app-info and uninstall
        // options have a real package to act on.
        PackageInfo mailPackage = new PackageInfo();
        mailPackage.packageName = "com.example.mail";
        mailPackage.applicationInfo = new android.content.pm.ApplicationInfo();
        mailPackage.applicationInfo.packageName = "com.example.mail";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(mailPackage);
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ShortcutInfo2 mail = new ShortcutInfo2();
        mail.itemType = 0; // an app
        mail.title = "Mail";
        mail.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.mail", "com.example.mail.Main"));
        // The item is saved to the home container (-100) on screen 0 at cell (2,3), and the worker
        // idle lets that database write run.
        LauncherModel.addItemToDb(launcher, mail, -100L, 0L, 2, 3);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        // The icon view is also added to the page directly, because the workspace is not reloaded
        // from the database here.
        launcher.workspace.addApplicationShortcut(mail, page, -100L, 0L, 2, 3, false, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View icon = page.getChildAt(2, 3);

        // Long-press without moving: the popup shows the item's options; the icon stays in place.
        QuickOptionPopup<?> popup = longPress(launcher, icon);
        assertNotNull(popup);
        // A long-press without a move starts no drag, so the icon stays visible and its cell stays
        // occupied.
        assertFalse(launcher.dragController.isDragging());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(page.isOccupied(2, 3));
        assertEquals("Mail", ((android.widget.TextView) popup.findViewById(R.id.quickoption_title_text)).getText().toString());
        assertNotNull(option(popup, RemoveFromHome.class));
        View uninstall = option(popup, Uninstall.class);
        assertNotNull(uninstall);
        // Every option in the global group must carry a GlobalOption tag.
        for (View view : options(popup)) {
            assertTrue(view.getTag() instanceof GlobalOption);
        }

        // App info (the title's side button) opens the system's details page of the app.
        View appInfo = popup.findViewById(R.id.quickoption_side_button);
        assertEquals(View.VISIBLE, appInfo.getVisibility());
        assertTrue(appInfo.performClick());
        Intent details = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.mail", details.getDataString());
        // Clicking app info also closes the popup.
        assertFalse(popup.isOpen());

        // Uninstall asks the system to remove the package.
        assertTrue(uninstall.performClick());
        Intent delete = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("com.example.mail", delete.getData().getSchemeSpecificPart());

        // Long-press then move: the popup closes and the icon is dragged to the next cell.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(icon.performLongClick());
        // The long-press may leave the controller in pre-drag, but not in a full drag.
        assertFalse(launcher.dragController.isDragging() && !launcher.dragController.isInPreDrag);
        // No release is sent this time, so the popup is found through the open floating views
        // instead of through longPress.
        popup = (QuickOptionPopup<?>) com.gardera.launcher.AbstractFloatingView.getOpenView(launcher,
                com.gardera.launcher.AbstractFloatingView.TYPE_ACTION_POPUP);
        assertNotNull(popup);
        int cellWidth = page.getCellWidth();
        // A move of one cell width ends pre-drag, closes the popup and hides the icon while it is
        // dragged.
        touch(launcher, MotionEvent.ACTION_MOVE, icon, cellWidth);
        assertFalse(popup.isOpen());
        assertFalse(launcher.dragController.isInPreDrag);
        assertEquals(View.INVISIBLE, icon.getVisibility());
        touch(launcher, MotionEvent.ACTION_UP, icon, cellWidth);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The drop is one cell to the right, so cellX goes from 2 to 3.
        assertEquals(3, mail.cellX);
        assertEquals(View.VISIBLE, icon.getVisibility());

        // A tap outside the popup closes it, and so does Back.
        popup = longPress(launcher, icon);
        long t = SystemClock.uptimeMillis();
        // A tap at (1,1) of the drag layer lands outside the popup.
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(popup.isOpen());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        popup = longPress(launcher, icon);
        launcher.onBackPressed();
        assertFalse(popup.isOpen());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After the close finishes, the popup is detached from the window as well as closed.
        assertFalse(popup.isAttachedToWindow());

        // Remove takes the icon off the page and its row out of the favourites.
        popup = longPress(launcher, icon);
        assertNotNull(popup);
        assertTrue(option(popup, RemoveFromHome.class).performClick());
        // The worker idle runs the database delete that the removal posted.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        // The icon now sits at (3,3) after the earlier drag, so that is the cell checked.
        assertNull(page.getChildAt(3, 3));
        assertFalse(page.isOccupied(3, 3));
        // Queries the favourites row by the item's id, and zero rows means it was deleted.
        try (Cursor c = ModelTest.row("_id=?", String.valueOf(mail.id))) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editOptionOpensTheIconEditDialog() {
        ComponentName cn = LauncherStarter.installApp("com.example.mail", "Mail");
        Launcher first = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ShortcutInfo2 mail = new ShortcutInfo2();
        mail.itemType = 0;
        mail.title = "Mail";
        mail.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn);
        LauncherModel.addItemToDb(first, mail, -100L, 0L, 2, 1);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        // Marking the model unloaded makes the second launcher load the saved item from the
        // database.
        AppContextHolder.getInstance(first).model.setLoaded(false);
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Idles the worker and main loopers for up to 50 rounds, until the icon bound at (2,1)
        // appears.
        for (int i = 0; i < 50 && launcher.workspace.getScreenWithId(0L).getChildAt(2, 1) == null; i++) {
            shadowOf(LauncherModel.sWorker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        CellLayout page = launcher.workspace.getScreenWithId(0L);

        // Long-press > Edit: the Material edit dialog opens with the item's name
        assertTrue(option(longPress(launcher, page.getChildAt(2, 1)), EditAppIconOption.class).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Mail", ((android.widget.EditText) dialog.findViewById(R.id.info_edit_text)).getText().toString());
        // Deletes the added row and lets the worker run the delete.
        LauncherModel.deleteItemFromDb(launcher, mail);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
    }
}
