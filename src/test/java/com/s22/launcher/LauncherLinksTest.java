package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.s22.launcher.gesture.AppChooserActivity;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22.launcher.util.HelpActivity;
import com.s22launcher.galaxy.launcher.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The launcher's own links, {@code <package>://<host>}: the tool box's tools, the dock's stand-ins, action shortcuts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherLinksTest {

    /**
     * Static state outlives a test, so the double-tap flag, the prefs singleton and the context
     * holder are cleared, and the next test builds them against its own application.
     */
    @After
    public void reset() {
        Workspace.mDoubleTapGestureOn = false;
        ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
        AppContextHolder.sInstance = null;
    }

    /**
     * Sends one event through the decor view, so it takes the window's own dispatch path; x and y
     * are window pixels.
     */
    static void touch(Activity activity, int action, long down, long at, float x, float y) {
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    /** Draws the window's frames for half a second, as the screen does (a pager's slide runs as it is drawn). */
    static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms each is about half a second of simulated time, with a draw after each
        // step.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** A finger tap at the view's centre, sent through its window. */
    static void tap(Activity activity, View view) {
        Rect r = new Rect();
        // This fails when no part of the view is visible; a tap at its centre would otherwise land
        // on whatever lies there.
        assertTrue("on screen: " + view, view.getGlobalVisibleRect(r));
        long t = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, t, t, r.exactCenterX(), r.exactCenterY());
        // The up comes 20 ms after the down, well inside the long-press timeout, so it counts as a
        // click; the 300 ms idle lets posted click handlers run.
        touch(activity, MotionEvent.ACTION_UP, t, t + 20, r.exactCenterX(), r.exactCenterY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The window point of an empty cell's centre on the shown home page. */
    static float[] emptySpot(Launcher launcher) {
        CellLayout page = (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getCurrentPage());
        int[] cell = new int[2];
        // This fails when the shown page has no free 1x1 cell.
        assertTrue(page.getVacantCell(cell, 1, 1));
        int[] p = new int[2];
        page.cellToCenterPoint(cell[0], cell[1], 1, 1, p);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // The cell centre is in page coordinates; adding the page's window offset gives the window
        // point that touch() needs.
        return new float[] {at[0] + p[0], at[1] + p[1]};
    }

    /** A finger held on an empty spot of the home page until the long press fires. */
    static void longPressEmptySpot(Launcher launcher) {
        float[] p = emptySpot(launcher);
        long t = SystemClock.uptimeMillis();
        touch(launcher, MotionEvent.ACTION_DOWN, t, t, p[0], p[1]);
        // The finger is held 100 ms past the long-press timeout, so the long press fires before
        // the up arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(launcher, MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis(), p[0], p[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void pressBack(Activity activity) {
        // Both the down and the up are sent, as a real key press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Edit mode's Tool box puts the tool folder on the page; Back leaves edit mode. */
    private static FolderIcon toolBox(Launcher launcher) {
        // The clock at cell (0, 1) of screen 0 shows that the default layout is bound; a long
        // press before that could hit a cell the load then fills.
        ModelTest.waitFor(() -> launcher.workspace.getScreenWithId(0L).getChildAt(0, 1) != null); // the default clock
        longPressEmptySpot(launcher);
        assertTrue(launcher.workspace.isInOverviewMode());
        EditModePagedView pane = (EditModePagedView) launcher.findViewById(R.id.edit_mode_pane);
        String toolBox = launcher.getString(R.string.tool_box_widget_title);
        tap(launcher, EditModePaneTest.find((ViewGroup) pane.getPageAt(0), toolBox));
        // Back leaves edit mode, so later taps reach the folder as they would on the plain home
        // screen.
        pressBack(launcher);
        return (FolderIcon) EditModePaneTest.find(launcher.workspace.getScreenWithId(0L), toolBox);
    }

    /** Taps the tool box (unless open), then its tool titled {@code title}. */
    private static void tapTool(Launcher launcher, FolderIcon folderIcon, String title) {
        // The icon is tapped only while the folder is closed, because the tools can be tapped only
        // while the folder shows.
        if (!folderIcon.folder.isShown()) {
            tap(launcher, folderIcon);
        }
        // Tools are matched by title; when no title matches, nothing is tapped and the caller's
        // next check fails.
        for (Object info : folderIcon.folder.info.items) {
            if (title.equals(String.valueOf(((ShortcutInfo2) info).title))) {
                tap(launcher, folderIcon.folder.getViewForInfo((ShortcutInfo2) info));
                return;
            }
        }
    }

    /**
     * After a fresh start, and a second, the tool folder holds its seven tools (one row each); each tool (classify
     * and T9 aside) opens its screen; Back on the hidden apps screen shows the home screen again.
     */
    @Test
    public void toolBoxToolsOpenTheirScreens() {
        // The first start adds the tool box through edit mode; the two restarts below check that
        // its folder and rows survive a restart unchanged.
        toolBox(LauncherStarter.start(Robolectric.buildActivity(Launcher.class)));
        String toolBox = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.tool_box_widget_title);
        Launcher launcher = null;
        FolderIcon folderIcon = null;
        for (int start = 0; start < 2; start++) {
            // Draining the model's worker thread lets the previous launcher's database writes land
            // before the next start reads them.
            shadowOf(LauncherModel.sWorker.getLooper()).idle();
            Launcher again = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
            ModelTest.waitFor(() -> EditModePaneTest.find(again.workspace.getScreenWithId(0L), toolBox) != null);
            launcher = again;
            folderIcon = (FolderIcon) EditModePaneTest.find(launcher.workspace.getScreenWithId(0L), toolBox);
            // Seven items in the folder and seven rows with its id as container: a restart must
            // neither add nor lose a tool.
            assertEquals(7, folderIcon.info.items.size());
            try (android.database.Cursor rows = ModelTest.row("container=?", String.valueOf(folderIcon.info.id))) {
                assertEquals(7, rows.getCount());
            }
        }
        // Each tool's title resource, paired with the expected component class name, or the action
        // when the started intent has no component.
        Object[][] tools = {
                {R.string.menu_appsmanager, android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS},
                {R.string.switch_apnswitch, "com.android.settings.Settings$DataUsageSummaryActivity"},
                {R.string.help_app_name, "com.s22.launcher.util.HelpActivity"},
                {R.string.round_corner, "rounded.corners.roundcorner.MainActivity"},
                {R.string.menu_hide_app, "com.s22.launcher.HideAppsShowActivity"}};
        Intent started = null;
        for (Object[] tool : tools) {
            String title = launcher.getString((Integer) tool[0]);
            tapTool(launcher, folderIcon, title);
            started = shadowOf(launcher).getNextStartedActivity();
            // The title is the assert message, so a failure names the tool.
            assertEquals(title, tool[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
            if (title.equals(launcher.getString(R.string.help_app_name))) {
                assertEquals(201, started.getIntExtra("switch_webview_select", 0)); // the help page
            }
        }
        // The hidden apps tool is tapped last, so its intent is still in started and can build
        // that screen.
        HideAppsShowActivity hidden = Robolectric.buildActivity(HideAppsShowActivity.class, started).setup().get();
        pressBack(hidden);
        assertTrue(hidden.isFinishing());
        // The hidden apps screen's result is handed back to the launcher, as the system would do,
        // because separately built activities are not linked.
        shadowOf(launcher).receiveResult(started, shadowOf(hidden).getResultCode(), null);
        pressBack(launcher); // closes the tool box
        assertTrue(!folderIcon.folder.isShown());
        // A tap after the result came back still opens the tool box.
        tap(launcher, folderIcon);
        assertTrue(folderIcon.folder.isShown());
    }

    /** The tool box's "T9 search" opens the keypad over the home screen; 6-6-8 finds Notes; the system Back key closes it. */
    @Test
    public void toolBoxT9SearchKeypadFiltersAppsAndClosesOnBack() {
        LauncherStarter.installApp("org.example.notes", "Notes");
        LauncherStarter.installApp("org.example.clock", "Clock");
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        tapTool(launcher, toolBox(launcher), launcher.getString(R.string.t9_search));
        TNineAppSearch t9 = (TNineAppSearch) launcher.findViewById(R.id.apps_search_view);
        assertTrue(t9.isShown());
        // On a phone keypad 6-6-8 spells N-O-T, a prefix of "Notes"; "Clock" starts with 2 and
        // drops out.
        for (int id : new int[] {R.id.tnine_six, R.id.tnine_six, R.id.tnine_eight}) {
            tap(launcher, t9.findViewById(id));
        }
        assertEquals("668", t9.searchInput.getText().toString());
        // Filtering results reach the adapter later, so the test waits for exactly one match.
        ModelTest.waitFor(() -> t9.adapter.items.size() == 1);
        assertEquals("Notes", String.valueOf(((AppInfo2) t9.adapter.items.get(0)).title));
        pressBack(launcher);
        // Back removes the keypad view from the hierarchy; hiding it would not be enough.
        assertTrue(launcher.findViewById(R.id.apps_search_view) == null);
    }

    /** Edit mode > Add page > Tool box > "Sort into folders": the installed apps land in folders named after their category on the page shown. */
    @Test
    public void toolBoxClassifyToolPutsTheAppsIntoCategoryFoldersOnThePage() {
        LauncherStarter.installApp("org.example.notes", "Notes");
        LauncherStarter.installApp("com.google.android.keep", "Keep");
        LauncherStarter.installApp("org.example.clock", "Clock");
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        Workspace workspace = launcher.workspace;
        ModelTest.waitFor(() -> workspace.getScreenWithId(0L).getChildAt(0, 1) != null); // the default clock

        // A long press on an empty cell of the page opens edit mode; its Add page button adds the page shown next.
        longPressEmptySpot(launcher);
        assertTrue(workspace.isInOverviewMode());
        tap(launcher, launcher.findViewById(R.id.add_button));
        // This advances the simulated clock by one second, so the add-page slide is done;
        // computeScroll then applies its final position.
        SystemClock.sleep(1000);
        workspace.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextPage is the page the scroll ends on, which is the page just added.
        CellLayout shown = (CellLayout) workspace.getPageAt(workspace.getNextPage());
        assertEquals(1, workspace.getNextPage());

        // The pane's Tool box puts the tool folder on that page; tapped, it opens with its tools.
        EditModePagedView pane = (EditModePagedView) launcher.findViewById(R.id.edit_mode_pane);
        tap(launcher, EditModePaneTest.find((ViewGroup) pane.getPageAt(0), launcher.getString(R.string.tool_box_widget_title)));
        FolderIcon toolBox = (FolderIcon) EditModePaneTest.find(shown, launcher.getString(R.string.tool_box_widget_title));
        tapTool(launcher, toolBox, launcher.getString(R.string.classify_folder));

        // classify.db files Notes and Keep under Productivity (23) and Clock under Tools (27).
        ModelTest.waitFor(() -> EditModePaneTest.find(shown, "Productivity") != null && EditModePaneTest.find(shown, "Tools") != null);
        assertTrue(shown.isShown());
        // Classifying must not move the workspace away from the page it filled.
        assertEquals(shown, workspace.getPageAt(workspace.getNextPage()));
        assertEquals(java.util.List.of("Keep", "Notes"), titles((FolderIcon) EditModePaneTest.find(shown, "Productivity")));
        assertEquals(java.util.List.of("Clock"), titles((FolderIcon) EditModePaneTest.find(shown, "Tools")));
    }

    /** A preinstalled system app that classify.db does not name goes into the Tools folder with Clock. */
    @Test
    public void toolBoxClassifyToolPutsAnUnlistedSystemAppIntoTools() {
        LauncherStarter.installApp("org.example.torch", "Torch");
        // FLAG_SYSTEM is set on the package manager's stored info, so the classifier sees Torch as
        // preinstalled.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("org.example.torch")
                .applicationInfo.flags |= android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        LauncherStarter.installApp("org.example.clock", "Clock");
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        Workspace workspace = launcher.workspace;
        ModelTest.waitFor(() -> workspace.getScreenWithId(0L).getChildAt(0, 1) != null);
        longPressEmptySpot(launcher);
        tap(launcher, launcher.findViewById(R.id.add_button));
        SystemClock.sleep(1000);
        workspace.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        CellLayout shown = (CellLayout) workspace.getPageAt(workspace.getNextPage());
        EditModePagedView pane = (EditModePagedView) launcher.findViewById(R.id.edit_mode_pane);
        tap(launcher, EditModePaneTest.find((ViewGroup) pane.getPageAt(0), launcher.getString(R.string.tool_box_widget_title)));
        tapTool(launcher, (FolderIcon) EditModePaneTest.find(shown, launcher.getString(R.string.tool_box_widget_title)), launcher.getString(R.string.classify_folder));

        ModelTest.waitFor(() -> EditModePaneTest.find(shown, "Tools") != null);
        assertEquals(java.util.List.of("Clock", "Torch"), titles((FolderIcon) EditModePaneTest.find(shown, "Tools")));
    }

    /**
     * Sorted, so the checks do not depend on the order the folder keeps its items.
     */
    private static java.util.List<String> titles(FolderIcon icon) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (Object item : icon.info.items) {
            titles.add(String.valueOf(((ShortcutInfo2) item).title));
        }
        java.util.Collections.sort(titles);
        return titles;
    }

    /** With no Phone app, the first start puts the stand-in Phone icon in the dock; a tap opens the system's dialer. */
    @Test
    public void dockPhoneStandInOpensTheDialer() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        String phone = launcher.getString(R.string.dock_phone_title);
        // A lookup that fails with an AssertionError while the dock is still filling counts as not
        // there yet, so the wait goes on.
        ModelTest.waitFor(() -> {
            try {
                return EditModePaneTest.find(launcher.hotseat.getCurrentCellLayout().getShortcutsAndWidgets(), phone) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        tap(launcher, EditModePaneTest.find(launcher.hotseat.getCurrentCellLayout().getShortcutsAndWidgets(), phone));
        assertEquals(Intent.ACTION_DIAL, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    /** The row of the list whose item is {@code item} (or whose text is {@code item}); the list is swiped up until it shows. */
    static View row(ListView list, Object item) {
        // The list is swiped up at most 10 times; a row that is still not found fails the test.
        for (int tries = 0; tries < 10; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Child indices count from the first visible row, so the adapter position adds
                // getFirstVisiblePosition.
                Object at = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                TextView text = child.findViewById(android.R.id.text1);
                // Preference rows match by identity; other rows match by the text of
                // android.R.id.text1.
                if (at == item || (text != null && item.equals(String.valueOf(text.getText())))) {
                    return child;
                }
            }
            OwnWidgetsTest.swipeUp(list);
        }
        throw new AssertionError("no row " + item);
    }

    static Preference pref(SettingsActivity settings, String key) {
        // Preference screens change through fragment transactions; running the pending ones first
        // makes the lookup hit the screen that is shown.
        settings.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment shown = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
        return shown.findPreference(key);
    }

    static ListView prefList(SettingsActivity settings) {
        return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container))
                .getView().findViewById(android.R.id.list);
    }

    /**
     * Settings > Gestures > Double tap > Shortcuts > the launcher's own entry > App drawer; a double tap on the
     * home screen then opens the drawer through the shortcut's link.
     */
    @Test
    public void actionShortcutPickedForDoubleTapRunsItsAction() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(controller);
        longPressEmptySpot(launcher);
        tap(launcher, launcher.findViewById(R.id.kk_settings_button));
        // The settings button starts its activity only after Launcher.sClickDelay, so the clock is
        // advanced by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        tap(settings, row(prefList(settings), pref(settings, "pref_gesture")));
        tap(settings, row(prefList(settings), pref(settings, "pref_guesture_desktop_double_tap")));

        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ViewGroup tabs = chooser.findViewById(R.id.dialog_tabs);
        tap(chooser, tabs.getChildAt(2)); // Shortcuts
        frames(chooser); // the pager slides to the tab's list
        String own = launcher.getApplicationInfo().loadLabel(launcher.getPackageManager()).toString();
        tap(chooser, row(chooser.shortcutsList, own));

        // The chooser starts the entry's create intent for a result; that intent builds
        // ShortcutActivity.
        Intent create = shadowOf(chooser).getNextStartedActivityForResult().intent;
        ShortcutActivity shortcuts = Robolectric.buildActivity(ShortcutActivity.class, create).setup().get();
        tap(shortcuts, row(shortcuts.shortcutList, launcher.getString(R.string.shortcut_appdrawer)));
        assertTrue(shortcuts.isFinishing());
        // The picked shortcut is handed back to the chooser, which must then finish.
        shadowOf(chooser).receiveResult(create, shadowOf(shortcuts).getResultCode(), shadowOf(shortcuts).getResultIntent());
        assertTrue(chooser.isFinishing());

        pressBack(launcher); // leaves edit mode
        assertTrue(!launcher.workspace.isInOverviewMode());
        // Drains the started-activity queue, so the next read returns the double tap's link and
        // not an older intent.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // what the screens above started
        }
        float[] p = emptySpot(launcher);
        long now = SystemClock.uptimeMillis();
        // Two 20 ms taps at the same point, 100 ms apart, make a double tap.
        for (long t : new long[] {now, now + 100}) {
            touch(launcher, MotionEvent.ACTION_DOWN, t, t, p[0], p[1]);
            touch(launcher, MotionEvent.ACTION_UP, t, t + 20, p[0], p[1]);
        }
        Intent link = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), link.getComponent().getClassName());
        controller.newIntent(link); // the system hands the running launcher (singleTask) its link
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isAllAppsVisible());
    }

    /** Settings (edit mode's button) > About > About, Help, Terms of service, Privacy policy: each opens HelpActivity on its page, which the app's assets hold; About names the version. */
    @Test
    public void aboutPagesOpenTheShippedPages() throws java.io.IOException {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        longPressEmptySpot(launcher);
        tap(launcher, launcher.findViewById(R.id.kk_settings_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.sClickDelay));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        tap(settings, row(prefList(settings), pref(settings, "pref_about_launcher")));
        // Each preference key, paired with the asset page it must load.
        String[][] pages = {{"pref_about", "about.html"}, {"pref_help", "help.html"}, {"pref_terms_of_service", "terms.html"}, {"pref_privacy_policy", "privacy.html"}};
        for (String[] page : pages) {
            tap(settings, row(prefList(settings), pref(settings, page[0])));
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            assertEquals("file:///android_asset/" + page[1], shadowOf(help.webView).getLastLoadedUrl());
            // Reads the shipped asset itself, because the web view's content is not rendered here.
            String html = new String(help.getAssets().open(page[1]).readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("S22 Launcher"));
            if (page[1].equals("about.html")) {
                assertTrue(html, html.contains(launcher.getString(R.string.pref_version_title, app.launcher.util.LauncherUtils.getVersionName(launcher))));
            }
        }
    }
}
