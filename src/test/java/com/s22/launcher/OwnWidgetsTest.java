package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.quickoption.QuickOptionPopup;
import com.gardera.launcher.quickoption.WidgetConfig;
import com.lib.request.PrefUtils;
import com.lib.request.RequestPreviewTest;
import com.s22.launcher.setting.SearchStyleActivity;
import com.s22.launcher.widget.weather.WeatherConfigActivity;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.lib.theme.ThemeStoreTest;
import com.gardera.launcher.quickoption.RemoveFromHome;
import com.example.search.SearchActivity;
import com.s22.customwidget.SearchWidgetView;
import com.s22.customwidget.TextClockView;
import com.s22.customwidget.freestyle.FreeStyleSelectStyleActivity;
import com.s22.customwidget.freestyle.FreeStyleWidgetView;
import com.s22.customwidget.freestyle.util.FreeStyleSettingData;
import com.s22launcher.galaxy.launcher.R;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher's own widgets (item type 5, made by WidgetFactory). */
@RunWith(RobolectricTestRunner.class)
public class OwnWidgetsTest {

    @org.junit.Before
    public void freshHolder() {
        AppContextHolder.sInstance = null; // each test has a new application (as ModelTest)
    }

    /** First start: the default page's own clock (kkwidget kind 8093) is bound at its cell and shows the time; removed, its row goes. */
    @Test
    public void firstStartShowsTheOwnClockAndRemovingItDeletesItsRow() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ModelTest.waitFor(() -> launcher.workspace.getScreenWithId(0L).getChildAt(0, 1) != null);
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        TextClockView clock = (TextClockView) page.getChildAt(0, 1);
        ItemInfo item = (ItemInfo) clock.getTag();
        assertEquals(5, item.itemType);
        assertEquals(8093, ((WidgetInfo) item).widgetType);
        assertEquals(clock, page.getChildAt(1, 1));
        shadowOf(Looper.getMainLooper()).idle();
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int shown = shadowOf(((ImageView) clock.findViewById(R.id.minute_digit)).getDrawable()).getCreatedFromResId();
        assertEquals(TextClockView.getClockImages()[minute % 10], shown);
        try (Cursor row = ModelTest.row("itemType=5 AND appWidgetId=8093 AND screen=0 AND cellX=0 AND cellY=1")) {
            assertEquals(1, row.getCount());
        }

        new RemoveFromHome(0, 0, launcher, item).onClick(clock);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        assertNull(page.getChildAt(0, 1));
        try (Cursor gone = ModelTest.row("itemType=5")) {
            assertEquals(0, gone.getCount());
        }
    }

    /** Each kind WidgetFactory makes a view for is built and attached to the launcher's window without a crash. */
    @Test
    public void eachOwnWidgetKindIsMadeAndAttached() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        int[] kinds = {8081, 8087, 8088, 8089, 8090, 8091, 8093, 8094, 8095, 8096};
        for (int kind : kinds) {
            FrameLayout view = WidgetFactory.createWidget(launcher, kind, 100 + kind);
            assertNotNull("kind " + kind, view);
            launcher.dragLayer.addView(view);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("kind " + kind, view.isAttachedToWindow());
        }
    }

    /** A press at the view's centre, sent to its window; held past the long-press time when long. */
    static void press(View view, boolean longPress) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? ViewConfiguration.getLongPressTimeout() + 50 : 50));
        if (longPress) { // a held finger stirs before it lifts
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a list calls its row back after the pressed-state time
    }

    /** Edit mode by a long press on an empty cell of the page shown, then (when asked) its Add page button and its Widgets button; the picker's row with this label is tapped. */
    static void pickOwnWidget(Launcher launcher, int label, boolean onNewPage) {
        pickOwnWidget(launcher, launcher.getString(label), onNewPage);
    }

    static void pickOwnWidget(Launcher launcher, String text, boolean onNewPage) {
        CellLayout page = (CellLayout) launcher.workspace.getPageAt(launcher.workspace.getCurrentPage());
        int[] cell = new int[2];
        assertTrue(page.getVacantCell(cell, 1, 1));
        int[] centre = new int[2], at = new int[2];
        page.cellToCenterPoint(cell[0], cell[1], 1, 1, centre);
        page.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        View root = page.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + centre[0], at[1] + centre[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + centre[0], at[1] + centre[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.overview_panel).getVisibility());
        if (onNewPage) {
            press(launcher.findViewById(R.id.add_button), false);
        }
        press(launcher.findViewById(R.id.widget_button), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay + 50));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView list = picker.getListView();
        for (int i = 0; i < 30; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (row instanceof TextView && text.contentEquals(((TextView) row).getText()) && row.getBottom() <= list.getHeight()) {
                    press(row, false);
                    return;
                }
            }
            // Not shown yet: the list is swiped up by half its height.
            int[] l = new int[2];
            list.getLocationInWindow(l);
            float x = l[0] + list.getWidth() / 2f, y0 = l[1] + list.getHeight() * 0.75f;
            long s = SystemClock.uptimeMillis();
            View dialogRoot = list.getRootView();
            dialogRoot.dispatchTouchEvent(MotionEvent.obtain(s, s, MotionEvent.ACTION_DOWN, x, y0, 0));
            for (int k = 1; k <= 10; k++) {
                dialogRoot.dispatchTouchEvent(MotionEvent.obtain(s, s + k * 20, MotionEvent.ACTION_MOVE, x, y0 - k * list.getHeight() * 0.05f, 0));
            }
            dialogRoot.dispatchTouchEvent(MotionEvent.obtain(s, s + 220, MotionEvent.ACTION_UP, x, y0 - list.getHeight() * 0.5f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        throw new AssertionError("no picker row " + text);
    }

    /** Edit mode > Widgets > Search: the search widget is placed at 4x1 on the page shown as an item-type 5 row of kind 8081; a tap on its bar starts the search screen once the window has drawn the ripple; it is there again after a restart. */
    @Test
    public void searchWidgetPickedInEditModeIsPlacedOpensSearchAndIsKept() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        pickOwnWidget(launcher, R.string.search_widget, false);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        long screen;
        int x, y;
        try (Cursor row = ModelTest.row("itemType=5 AND appWidgetId=8081 AND spanX=4 AND spanY=1")) {
            assertTrue(row.moveToFirst());
            screen = row.getLong(row.getColumnIndexOrThrow("screen"));
            x = row.getInt(row.getColumnIndexOrThrow("cellX"));
            y = row.getInt(row.getColumnIndexOrThrow("cellY"));
        }
        // Edit mode is left by the back key.
        launcher.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        launcher.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, launcher.findViewById(R.id.overview_panel).getVisibility());
        SearchWidgetView widget = (SearchWidgetView) launcher.workspace.getScreenWithId(screen).getChildAt(x, y);
        assertEquals(widget, launcher.workspace.getScreenWithId(screen).getChildAt(x + 3, y));

        press(widget.findViewById(R.id.search_widget_button_container), false);
        Bitmap frame = Bitmap.createBitmap(launcher.getWindow().getDecorView().getWidth(), launcher.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        Intent open = null;
        for (int i = 0; i < 200 && open == null; i++) {
            launcher.getWindow().getDecorView().draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            open = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

        Launcher again = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ModelTest.waitFor(() -> again.workspace.getScreenWithId(screen) != null && again.workspace.getScreenWithId(screen).getChildAt(x, y) instanceof SearchWidgetView);
        assertEquals(8081, ((WidgetInfo) again.workspace.getScreenWithId(screen).getChildAt(x, y).getTag()).widgetType);
    }

    /** Edit mode > Add page > Widgets > Free style: the 4x4 widget is placed on the new page as an item-type 5 row of kind 8091, and its style screen opens for that row as a drop. */
    @Test
    public void freeStyleWidgetPickedOnANewPageOpensItsStyleScreenAsADrop() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        pickOwnWidget(launcher, R.string.free_style_widget, true);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        long id;
        try (Cursor row = ModelTest.row("itemType=5 AND appWidgetId=8091 AND spanX=4 AND spanY=4 AND screen!=0")) {
            assertTrue(row.moveToFirst());
            id = row.getLong(row.getColumnIndexOrThrow("_id"));
            assertTrue(launcher.workspace.getScreenWithId(row.getLong(row.getColumnIndexOrThrow("screen"))).getChildAt(0, 0) instanceof FreeStyleWidgetView);
        }
        Intent style = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FreeStyleSelectStyleActivity.class.getName(), style.getComponent().getClassName());
        assertEquals(id, style.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(style.getBooleanExtra(FreeStyleSettingData.EXTRA_IS_DROP_WIDGET, false));
    }

    /** The own widget of this kind that the picker placed. */
    private static View placed(Launcher launcher, int kind) {
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        try (Cursor row = ModelTest.row("itemType=5 AND appWidgetId=" + kind)) {
            assertTrue(row.moveToFirst());
            return launcher.workspace.getScreenWithId(row.getLong(row.getColumnIndexOrThrow("screen")))
                    .getChildAt(row.getInt(row.getColumnIndexOrThrow("cellX")), row.getInt(row.getColumnIndexOrThrow("cellY")));
        }
    }

    /** Edit mode is left by the back key; the widget is held (through the window) until its menu shows and its Settings is tapped; what that starts. */
    private static Intent settingsOf(Launcher launcher, View widget) {
        launcher.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        launcher.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(widget, true);
        press(QuickOptionsTest.option((QuickOptionPopup<?>) AbstractFloatingView.getOpenView(launcher, AbstractFloatingView.TYPE_ACTION_POPUP), WidgetConfig.class), false);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Search placed from the picker, held > Settings: the search bar's style screen starts. */
    @Test
    public void heldSearchWidgetOffersSettingsThatOpenItsStyleScreen() {
        org.robolectric.android.controller.ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(controller);
        controller.windowFocusChanged(true); // the shown window has the focus, as the system gives it
        pickOwnWidget(launcher, R.string.search_widget, false);
        assertEquals(SearchStyleActivity.class.getName(), settingsOf(launcher, placed(launcher, 8081)).getComponent().getClassName());
    }

    /**
     * Weather & Date placed from the picker, held > Settings: its config screen lists the configs of the server the
     * setting names (127.0.0.1); a tap on one downloads it, OK keeps it, and the widget on home takes its text colour.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h780dp") // a phone's height: the config screen's list shows its whole row
    public void weatherDateSettingsDownloadsTheChosenConfigIntoTheWidget() throws Exception {
        org.robolectric.android.controller.ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(controller);
        controller.windowFocusChanged(true); // the shown window has the focus, as the system gives it
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ThemeStoreTest.serve(server, "/", ("{\"version\":\"1\",\"nodes\":[{\"name\":\"red\",\"preview\":\"" + base + "red.zip\",\"resources\":"
                + "{\"preview_name\":\"clock\",\"zip_url\":\"" + base + "red.zip\",\"back_name\":[\"clock.png\"],\"text_color\":\"#FFFF0000\"}}]}").getBytes());
        ThemeStoreTest.serve(server, "/red.zip", RequestPreviewTest.previewZip());
        server.start();
        launcher.getSharedPreferences(PrefUtils.PREF_NAME_KEY, 0).edit().putString(PrefUtils.BASE_URL_KEY, base).commit();
        try {
            pickOwnWidget(launcher, "Weather & Date", false);
            View widget = placed(launcher, 8095);
            WeatherConfigActivity screen = Robolectric.buildActivity(WeatherConfigActivity.class, settingsOf(launcher, widget)).setup().get();
            assertEquals(((ItemInfo) widget.getTag()).id, screen.getWidgetId());
            ModelTest.waitFor(() -> screen.getBinding().recyclerView.getChildCount() == 1 && screen.getBinding().recyclerView.getChildAt(0).getHeight() > 0);
            press(screen.getBinding().recyclerView.getChildAt(0), false);
            ModelTest.waitFor(() -> screen.getPendingCfg() != null);
            press(screen.getBinding().headerText, false);
            assertEquals(Color.RED, ((TextView) widget.findViewById(R.id.digital_clock_time)).getCurrentTextColor());
        } finally {
            server.stop(0);
        }
    }
}
