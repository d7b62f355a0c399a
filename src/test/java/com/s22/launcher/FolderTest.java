/*
 * Exercises launcher folders: a Folder view bound to a FolderInfo2, FolderIcon previews chosen by
 * a preference, and the static toolbox and classify stores kept in shared preferences. It also
 * covers folders saved through LauncherModel and bound again when a new Launcher starts. Those
 * persisting tests follow one order. They write rows with addItemToDb, idle
 * LauncherModel.sWorker's looper so the writes run, and mark the model unloaded so the next start
 * rereads the database. They then poll both loopers until the icon shows in its cell, and finally
 * delete the folder and idle the worker so the delete runs too.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    /**
     * Builds an unsaved app shortcut whose title is the package and whose launch intent targets
     * pkg + ".Main". For example, "com.example.mail" gives component
     * com.example.mail/com.example.mail.Main.
     */
    private static ShortcutInfo2 app(String pkg) {
        ShortcutInfo2 item = new ShortcutInfo2();
        item.title = pkg;
        item.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, pkg + ".Main"));
        return item;
    }

    @Test
    public void folderShowsItsAppsStartsThemAndIsRenamed() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        FolderInfo2 info = new FolderInfo2();
        info.title = "Tools";
        Folder folder = Folder.fromXml(launcher);
        // The folder is bound before any item is added, so the two addItem calls below reach it
        // through the info and show up in its count and in its grid adapter.
        folder.bind(info);
        ShortcutInfo2 mail = app("com.example.mail");
        info.addItem(mail);
        info.addItem(app("com.example.maps"));

        assertEquals(2, folder.getItemCount());
        assertEquals(2, folder.gridView.getAdapter().getCount());
        // Clicking an item's view starts that app's intent at once, with no looper idling.
        assertTrue(folder.getViewForInfo(mail).performClick());
        assertEquals("com.example.mail.Main",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        folder.folderName.setText("Work");
        // IME_ACTION_DONE commits the edited text to the bound info's title.
        folder.folderName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Work", info.title.toString());

        // sNeedsRefresh is a static flag, so it is cleared first to show that this removal is what
        // sets it.
        Folder.sNeedsRefresh = false;
        info.removeItem(mail, false);
        assertTrue(Folder.sNeedsRefresh);
        assertEquals(1, folder.getItemCount());
    }

    @Test
    public void folderPreviewStyleFollowsTheSetting() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        FolderInfo2 info = new FolderInfo2();
        info.title = "Games";
        // usePreview is set before the icon is inflated; while it is true, changing the preference
        // changes the style the icon reports.
        info.usePreview = true;
        info.addItem(app("com.example.chess"));
        FolderIcon icon = FolderIcon.inflateFolderIcon(launcher, launcher.workspace.getScreenWithId(0L), info);
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(launcher);

        prefs.edit().putString("pref_key_folder_preview_style", "fan").commit();
        // Changing the preference between calls changes the result: "fan" gives
        // FolderPreviewAnimator and "stack" gives ClippedFolderPreviewStyle.
        assertTrue(icon.getPreviewStyle() instanceof FolderPreviewAnimator);
        prefs.edit().putString("pref_key_folder_preview_style", "stack").commit();
        assertTrue(icon.getPreviewStyle() instanceof ClippedFolderPreviewStyle);

        // A folder without a live preview keeps the style it has.
        info.usePreview = false;
        prefs.edit().putString("pref_key_folder_preview_style", "fan").commit();
        assertTrue(icon.getPreviewStyle() instanceof ClippedFolderPreviewStyle);
    }

    @Test
    public void folderSetsKeepWholeIdsAndClassifyEntries() {
        // Clears the PrefsHelper singleton so it is created again for this test's context instead
        // of keeping one from an earlier test.
        ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
        Context context = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        FolderInfo2.addToToolbox(context, 17);
        // Adding id 17 twice still leaves the single entry ":17;" in the stored string.
        FolderInfo2.addToToolbox(context, 17);
        assertEquals(":17;", android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_folder_toolbox_key", ""));
        // Id 7 is reported absent even though the stored text ":17;" contains a 7, so only whole
        // ids match.
        assertFalse(FolderInfo2.isInToolbox(context, 7));

        // A name never stored reads as -1.
        assertEquals(-1L, FolderInfo2.readClassifyId(context, "Games"));
        FolderInfo2.updateClassifyInfo(context, "Games", 12);
        FolderInfo2.updateClassifyInfo(context, "Tools", 30);
        // Storing a name again replaces its id (Games goes from 12 to 40) and leaves other names,
        // such as Tools at 30, as they were.
        FolderInfo2.updateClassifyInfo(context, "Games", 40);
        assertEquals(40L, FolderInfo2.readClassifyId(context, "Games"));
        assertEquals(30L, FolderInfo2.readClassifyId(context, "Tools"));
    }

    @Test
    public void tappingSavedFolderOpensItWithItsAppsAndBackClosesIt() {
        Launcher first = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        FolderInfo2 saved = new FolderInfo2();
        saved.title = "Tools";
        // The folder row is written first so saved.id is set before its items use it as their
        // container.
        LauncherModel.addItemToDb(first, saved, -100L, 0L, 3, 1);
        for (String pkg : new String[] {"com.example.mail", "com.example.maps"}) {
            ShortcutInfo2 item = app(pkg);
            saved.addItem(item);
            // Each item's cell x is its index in the folder: 0 for mail and 1 for maps.
            LauncherModel.addItemToDb(first, item, saved.id, 0L, saved.items.size() - 1, 0);
        }
        // Runs the queued database writes before the second Launcher starts loading.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();

        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        // Polls up to 50 rounds, each letting the worker and then the main looper run, until
        // something is bound at cell (3, 1). The cast below gets null if nothing ever appears.
        for (int i = 0; i < 50 && page.getChildAt(3, 1) == null; i++) {
            shadowOf(LauncherModel.sWorker.getLooper()).idle();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        FolderIcon icon = (FolderIcon) page.getChildAt(3, 1);
        assertTrue(icon.performClick());
        Folder folder = icon.folder;
        // Opening the folder attaches its view to the drag layer; Back detaches it and clears the
        // info's open state.
        assertSame(launcher.dragLayer, folder.getParent());
        assertEquals("Tools", folder.folderName.getText().toString());
        assertEquals(2, folder.gridView.getAdapter().getCount());
        // The first item view shows "com.example.mail", the title app() gave it, so the items keep
        // the order they were saved in.
        assertEquals("com.example.mail", ((android.widget.TextView) folder.getItemViews().get(0)).getText().toString());

        launcher.onBackPressed();
        assertNull(folder.getParent());
        assertFalse(icon.info.isOpenState);
        LauncherModel.deleteFolderInDb(launcher, icon.info);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
    }

    @Test
    public void editingTheNameShowsTheColoursAndAPickedColourRecoloursTheFolder() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        FolderInfo2 info = new FolderInfo2();
        // A fixed id fixes the colour's preference key as "folder_icon_color_77".
        info.id = 77;
        info.title = "Tools";
        info.addItem(app("com.example.mail"));
        FolderIcon icon = FolderIcon.inflateWithLayout(com.s22launcher.galaxy.launcher.R.layout.folder_icon, launcher,
                launcher.workspace.getScreenWithId(0L), info);
        // The icon is placed at cell (2, 2) of screen 0 before it is clicked open.
        launcher.workspace.addInScreen(icon, -100L, 0L, 2, 2, 1, 1);
        assertTrue(icon.performClick());

        // The colour swatches are visible while the name field has focus.
        icon.folder.folderName.requestFocus();
        android.view.View swatch = icon.folder.colorViews.get(FolderColor.FOLDER_COLOR_3);
        assertEquals(android.view.View.VISIBLE, swatch.getVisibility());
        assertTrue(swatch.performClick());
        // Picking a swatch sets the info's iconColor and saves the same value through PrefsHelper
        // under the folder's key, after which the swatch is hidden again.
        assertEquals(-8985682, info.iconColor);
        assertEquals(-8985682, prefs.PrefsHelper.getInstance(launcher).getInt(0, "pref_folder_preview_icon", "folder_icon_color_77"));
        assertEquals(android.view.View.GONE, swatch.getVisibility());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void everyPreviewStyleTheSettingOffersDrawsTheFolder() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(launcher);
        // Each preference value is paired by index with the style class it should produce. For
        // example, "grid2" goes with FolderRingAnimator2 and "clip" with FolderPreviewRenderer.
        String[] values = {"stack", "fan", "grid2", "grid2x3", "grid3", "line", "clip"};
        Class<?>[] styles = {ClippedFolderPreviewStyle.class, FolderPreviewAnimator.class, FolderRingAnimator2.class,
                FolderRingAnimator.class, FolderPreviewDrawer2.class, FolderPreviewDrawer.class, FolderPreviewRenderer.class};
        for (int s = 0; s < values.length; s++) {
            prefs.edit().putString("pref_key_folder_preview_style", values[s]).commit();
            FolderInfo2 info = new FolderInfo2();
            info.title = "Games";
            for (int i = 0; i < 3; i++) {
                ShortcutInfo2 item = app("com.example.game" + i);
                // Solid red 48×48 icons make the preview's own pixels easy to count.
                item.iconBitmap = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
                item.iconBitmap.eraseColor(android.graphics.Color.RED);
                info.addItem(item);
            }
            FolderIcon icon = FolderIcon.inflateWithLayout(com.s22launcher.galaxy.launcher.R.layout.folder_icon, launcher,
                    launcher.workspace.getScreenWithId(0L), info);
            icon.measure(android.view.View.MeasureSpec.makeMeasureSpec(160, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(160, android.view.View.MeasureSpec.EXACTLY));
            icon.layout(0, 0, 160, 160);
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(160, 160, android.graphics.Bitmap.Config.ARGB_8888);
            icon.draw(new android.graphics.Canvas(bitmap));
            // The first frame lays the preview out and starts its drop-in animations; draw again once they ran.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // Clears the first frame so only the second draw is counted.
            bitmap.eraseColor(0);
            icon.draw(new android.graphics.Canvas(bitmap));
            // Compares the classes by identity, using the preference value as the failure message.
            assertSame(values[s], styles[s], icon.getPreviewStyle().getClass());
            int red = 0;
            for (int x = 0; x < 160; x++) {
                for (int y = 0; y < 160; y++) {
                    int p = bitmap.getPixel(x, y);
                    // A pixel counts only if it is mostly opaque, strongly red and low in green,
                    // so background and faint edges are left out.
                    if (android.graphics.Color.alpha(p) > 128 && android.graphics.Color.red(p) > 200 && android.graphics.Color.green(p) < 80) {
                        red++;
                    }
                }
            }
            // More than 50 red pixels out of 160 × 160 = 25600 shows the style drew the item
            // icons.
            assertTrue(values[s] + " drew " + red + " preview pixels", red > 50);
        }
    }

    /** The package check ends every 3rd start in a process (before the home screen loads); HOME is started again then. */
    private static Launcher startHome() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Only one retry is made when the first start ends early.
        return launcher.isFinishing() ? LauncherStarter.start(Robolectric.buildActivity(Launcher.class)) : launcher;
    }

    @Test
    public void aPickedFolderColourComesBackAfterARestart() {
        Launcher first = startHome();
        // This test's new database is loaded (and given its default rows) before the folder is saved.
        AppContextHolder.getInstance(first).model.setLoaded(false);
        first = startHome();
        // Runs the load's database work before new rows are written.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        FolderInfo2 saved = new FolderInfo2();
        saved.title = "Tools";
        LauncherModel.addItemToDb(first, saved, -100L, 0L, 3, 2);
        ShortcutInfo2 mail = app("com.example.mail");
        saved.addItem(mail);
        LauncherModel.addItemToDb(first, mail, saved.id, 0L, 0, 0);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        FolderIcon icon = FolderIcon.inflateWithLayout(com.s22launcher.galaxy.launcher.R.layout.folder_icon, first,
                first.workspace.getScreenWithId(0L), saved);
        first.workspace.addInScreen(icon, -100L, 0L, 3, 2, 1, 1);
        assertTrue(icon.performClick());
        icon.folder.folderName.requestFocus();
        assertTrue(icon.folder.colorViews.get(FolderColor.FOLDER_COLOR_4).performClick());
        // The picked swatch's colour value is on the saved info at once.
        assertEquals(-1131138, saved.iconColor);

        // A restart: the model reloads the database.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        // Marks the model unloaded so the next start reads the folder back from the database
        // instead of reusing the model in memory.
        AppContextHolder.getInstance(first).model.setLoaded(false);
        Launcher launcher = startHome();
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        for (int i = 0; i < 50 && !(page.getChildAt(3, 2) instanceof FolderIcon); i++) {
            shadowOf(LauncherModel.sWorker.getLooper()).idle();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        FolderIcon bound = (FolderIcon) page.getChildAt(3, 2);
        // The bound info is a new object read from the database, yet it has the same id and the
        // picked colour.
        assertNotSame(saved, bound.info);
        assertEquals(saved.id, bound.info.id);
        assertEquals(-1131138, bound.info.iconColor);
        LauncherModel.deleteFolderInDb(launcher, bound.info);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
    }

    @Test
    public void aFolderNameEditedOnTheOpenFolderShowsUnderItsIconAndAfterARestart() {
        Launcher first = startHome();
        AppContextHolder.getInstance(first).model.setLoaded(false);
        first = startHome();
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        FolderInfo2 saved = new FolderInfo2();
        saved.title = "Folder";
        LauncherModel.addItemToDb(first, saved, -100L, 0L, 3, 2);
        ShortcutInfo2 mail = app("com.example.mail");
        saved.addItem(mail);
        LauncherModel.addItemToDb(first, mail, saved.id, 0L, 0, 0);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        // The model is unloaded before the rename, so the rename happens on the reloaded icon's
        // info, not on saved.
        AppContextHolder.getInstance(first).model.setLoaded(false);
        Launcher launcher = startHome();
        FolderIcon icon = boundFolder(launcher);
        assertTrue(icon.performClick());
        icon.folder.folderName.requestFocus();
        icon.folder.folderName.setText("Work");
        icon.folder.folderName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Renaming in the open folder updates the title shown under the icon right away.
        assertEquals("Work", icon.titleView.getText().toString());

        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        AppContextHolder.getInstance(launcher).model.setLoaded(false);
        // A further reload still shows "Work", so the rename reached the database.
        FolderIcon bound = boundFolder(startHome());
        assertEquals(saved.id, bound.info.id);
        assertEquals("Work", bound.titleView.getText().toString());
        LauncherModel.deleteFolderInDb(launcher, bound.info);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
    }

    /**
     * Polls up to 50 rounds of worker and main-looper work until a FolderIcon sits at cell (3, 2)
     * of screen 0, then returns it. The result is null if the cell stays empty, and the cast
     * throws if another view is there.
     */
    private static FolderIcon boundFolder(Launcher launcher) {
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        for (int i = 0; i < 50 && !(page.getChildAt(3, 2) instanceof FolderIcon); i++) {
            shadowOf(LauncherModel.sWorker.getLooper()).idle();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return (FolderIcon) page.getChildAt(3, 2);
    }
}
