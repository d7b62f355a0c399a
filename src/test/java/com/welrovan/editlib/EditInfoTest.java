/*
 * Tests editing a home screen shortcut's label and icon from start to finish. Each test starts the
 * launcher and either places an icon itself or waits for the default home screen to place the
 * Settings icon. It then edits the icon through the edit activity or through the Edit dialog
 * opened from the long-press option popup, and checks the icon view, the favorites rows in the
 * launcher's content provider, and a launcher that reloads its home screen. Database work runs on
 * LauncherModel.sWorker's looper and view updates run on the main looper, so both are idled at
 * each hand-off. Native graphics mode makes bitmaps hold real pixels that can be read back.
 */
package com.welrovan.editlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.loadingicon.IconHolder;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.BubbleTextView;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.LauncherStarter;
import com.s22.launcher.ShortcutInfo2;
import com.s22launcher.galaxy.launcher.R;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoTest {

    @Test
    public void editedLabelAndPickedIconShowOnTheHomeScreenAndSurviveARestart() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        Bitmap old = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShortcutInfo2 info = new ShortcutInfo2();
        info.title = "Mail";
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(mail);
        info.iconHolder = IconHolder.fromBitmap(old);
        // The -100 container, screen 0 and cell (1, 2) are the same values used for addInScreen
        // and for the lookup after the restart.
        LauncherModel.addItemToDb(launcher, info, -100L, 0L, 1, 2);
        // The database insert is queued on the worker looper, and idling runs it so the row exists
        // before the edit begins.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(launcher).inflate(R.layout.application, null);
        icon.applyAppInfo(info, null);
        // The icon view is bound to the same info and placed in the same cell, so the edit has a
        // view on screen to update.
        launcher.workspace.addInScreen(icon, -100, 0L, 1, 2, 1, 1);

        EditInfoActivity.startEditActivity(launcher, info.id, "Mail", old, old, mail, true, false);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The editor is built from the exact intent the launcher started, so it receives all the
        // extras that startEditActivity packed.
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, started).setup().get();
        edit.nameEditText.setText("Post");
        // the icon chosen in ChangeIconSelectActivity comes back as its request-17 result
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        edit.onActivityResult(17, Activity.RESULT_OK, new Intent().putExtra("package_icon", png.toByteArray()));
        edit.findViewById(R.id.edit_ok).performClick();
        // Idling the main looper delivers the update to the icon view on the home screen.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Post", icon.getText().toString());
        Bitmap shown = ((ShortcutInfo2) icon.getTag()).getIcon(null);
        // The centre pixel is checked, and it stays red however the 16 by 16 picture is scaled.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // the edit was saved: after a restart (the model reloads the database) the home screen still shows it
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        // Marking the model as not loaded makes the next launcher read the items from the database
        // instead of reusing the ones held in memory.
        AppContextHolder.getInstance(launcher).model.setLoaded(false);
        Launcher again = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // The loader hops between the worker and main loopers, so both are idled in turns until
        // cell (1, 2) fills. If it is still empty after 50 rounds, the lookup below yields null
        // and the test fails.
        for (int i = 0; i < 50 && again.workspace.getScreenWithId(0L).getChildAt(1, 2) == null; i++) {
            shadowOf(LauncherModel.sWorker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView restored = (TextView) again.workspace.getScreenWithId(0L).getChildAt(1, 2);
        // A different object in the cell shows the item was rebuilt from its saved row.
        assertNotSame(info, restored.getTag());
        assertEquals("Post", restored.getText().toString());
        shown = ((ShortcutInfo2) restored.getTag()).getIcon(null);
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /**
     * Long-press the home screen's Settings icon > Edit: a new name and the dialog's OK rename it. Then the
     * dialog's icon, "Crop picture as square": the editor opens; its picture tile asks the photo picker, whose content:// picture and a new name
     * are applied with OK on the home icon and saved in its row.
     */
    @Test
    public void dialogRenamesTheHomeIconAndTheEditorTakesAPhotoPickerPicture() throws Exception {
        AppContextHolder.sInstance = null; // a new application: the holder is made again for it (as ModelTest)
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Settings must be installed before the launcher starts, so that its default layout can
        // place the Settings icon at (0, 3).
        installSettings(context);
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // 300 rounds of at least 10 ms give the loader thread about three seconds to fill cell (0,
        // 3).
        for (int i = 0; i < 300 && launcher.workspace.getScreenWithId(0L).getChildAt(0, 3) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10); // real time: the loader thread runs meanwhile
        }
        TextView icon = (TextView) launcher.workspace.getScreenWithId(0L).getChildAt(0, 3);

        // long-press > Edit: the dialog's own OK renames the icon and saves the name
        android.app.Dialog dialog = openEditDialog(launcher, icon);
        ((android.widget.EditText) dialog.findViewById(R.id.info_edit_text)).setText("Kit");
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kit", icon.getText().toString());
        // Idling the worker runs the write, and the query then finds exactly one row titled Kit.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        try (android.database.Cursor row = context.getContentResolver().query(
                android.net.Uri.parse("content://com.s22.launcher.settings/favorites"), null, "title=?", new String[] {"Kit"}, null)) {
            assertEquals(1, row.getCount());
        }

        // long-press > Edit, then the dialog's icon and the picture option
        dialog = openEditDialog(launcher, icon);
        // Clicking the dialog's icon opens a list of icon sources as a new dialog.
        dialog.findViewById(R.id.info_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog sources = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Position 2, the third entry, is the crop option named in this test's description, and it
        // starts the editor from the launcher.
        sources.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();

        // the picture tile opens the photo picker; it answers with a content:// picture
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri picture = android.net.Uri.parse("content://media/picker/0/1");
        // The PNG bytes are registered as the content of the picker's Uri, so the editor's content
        // resolver can open it.
        shadowOf(context.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(png.toByteArray()));
        androidx.recyclerview.widget.RecyclerView templates = edit.findViewById(R.id.template_list);
        // measure(0, 0) measures with UNSPECIFIED specs. RecyclerView creates view holders only
        // during layout, so without this step findViewHolderForAdapterPosition(3), the picture
        // tile, would return null.
        templates.measure(0, 0);
        templates.layout(0, 0, 1080, 1920);
        templates.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // receiveResult matches the recorded intent to its request code and delivers the picked
        // Uri to the editor's onActivityResult.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        edit.nameEditText.setText("Tools");
        edit.findViewById(R.id.edit_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Tools", icon.getText().toString());
        // Index 1 of getCompoundDrawables is the top drawable, where the icon picture sits above
        // the label.
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) icon.getCompoundDrawables()[1]).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        try (android.database.Cursor row = context.getContentResolver().query(
                android.net.Uri.parse("content://com.s22.launcher.settings/favorites"), null, "title=?", new String[] {"Tools"}, null)) {
            // Exactly one favorites row now holds the new title.
            assertEquals(1, row.getCount());
        }
    }

    /**
     * Long-press the home screen's Settings icon > Edit > "Pals" > OK, each by a finger in its window. Then the user leaves
     * the home screen, the language changes and the launcher, made again, loads its home screen: the icon still reads Pals.
     */
    @Test
    public void renamedIconKeepsItsNameWhenTheHomeScreenIsReloaded() {
        AppContextHolder.sInstance = null; // a new application, as above
        installSettings(org.robolectric.RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(controller);
        com.s22.launcher.ModelTest.waitFor(() -> launcher.workspace.getScreenWithId(0L).getChildAt(0, 3) != null);
        TextView icon = (TextView) launcher.workspace.getScreenWithId(0L).getChildAt(0, 3);

        // long-press (held, then lifted) > Edit > "Pals" > OK
        long t = android.os.SystemClock.uptimeMillis();
        touch(icon, android.view.MotionEvent.ACTION_DOWN, t);
        // Advancing the main looper one second outlasts the platform's long-press timeout, so the
        // long press fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        touch(icon, android.view.MotionEvent.ACTION_MOVE, t); // a held finger stirs before it lifts
        touch(icon, android.view.MotionEvent.ACTION_UP, t);
        shadowOf(Looper.getMainLooper()).idle();
        // The Edit option object is the tag of its view in the popup, so findViewWithTag finds
        // that view.
        tap(launcher.dragLayer.findViewWithTag(optionOf(launcher, com.gardera.launcher.quickoption.EditAppIconOption.class)));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.info_edit_text)).setText("Pals");
        tap(((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // tap idles the main looper, so the rename shows on the icon at once.
        assertEquals("Pals", icon.getText().toString());

        // the user leaves the home screen and changes the language: the launcher is made again and loads its home screen
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        // These are the steps of leaving the home screen: user leaving, then pause, then stop.
        controller.userLeaving().pause().stop();
        android.content.res.Configuration config = new android.content.res.Configuration(launcher.getResources().getConfiguration());
        config.setLocale(java.util.Locale.FRANCE);
        // The locale change makes the controller recreate the activity, which the assertNotSame
        // below confirms.
        controller.configurationChange(config);
        controller.start().resume();
        Launcher again = controller.get();
        assertNotSame(launcher, again);
        // The new launcher must have set its content view and built screen 0 before its cell can
        // be read.
        com.s22.launcher.ModelTest.waitFor(() -> again.contentViewSet && again.workspace.getScreenWithId(0L) != null
                && again.workspace.getScreenWithId(0L).getChildAt(0, 3) != null);
        TextView reloaded = (TextView) again.workspace.getScreenWithId(0L).getChildAt(0, 3);
        // The name shown comes from the saved row, not from the old view.
        assertEquals("Pals", reloaded.getText().toString());
    }

    /** A finger's tap at the middle of the view, sent to its window's root view. */
    private static void tap(android.view.View view) {
        // The down and up events share one down time, and idling the main looper lets the click
        // handlers run.
        long t = android.os.SystemClock.uptimeMillis();
        touch(view, android.view.MotionEvent.ACTION_DOWN, t);
        touch(view, android.view.MotionEvent.ACTION_UP, t);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The coordinates come from getLocationInWindow and the event goes to the view's own root
     * view, so a button in a dialog is hit through the dialog's window by normal hit testing.
     */
    private static void touch(android.view.View view, int action, long downTime) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    private static android.app.Dialog openEditDialog(Launcher launcher, TextView icon) {
        // performLongClick returns true only if a long-click handler consumed it, here the one
        // that opens the option popup.
        assertTrue(icon.performLongClick());
        android.graphics.Rect r = new android.graphics.Rect();
        launcher.dragLayer.getDescendantRectRelativeToSelf(icon, r);
        long t = android.os.SystemClock.uptimeMillis();
        // An ACTION_UP at the icon's centre, in drag layer coordinates, is sent as when the finger
        // lifts after the long press, before the popup's option is clicked.
        launcher.dragLayer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        launcher.dragLayer.findViewWithTag(optionOf(launcher, com.gardera.launcher.quickoption.EditAppIconOption.class)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * Walks the drag layer's children from the top down to find a QuickOptionPopup. It returns the
     * first tag in the popup's global option group that is an instance of type, and null if no
     * popup or option matches.
     */
    private static Object optionOf(Launcher launcher, Class<?> type) {
        for (int i = launcher.dragLayer.getChildCount() - 1; i >= 0; i--) {
            if (launcher.dragLayer.getChildAt(i) instanceof com.gardera.launcher.quickoption.QuickOptionPopup) {
                android.view.ViewGroup group = ((com.gardera.launcher.quickoption.QuickOptionPopup<?>) launcher.dragLayer.getChildAt(i)).globalOptionView.parentGroup;
                for (int j = 0; j < group.getChildCount(); j++) {
                    if (type.isInstance(group.getChildAt(j).getTag())) {
                        return group.getChildAt(j).getTag();
                    }
                }
            }
        }
        return null;
    }

    /** Installs the Settings app, whose icon the default home screen places at (0, 3). */
    private static void installSettings(android.content.Context context) {
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        // The activity is added only if absent, and the MAIN/LAUNCHER filter makes package manager
        // queries for launcher activities return it.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(settings);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(settings, filter);
    }
}
