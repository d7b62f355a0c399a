package com.s22.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherAppWidgetHostView;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.quickoption.QuickOptionPopup;
import com.gardera.launcher.quickoption.Resize;
import com.gardera.launcher.quickoption.WidgetConfig;
import com.lib.request.PrefUtils;
import com.lib.request.RequestPreviewTest;
import com.s22.launcher.appselect.AppsSelectActivity;
import com.s22.launcher.setting.SearchStyleActivity;
import com.s22.launcher.widget.weather.WeatherConfigActivity;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.lib.theme.ThemeStoreTest;
import com.gardera.launcher.quickoption.RemoveFromHome;
import com.example.search.SearchActivity;
import com.s22.customwidget.SearchWidgetView;
import com.s22.customwidget.TextClockView;
import com.s22.customwidget.WeatherWidgetView;
import com.s22.customwidget.freestyle.FreeStyleSelectStyleActivity;
import com.s22.customwidget.freestyle.FreeStyleSettingActivity;
import com.s22.customwidget.freestyle.FreeStyleWidgetView;
import com.s22.customwidget.freestyle.util.FreeStyleSettingData;
import com.s22.customwidget.rahmen.CropPhotoActivity;
import com.s22.customwidget.rahmen.FrameRahmenWidgetView;
import com.s22.customwidget.rahmen.SelectPhotoHideActivity;
import com.s22.customwidget.rahmen.SelectRahmenActivity;
import com.dalnorio.lib.calendar.CalendarWidget4x2View;
import com.dalnorio.lib.calendar.CalendarWidgetView;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22launcher.galaxy.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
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
        // The loader binds items off the main thread, so the page's cell is polled until the clock
        // appears rather than read straight after start.
        ModelTest.waitFor(() -> launcher.workspace.getScreenWithId(0L).getChildAt(0, 1) != null);
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        TextClockView clock = (TextClockView) page.getChildAt(0, 1);
        ItemInfo item = (ItemInfo) clock.getTag();
        assertEquals(5, item.itemType);
        assertEquals(8093, ((WidgetInfo) item).widgetType);
        // A view spanning several cells is returned for each cell it covers, so the same clock at
        // (1,1) shows it is at least two cells wide.
        assertEquals(clock, page.getChildAt(1, 1));
        // The clock sets its digits from posted work, so the main looper runs first; otherwise the
        // digit images may not be set yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last digit of the minute is checked. At 10:47 the index is 47 % 10 = 7, so the
        // seventh entry of getClockImages() must be the shown image.
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int shown = shadowOf(((ImageView) clock.findViewById(R.id.minute_digit)).getDrawable()).getCreatedFromResId();
        assertEquals(TextClockView.getClockImages()[minute % 10], shown);
        try (Cursor row = ModelTest.row("itemType=5 AND appWidgetId=8093 AND screen=0 AND cellX=0 AND cellY=1")) {
            assertEquals(1, row.getCount());
        }

        new RemoveFromHome(0, 0, launcher, item).onClick(clock);
        // The row is deleted on the model's worker thread, so its looper is run before the
        // database is queried.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        assertNull(page.getChildAt(0, 1));
        // Any item-type 5 row counts, so the clock must have been the only own widget on first
        // start.
        try (Cursor gone = ModelTest.row("itemType=5")) {
            assertEquals(0, gone.getCount());
        }
    }

    /** Each kind WidgetFactory makes a view for is built and attached to the launcher's window without a crash. */
    @Test
    public void eachOwnWidgetKindIsMadeAndAttached() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Only the kinds listed here are checked; a kind added to WidgetFactory needs to be added
        // here too.
        int[] kinds = {8081, 8087, 8088, 8089, 8090, 8091, 8093, 8094, 8095, 8096};
        for (int kind : kinds) {
            // The third argument is 100 + kind, so each call gets a different number, e.g. 8181
            // for kind 8081.
            FrameLayout view = WidgetFactory.createWidget(launcher, kind, 100 + kind);
            assertNotNull("kind " + kind, view);
            // Adding the view to the drag layer attaches it to the window, so its attach-time code
            // runs during the idle below.
            launcher.dragLayer.addView(view);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("kind " + kind, view.isAttachedToWindow());
        }
    }

    /** A press at the view's centre, sent to its window; held past the long-press time when long. */
    public static void press(View view, boolean longPress) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the centre. For a view at x 40 and 200 px wide, x is 40 + 100 =
        // 140.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down and the up share the down time t, so the views treat them as one gesture.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A long press is held 50 ms past the system's long-press timeout so the long-press
        // callback fires. A short press is lifted after 50 ms, well inside the timeout, so it
        // counts as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? ViewConfiguration.getLongPressTimeout() + 50 : 50));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a list calls its row back after the pressed-state time
    }

    static void pickOwnWidget(Launcher launcher, int label, boolean onNewPage) {
        // The label is resolved to its text, because the picker's rows are matched by text.
        pickOwnWidget(launcher, launcher.getString(label), onNewPage, 0);
    }

    static void pickOwnWidget(Launcher launcher, String text, boolean onNewPage) {
        pickOwnWidget(launcher, text, onNewPage, 0);
    }

    /** Edit mode by a long press on an empty cell of the page shown, then (when asked) its Add page button and its Widgets button; the picker's {@code nth} (from 0) row with this label is tapped. */
    static void pickOwnWidget(Launcher launcher, String text, boolean onNewPage, int nth) {
        CellLayout page = (CellLayout) launcher.workspace.getPageAt(launcher.workspace.getCurrentPage());
        int[] cell = new int[2];
        // A free 1x1 cell is needed so the long press lands on empty space; the test fails here if
        // the shown page is full.
        assertTrue(page.getVacantCell(cell, 1, 1));
        int[] centre = new int[2], at = new int[2];
        // The cell's centre is in the page's own coordinates, so the page's window position is
        // added before the touch is sent to the root.
        page.cellToCenterPoint(cell[0], cell[1], 1, 1, centre);
        page.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        View root = page.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + centre[0], at[1] + centre[1], 0));
        // A long press on an empty cell is what enters edit mode; the assertion below checks the
        // overview panel came up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + centre[0], at[1] + centre[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.overview_panel).getVisibility());
        if (onNewPage) {
            // With Add page pressed first, the widget picked goes on the new page rather than the
            // page shown before.
            press(launcher.findViewById(R.id.add_button), false);
        }
        press(launcher.findViewById(R.id.widget_button), false);
        // The launcher handles this click only after sClickDelay, so the dialog exists only once
        // that time has passed; the extra 50 ms is a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay + 50));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView list = picker.getListView();
        // Every position whose label matches is collected, so that nth can choose between rows
        // with the same text, e.g. the picker's two "Calendar" rows. rows.get(nth) throws if fewer
        // than nth + 1 rows match.
        java.util.List<Integer> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (text.contentEquals((CharSequence) list.getItemAtPosition(i))) {
                rows.add(i);
            }
        }
        // At most 30 swipes are tried before giving up with the error below.
        for (int i = 0; i < 30; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                // A list reuses its child views, so child c shows adapter position
                // getFirstVisiblePosition() + c. The row must also end inside the list, so that a
                // press at its centre is not clipped by the list's edge.
                if (list.getFirstVisiblePosition() + c == rows.get(nth) && row.getBottom() <= list.getHeight()) {
                    press(row, false);
                    return;
                }
            }
            // The wanted row is further down the list.
            swipeUp(list); // not shown yet
        }
        throw new AssertionError("no picker row " + text);
    }

    /** A finger's swipe up on the list, by half its height, sent to its window. */
    static void swipeUp(ListView list) {
        int[] l = new int[2];
        list.getLocationInWindow(l);
        // The swipe starts at three quarters of the list's height. For a 800 px list it starts at
        // y 600.
        float x = l[0] + list.getWidth() / 2f, y0 = l[1] + list.getHeight() * 0.75f;
        long s = SystemClock.uptimeMillis();
        View root = list.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(s, s, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Ten moves of 5% of the height each, 20 ms apart: 600, 560, and so on down to 200 for the
        // 800 px list.
        for (int k = 1; k <= 10; k++) {
            root.dispatchTouchEvent(MotionEvent.obtain(s, s + k * 20, MotionEvent.ACTION_MOVE, x, y0 - k * list.getHeight() * 0.05f, 0));
        }
        // The up comes 20 ms after the last move, at the same point: half the list's height above
        // the start.
        root.dispatchTouchEvent(MotionEvent.obtain(s, s + 220, MotionEvent.ACTION_UP, x, y0 - list.getHeight() * 0.5f, 0));
        // Time for the list to finish scrolling before its children are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Edit mode > Widgets > Search: the search widget is placed at 4x1 on the page shown as an item-type 5 row of kind 8081; a tap on its bar starts the search screen once the window has drawn the ripple; it is there again after a restart. */
    @Test
    public void searchWidgetPickedInEditModeIsPlacedOpensSearchAndIsKept() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        pickOwnWidget(launcher, R.string.search_widget, false);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        long screen;
        int x, y;
        // The row's span confirms the search widget takes 4x1 cells.
        try (Cursor row = ModelTest.row("itemType=5 AND appWidgetId=8081 AND spanX=4 AND spanY=1")) {
            assertTrue(row.moveToFirst());
            screen = row.getLong(row.getColumnIndexOrThrow("screen"));
            x = row.getInt(row.getColumnIndexOrThrow("cellX"));
            y = row.getInt(row.getColumnIndexOrThrow("cellY"));
        }
        // Edit mode is left by the back key.
        LauncherLinksTest.pressBack(launcher);
        assertEquals(View.GONE, launcher.findViewById(R.id.overview_panel).getVisibility());
        SearchWidgetView widget = (SearchWidgetView) launcher.workspace.getScreenWithId(screen).getChildAt(x, y);
        // The cell three to the right returns the same view, so the widget covers four cells in
        // its row.
        assertEquals(widget, launcher.workspace.getScreenWithId(screen).getChildAt(x + 3, y));

        press(widget.findViewById(R.id.search_widget_button_container), false);
        // The click is handled only once the ripple has been drawn, so the decor view is drawn
        // into this bitmap frame by frame until the start is recorded.
        Bitmap frame = Bitmap.createBitmap(launcher.getWindow().getDecorView().getWidth(), launcher.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        Intent open = null;
        // At most 200 frames of 16 ms each, about 3.2 s of looper time.
        for (int i = 0; i < 200 && open == null; i++) {
            launcher.getWindow().getDecorView().draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            open = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

        // A new Launcher reloads its items from the database, so finding the widget here shows its
        // row was saved.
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
        // screen!=0 shows the widget went on the new page, not the default one.
        try (Cursor row = ModelTest.row("itemType=5 AND appWidgetId=8091 AND spanX=4 AND spanY=4 AND screen!=0")) {
            assertTrue(row.moveToFirst());
            id = row.getLong(row.getColumnIndexOrThrow("_id"));
            // On an empty new page the 4x4 widget takes the cell at (0,0).
            assertTrue(launcher.workspace.getScreenWithId(row.getLong(row.getColumnIndexOrThrow("screen"))).getChildAt(0, 0) instanceof FreeStyleWidgetView);
        }
        Intent style = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FreeStyleSelectStyleActivity.class.getName(), style.getComponent().getClassName());
        // The row's _id is passed in the EXTRA_APPWIDGET_ID extra; -1 is returned only when the
        // extra is missing.
        assertEquals(id, style.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(style.getBooleanExtra(FreeStyleSettingData.EXTRA_IS_DROP_WIDGET, false));
    }

    /** Widgets > Weather: the weather view (kind 8094) is placed as an item-type 5 row and is there after a restart; then Widgets > Weather & Date, with no saved config, shows its default art. */
    @Test
    public void weatherWidgetsPickedShowTheirViews() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        pickOwnWidget(launcher, R.string.weather_widget, false);
        String weather = "itemType=5 AND appWidgetId=8094";
        assertTrue(placed(launcher, weather) instanceof WeatherWidgetView);

        Launcher again = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Page 0 is bound asynchronously after the restart, so it is polled before the weather
        // widget is looked for.
        ModelTest.waitFor(() -> again.workspace.getScreenWithId(0L) != null && placed(again, weather) instanceof WeatherWidgetView);
        pickOwnWidget(again, "Weather & Date", false);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        View art = again.workspace.getPageAt(again.workspace.getCurrentPage()).findViewById(R.id.gif_view);
        assertNotNull(((ImageView) art).getDrawable());
        // The art must be shown and laid out with a non-zero size; a drawable alone does not prove
        // it is visible.
        assertTrue(art.isShown() && art.getWidth() > 0 && art.getHeight() > 0);
    }

    /** Edit mode > Widgets > "Weather & Date" (kind 8095, 4x1), then "Analog clock" (item type 4, 2x2), Back. Held, each shows its popup; only the clock's offers Resize, which lays the resize frame on it. */
    @Test
    public void heldWidgetShowsItsPopupWithResizeOnlyWhereItResizes() {
        org.robolectric.android.controller.ActivityController<Launcher> started = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(started);
        started.windowFocusChanged(true); // as the system gives the shown window; the widget's long-press check asks for it
        pickOwnWidget(launcher, "Weather & Date", false);
        pickOwnWidget(launcher, R.string.analog_clock_widget, false);
        LauncherLinksTest.pressBack(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        // With the first start's clock at (0,1) and (1,1), the 2x2 analog clock lands beside it at
        // (2,1), and the 4x1 Weather & Date at (0,0).
        View clock = page.getChildAt(2, 1);
        assertTrue(clock instanceof LauncherAppWidgetHostView);
        press(page.getChildAt(0, 0), true);
        // Weather & Date, held, has a popup but no Resize option in it.
        assertNull(QuickOptionsTest.option(openPopup(launcher), Resize.class));
        // Back closes the first popup, so the popup read next is the clock's.
        LauncherLinksTest.pressBack(launcher);
        press(clock, true);
        press(QuickOptionsTest.option(openPopup(launcher), Resize.class), false);
        // The resize frame is added on top of the drag layer, so it is the last child.
        View frame = launcher.dragLayer.getChildAt(launcher.dragLayer.getChildCount() - 1);
        assertEquals(clock, ((WidgetResizeFrame) frame).mWidgetView);
        // Runs any database write from the resize before the test ends.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
    }

    private static QuickOptionPopup<?> openPopup(Launcher launcher) {
        QuickOptionPopup<?> popup = (QuickOptionPopup<?>) AbstractFloatingView.getOpenView(launcher, AbstractFloatingView.TYPE_ACTION_POPUP);
        assertNotNull(popup);
        return popup;
    }

    /** The view saved in the launcher's row that matches {@code where} (its page, cell). */
    private static View placed(Launcher launcher, String where) {
        // Rows are written on the model's worker thread, so it is run before the query; otherwise
        // a row just placed may not be found yet.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        try (Cursor row = ModelTest.row(where)) {
            assertTrue(where, row.moveToFirst());
            // Screen id gives the page, and cellX and cellY give the view at the row's first cell.
            return launcher.workspace.getScreenWithId(row.getLong(row.getColumnIndexOrThrow("screen")))
                    .getChildAt(row.getInt(row.getColumnIndexOrThrow("cellX")), row.getInt(row.getColumnIndexOrThrow("cellY")));
        }
    }

    /** Edit mode > Widgets > "Calendar", the 4x2 and then the 2x2 (the picker's second "Calendar"): each shows its calendar; the 4x2's grid lists every day of the month; the 2x2 shows its event list's place. */
    @Test
    public void calendarWidgetsPickedShowTheirCalendars() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        pickOwnWidget(launcher, R.string.calendar_widget, false);
        // nth 1 is the second "Calendar" row in the picker, the 2x2 one.
        pickOwnWidget(launcher, launcher.getString(R.string.calendar_widget), false, 1);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        // The system shows the launcher's window (Robolectric leaves it hidden).
        ReflectionHelpers.callInstanceMethod(launcher.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
        // The calendar widgets are item type 4; the calendar view is the first child of the
        // FrameLayout placed at the cell.
        CalendarWidget4x2View month = (CalendarWidget4x2View) ((FrameLayout) placed(launcher, "itemType=4 AND spanX=4 AND spanY=2")).getChildAt(0);
        java.util.List<String> days = new java.util.ArrayList<>();
        // The grid's texts are collected, and each day is then checked only for presence, so other
        // cells in the grid do not fail the test.
        for (int i = 0; i < month.weekdayGrid.getChildCount(); i++) {
            days.add(((TextView) month.weekdayGrid.getChildAt(i)).getText().toString());
        }
        // getActualMaximum gives the length of this month, from 28 to 31, so every day up to it
        // must appear.
        for (int day = 1; day <= Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            assertTrue(days + " " + day, days.contains(String.valueOf(day)));
        }
        CalendarWidgetView today = (CalendarWidgetView) ((FrameLayout) placed(launcher, "itemType=4 AND spanX=2 AND spanY=2")).getChildAt(0);
        assertTrue(today.calendarParent.isShown() && today.permissionLabel.isShown()); // its events wait for the calendar permission
    }

    /** The calendar's events of today, handed over sorted by title as the calendar is asked to: Zulu starts first. */
    public static class TodaysEvents extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection as its columns. Each row below has six
            // values in the order title, colour, start, end and two nulls, and MatrixCursor throws
            // if the projection has a different length.
            android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
            long hour = 3600000L, now = System.currentTimeMillis();
            String[] titles = {"Alpha", "Bravo", "Charlie", "Delta", "Echo", "Zulu"};
            for (int i = 0; i < titles.length; i++) {
                // Zulu starts one hour from now; the others start two to six hours from now, Alpha
                // at now + 2 h and Echo at now + 6 h. Each lasts half an hour.
                long start = now + (i == 5 ? 1 : i + 2) * hour;
                rows.addRow(new Object[] {titles[i], "-16776961", start, start + hour / 2, null, null});
            }
            return rows;
        }
        /**
         * The provider only answers queries; writes change nothing and return nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The calendar permission given and these events in the calendar, the 2x2 "Calendar" picked in edit mode on the page shown. */
    private static CalendarWidgetView calendarWidgetWith(Class<? extends TodaysEvents> events) {
        // The permission is given before the launcher starts, so the widget can read the calendar
        // as soon as it is made.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR);
        // Registered under the calendar's authority, so the widget's queries to the calendar reach
        // this provider.
        Robolectric.buildContentProvider(events).create(android.provider.CalendarContract.AUTHORITY);
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        pickOwnWidget(launcher, launcher.getString(R.string.calendar_widget), false, 1);
        // Frames are drawn so the picked widget is laid out and has loaded its events.
        LauncherLinksTest.frames(launcher);
        return (CalendarWidgetView) ((FrameLayout) placed(launcher, "itemType=4 AND spanX=2 AND spanY=2")).getChildAt(0);
    }

    /** With six events today and the calendar permission given, the 2x2 calendar picked in edit mode lists the earliest one first. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h780dp") // a phone's height: the widget's list has room for a row
    public void dayCalendarWithSixEventsListsTheEarliestFirst() {
        CalendarWidgetView today = calendarWidgetWith(TodaysEvents.class);
        assertTrue(today.scheduleList.isShown() && today.scheduleList.getChildCount() > 0);
        // Zulu sorts last by title but starts first, so seeing it first shows the list follows
        // start time.
        assertEquals("Zulu", ((TextView) today.scheduleList.getChildAt(0).findViewById(R.id.schedule_title)).getText().toString());
    }

    /** Settings (edit mode's button) > Desktop > Search bar style saves "No background"; the search widget then picked shows its box, and a tap on its middle starts the launcher's search. */
    @Test
    public void noBackgroundSearchWidgetOpensSearchFromItsMiddle() {
        Launcher launcher = com.s22.launcher.setting.pref.SettingsActivityTest.startLauncher(); // a fresh PrefsHelper, which the style screen saves through
        LauncherLinksTest.longPressEmptySpot(launcher);
        press(launcher.findViewById(R.id.kk_settings_button), false);
        // The settings button's click runs after sClickDelay, so only then has the settings screen
        // been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The desktop row is pressed first, and only then is the search bar style row there to be
        // pressed.
        for (String key : new String[] {"pref_desktop", "pref_search_bar_style"}) {
            press(LauncherLinksTest.row(LauncherLinksTest.prefList(settings), LauncherLinksTest.pref(settings, key)), false);
        }
        // The style screen is built from the intent the settings screen started.
        ActivityController<SearchStyleActivity> style = Robolectric.buildActivity(SearchStyleActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        press(style.get().findViewById(R.id.search_no_bg), false);
        style.pause(); // leaving the screen saves it

        pickOwnWidget(launcher, R.string.search_widget, false);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        LauncherLinksTest.pressBack(launcher);
        SearchWidgetView widget = (SearchWidgetView) placed(launcher, "itemType=5 AND appWidgetId=8081");
        // The no-background content is shown, so the saved style reached the widget picked
        // afterwards.
        assertTrue(widget.findViewById(R.id.search_widget_no_bg_content).isShown());
        // The press goes to the widget's centre, not to a button inside it.
        press(widget, false);
        assertEquals(SearchActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** Edit mode is left by the back key; the widget is held (through the window) until its menu shows and its Settings is tapped; what that starts. */
    private static Intent settingsOf(Launcher launcher, View widget) {
        // Edit mode is left first, so the long press below opens the widget's popup.
        LauncherLinksTest.pressBack(launcher);
        press(widget, true);
        // WidgetConfig is the popup's Settings option.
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
        assertEquals(SearchStyleActivity.class.getName(), settingsOf(launcher, placed(launcher, "itemType=5 AND appWidgetId=8081")).getComponent().getClassName());
    }

    /**
     * Weather & Date placed from the picker, held > Settings: its config screen lists the configs of the server the
     * setting names (127.0.0.1); a tap on one downloads it, OK keeps it, and the widget on home takes its text colour.
     * A second Weather & Date widget keeps its own colour.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h780dp") // a phone's height: the config screen's list shows its whole row
    public void weatherDateSettingsDownloadsTheChosenConfigIntoTheWidget() throws Exception {
        org.robolectric.android.controller.ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(controller);
        controller.windowFocusChanged(true); // the shown window has the focus, as the system gives it
        // Port 0 lets the system choose a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // One config named red, whose zip and preview are both served by this server and whose
        // text colour is opaque red.
        ThemeStoreTest.serve(server, "/", ("{\"version\":\"1\",\"nodes\":[{\"name\":\"red\",\"preview\":\"" + base + "red.zip\",\"resources\":"
                + "{\"preview_name\":\"clock\",\"zip_url\":\"" + base + "red.zip\",\"back_name\":[\"clock.png\"],\"text_color\":\"#FFFF0000\"}}]}").getBytes());
        ThemeStoreTest.serve(server, "/red.zip", RequestPreviewTest.previewZip());
        server.start();
        // The base URL is saved before the widget is picked so the config screen asks this server.
        // commit() writes it at once.
        launcher.getSharedPreferences(PrefUtils.PREF_NAME_KEY, 0).edit().putString(PrefUtils.BASE_URL_KEY, base).commit();
        // The server is stopped in the finally block even when an assertion fails.
        try {
            pickOwnWidget(launcher, "Weather & Date", false);
            View widget = placed(launcher, "itemType=5 AND appWidgetId=8095");
            pickOwnWidget(launcher, "Weather & Date", false);
            // The second widget is found by excluding the first one's id.
            View other = placed(launcher, "itemType=5 AND appWidgetId=8095 AND _id<>" + ((ItemInfo) widget.getTag()).id);
            // The second widget's colour is read before any config is applied, to compare after.
            int colour = ((TextView) other.findViewById(R.id.digital_clock_time)).getCurrentTextColor();
            WeatherConfigActivity screen = Robolectric.buildActivity(WeatherConfigActivity.class, settingsOf(launcher, widget)).setup().get();
            // The config screen is bound to the first widget's id, not the second's.
            assertEquals(((ItemInfo) widget.getTag()).id, screen.getWidgetId());
            // The press needs a laid-out row, so the list is polled until its one row has a
            // height.
            ModelTest.waitFor(() -> screen.getBinding().recyclerView.getChildCount() == 1 && screen.getBinding().recyclerView.getChildAt(0).getHeight() > 0);
            press(screen.getBinding().recyclerView.getChildAt(0), false);
            // The tap starts the download; the config is pending once it has arrived.
            ModelTest.waitFor(() -> screen.getPendingCfg() != null);
            // Pressing the header text is the screen's OK.
            press(screen.getBinding().headerText, false);
            assertEquals(Color.RED, ((TextView) widget.findViewById(R.id.digital_clock_time)).getCurrentTextColor());
            // A config applies to one widget id only, so the second widget's colour is unchanged.
            assertEquals(colour, ((TextView) other.findViewById(R.id.digital_clock_time)).getCurrentTextColor());
        } finally {
            server.stop(0);
        }
    }

    /** Widgets > "Switches", Back; the widget (its view takes no touch) held still and lifted: its popup opens, edit mode does not, and Resize lays the frame over it at its size. */
    @Test
    public void heldSwitchesWidgetOpensItsPopupOnly() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(controller);
        controller.windowFocusChanged(true); // the shown window has the focus, as the system gives it
        pickOwnWidget(launcher, R.string.switch_widget, false);
        LauncherLinksTest.pressBack(launcher);
        View widget = placed(launcher, "itemType=5 AND appWidgetId=8089");
        press(widget, true);
        // The long press opened the popup without entering edit mode.
        assertEquals(View.GONE, launcher.findViewById(R.id.overview_panel).getVisibility());
        press(QuickOptionsTest.option(openPopup(launcher), Resize.class), false);
        Rect shown = new Rect(), laid = new Rect();
        widget.getGlobalVisibleRect(shown);
        launcher.dragLayer.getChildAt(launcher.dragLayer.getChildCount() - 1).getGlobalVisibleRect(laid);
        // The frame's visible rect on screen equals the widget's, so the frame is laid at the
        // widget's size and place.
        assertEquals(shown, laid);
    }

    /**
     * Edit mode > Add page > Widgets > "Photo frame": on the drop its frame screen opens and the rectangle is tapped; Back, the
     * frame tapped on home asks the gallery for an image, which answers with a blue 400x400 PNG; OK on the crop screen: the
     * widget shows blue in its window, and again after a restart (swiped to its page).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the crop draws real pixels
    public void photoFrameShowsThePickedPhotoInItsWindow() throws Exception {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        pickOwnWidget(launcher, R.string.frame_widget_title, true);
        // Dropping the frame widget starts its frame screen.
        SelectRahmenActivity frames = Robolectric.buildActivity(SelectRahmenActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The grid's second cell is the rectangle.
        press(((GridView) frames.findViewById(R.id.rahmen_grid)).getChildAt(1), false);
        LauncherLinksTest.frames(launcher);
        LauncherLinksTest.pressBack(launcher);
        String where = "itemType=5 AND appWidgetId=8087";
        Intent pick = pickBluePhoto(launcher, placed(launcher, where));
        // Action and type are joined so one assertion checks both and a mismatch shows both.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        assertEquals(Color.BLUE, centrePixel(placed(launcher, where)));

        Launcher again = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ModelTest.waitFor(() -> placed(again, where) instanceof FrameRahmenWidgetView);
        View root = again.getWindow().getDecorView();
        // A leftward swipe from 90% to 10% of the width goes to the next page, where the frame was
        // placed.
        HomeScreenTest.swipe(root, root.getWidth() * 0.9f, root.getWidth() * 0.1f, 20); // to the frame's page
        LauncherLinksTest.frames(again);
        assertEquals(Color.BLUE, centrePixel(placed(again, where)));
    }

    /**
     * Widgets > "Photo frame" on a new page, the rectangle picked; the frame held and moved a cell down by a finger; then
     * tapped, a blue photo picked and OK on the crop screen: the moved frame shows blue in its window.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the crop draws real pixels
    public void photoFrameMovedOnItsPageShowsThePhotoPickedAfterwards() throws Exception {
        ActivityController<Launcher> started = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(started);
        started.windowFocusChanged(true); // as the system gives the shown window; the widget's long-press check asks for it
        pickOwnWidget(launcher, R.string.frame_widget_title, true);
        SelectRahmenActivity frames = Robolectric.buildActivity(SelectRahmenActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        press(((GridView) frames.findViewById(R.id.rahmen_grid)).getChildAt(1), false);
        LauncherLinksTest.frames(launcher);
        LauncherLinksTest.pressBack(launcher);
        String where = "itemType=5 AND appWidgetId=8087";
        View frame = placed(launcher, where);
        CellLayout page = (CellLayout) frame.getParent();
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        float x = at[0] + frame.getWidth() / 2f, y = at[1] + frame.getHeight() / 2f;
        // One cell down is a cell's height plus the gap. With 180 px cells and a 20 px gap, the
        // move is 200 px.
        float down = page.getCellHeight() + page.getHeightGap();
        long t = SystemClock.uptimeMillis();
        LauncherLinksTest.touch(launcher, MotionEvent.ACTION_DOWN, t, t, x, y);
        // Held past the long-press timeout so the frame is picked up for dragging.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // Four moves, a quarter cell each, 20 ms apart: 50, 100, 150 and 200 px down in the
        // example above.
        for (int k = 1; k <= 4; k++) {
            LauncherLinksTest.touch(launcher, MotionEvent.ACTION_MOVE, t, SystemClock.uptimeMillis(), x, y + down * k / 4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        LauncherLinksTest.touch(launcher, MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis(), x, y + down);
        // Time for the drop's animation and the row's update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same view is now at cellY 1, so it was moved rather than replaced.
        assertEquals(frame, placed(launcher, where + " AND cellY=1"));

        pickBluePhoto(launcher, frame);
        // The photo reaches the frame after the move, so the frame still shows it at its new cell.
        assertEquals(Color.BLUE, centrePixel(frame));
    }

    /** The photo frame tapped; the gallery it asks answers with a blue 400x400 PNG, and OK on the crop screen. Gives the gallery's intent. */
    private static Intent pickBluePhoto(Launcher launcher, View frame) throws Exception {
        press(frame, false);
        // The frame starts this hidden screen, which in turn asks the gallery for an image with a
        // result.
        SelectPhotoHideActivity hide = Robolectric.buildActivity(SelectPhotoHideActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        Intent pick = shadowOf(hide).getNextStartedActivityForResult().intent;
        // A real PNG is written to the cache so the crop screen has a file to open.
        File photo = new File(launcher.getCacheDir(), "blue.png");
        Bitmap blue = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality of 100 has no effect.
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery's answer is handed back with the file's URI.
        shadowOf(hide).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The hidden screen starts the crop screen once it has the result.
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, shadowOf(hide).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // R.id.action is the crop screen's OK.
        press(crop.findViewById(R.id.action), false);
        return pick;
    }

    /** The colour at the middle of what the view draws. */
    private static int centrePixel(View view) {
        // The bitmap matches the view's size. createBitmap throws if the view has not been laid
        // out and its width or height is 0.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // For a 300x300 view this reads the pixel at (150, 150).
        return shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Analog clock placed, Back, held > Resize: its frame's left handle is dragged a cell onto the first start's clock and
     * lifted; the clock keeps its 2x2 cells and the frame, once its animation has run, fits round it again. A tap on an
     * empty spot outside the frame then takes the frame off the drag layer.
     */
    @Test
    public void resizeFrameRefitsAfterADragAndGoesOnATapOutside() {
        ActivityController<Launcher> started = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(started);
        started.windowFocusChanged(true); // as the system gives the shown window; the widget's long-press check asks for it
        pickOwnWidget(launcher, R.string.analog_clock_widget, false);
        LauncherLinksTest.pressBack(launcher);
        View clock = placed(launcher, "itemType=4");
        CellLayout.LayoutParams cells = (CellLayout.LayoutParams) clock.getLayoutParams();
        // The cells before the resize, to compare after the drag.
        int[] held = {cells.cellX, cells.cellY, cells.cellHSpan, cells.cellVSpan};
        press(clock, true);
        press(QuickOptionsTest.option(openPopup(launcher), Resize.class), false);
        WidgetResizeFrame frame = (WidgetResizeFrame) launcher.dragLayer.getChildAt(launcher.dragLayer.getChildCount() - 1);
        int[] at = new int[2];
        frame.mLeftHandle.getLocationInWindow(at);
        float x = at[0] + frame.mLeftHandle.getWidth() / 2f, y = at[1] + frame.mLeftHandle.getHeight() / 2f;
        // One cell step across is a cell's width plus the gap, in page 0's measures.
        int cell = launcher.workspace.getScreenWithId(0L).getCellWidth() + launcher.workspace.getScreenWithId(0L).getWidthGap();
        long t = SystemClock.uptimeMillis();
        // Down on the left handle, then moves half a cell and a full cell to the left, and up a
        // full cell to the left.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, cell / 2}, {MotionEvent.ACTION_MOVE, cell}, {MotionEvent.ACTION_UP, cell}}) {
            LauncherLinksTest.touch(launcher, step[0], t, SystemClock.uptimeMillis(), x - step[1], y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the frame's 150 ms fit
        // The cells to the left are taken by the first start's clock, so the drag does not change
        // the clock's cells or span.
        assertArrayEquals(held, new int[] {cells.cellX, cells.cellY, cells.cellHSpan, cells.cellVSpan});
        Rect widget = new Rect();
        launcher.dragLayer.getDescendantRectRelativeToSelf(clock, widget);
        // After its fit, the frame's bounds equal the clock's rect in drag-layer coordinates.
        assertEquals(widget, new Rect(frame.getLeft(), frame.getTop(), frame.getRight(), frame.getBottom()));

        float[] empty = LauncherLinksTest.emptySpot(launcher);
        t = SystemClock.uptimeMillis();
        // A 20 ms tap on an empty spot outside the frame.
        LauncherLinksTest.touch(launcher, MotionEvent.ACTION_DOWN, t, t, empty[0], empty[1]);
        LauncherLinksTest.touch(launcher, MotionEvent.ACTION_UP, t, t + 20, empty[0], empty[1]);
        shadowOf(Looper.getMainLooper()).idle();
        // No parent means the frame was taken off the drag layer.
        assertNull(frame.getParent());
    }

    /**
     * Widgets > Free style on a new page; the style screen's ring opens the setting screen, whose app amount bar tapped at
     * its middle and OK give the home widget that many slots; held > Settings, a slot tapped in the preview picks an app
     * (Notes), and OK shows it in the widget's slot.
     */
    @Test
    public void freeStyleSettingsFromTheDropAndTheHeldWidgetReachTheWidget() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        // Notes is installed before the launcher starts, so the app picker lists it.
        android.content.ComponentName notes = LauncherStarter.installApp("com.example.notes", "Notes");
        Launcher launcher = com.s22.launcher.setting.pref.SettingsActivityTest.startLauncher(controller); // a fresh PrefsHelper, which the setting screen saves through
        controller.windowFocusChanged(true); // the shown window has the focus, as the system gives it
        pickOwnWidget(launcher, R.string.free_style_widget, true);
        LauncherLinksTest.frames(launcher); // the slide to the new page runs as the screen draws
        View widget = placed(launcher, "itemType=5 AND appWidgetId=8091");
        // The shape view is kept from before the settings screens, so the counts below show this
        // same widget being updated.
        ViewGroup shape = widget.findViewById(R.id.shape);
        FreeStyleSelectStyleActivity style = Robolectric.buildActivity(FreeStyleSelectStyleActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        press(style.findViewById(R.id.ring_style), false);
        Intent create = shadowOf(style).getNextStartedActivity();
        FreeStyleSettingActivity setting = Robolectric.buildActivity(FreeStyleSettingActivity.class, create).setup().get();
        SeekBar amount = setting.findViewById(R.id.application_count);
        // A press at the bar's centre sets its progress to the middle of its range.
        press(amount, false);
        press(setting.findViewById(R.id.ok), false);
        shadowOf(style).receiveResult(create, shadowOf(setting).getResultCode(), null); // the system answers the style screen
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(amount.getProgress() > 0);
        // The widget has six children plus one per point of progress. A progress of 4 gives 10.
        assertEquals(6 + amount.getProgress(), shape.getChildCount());

        pickNotesForFirstSlot(launcher, widget);
        // The slot's tag holds the picked app's component.
        assertEquals(notes, shape.getChildAt(0).getTag());
    }

    /** The free style widget held > Settings; the preview's first slot tapped, Notes picked in the app picker and OK, then the screen's OK. */
    private static void pickNotesForFirstSlot(Launcher launcher, View widget) {
        FreeStyleSettingActivity setting = Robolectric.buildActivity(FreeStyleSettingActivity.class, settingsOf(launcher, widget)).setup().get();
        press(((ViewGroup) setting.findViewById(R.id.shape)).getChildAt(0), false);
        AppsSelectActivity picker = Robolectric.buildActivity(AppsSelectActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Notes is looked up on the first page of the app picker.
        press(EditModePaneTest.find((ViewGroup) picker.allAppsView.getPageAt(0), "Notes"), false);
        // The picker's OK comes first, so the setting screen has the app before its own OK saves
        // it.
        press(picker.findViewById(R.id.button_ok), false);
        press(setting.findViewById(R.id.ok), false);
    }

    /** Widgets > "Widget set" on a new page: its four battery bars hide as the battery runs down to 20% and all show again once it is charged to 90%. */
    @Test
    public void widgetSetBatteryBarsShowAgainWhenTheBatteryIsCharged() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        pickOwnWidget(launcher, "Widget Set", true);
        View widget = placed(launcher, "itemType=5 AND appWidgetId=8096");
        int[] bars = {R.id.battery_1, R.id.battery_2, R.id.battery_3, R.id.battery_4};
        for (int level : new int[] {20, 90}) {
            // A sticky broadcast also reaches receivers that register after it. Level over scale
            // is the charge: 20 of 100 is 20%.
            launcher.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
            shadowOf(Looper.getMainLooper()).idle();
            for (int bar : bars) {
                // Below 25% the bars are INVISIBLE and otherwise VISIBLE. 20 comes before 90, so
                // the second round checks that the bars come back.
                assertEquals(level + "%", level < 25 ? View.INVISIBLE : View.VISIBLE, widget.findViewById(bar).getVisibility());
            }
        }
    }

    /** The calendar app's events: one daily series of three meetings that ended a week ago. */
    public static class EndedSeriesCalendar extends TodaysEvents {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are fixed here and the caller's projection is not used.
            android.database.MatrixCursor events = new android.database.MatrixCursor(new String[] {"title", "calendar_color", "dtstart", "dtend", "rrule", "duration"});
            // The series starts 10 days ago, daily, three times: days −10, −9 and −8, each lasting
            // an hour. 86400000 ms is one day.
            events.addRow(new Object[] {"Old standup", "-16776961", System.currentTimeMillis() - 10 * 86400000L, null, "FREQ=DAILY;COUNT=3", "PT1H"});
            return events;
        }
    }

    /** With the calendar readable and holding only a series that ended before today, the 2x2 "Calendar" picked shows no event today. */
    @Test
    public void calendarWidgetLeavesOutASeriesThatEndedBeforeToday() {
        ListView events = calendarWidgetWith(EndedSeriesCalendar.class).scheduleList;
        // The widget's list is too short here to lay out a row, so its rows are read from the list's adapter.
        assertEquals(1, events.getAdapter().getCount());
        // The one entry is the no-events text.
        assertEquals(events.getContext().getString(R.string.calendar_no_events_today), ((app.calendar.ScheduleEntry) events.getAdapter().getItem(0)).title);
    }

    /**
     * Widgets > Free style, its square picked on the style screen and OK; held > Settings, Notes picked for a slot and OK.
     * Notes removed, the launcher starts again and shows that slot as an empty one.
     */
    @Test
    public void squareFreeStyleSlotOfARemovedAppIsEmptyAfterARestart() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        android.content.ComponentName notes = LauncherStarter.installApp("com.example.notes", "Notes");
        Launcher launcher = com.s22.launcher.setting.pref.SettingsActivityTest.startLauncher(controller);
        controller.windowFocusChanged(true);
        pickOwnWidget(launcher, R.string.free_style_widget, true);
        LauncherLinksTest.frames(launcher);
        String where = "itemType=5 AND appWidgetId=8091";
        View widget = placed(launcher, where);
        FreeStyleSelectStyleActivity style = Robolectric.buildActivity(FreeStyleSelectStyleActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The square style, where the other free-style test picks the ring.
        press(style.findViewById(R.id.square_style), false);
        Intent create = shadowOf(style).getNextStartedActivity();
        FreeStyleSettingActivity setting = Robolectric.buildActivity(FreeStyleSettingActivity.class, create).setup().get();
        // OK with the setting screen's defaults.
        press(setting.findViewById(R.id.ok), false);
        shadowOf(style).receiveResult(create, shadowOf(setting).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        pickNotesForFirstSlot(launcher, widget);
        ViewGroup shape = widget.findViewById(R.id.shape);
        int slot = 0;
        // Finds the slot that holds Notes.
        while (!notes.equals(shape.getChildAt(slot).getTag())) {
            slot++; // the slot Notes was picked for
        }
        // Slot count saved to check that removing the app keeps the slot.
        int slots = shape.getChildCount();

        // Removed from the package manager first, so the restarted launcher cannot find Notes.
        shadowOf(launcher.getPackageManager()).removeActivity(notes);
        shadowOf(launcher.getPackageManager()).removePackage(notes.getPackageName());
        // The broadcast lets the launcher's receivers react to the removal.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", notes.getPackageName(), null)));
        shadowOf(Looper.getMainLooper()).idle();
        // The main looper and then the worker run, so the removal's updates are written before the
        // restart.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        Launcher again = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ModelTest.waitFor(() -> placed(again, where) instanceof FreeStyleWidgetView);
        shape = placed(again, where).findViewById(R.id.shape);
        // The restart keeps the same number of slots; only the removed app's slot is emptied.
        assertEquals(slots, shape.getChildCount());
        assertNull(shape.getChildAt(slot).getTag());
    }
}
