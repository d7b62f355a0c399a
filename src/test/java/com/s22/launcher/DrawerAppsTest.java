/*
 * Drives the launcher activity in Robolectric to check the app drawer and app search. Each test
 * installs fake apps through LauncherStarter, sometimes saves drawer preferences, and then starts
 * a fresh Launcher. It then looks at the launcher's sorted app list, the drawer pages and their
 * icons, and the T9 loader's results. Taps on icons are checked through the next activity the
 * shadow records. The order is fixed in every test: prefs and installs come first, because the
 * launcher reads them when it starts. Only then is the drawer opened or its layout changed.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerAppsTest {

    /** The name index is a process-wide singleton; each test starts with its own database. */
    @Before
    public void newIndex() {
        // Clearing the static instance makes the next index built run against this test's
        // application, not one left from an earlier test.
        app.search.AppNameIndex.instance = null;
    }


    /**
     * Turns apps into their titles in list order, so tests can compare order and membership. A
     * null title becomes the string "null" through String.valueOf.
     */
    private static ArrayList<String> titles(ArrayList<AppInfo2> apps) {
        ArrayList<String> out = new ArrayList<>();
        for (AppInfo2 a : apps) {
            out.add(String.valueOf(a.title));
        }
        return out;
    }

    /** The launcher's app list holds the installed apps sorted by title, without the hidden ones; a tap starts one. */
    @Test
    public void installedAppsListedSortedHiddenLeftOutAndStarted() {
        ComponentName notes = LauncherStarter.installApp("org.example.notes", "Notes");
        LauncherStarter.installApp("org.example.clock", "Clock");
        LauncherStarter.installApp("org.example.secret", "Secret");
        // The hidden-apps preference is a semicolon-ended list of package names. It has to be
        // committed before the launcher starts, since the list is loaded then.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pref_hide_apps", "org.example.secret;").commit();

        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ArrayList<String> titles = titles(launcher.allApps);
        // Clock must be present and come before Notes; indexOf gives -1 for an absent Notes, so a
        // missing Notes also fails.
        assertTrue(titles.toString(), titles.indexOf("Clock") >= 0 && titles.indexOf("Clock") < titles.indexOf("Notes"));
        assertTrue(!titles.contains("Secret"));

        AppInfo2 app = launcher.allApps.get(titles.indexOf("Notes"));
        // startActivitySafely returns true when it started the intent; the shadow then records
        // that intent as the next started activity.
        assertTrue(launcher.startActivitySafely(null, app.getIntent(), app));
        assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /** Keypad digits typed in the T9 search find the apps whose name starts with them; no digits find none. */
    @Test
    public void t9SearchFindsAppsByKeypadDigits() {
        LauncherStarter.installApp("org.example.notes", "Notes");
        LauncherStarter.installApp("org.example.clock", "Clock");
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        // The loader is built and used by hand, not through a LoaderManager, so its context
        // reference and prefix are set directly before each loadInBackground call.
        AppSearchLoader loader = new AppSearchLoader(launcher);
        loader.contextRef = new WeakReference<>(launcher);
        // On a phone keypad 6 holds N and O and 8 holds T, so "668" matches "Not…" but not Clock.
        loader.prefix = "668";
        assertEquals("[Notes]", titles(loader.loadInBackground()).toString());
        // An empty prefix must give an empty result, not every app.
        loader.prefix = "";
        assertEquals(0, loader.loadInBackground().size());
    }

    /** Opening the drawer shows the installed apps' icons sorted by name; a tap starts one; Back closes it. */
    @Test
    public void drawerShowsAppsStartsTappedAppAndClosesOnBack() {
        ComponentName notes = LauncherStarter.installApp("org.example.notes", "Notes");
        LauncherStarter.installApp("org.example.clock", "Clock");
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        assertTrue(!launcher.isAllAppsVisible());

        launcher.showAllApps();
        assertTrue(launcher.isAllAppsVisible());
        // Page 0 is a ViewGroup whose children are PagedViewIcon views, one for each app, in list
        // order.
        android.view.ViewGroup page = (android.view.ViewGroup) launcher.appsPagedView.getPageAt(0);
        ArrayList<String> shown = new ArrayList<>();
        android.view.View notesIcon = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            PagedViewIcon icon = (PagedViewIcon) page.getChildAt(i);
            shown.add(icon.getText().toString());
            if ("Notes".contentEquals(icon.getText())) {
                notesIcon = icon;
            }
        }
        // The icons on the first page must match the launcher's list exactly. This holds while all
        // installed apps fit on one page.
        assertEquals(titles(launcher.allApps), shown);
        assertTrue(shown.toString(), shown.indexOf("Clock") >= 0 && shown.indexOf("Clock") < shown.indexOf("Notes"));

        // Fails with a NullPointerException if no Notes icon was found on the page.
        notesIcon.performClick();
        assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());

        launcher.onBackPressed();
        // The drawer closes through an animation on the main looper, so one second of looper time
        // is run before checking that it is hidden.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(!launcher.isAllAppsVisible());
    }

    /** Apps beyond one page's cells fill the next page, row by row, in the list's order. */
    @Test
    public void drawerPagesFillRowByRowThenOverflow() {
        LauncherStarter.installApp("org.example.a", "Alpha");
        LauncherStarter.installApp("org.example.b", "Beta");
        LauncherStarter.installApp("org.example.c", "Gamma");
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // The two flags are passed as the test needs them; the pages are built here so the cell
        // counts below can shrink them.
        launcher.showAllApps(false, true);
        AppsCustomizePagedView paged = launcher.appsPagedView;
        // A 2 by 1 grid holds two icons per page, so three or more apps must spill onto further
        // pages once refreshPages lays them out again.
        paged.mCellCountX = 2;
        paged.mCellCountY = 1;
        paged.refreshPages();

        ArrayList<String> all = titles(launcher.allApps);
        // With two cells a page, the page count is n/2 rounded up. For example, n = 3 gives (3 +
        // 1) / 2 = 2 pages.
        assertEquals((all.size() + 1) / 2, paged.getPageCount());
        android.view.ViewGroup last = (android.view.ViewGroup) paged.getPageAt(paged.getPageCount() - 1);
        PagedViewIcon lastIcon = (PagedViewIcon) last.getChildAt(last.getChildCount() - 1);
        // The last app in the list must be the last icon of the last page, which shows the order
        // is kept across pages.
        assertEquals(all.get(all.size() - 1), lastIcon.getText().toString());
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) lastIcon.getLayoutParams();
        // Icons fill a page row by row, so the last one sits in column (n - 1) % 2. For n = 3 that
        // is column 0 of the single row.
        assertEquals((all.size() - 1) % 2, lp.cellX);
        assertEquals(0, lp.cellY);
    }

    /** The notification toolbar's all-apps button restarts the launcher with its extra: the drawer opens, a tap starts an app. */
    @Test
    public void allAppsButtonIntentOpensDrawer() {
        ComponentName notes = LauncherStarter.installApp("org.example.notes", "Notes");
        // The controller is kept so a new intent can be delivered later to the same running
        // launcher.
        org.robolectric.android.controller.ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher launcher = LauncherStarter.start(controller);
        assertTrue(!launcher.isAllAppsVisible());

        // newIntent runs the launcher's onNewIntent path; the extra alone must bring up the
        // drawer, with no showAllApps call.
        controller.newIntent(new Intent(launcher, Launcher.class).putExtra("EXTRA_IS_START_ALL_APPS", true));
        assertTrue(launcher.isAllAppsVisible());
        android.view.ViewGroup page = (android.view.ViewGroup) launcher.appsPagedView.getPageAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if ("Notes".contentEquals(((PagedViewIcon) page.getChildAt(i)).getText())) {
                page.getChildAt(i).performClick();
            }
        }
        assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /** Saved style "List" and sort "new apps first": the drawer shows the sectioned list, the app installed today first. */
    @Test
    public void savedListStyleAndSortShowTheSectionedList() {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        LauncherStarter.installApp("org.example.notes", "Notes");
        LauncherStarter.installApp("org.example.clock", "Clock");
        // firstInstallTime is set to now, so only Notes counts as installed today; Clock keeps the
        // package manager's own value.
        spm.getInternalMutablePackageInfo("org.example.notes").firstInstallTime = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_drawer_slide_orientation", "List").putString("pref_apps_sort_new_second", "1").commit();
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        launcher.showAllApps(false, true);
        AppListView list = (AppListView) launcher.appsPagedView.getPageAt(0);
        // In list style, page 0 is an AppListView whose adapter gives section names and one list
        // of apps for each section.
        SectionedAppListAdapter adapter = (SectionedAppListAdapter) list.listView.getAdapter();
        String today = launcher.getString(com.s22launcher.galaxy.launcher.R.string.category_installed_today);
        assertEquals(today, adapter.getSections()[0]);
        assertEquals("Notes", String.valueOf(((AppInfo2) ((ArrayList) adapter.getItem(0)).get(0)).title));
        // The last section holds the remaining apps, and Clock must be among them.
        ArrayList<Object> rest = (ArrayList<Object>) adapter.getItem(adapter.getCount() - 1);
        assertTrue(titles(new ArrayList(rest)).contains("Clock"));
        // Idling the main looper lets the ListView lay out its rows before the first row is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View row = list.listView.getChildAt(0);
        assertEquals(today, ((android.widget.TextView) row.findViewById(com.s22launcher.galaxy.launcher.R.id.title)).getText().toString());
        // The view with id 1000 inside the first row is clicked. The started package shows that it
        // is the Notes entry.
        row.findViewById(1000).performClick();
        assertEquals("org.example.notes", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Saved style "Vertical" shows the apps as one scrolled grid (a tap starts one), "Vertical Section" as the lettered list. */
    @Test
    public void savedVerticalStylesShowTheirDrawerViews() {
        ComponentName notes = LauncherStarter.installApp("org.example.notes", "Notes");
        LauncherStarter.installApp("org.example.clock", "Clock");
        // Each style gets its own saved preference and a freshly started launcher, since the style
        // is read at start-up.
        for (String style : new String[] {"Vertical", "Vertical Section"}) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("pref_drawer_slide_orientation", style).commit();
            Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
            launcher.showAllApps(false, true);
            android.view.View page = launcher.appsPagedView.getPageAt(0);
            // Both vertical styles put the whole drawer on one page instead of paging it.
            assertEquals(style, 1, launcher.appsPagedView.getPageCount());
            if (style.equals("Vertical")) {
                android.widget.GridView grid = ((AppsGridPage) page).pagedGrid;
                // The grid adapter's visible items must be all apps, in the launcher's sorted
                // order.
                assertEquals(titles(launcher.allApps), titles(new ArrayList(((AppGridAdapter) grid.getAdapter()).visibleItems)));
                int at = titles(launcher.allApps).indexOf("Notes");
                grid.getAdapter().getView(at, null, grid).performClick();
                assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());
            } else {
                // The lettered list's sections are the first letters, so C from Clock must come
                // before N from Notes.
                java.util.List<Object> sections = java.util.Arrays.asList(((AppListView) page).adapter.getSections());
                assertTrue(sections.toString(), sections.indexOf("C") >= 0 && sections.indexOf("C") < sections.indexOf("N"));
            }
        }
    }
    /** A group shown in the drawer-groups settings becomes a drawer tab: tapping "Work" shows its app, "Apps" all again. */
    @Test
    public void shownGroupOpensAsDrawerTab() {
        ComponentName mail = LauncherStarter.installApp("org.example.mail", "Mail");
        LauncherStarter.installApp("org.example.clock", "Clock");
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Puts Mail alone into GROUP1 in the group store before the drawer groups are set.
        app.launcher.support.TaggedDelegate.getGroupsInstance(launcher).saveGroup("GROUP1", new ArrayList<>(java.util.Collections.singletonList(mail)));
        // The saved string defines GROUP1 titled Work and a second group. The tab count checked
        // below shows that only Work becomes a tab next to Apps.
        app.prefs.PrefHelper.setDrawerGroups(launcher, "GROUP1;Work;1;1;GROUP2;Group2;0;2;");
        // Idling lets any main-looper work started by the group and prefs changes finish before
        // the drawer is built.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        launcher.showAllApps(false, true);
        android.view.ViewGroup tabs = launcher.appsCustomizeTabHost.tabContainer;
        assertEquals(2, tabs.getChildCount());
        assertEquals("Work", ((android.widget.TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        android.view.ViewGroup page = (android.view.ViewGroup) launcher.appsPagedView.getPageAt(0);
        // With the Work tab chosen, the page holds only the group's one app.
        assertEquals(1, page.getChildCount());
        assertEquals("Mail", ((PagedViewIcon) page.getChildAt(0)).getText().toString());
        tabs.getChildAt(0).performClick();
        page = (android.view.ViewGroup) launcher.appsPagedView.getPageAt(0);
        // Back on the Apps tab, the first page holds all apps up to 20; the assertion expects 20
        // at most on one page.
        assertEquals(Math.min(20, launcher.allApps.size()), page.getChildCount());
    }
}
