/*
 * Exercises adding app widgets to the launcher end to end under Robolectric, from the edit-mode
 * widget button's picker dialog and from an icon's long-press Widgets option and its bottom sheet.
 * Providers are registered on the shadow AppWidgetManager. A pick must start an
 * ACTION_APPWIDGET_BIND request, which the test answers with RESULT_OK. Saved rows are only read
 * after the LauncherModel.sWorker looper has been idled, through ModelTest.row. The first test
 * then follows the saved widget through a restart, a drag to another cell and removal.
 */
package com.s22.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalnorio.lib.battery.HeartBatteryWidget;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.quickoption.QuickOptionPopup;
import com.gardera.launcher.quickoption.RemoveFromHome;
import com.gardera.launcher.quickoption.Widget;
import com.s22launcher.galaxy.launcher.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetPickerTest {

    /**
     * Builds a provider record with the component, an ActivityInfo carrying its package, class and
     * a fixed label, and an empty ApplicationInfo; the label is the text the tests expect to see
     * in the picker and the sheet.
     */
    private static AppWidgetProviderInfo provider(ComponentName cn, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = cn;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = cn.getPackageName();
        info.providerInfo.name = cn.getClassName();
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        return info;
    }

    @Test
    public void widgetButtonInEditModeListsWidgetsAndPlacesTheChosenOne() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // own names a widget class of the launcher itself, and other names a provider in another
        // package.
        ComponentName own = new ComponentName(launcher, HeartBatteryWidget.class);
        ComponentName other = new ComponentName("com.example.clock", "com.example.clock.ClockProvider");
        widgets.addInstalledProvider(provider(own, "Heart battery"));
        widgets.addInstalledProvider(provider(other, "World clock"));

        // The overview panel with the edit buttons stays hidden until a long press on a page
        // enters edit mode.
        View panel = launcher.findViewById(R.id.overview_panel);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(launcher.workspace.getPageAt(0).performLongClick());
        assertEquals(View.VISIBLE, panel.getVisibility());

        assertTrue(panel.findViewById(R.id.widget_button).performClick());
        // The picker is looked for only after the main looper has run for sClickDelay plus 50 ms,
        // enough for work posted with that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay + 50));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        ListAdapter items = picker.getListView().getAdapter();
        assertEquals(2 + 15, items.getCount()); // the installed providers, then the launcher's own widgets
        // The two registered providers head the list, Heart battery before World clock.
        assertEquals("Heart battery", items.getItem(0).toString());
        assertEquals("World clock", items.getItem(1).toString());

        // Without bind permission the user is asked to allow it; allowed, the widget is bound and
        // placed on the page shown, and its row is saved.
        shadowOf(picker).clickOnItem(1);
        // Picking row 1, World clock, must first start an activity for a result with the bind
        // action.
        ShadowActivity.IntentForResult bind = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        // RESULT_OK with no data answers the bind request as allowed; the row is then written on
        // the worker thread, whose looper is idled before the database is read.
        shadowOf(launcher).receiveResult(bind.intent, Activity.RESULT_OK, null);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        // One id is bound to the picked provider and none to the launcher's own, so only the
        // chosen row was bound.
        assertEquals(1, manager.getAppWidgetIds(other).length);
        assertArrayEquals(new int[0], manager.getAppWidgetIds(own));
        // The query picks rows with itemType 4 for this provider; the cell, screen and widget id
        // read from it let the view found at that cell be matched to the bound id.
        Cursor row = ModelTest.row("itemType=4 AND appWidgetProvider=?", other.flattenToString());
        assertTrue(row.moveToFirst());
        int x = row.getInt(row.getColumnIndexOrThrow("cellX")), y = row.getInt(row.getColumnIndexOrThrow("cellY"));
        long screen = row.getLong(row.getColumnIndexOrThrow("screen"));
        int widgetId = row.getInt(row.getColumnIndexOrThrow("appWidgetId"));
        row.close();
        AppWidgetHostView placed = (AppWidgetHostView) launcher.workspace.getScreenWithId(screen).getChildAt(x, y);
        assertEquals(widgetId, placed.getAppWidgetId());

        // Leaving edit mode takes the edit buttons away again.
        launcher.onBackPressed();
        // Back hides the panel at once, with no looper idling needed.
        assertEquals(View.GONE, panel.getVisibility());

        // After a restart the loader binds the saved widget at its cell again.
        Launcher again = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // In the new Launcher the widget is bound by the loader after start returns, so waitFor
        // polls until the saved cell holds a host view.
        ModelTest.waitFor(() -> again.workspace.getScreenWithId(screen).getChildAt(x, y) instanceof AppWidgetHostView);
        AppWidgetHostView bound = (AppWidgetHostView) again.workspace.getScreenWithId(screen).getChildAt(x, y);
        assertEquals(widgetId, bound.getAppWidgetId());
        // The restored view carries both the saved widget id and the provider it was bound to.
        assertEquals(other, bound.getAppWidgetInfo().provider);

        // A long-press drag moves it to cell (2, 2); dropped there, it gets its resize frame.
        CellLayout page = again.workspace.getScreenWithId(screen);
        // The long click picks the widget up; the move and the up that follow go to the drag
        // layer, which carries the drag.
        assertTrue(bound.performLongClick());
        int[] to = new int[2];
        // cellToCenterPoint gives the centre of cell (2, 2) in page coordinates; adding the page's
        // offset inside the drag layer, from getDescendantRectRelativeToSelf, turns it into the
        // drag-layer coordinates the events need.
        page.cellToCenterPoint(2, 2, 1, 1, to);
        Rect r = new Rect();
        again.dragLayer.getDescendantRectRelativeToSelf(page, r);
        long t = SystemClock.uptimeMillis();
        again.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to[0] + r.left, to[1] + r.top, 0));
        again.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to[0] + r.left, to[1] + r.top, 0));
        // After idling, the widget must sit at (2, 2) and the drag layer's topmost child must be
        // the resize frame.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(bound, page.getChildAt(2, 2));
        assertTrue(again.dragLayer.getChildAt(again.dragLayer.getChildCount() - 1) instanceof WidgetResizeFrame);

        // The remove option takes it off the page and deletes its row.
        new RemoveFromHome(0, 0, again, (ItemInfo) bound.getTag()).onClick(bound);
        // RemoveFromHome is built directly from the widget's ItemInfo tag; its removal runs on the
        // worker looper, so the page and the database are checked only after idling it.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        assertNull(page.getChildAt(2, 2));
        // Only one widget was ever placed, so no row with itemType 4 may remain.
        try (Cursor gone = ModelTest.row("itemType=4")) {
            assertEquals(0, gone.getCount());
        }
    }

    /** Long-press on a home icon > Widgets > the app's widget in the sheet: bound (the user allows it) and placed as the picker places it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void widgetOfAnotherAppTappedInTheIconsWidgetSheetIsPlaced() {
        // The test later long-presses the icon at cell (0, 3) of page 0 and expects the Data usage
        // provider in its widget sheet.
        ModelTest.install(ModelTest.SETTINGS, "Settings");
        ComponentName data = new ComponentName("com.android.settings", "com.android.settings.DataUsageWidget");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        widgets.addInstalledProvider(provider(data, "Data usage"));
        // The provider is registered both in the plain list and for the current user's profile, so
        // a lookup through either finds it.
        widgets.addInstalledProvidersForProfile(android.os.Process.myUserHandle(), provider(data, "Data usage"));
        Launcher launcher = ModelTest.startLoaded();

        // The long press opens the action popup; pressing its Widget option fills the bottom sheet
        // with the app's widgets.
        OwnWidgetsTest.press(launcher.workspace.getScreenWithId(0L).getChildAt(0, 3), true);
        OwnWidgetsTest.press(QuickOptionsTest.option((QuickOptionPopup<?>) AbstractFloatingView.getOpenView(launcher, AbstractFloatingView.TYPE_ACTION_POPUP), Widget.class), false);
        ViewGroup sheet = launcher.findViewById(R.id.widgets_bottom_sheet_list);
        assertEquals("Data usage", ((TextView) sheet.getChildAt(0)).getText().toString());
        // A tap on the sheet's first row must start the same bind request the picker starts.
        OwnWidgetsTest.press(sheet.getChildAt(0), false);

        ShadowActivity.IntentForResult bind = shadowOf(launcher).getNextStartedActivityForResult();
        assertNotNull("no bind request", bind);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        // Once the bind is allowed and the worker looper has run, exactly one widget row for the
        // provider must be saved.
        shadowOf(launcher).receiveResult(bind.intent, Activity.RESULT_OK, null);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        try (Cursor row = ModelTest.row("itemType=4 AND appWidgetProvider=?", data.flattenToString())) {
            assertEquals(1, row.getCount());
        }
    }
}
