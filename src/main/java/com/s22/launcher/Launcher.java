package com.s22.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.s22launcher.galaxy.launcher.R;

/**
 * The home screen activity: the start of the program.
 */
public class Launcher extends com.s22.slidingmenu.BaseActivity implements MarkerInterface, android.view.View.OnClickListener, LauncherHost, android.content.SharedPreferences.OnSharedPreferenceChangeListener {

    public FrameLayout launcherView;
    public boolean contentViewSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start-up (d_2 kind 17) builds the views off the main thread, then sets the content view
        // and loads on the main thread (kind 18).
        AppContextHolder.getInstance(this).model.mCallbacks = new java.lang.ref.WeakReference<>(this);
        iconCache = AppContextHolder.getInstance(this).folderPageState;
        app.ui.layout.ThreadPoolManager.execute(new androidx.browser.trusted.d_2(17, this, savedInstanceState));
        readyForContent = true;
        // The notification listener's badge counts (LauncherEventReceiver kind 7), from this app only.
        androidx.core.content.ContextCompat.registerReceiver(this, badgeReceiver, new android.content.IntentFilter(getPackageName() + ".update_app_badge_action"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            HideAppsShowActivity.startForResult(this, 1001);
        } else if (requestCode == 1001) {
            // The hidden apps screen (gesture action 14) hid the home screen when it opened.
            launcherView.setVisibility(android.view.View.VISIBLE);
        } else if (requestCode == 11 && pendingWidgetProvider != null) {
            if (resultCode == RESULT_OK) {
                completeAddAppWidget(pendingWidgetId, pendingWidgetProvider);
            } else {
                mAppWidgetHost.deleteAppWidgetId(pendingWidgetId);
            }
            pendingWidgetProvider = null;
        }
        // The sidebar favourites picked in the chooser that the favourite apps card opens (FavoriteAppsAdapter).
        if (requestCode == 3002 && resultCode == RESULT_OK && data != null && listFragment instanceof app.sidebar3.SidebarFragment) {
            app.prefs.PrefHelper.saveSideBarFavorites(this, data.getParcelableArrayListExtra("intent_key_apps"));
            ((app.sidebar3.SidebarFragment) listFragment).favoriteView.startRefresh();
        }
    }

    /**
     * The chosen phone and messaging apps, each a ';'-separated component string (package first);
     * the notification listener credits system phone and SMS notifications to them.
     */
    public static String primaryPhoneApp;
    public static String secondaryPhoneApp;
    public static String primarySmsApp;
    public static String secondarySmsApp;

    /** The wallpaper drawable last taken for blurred backgrounds; null until one is taken. */
    public static android.graphics.drawable.BitmapDrawable cachedDrawable;

    /** Set by the billing result when a prime purchase or subscription is owned; false until then. */
    public static boolean primeUnlocked;
    /** Set once the billing client has finished connecting. */
    public boolean billingReady;

    // Home screen: the drag layer, the workspace pages and their page indicator.
    public DragLayer dragLayer;
    public Workspace workspace;
    public DragController dragController;

    /** The search bar above the workspace; null while the layout has none. */
    public android.view.View qsbBar;
    /** The ad loading overlay, added to {@link #container} when first shown. */
    public android.view.View loadingView;
    public android.view.ViewGroup container;

    /** The request code of a status-bar expand made through the older {@code expand} call. */
    public int statusBarRequestCode;
    /** The launcher's own notification list: enabled by setting, shown, its entries and its views. */
    public boolean notificationListEnabled;
    public boolean notificationListShowing;
    public java.util.ArrayList<Object> notificationList = new java.util.ArrayList<>();
    public android.view.ViewGroup notificationListContainer;

    /** Hides or shows the status bar over the launcher window. */
    public void setNotificationBarHidden(boolean hidden) {
        if (hidden) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The view holding the workspace, hotseat and indicators. */
    public android.view.View getContentContainer() {
        return dragLayer;
    }

    /** Finds the home-screen views in the inflated layout and joins them. */
    public void setupViews() {
        dragLayer = (DragLayer) launcherView.findViewById(R.id.drag_layer);
        dragLayer.setup(this);
        workspace = (Workspace) dragLayer.findViewById(R.id.workspace);
        qsbBar = dragLayer.findViewById(R.id.qsb_bar);
        appsCustomizeTabHost = (AppsCustomizeTabHost) launcherView.findViewById(R.id.apps_customize_pane);
        appsPagedView = appsCustomizeTabHost.pagedView;
        appsPagedView.mLauncher = this;
        workspace.mLauncher = this;
        dragController = new DragController(this);
        dragController.addDropTarget(workspace);
        // The drop target bar shows on drag start; its app-info and remove buttons take drops (added after the workspace, so found first).
        SearchDropTargetBar searchBar = (SearchDropTargetBar) dragLayer.findViewById(R.id.search_drop_target_bar);
        dragController.addDragListener(searchBar);
        for (ButtonDropTarget target : new ButtonDropTarget[] {searchBar.infoTargetButton, searchBar.deleteTargetButton}) {
            target.launcher = this;
            dragController.addDragListener(target);
            dragController.addDropTarget(target);
        }
        workspace.setPageIndicator((com.s22.draggablegridviewpager.PageIndicator) dragLayer.findViewById(R.id.page_indicator));
        dragLayer.findViewById(R.id.widget_button).setOnClickListener(new LauncherClickListener(this, 0));
        dragLayer.findViewById(R.id.wallpaper_button).setOnClickListener(new LauncherClickListener(this, 1));
        dragLayer.findViewById(R.id.kk_settings_button).setOnClickListener(new LauncherClickListener(this, 3));
        dragLayer.findViewById(R.id.add_button).setOnClickListener(new WorkspaceClickListener(workspace, 0));
        if (workspace.getPageCount() == 0) {
            workspace.insertNewWorkspaceScreen(0L);
        }
    }

    /** Back closes an open popup, else the T9 keypad, a folder, the drawer, else leaves edit mode, else returns the home screen to the default page. */
    @Override
    public void onBackPressed() {
        com.gardera.launcher.AbstractFloatingView popup = com.gardera.launcher.AbstractFloatingView.getOpenView(this,
                com.gardera.launcher.AbstractFloatingView.TYPE_ACTION_POPUP);
        if (popup != null) {
            popup.close(true);
            return;
        }
        if (findViewById(R.id.apps_search_view) != null) {
            exitSearch();
            return;
        }
        if (closeFolder()) {
            return;
        }
        if (isAllAppsVisible()) {
            closeAppsDrawer(true);
            return;
        }
        if (workspace == null) {
            return;
        }
        if (workspace.isInOverviewMode()) {
            workspace.exitOverviewMode(true);
        } else {
            workspace.moveToDefaultScreen(true);
        }
    }

    /**
     * Home pressed closes the drawer and returns the home screen to the default page; the notification
     * toolbar's all-apps button ({@code EXTRA_IS_START_ALL_APPS}) opens the drawer.
     */
    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        if (android.content.Intent.ACTION_MAIN.equals(intent.getAction()) && workspace != null) {
            if (isAllAppsVisible()) {
                closeAppsDrawer(true);
            }
            workspace.moveToDefaultScreen(true);
        }
        if (intent.getBooleanExtra("EXTRA_IS_START_ALL_APPS", false)) {
            showAllApps();
        }
        // An action shortcut (gesture action 7 starts the launcher with its link).
        openLink(intent);
    }

    /** A tap on a home-screen icon starts what its item names. */
    @Override
    public void onClick(android.view.View v) {
        if (v instanceof FolderIcon) {
            openFolder(v, true);
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof com.gardera.launcher.model.data.ItemInfo) {
            com.gardera.launcher.model.data.ItemInfo info = (com.gardera.launcher.model.data.ItemInfo) tag;
            android.content.Intent intent = info.getIntent();
            if (intent != null) {
                startActivitySafely(v, intent, info);
            }
        }
    }

    /** Starts {@code intent} in a new task; false, with a notice, when nothing can open it. */
    public boolean startActivitySafely(android.view.View v, android.content.Intent intent, Object tag) {
        if (isAllAppsIntent(intent)) {
            showAllApps();
            return true;
        }
        if (intent.getComponent() == null && openLink(intent)) {
            return true;
        }
        // A locked app asks for the pattern first (app lock).
        if (interceptLaunch(this, intent.getComponent())) {
            return true;
        }
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException | SecurityException e) {
            android.widget.Toast.makeText(this, R.string.activity_not_found, android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * The launcher's own links, {@code <package>://<host>}: the tool box's tools (EditModePagedView), the dock's
     * stand-in icons (LauncherDatabaseHelper) and the action shortcuts (ShortcutActivity, started by gesture
     * action 7). An action runs as performGestureAction runs it under its ChooserAppAdapter number; a host that
     * names none is a package (AppUtils.handleDeepLink). False for any other intent.
     */
    public boolean openLink(android.content.Intent intent) {
        android.net.Uri data = intent.getData();
        if (data == null || !getPackageName().equals(data.getScheme())) {
            return false;
        }
        android.content.Intent target = null;
        int action = 0;
        switch (String.valueOf(data.getHost())) {
            case "kk_t9_search": showT9Search(); return true;
            case "classify_folder": new AppFolderingTask(this, this).execute(new Void[0]); return true;
            case "kk_gestures": com.s22.launcher.setting.pref.SettingsActivity.startSettingsFragment(this, "gueture"); return true;
            case "kk_launcher_expand_otificationbar": action = 1; break;
            case "kk_launcher_system_settings": action = 2; break;
            case "kk_launcher_custompageview": action = 4; break;
            case "kk_launcher_default_page": action = 5; break;
            case "kk_launcher_edit_mode": action = 8; break;
            case "kk_launcher_recent_apps": action = 9; break;
            case "kk_launcher_toggle_notificationbar": action = 10; break;
            case "kk_launcher_search": action = 11; break;
            case "kk_launcher_voice": action = 12; break;
            case "hide_apps": action = 14; break;
            case "kk_help": target = new android.content.Intent(this, com.s22.launcher.util.HelpActivity.class).putExtra("show_or_hide_title", 101).putExtra("switch_webview_select", 201); break;
            case "round_corner": target = new android.content.Intent(this, rounded.corners.roundcorner.MainActivity.class); break;
            case "kk_usage_data": target = new android.content.Intent().setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"); break;
            case "kk_apps_manager": target = new android.content.Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS); break;
            case "dock_phone": target = new android.content.Intent(android.content.Intent.ACTION_DIAL); break;
            case "dock_sms": target = new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_APP_MESSAGING); break;
            case "dock_camera": target = app.launcher.util.LauncherUtils.findCameraIntent(getPackageManager()); break;
            case "dock_browser": target = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("http://")).addCategory(android.content.Intent.CATEGORY_BROWSABLE); break;
            default: return app.net.AppUtils.handleDeepLink(this, intent);
        }
        if (target != null) {
            startActivitySafely(null, target, data);
        } else {
            app.launcher.util.LauncherUtils2.performGestureAction(9, this, action, null, null);
        }
        return true;
    }

    // ---- Drawer ----

    /** The launchable apps the drawer and its T9 search show: sorted by title, hidden apps left out. */
    public java.util.ArrayList<AppInfo2> allApps = new java.util.ArrayList<>();

    /** Takes the apps the loader bound, already sorted by name; the drawer shows them when opened. */
    public void bindApps(java.util.ArrayList apps) {
        allApps = apps;
    }

    /**
     * Reads every launchable activity of this user, drops the hidden apps, sorts the rest by title
     * and, when the T9 name index is still empty, fills it with each app's keypad keys.
     */
    public void loadAllApps() {
        compat.UserHandleCompat user = compat.UserHandleCompat.myUserHandle();
        FolderPageState iconCache = new FolderPageState(this);
        java.util.ArrayList<AppInfo2> apps = new java.util.ArrayList<>();
        for (compat.AppEntry entry : compat.IntentResolver.getInstance(this).getActivityList(null, user)) {
            apps.add(new AppInfo2(this, entry, user, iconCache));
        }
        // The model's app list (read by the app choosers) holds them all, hidden ones too.
        AppContextHolder.getInstance(this).model.mBgDataModel.apps = new java.util.ArrayList<>(apps);
        filterAppList(this, apps);
        final java.text.Collator collator = java.text.Collator.getInstance();
        java.util.Collections.sort(apps, (a, b) -> collator.compare(String.valueOf(a.title), String.valueOf(b.title)));
        allApps = apps;
        // The search screen matches typed text against the application's app list.
        if (getApplication() instanceof LauncherApplication) {
            java.util.ArrayList searchApps = ((LauncherApplication) getApplication()).wallpaperThumbnails;
            searchApps.clear();
            for (AppInfo2 info : apps) {
                app.model.AppEntry entry = new app.model.AppEntry();
                entry.intent = info.intent;
                entry.label = String.valueOf(info.title);
                searchApps.add(entry);
            }
        }

        app.search.AppNameIndex index = app.search.AppNameIndex.getInstance(this);
        int rows;
        try (android.database.Cursor cursor = app.search.AppNameIndex.helper.getReadableDatabase()
                .query("transform_appname_to_num", new String[] {"appname"}, null, null, null, null, null)) {
            rows = cursor.getCount();
        } catch (Exception e) {
            rows = 0;
        }
        index.ready = rows > 0;
        if (!index.ready) {
            for (AppInfo2 info : apps) {
                String title = String.valueOf(info.title);
                for (String key : app.search.AppNameResolver.resolve(title)) {
                    index.insertEntry(title, info.componentName.getPackageName(), key);
                }
            }
            index.ready = true;
        }
    }

    /**
     * Removes the apps the user chose to hide: the "pref_hide_apps" setting, a list of package
     * names each ended by ';'.
     */
    public static void filterAppList(android.content.Context context, java.util.List<AppInfo2> apps) {
        String hidden = app.prefs.PrefHelper.getHiddenApps(context);
        if (android.text.TextUtils.isEmpty(hidden) || apps == null) {
            return;
        }
        for (int i = apps.size() - 1; i >= 0; i--) {
            AppInfo2 info = apps.get(i);
            if (info.componentName != null && hidden.contains(info.componentName.getPackageName() + ";")) {
                apps.remove(i);
            }
        }
    }

    /**
     * Removes the apps placed in a drawer group other than {@code groupId} (the groups_coms table of
     * groups.db), so a group's app picker lists the ungrouped apps and its own.
     */
    public static void filterGroupApps(android.content.Context context, java.util.List<AppInfo2> apps, String groupId) {
        if (apps == null) {
            return;
        }
        java.util.HashSet<android.content.ComponentName> grouped = new java.util.HashSet<>();
        DatabaseHelper helper = new DatabaseHelper(context.getApplicationContext(), "groups.db", null, 1, 2);
        try (android.database.Cursor c = helper.getReadableDatabase().query("groups_coms",
                new String[]{"_componentname"}, "_groupId != ?", new String[]{String.valueOf(groupId)}, null, null, null)) {
            while (c.moveToNext()) {
                android.content.ComponentName component = android.content.ComponentName.unflattenFromString(c.getString(0));
                if (component != null) {
                    grouped.add(component);
                }
            }
        } catch (Exception e) {
            return;
        } finally {
            helper.close();
        }
        for (int i = apps.size() - 1; i >= 0; i--) {
            AppInfo2 info = apps.get(i);
            if (info.componentName != null && grouped.contains(info.componentName)) {
                apps.remove(i);
            }
        }
    }

    /** Whether the apps the user hid stay out of the widgets' app lists too (free-style widget). */
    public static boolean hideAppsEnabled = true;
    /** Delay in ms before the boost widget starts its clean-up animation after a tap. */
    public static final int CLEAR_ANIM_DELAY = 300;

    // ---- Drawer views ----

    /** The drawer pane of the launcher layout and its paged app grid. */
    public AppsCustomizeTabHost appsCustomizeTabHost;
    public AppsCustomizePagedView appsPagedView;

    /** Opens the drawer on its first page, fading in (the "all apps" action of a click). */
    public void showAllApps() {
        showAllApps(true, true);
    }

    /** Opens the drawer (the "all apps" action). */
    public void showAllApps(boolean animated, boolean resetPage) {
        showAppsView(animated, resetPage);
    }

    /**
     * Shows the drawer over the home screen with {@link #allApps}, pages rebuilt when the list
     * changed; {@code resetPage} opens it on its first page, {@code animated} fades it in.
     */
    public void showAppsView(boolean animated, boolean resetPage) {
        if (appsCustomizeTabHost == null) {
            appsCustomizeTabHost = (AppsCustomizeTabHost) launcherView.findViewById(R.id.apps_customize_pane);
            appsPagedView = appsCustomizeTabHost.pagedView;
            appsPagedView.mLauncher = this;
        }
        if (appsPagedView.mApps != allApps) {
            appsPagedView.mApps = allApps;
            appsPagedView.refreshPages();
        }
        if (resetPage && appsPagedView.getPageCount() > 0) {
            appsPagedView.setCurrentPage(0);
        }
        appsCustomizeTabHost.animate().cancel();
        appsCustomizeTabHost.setVisibility(android.view.View.VISIBLE);
        if (animated) {
            appsCustomizeTabHost.setAlpha(0f);
            appsCustomizeTabHost.animate().alpha(1f).setDuration(200).start();
        } else {
            appsCustomizeTabHost.setAlpha(1f);
        }
    }

    /** Hides the drawer, fading it out when {@code animated}. */
    public void closeAppsDrawer(boolean animated) {
        if (!isAllAppsVisible()) {
            return;
        }
        final AppsCustomizeTabHost host = appsCustomizeTabHost;
        host.animate().cancel();
        if (animated) {
            host.animate().alpha(0f).setDuration(200)
                    .withEndAction(() -> host.setVisibility(android.view.View.GONE)).start();
        } else {
            host.setVisibility(android.view.View.GONE);
        }
    }

    /** True while the drawer is shown. */
    public boolean isAllAppsVisible() {
        return appsCustomizeTabHost != null && appsCustomizeTabHost.getVisibility() == android.view.View.VISIBLE;
    }

    /** Whether any folder has a cover set ("pref_folder_make_cover_key" holds entries). */
    public static boolean sHasFolderCover;

    /** Between onPause and onResume: the model then only marks a reload as pending. */
    public boolean paused;
    /** Set by the model when it skipped a reload while paused. */
    public boolean pendingReload;
    /** The icon cache the shown icons are drawn from; null until one is set. */
    public FolderPageState iconCache;
    /** The shown icons whose images follow the date (calendar, clock). */
    public final java.util.ArrayList<android.view.View> iconViews = new java.util.ArrayList<>();

    /** The round dock mask ({@code theme_round_mask}) the icon shaping loads once and keeps. */
    public static android.graphics.drawable.BitmapDrawable themeRoundMask;
    /** Small-screen phones take the smallphone default workspace; nothing sets it yet. */
    public static boolean isSmallPhone;

    /** Whether the intent is the app-drawer shortcut ("<package>://kk_launcher_custompageview"). */
    public static boolean isAllAppsIntent(android.content.Intent intent) {
        android.net.Uri data = intent == null ? null : intent.getData();
        return data != null && "kk_launcher_custompageview".equals(data.getHost());
    }

    // ---- Dock ----

    /** Set while the side menu is locked shut; a dock swipe then leaves the menu's touch alone. */
    public static boolean sideMenuLocked;
    /** Whether the drawer shows the user's app groups (those of pref_drawer_groups_enable marked shown). */
    public static boolean sDrawerGroupsEnabled = true;
    /** Raised while the drawer turns to the page of an app picked in its search. */
    public static boolean sJumpingToSearchResult;
    /** Sort keys of app labels for the drawer list; null sorts by the locale's keys. */
    public sections.Callback2 sortCallback;
    /** Whether the drawer list's section letters take the accent colour (@color/fast_scroll_bar_color). */
    public static boolean sUseCustomTextColor;
    /** The side menu of the home screen; null while it has none. */
    public com.s22.slidingmenu.lib.SlidingMenuHelper slidingMenuHelper;
    /** Whether icon labels are drawn with their shadow passes. */
    public static boolean drawIconLabelShadow = true;
    /** Whether a swipe on a dock folder opens it; nothing sets it yet. */
    public static boolean openFolderOnSwipe;

    /** The settings screen last opened, held weakly. */
    public static java.lang.ref.WeakReference<android.app.Activity> settingsActivity;

    public static void registerSettings(android.app.Activity activity) {
        settingsActivity = new java.lang.ref.WeakReference<>(activity);
    }

    /** Redraws the icons on the workspace and dock that show this folder, e.g. after its colour changed. */
    public void updateFolder(FolderInfo2 info, boolean animate) {
        for (CellLayout layout : workspace.getWorkspaceAndHotseatCellLayouts()) {
            CellLayout children = layout.getShortcutsAndWidgets();
            for (int i = 0; i < children.getChildCount(); i++) {
                if (children.getChildAt(i).getTag() == info) {
                    children.getChildAt(i).invalidate();
                }
            }
        }
    }

    /** A long press on a home screen item picks it up for a drag. */
    public boolean onLongClick(android.view.View v) {
        return workspace != null && workspace.startDrag(v);
    }

    /** Opens the folder of its icon over the home screen, showing its apps (a tap on the icon does this); Back closes it. */
    public void openFolder(android.view.View folderIcon, boolean animate) {
        Folder folder = ((FolderIcon) folderIcon).folder;
        if (folder.getParent() == null) {
            dragLayer.addView(folder, new DragLayer.LayoutParams(DragLayer.LayoutParams.MATCH_PARENT, DragLayer.LayoutParams.WRAP_CONTENT));
            ((DragLayer.LayoutParams) folder.getLayoutParams()).gravity = android.view.Gravity.CENTER;
        }
        folder.info.isOpenState = true;
    }

    /** Closes the open folder; false when none is open. */
    public boolean closeFolder() {
        for (int i = dragLayer == null ? -1 : dragLayer.getChildCount() - 1; i >= 0; i--) {
            if (dragLayer.getChildAt(i) instanceof Folder) {
                Folder folder = (Folder) dragLayer.getChildAt(i);
                folder.info.isOpenState = false;
                dragLayer.removeView(folder);
                return true;
            }
        }
        return false;
    }

    /** Grows a new icon (or folder) from nothing to full size with an overshoot, later for each index. */
    public static android.animation.Animator createNewAppBounceAnimation(int index, android.view.View v) {
        android.animation.ObjectAnimator anim = android.animation.ObjectAnimator.ofPropertyValuesHolder(v,
                android.animation.PropertyValuesHolder.ofFloat("alpha", 1f),
                android.animation.PropertyValuesHolder.ofFloat("scaleX", 1f),
                android.animation.PropertyValuesHolder.ofFloat("scaleY", 1f));
        anim.setDuration(450);
        anim.setStartDelay(index * 85L);
        anim.setInterpolator(new android.view.animation.OvershootInterpolator(1.3f));
        return anim;
    }

    /** The dock search bar (onSearchRequested) and the search widget: the launcher's own search screen. */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        com.example.search.SearchActivity.openSearch(this);
    }

    /** The voice button of the dock's search bar: starts a voice web search. */
    public void handleHotseatButton() {
        startActivitySafely(null, new android.content.Intent("android.speech.action.WEB_SEARCH"), "onClickVoiceButton");
    }

    // ---- Edit-mode menu ----

    /** Delay in ms before an edit-mode menu button acts, so that its pressed state shows first. */
    public static int sClickDelay = 200;
    /** Presses counted by the kind-2 dismiss button (DismissDialogListener). */
    public static int dialogClickCount;
    /** The page that edit mode opens on when the menu asks for it. */
    public int overviewIndex;
    /** Set when edit mode was opened from the menu rather than by a long press on a page. */
    public boolean overviewRequested;

    /** Back to the home screen: closes the drawer and, with {@code leaveEditMode}, edit mode. */
    public void showWorkspace(boolean animated, boolean leaveEditMode) {
        closeAppsDrawer(animated);
        if (leaveEditMode && workspace != null && workspace.isInOverviewMode()) {
            workspace.exitOverviewMode(animated);
        }
    }

    /** Opens this launcher's own wallpaper picker (its ACTION_SET_WALLPAPER screen). */
    public void showWallpaperPicker() {
        startActivitySafely(null, new android.content.Intent(android.content.Intent.ACTION_SET_WALLPAPER).setPackage(getPackageName()), "onClickWallpaperPicker");
    }

    /** Shows the home screen in edit mode, entering it when it is not shown yet. */
    public void showOverviewPanel(boolean animated) {
        if (workspace != null && !workspace.isInOverviewMode()) {
            workspace.enterOverviewMode(animated);
        }
    }

    /** The wallpaper as last read for the edit-mode panel. */
    public static android.graphics.drawable.Drawable wallpaperDrawable;
    /** While the first-run tutorial runs, its steps drive the home screen. */
    public static boolean isTeaching;
    /** The home screen starts with a special page before the first desktop page. */
    public static boolean hasSpecialFirstPage;
    public final int[] tempXY = new int[2];
    /** Whether the desktop-lock dialog is up, so a second long press does not show it again. */
    public final boolean[] desktopLockTarget = new boolean[1];

    /** While the home screen waits for a reload, new items go to the front of their page. */
    public boolean isWorkspaceLocked() {
        return pendingReload;
    }

    public void showOutOfSpaceMessage(boolean isHotseatLayout) {
        android.widget.Toast.makeText(this, isHotseatLayout ? R.string.hotseat_out_of_space : R.string.out_of_space,
                android.widget.Toast.LENGTH_SHORT).show();
    }

    public boolean isHotseatLayout(android.view.View layout) {
        return layout instanceof HotseatCellLayout;
    }

    /** The desktop page of the screen id; items of other containers have no page here. */
    public CellLayout getCellLayout(long container, long screenId) {
        return container == -100 && workspace != null ? workspace.getScreenWithId(screenId) : null;
    }

    /** The home screen has no spring-loaded state of its own to leave. */
    public void exitSpringLoadedDragMode() {
    }

    public void unlockScreenOrientation(boolean immediate) {
        if (immediate) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            getWindow().getDecorView().postDelayed(
                    () -> setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED), 500);
        }
    }

    /** Pulls down the system quick settings. */
    public void showQuickSettings() {
        try {
            Object statusBar = getSystemService("statusbar");
            Class.forName("android.app.StatusBarManager").getMethod("expandSettingsPanel").invoke(statusBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isHiddenApp(ShortcutInfo2 info) {
        android.content.ComponentName component = info.getComponentName();
        return component != null && app.prefs.PrefHelper.getHiddenApps(this).contains(component.getPackageName() + ";");
    }

    // ---- Status bar icons, unread badges and the launcher's broadcasts ----

    /** Unread-count settings read from the preferences when the count changes. */
    public static String missedCallCountString;
    public static String missedCallDockDefault;
    public static String unreadSmsCountString;
    public static String unreadSmsDockDefault;
    public static boolean unreadBadgeEnabled;
    /** The ';'-separated component strings of the apps that show an unread badge. */
    public static String unreadBadgeApps = "";
    public static boolean k9BadgeEnabled;
    public static boolean emailBadgeEnabled;
    /** Whether the theme store's icons are applied to the home screen icons. */
    public static boolean kkThemeIcons;
    /** The drawer tab shown, and whether the drawer groups changed since the tabs were built. */
    public static int currentTabIndex;
    public static boolean tabsChanged;
    /** Set when an icon change arrives while the workspace loads; applied once it has loaded. */
    public static boolean pendingUpdate;
    /** Set when the theme picker changes the icon theme. */
    public static boolean iconThemeChanged;
    /** Whether the desktop and drawer icon size settings also scale the folder previews. */
    public boolean iconScaleEnabled = true;
    public boolean isWorkspaceLoading;
    /** A progress dialog the classify task (AppFolderingTask) dismisses when it ends; nothing shows one. */
    public DialogHolder progressDialog;

    public static final class DialogHolder {
        public android.app.Dialog dialog;

        public void dismiss() {
            dialog.dismiss();
        }
    }
    public int batteryLevel;
    public boolean isCharging;
    public android.widget.ImageView batteryIcon;
    public android.view.View silentIcon;
    public android.view.View networkIndicator;
    public boolean arePanelsOpen;
    /** Packages with a notification icon shown, newest first. */
    public final java.util.ArrayList<String> notificationPackages = new java.util.ArrayList<>();
    /** Badge counts by package, one map per badged app. */
    public java.util.ArrayList<java.util.HashMap<String, Integer>> badgeList = new java.util.ArrayList<>();
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper(), this::handleBadgeMessage);

    /** The drawer tab saved when the drawer was last left. */
    public int readCurrentTabIndex() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_drawer_current_tab", 0);
    }

    /** Gives the drawer's apps of {@code component} the edited icon and title. */
    public void applyShortcutIcon(android.content.ComponentName component, android.graphics.Bitmap icon, String title) {
        for (AppInfo2 info : allApps) {
            if (component.equals(info.componentName)) {
                info.iconHolder = app.loadingicon.IconHolder.fromBitmap(icon);
                if (title != null) {
                    info.title = title;
                }
            }
        }
        if (appsPagedView != null) {
            appsPagedView.mApps = allApps;
            appsPagedView.refreshPages();
        }
    }

    /** The unread count of the apps in {@link #unreadBadgeApps}, summed from the badge list. */
    public int unreadBadgeId() {
        int count = 0;
        for (java.util.HashMap<String, Integer> badges : badgeList) {
            for (java.util.Map.Entry<String, Integer> entry : badges.entrySet()) {
                if (entry.getKey() != null && unreadBadgeApps.contains(entry.getKey())) {
                    count += entry.getValue();
                }
            }
        }
        return count;
    }

    /** Shows {@code count} on the icons of the apps in {@code apps} ("package;class;label;" entries). */
    public void applyUnreadBadge(int count, String apps) {
        String[] parts = apps.split(";");
        mainHandler.removeMessages(2019);
        for (int i = 0; i + 1 < parts.length; i += 3) {
            mainHandler.sendMessage(mainHandler.obtainMessage(2019, count, 0, parts[i]));
        }
    }

    /** Redraws the home screen and dock icons after the unread-count settings changed. */
    public void refreshMoreIcon(boolean dockOnly) {
        if (workspace == null) {
            return;
        }
        java.util.ArrayList<CellLayout> layouts = workspace.getWorkspaceAndHotseatCellLayouts();
        for (int i = dockOnly ? layouts.size() - 1 : 0; i >= 0 && i < layouts.size(); i++) {
            layouts.get(i).invalidate();
            for (int c = 0; c < layouts.get(i).getChildCount(); c++) {
                layouts.get(i).getChildAt(c).invalidate();
            }
        }
    }

    /** Redraws the dock's icons (their backdrop follows the search bar's). */
    public void refreshDockIcons() {
        refreshMoreIcon(true);
    }

    /** Starts the first-run tutorial on the home screen: its overlay over the drag layer, one while it shows. */
    public void showTeachingView() {
        if (dragLayer == null || teachingView != null && teachingView.getParent() != null) {
            return;
        }
        isTeaching = true;
        showWorkspace(false, true);
        teachingView = new com.s22.blurfilter.TeachingView(this);
        dragLayer.addView(teachingView, new DragLayer.LayoutParams(DragLayer.LayoutParams.MATCH_PARENT, DragLayer.LayoutParams.MATCH_PARENT));
    }

    /** The tutorial's overlay last shown; its dismiss takes it off the drag layer. */
    com.s22.blurfilter.TeachingView teachingView;

    /** Leaves the drawer's app search: takes the search view ({@code @id/apps_search_view}) off the screen. */
    public void exitSearch() {
        android.view.View search = findViewById(R.id.apps_search_view);
        if (search != null && search.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) search.getParent()).removeView(search);
        }
    }

    /** Opens the prime upgrade screen. */
    public void showPrimeEntry() {
        startActivitySafely(null, new android.content.Intent().setClassName(this, "com.s22.da.billing.UpgradePrimeDialogActivity"), "showPrimeEntry");
    }

    /**
     * With app lock on, a component chosen in the security settings ("pref_common_select_application")
     * opens the unlock screen instead, which starts it once the pattern is drawn (request 1103).
     */
    public static boolean interceptLaunch(Launcher launcher, android.content.ComponentName component) {
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(launcher);
        boolean locked = false;
        if (component != null && prefs.getBoolean("pref_common_enable_app_lock", false)) {
            for (String name : prefs.getString("pref_common_select_application", "").split(";")) {
                locked |= component.equals(android.content.ComponentName.unflattenFromString(name));
            }
        }
        if (!locked) {
            return false;
        }
        launcher.startActivity(new android.content.Intent().setClassName(launcher, "com.s22.launcher.locker.UnlockPatternActivity")
                .putExtra("extra_requestcode_tag", 1103).putExtra("extra_componentname", component.flattenToString()));
        return true;
    }

    /** An app started from the launcher leaves the home screen as it is. */
    public static void onAppLaunched(android.content.Context context) {
    }

    /** The home screen keeps its state while the system panel opens over it. */
    public void prepareStatusBarExpand() {
    }
    // ---- State read and set by the launcher's listeners and tasks ----

    /** Whether the edit-mode menu buttons play their press animation; off from press until shortly after release. */
    public static boolean sMenuPressEnabled = true;
    /** Delay in ms after a menu button's release before the press animation is allowed again. */
    public static int sMenuPressDelay = 300;
    /** Set once a search screen was started from the home screen. */
    public static boolean searchLaunched;
    /** Whether the search bar is shown above the home screen pages. */
    public boolean mShowSearchBar = true;
    /** The dock icon waiting for the app picked for it. */
    public android.view.View pendingDockView;
    /** The running state change animation (home screen, drawer, edit mode), or null. */
    public android.animation.AnimatorSet stateAnimation;
    /** The view shifted while the drawer slides in. */
    public android.view.View offsetView;

    /** Sets a view's alpha, hiding it when fully transparent and showing it otherwise. */
    public void setViewAlpha(android.view.View view, float alpha) {
        if (view == null) {
            return;
        }
        view.setAlpha(alpha);
        view.setVisibility(alpha > 0f ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    /** Set once the drawer's slide offset is held in {@link #offsetView}'s margins. */
    public boolean offsetApplied;
    /** The top margin {@link #offsetView} is moved to. */
    public int offsetTop;
    /** Whether the page left of the home screen holds custom content (the Google feed). */
    public static boolean customContentEnabled;
    /** Set when the device check passed at start-up. */
    public static boolean deviceSupported;
    /** A view floating over the home screen, brought to the front when it is shown. */
    public android.view.View floatingView;

    /** The system animator duration scale the launcher's own animations follow. */
    public static float durationScale = 1.0f;
    /** While set, the home screen's containers take no touches. */
    public static boolean touchDisabled;
    /** The dock gesture dialog while it is shown. */
    public android.app.Dialog gestureDialog;
    /** The launcher's state: the home screen, the drawer, edit mode or a drag (4). */
    public int launcherState;
    /** Work posted once the home screen is first drawn. */
    public Runnable startupRunnable;
    /** Home screen pages whose items are bound once loading ends. */
    public final java.util.ArrayList<Integer> pendingPages = new java.util.ArrayList<>();

    /** The popup data for long-press popups; made at start-up. */
    public com.gardera.launcher.popup.PopupDataProvider popupDataProvider;
    /** The window's content frame. */
    public FrameLayout rootFrame;
    /** Start-up state: the saved state, whether it is being restored, the loading view and views shown. */
    public Bundle savedState;
    public boolean restoring;
    public boolean loadingViewShown;
    public boolean viewsReady;
    /** Set once the launcher can take its content view. */
    public boolean readyForContent;
    /** Work queued until the content view is set. */
    public Runnable pendingStartTask;
    public Runnable pendingResumeTask;
    /** Set when the launcher was left by the user (home or recents). */
    public static boolean pausedFromUserAction;
    public android.text.SpannableStringBuilder defaultKeySsb;
    /** Side bar pages kept from an earlier launcher instance; null until made. */
    public static android.view.View sidebarFirstPage;
    public static android.view.View sidebarSecondPage;
    public static android.view.View sidebarThirdPage;
    public static android.view.View sidebarFourthPage;
    /** The running launcher; null before one starts. */
    public static java.lang.ref.WeakReference<Launcher> instance;

    public static void registerInstance(Launcher launcher) {
        instance = new java.lang.ref.WeakReference<>(launcher);
    }

    /** Reloads the model when the favorites change outside the launcher (again on resume while paused). */
    public final android.database.ContentObserver contentObserver = new android.database.ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            if (paused) {
                pendingReload = true;
            } else {
                AppContextHolder.getInstance(Launcher.this).model.startLoader(workspace.getCurrentPage(), true);
            }
        }
    };

    /** Closes the window's panels when the system asks dialogs to close. */
    public final android.content.BroadcastReceiver closeSystemDialogsReceiver = new LauncherEventReceiver(this, 5);

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        pausedFromUserAction = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (workspace != null) {
            outState.putInt("launcher.current_screen", workspace.getCurrentPage());
        }
    }

    /** Returns to the saved workspace page. */
    public void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        int page = state.getInt("launcher.current_screen", -1);
        if (page > -1) {
            workspace.setCurrentPage(page);
        }
    }

    /** The grid profile for this display. */
    public AppGridConfig createGridConfig() {
        android.graphics.Point smallest = new android.graphics.Point();
        android.graphics.Point largest = new android.graphics.Point();
        android.graphics.Point real = new android.graphics.Point();
        android.view.Display display = getWindowManager().getDefaultDisplay();
        display.getCurrentSizeRange(smallest, largest);
        display.getRealSize(real);
        android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
        return AppContextHolder.getInstance(this).createProfile(this, Math.min(smallest.x, smallest.y),
                Math.min(largest.x, largest.y), real.x, real.y, dm.widthPixels, dm.heightPixels, false);
    }

    /** Joins the views of the inflated layout for the grid. */
    public void applyGridConfig(AppGridConfig grid) {
        container = launcherView;
        setupViews();
        hotseat = (Hotseat) launcherView.findViewById(R.id.hotseat);
        hotseat.setupSearchBar(this);
        hotseat.setHotseatCount(app.prefs.PrefHelper.getDockPages(this));
        hotseat.setCurrentPage(hotseat.indexOfChild(hotseat.getCellLayoutByScreen(0)));
    }

    /** Loads the apps once the content view is set; opens the drawer when the intent asks. */
    public void onGridConfigReady(AppGridConfig grid) {
        loadAllApps();
        // The drawer's group tabs as saved (ACTION_GROUPS_CHANGE sets them up again on a change).
        appsCustomizeTabHost.tabContainer = appsCustomizeTabHost.tabWidget;
        appsCustomizeTabHost.setupTabs(appsCustomizeTabHost.tabContainer, appsPagedView);
        if (getIntent().getBooleanExtra("EXTRA_IS_START_ALL_APPS", false)) {
            showAllApps(false, true);
        }
    }

    public void updateStatusBar() {
        setNotificationBarHidden(app.prefs.PrefHelper.isHideNotificationBar(this));
    }

    /** Shows the wallpaper behind the window or not. */
    public void updateWallpaperVisibility(boolean visible) {
        int flag = visible ? android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER : 0;
        if (flag != (getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER)) {
            getWindow().setFlags(flag, android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }
    }

    /** Draws the launcher under transparent status and navigation bars. */
    public void setupTheme() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /** Shows or hides the status bar when its setting changes. */
    public final android.content.SharedPreferences.OnSharedPreferenceChangeListener prefListener = (prefs, key) -> {
        if ("pref_desktop_hide_notification_bar".equals(key)) {
            updateStatusBar();
        }
    };

    /**
     * The launcher's own preference listener, registered at start-up: besides the status bar, a
     * changed drawer style, sort or set of hidden apps reloads the apps, so the drawer is built
     * anew when it opens next.
     */
    @Override
    public void onSharedPreferenceChanged(android.content.SharedPreferences prefs, String key) {
        prefListener.onSharedPreferenceChanged(prefs, key);
        if ("pref_drawer_slide_orientation".equals(key) || "pref_apps_sort_new_second".equals(key) || "pref_hide_apps".equals(key)) {
            loadAllApps();
        }
    }

    public void loadCustomSettings() {
        drawIconLabelShadow = !android.preference.PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("pref_desktop_hide_shadow", false);
        // The saved gesture choices turn their families on, as the app chooser does when one is picked.
        Workspace.mSwipeGestureOn = app.prefs.PrefHelper.getGestureSwipeUp(this) != 0 || app.prefs.PrefHelper.getGestureSwipeDown(this) != 0;
        Workspace.mPinchGestureOn = app.prefs.PrefHelper.getPinchInGesture(this) != 0 || app.prefs.PrefHelper.getGesturePinchOut(this) != 0;
        Workspace.mDoubleTapGestureOn = !"0".equals(android.preference.PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_guesture_desktop_double_tap", "0"));
        Workspace.sTwoFingersUpDownOn = app.prefs.PrefHelper.getGestureTwoFingersUp(this) != 0 || app.prefs.PrefHelper.getGestureTwoFingersDown(this) != 0;
        Workspace.sTwoFingersRotateOn = app.prefs.PrefHelper.getGestureTwoFingersRotateCw(this) != 0 || app.prefs.PrefHelper.getGestureTwoFingersRotateCcw(this) != 0;
    }

    public void initDrawerSettings() {
        currentTabIndex = readCurrentTabIndex();
    }

    /** Makes the side bar menu. */
    public void showSidebar() {
        if (slidingMenuHelper == null) {
            slidingMenuHelper = new com.s22.slidingmenu.lib.SlidingMenuHelper();
            slidingMenuHelper.menu = new com.s22.slidingmenu.lib.SlidingMenu(this);
        }
    }

    /** Puts the side bar menu over the launcher view. */
    public void setupSidebar() {
        if (slidingMenuHelper.menu.getParent() == null) {
            launcherView.addView(slidingMenuHelper.menu);
        }
        // The menu behind holds the sidebar fragment's frame (R.id.menu_frame, which the fragment
        // looks up); the fragment is added once the menu is in the window, and loads its cards.
        menuHelper = slidingMenuHelper;
        if (slidingMenuHelper.menu.viewBehind.findViewById(R.id.menu_frame) == null) {
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.menu_frame);
            slidingMenuHelper.menu.viewBehind.addView(frame);
            slidingMenuHelper.menu.post(() -> {
                app.sidebar3.SidebarFragment fragment = new app.sidebar3.SidebarFragment();
                listFragment = fragment;
                getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, fragment).commitNowAllowingStateLoss();
                fragment.startLoading();
                // The apps the favourite card's icons and its chooser (ChoseAppsActivity) read from ShortcutInfo2.instances.
                LauncherAsyncLoader appsLoader = new LauncherAsyncLoader(2);
                appsLoader.activityRef = new java.lang.ref.WeakReference(this);
                appsLoader.executeOnExecutor(android.os.AsyncTask.SERIAL_EXECUTOR);
            });
        }
    }

    // ---- LauncherHost ----

    /** The icon and label editor, made on first use. */
    public IconEditDialog mIconEditDialog;
    public final LauncherHelper presenter = new LauncherHelper();
    /** The sizes exported from the grid profile, made on first use. */
    public com.gardera.launcher.DeviceProfileSub deviceProfile;
    public final android.graphics.Rect insets = new android.graphics.Rect();

    @Override
    public LauncherHelper getPresenter() {
        return presenter;
    }

    @Override
    public DragLayer getDragLayer() {
        return dragLayer;
    }

    @Override
    public Workspace getWorkspace() {
        return workspace;
    }

    /** The grid profile of this display, made once from its metrics. */
    @Override
    public AppGridConfig getGridConfig() {
        AppContextHolder holder = AppContextHolder.getInstance(this);
        if (holder.profileManager.profile == null) {
            android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
            holder.createProfile(this, Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels),
                    dm.widthPixels, dm.heightPixels, dm.widthPixels, dm.heightPixels, false);
        }
        return holder.profileManager.profile;
    }

    @Override
    public AppGridConfig getLauncherState() {
        return getGridConfig();
    }

    @Override
    public com.gardera.launcher.DeviceProfileSub getDeviceProfile() {
        if (deviceProfile == null) {
            deviceProfile = new com.gardera.launcher.DeviceProfileSub();
            getGridConfig().exportTo(deviceProfile);
        }
        return deviceProfile;
    }

    /** The system bars' insets of the launcher window. */
    @Override
    public android.graphics.Rect getInsets() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            android.view.WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                insets.set(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                        windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
            }
        }
        return insets;
    }

    @Override
    public com.gardera.launcher.DragControllerLib getDragController() {
        return dragController;
    }

    @Override
    public android.view.View.OnClickListener getItemOnClickListener() {
        return this;
    }

    /** The view's bounds on the screen. */
    @Override
    public android.graphics.Rect getViewBounds(android.view.View view) {
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        return new android.graphics.Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight());
    }

    @Override
    public void startEditIcon(android.view.View iconView, com.gardera.launcher.model.data.ItemInfo itemInfo) {
        if (mIconEditDialog == null) {
            mIconEditDialog = new IconEditDialog();
            mIconEditDialog.launcher = this;
        }
        mIconEditDialog.dialogView = iconView;
        mIconEditDialog.iconPicker = AppContextHolder.getInstance(this).iconProvider;
        mIconEditDialog.showEditDialog(itemInfo, null);
    }

    /** Forgets a folder taken off the home screen. */
    public void removeFolder(FolderInfo2 folder) {
        LauncherModel.sFolders.remove(folder.id);
    }

    /** Whether the drawer opens by a swipe up from the dock (the transition controller follows layout changes). */
    public static boolean slideUpDrawer = true;
    /** Keeps the status bar icons light over a light drawer. */
    public static boolean disableLightStatusBar;
    /** The dock item gesture dialog an app chooser started from it writes back to. */
    public DockGestureDialog mDockGestureDialog;
    /** Removes the apps already kept in a drawer folder (container -200): a new drawer folder takes only loose apps. */
    public static void trimAppList(java.util.List<AppInfo2> apps) {
        java.util.HashSet<android.content.ComponentName> inFolders = new java.util.HashSet<>();
        for (FolderInfo2 folder : new java.util.ArrayList<>(LauncherModel.sFolders.values())) {
            if (folder.container == -200) {
                for (Object item : folder.items) {
                    inFolders.add(((com.gardera.launcher.model.data.ItemInfo) item).getTargetComponent());
                }
            }
        }
        for (int i = apps.size() - 1; i >= 0; i--) {
            if (inFolders.contains(apps.get(i).componentName)) {
                apps.remove(i);
    }
    }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The pages take the desktop grid chosen in settings (the profile the settings screens change).
        for (int i = 0; viewsReady && i < workspace.getChildCount(); i++) {
            ((CellLayout) workspace.getChildAt(i)).setGridSize((int) getGridConfig().gridColumns, (int) getGridConfig().gridRows);
        }
        java.util.ArrayList<Runnable> binds = new java.util.ArrayList<>(bindOnResume);
        bindOnResume.clear();
        for (Runnable r : binds) {
            r.run();
        }
        // The icon theme or shape changed (GridCustomizationsProvider): the icons are drawn again.
        if (iconThemeChanged) {
            iconThemeChanged = false;
            iconCache.reloadIcons();
        }
        // Settings' About > User guide (AboutPreClickListener) asks for the tutorial and finishes back to here.
        prefs.PrefsHelper helper = prefs.PrefsHelper.getInstance(this);
        if (viewsReady && helper.getBoolean(prefs.PrefsHelper.getPrefsName(this), "pref_user_guide", false)) {
            helper.putBoolean(prefs.PrefsHelper.getPrefsName(this), "pref_user_guide", false);
            showTeachingView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /** Binds that came while paused; they run on the next onResume. */
    public final java.util.ArrayList<Runnable> bindOnResume = new java.util.ArrayList<>();

    /** While paused, keeps the bind for onResume and answers true; else false: bind now. */
    public boolean runWhenBound(Runnable r) {
        if (paused) {
            bindOnResume.add(r);
            return true;
        }
        return false;
    }

    /** Shows the workspace shortcuts on their pages at their cells. */
    public void bindItemList(java.util.ArrayList items) {
        for (Object o : items) {
            if (o instanceof ShortcutInfo2 && ((ShortcutInfo2) o).container == -100L) {
                ShortcutInfo2 info = (ShortcutInfo2) o;
                workspace.addApplicationShortcut(info, workspace.getScreenWithId(info.screenId), info.container,
                        info.screenId, info.cellX, info.cellY, false, 0, 0);
            } else if (o instanceof FolderInfo2 && ((FolderInfo2) o).container == -100L) {
                FolderInfo2 info = (FolderInfo2) o;
                workspace.addInScreen(FolderIcon.inflateWithLayout(R.layout.folder_icon, this, workspace.getScreenWithId(info.screenId), info),
                        -100L, info.screenId, info.cellX, info.cellY, info.spanX, info.spanY);
            } else if (o instanceof ShortcutInfo2 && ((ShortcutInfo2) o).container == -101L && hotseat != null) {
                // Dock rows: the screen is the rank, or 1000 + page * 100 + rank.
                ShortcutInfo2 info = (ShortcutInfo2) o;
                Hotseat.normalizeItemInfoScreen(info);
                CellLayout dock = hotseat.getCellLayoutByScreen(info.hotseatPage);
                if (dock != null) {
                    workspace.addApplicationShortcut(info, dock, -101L, info.screenId,
                            Hotseat.getCellXFromOrder((int) info.screenId), hotseat.getCellYFromOrder((int) info.screenId), false, 0, 0);
                }
            }
        }
    }

    /**
     * Binds what an install added: the new pages, the items placed on them (those on the last page
     * after the others) and the new apps in the drawer.
     */
    public void bindItemChanges(java.util.ArrayList newScreens, java.util.ArrayList addNotAnimated,
            java.util.ArrayList addAnimated, java.util.ArrayList addedApps) {
        // The model calls this on its loader thread; the pages and icons are added on the main thread.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            runOnUiThread(new AddItemsTask(this, newScreens, addNotAnimated, addAnimated, addedApps));
            return;
        }
        if (runWhenBound(new AddItemsTask(this, newScreens, addNotAnimated, addAnimated, addedApps))) {
            return;
        }
        for (Object id : newScreens) {
            if (!workspace.mScreenOrder.contains(id)) {
                workspace.insertNewWorkspaceScreen((Long) id);
            }
        }
        bindItemList(addNotAnimated);
        bindItemList(addAnimated);
        if (addedApps != null) {
            for (Object o : addedApps) {
                AppInfo2 app = (AppInfo2) o;
                boolean shown = false;
                for (AppInfo2 info : allApps) {
                    shown |= info.componentName.equals(app.componentName);
                }
                if (!shown) {
                    allApps.add(app);
                }
            }
            final java.text.Collator collator = java.text.Collator.getInstance();
            java.util.Collections.sort(allApps, (a, b) -> collator.compare(String.valueOf(a.title), String.valueOf(b.title)));
            bindPackagesUpdated();
        }
    }

    /** Puts the updated apps in place of the drawer entries of the same component. */
    public void bindAllItems(java.util.ArrayList apps) {
        for (Object o : apps) {
            AppInfo2 app = (AppInfo2) o;
            for (int i = 0; i < allApps.size(); i++) {
                if (allApps.get(i).componentName.equals(app.componentName)) {
                    allApps.set(i, app);
                }
            }
        }
    }

    /**
     * Takes away what an uninstall or disable removed: when the packages are gone, every home
     * screen item and drawer app of those packages, else those of the removed apps' components.
     */
    public void bindComponentsRemoved(java.util.ArrayList packageNames, java.util.ArrayList apps, boolean packageRemoved) {
        java.util.HashSet<Object> removed = new java.util.HashSet<>(packageNames);
        for (Object o : apps) {
            removed.add(((AppInfo2) o).componentName);
        }
        for (CellLayout layout : workspace.getWorkspaceAndHotseatCellLayouts()) {
            for (int i = layout.getChildCount() - 1; i >= 0; i--) {
                android.view.View child = layout.getChildAt(i);
                android.content.Intent intent = child.getTag() instanceof com.gardera.launcher.model.data.ItemInfo
                        ? ((com.gardera.launcher.model.data.ItemInfo) child.getTag()).getIntent() : null;
                android.content.ComponentName cn = intent != null ? intent.getComponent() : null;
                if (cn != null && removed.contains(packageRemoved ? cn.getPackageName() : cn)) {
                    layout.removeView(child);
                }
            }
        }
        for (int i = allApps.size() - 1; i >= 0; i--) {
            android.content.ComponentName cn = allApps.get(i).componentName;
            if (removed.contains(packageRemoved ? cn.getPackageName() : cn)) {
                allApps.remove(i);
            }
        }
    }

    public static void filterDrawerApps(java.util.List apps) {
        trimAppList(apps);
    }
    /** The workspace bind is over: the launcher no longer counts as loading. */
    public void finishBindingItems(boolean upgradePath) {
        isWorkspaceLoading = false;
    }

    /** The locale and network codes saved in "launcher.preferences"; null until read. */
    public static LocaleConfig localeConfig;

    /**
     * Reads the saved codes in the background on first use; when the locale or network codes
     * changed, saves the current ones, written to the file on their own thread.
     */
    public void applyLocaleConfig() {
        if (localeConfig == null) {
            new LoadAppsTask(this, 1).execute(new Void[0]);
            return;
        }
        android.content.res.Configuration configuration = getResources().getConfiguration();
        String locale = configuration.locale.toString();
        if (!locale.equals(localeConfig.locale) || configuration.mcc != localeConfig.mcc
                || configuration.mnc != localeConfig.mnc) {
            localeConfig.locale = locale;
            localeConfig.mcc = configuration.mcc;
            localeConfig.mnc = configuration.mnc;
            new com.facebook.ads.internal.dynamicloading.BackgroundTask(this, localeConfig).start();
        }
    }

    /** Centres the view's pivot, so a zoom grows from its middle. */
    public static void setPivotsForZoom(android.view.View view) {
        view.setPivotX(view.getWidth() / 2.0f);
        view.setPivotY(view.getHeight() / 2.0f);
    }

    /** The entries a loader bound while the launcher took them at once (not held for onResume). */
    public static final java.util.HashMap sCachedEntries = new java.util.HashMap();
    /** Once the ad shown over the home screen is closed: takes the ad loading overlay down again. */
    public void runPendingAction() {
        if (loadingView != null) {
            loadingView.setVisibility(android.view.View.GONE);
        }
    }
    /** Reloads the home screen from the model, keeping the current page. */
    public void refreshWorkspace() {
        AppContextHolder.getInstance(this).model.startLoader(workspace.getCurrentPage(), true);
    }

    /** Readies a view for a state animation: a view being shown (not going back to the home screen) is made visible. */
    public void dispatchOnLauncherTransitionStart(android.view.View v, boolean animated, boolean toWorkspace) {
        if (!toWorkspace) {
            v.setVisibility(android.view.View.VISIBLE);
        }
    }

    /** The first swipe-left prompt was answered: the home screen goes back to its default page. */
    public void onSwipeLeftPromptHandled() {
        workspace.moveToDefaultScreen(false);
    }

    /** The controller updated after the workspace changes (WorkspaceRunnable 6); null until set. */
    public StateCallback mController;

    /** The host of the home screen's app widgets (host id 1024); made with the launcher, listening until it is destroyed. */
    public com.gardera.launcher.LauncherAppWidgetHost mAppWidgetHost;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAppWidgetHost = new com.gardera.launcher.LauncherAppWidgetHost(this);
        mAppWidgetHost.startListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAppWidgetHost != null) {
            mAppWidgetHost.stopListening();
        }
    }


    /** After a package update: the drawer's pages are built again from the apps the binds changed. */
    public void bindPackagesUpdated() {
        if (appsPagedView != null) {
            appsPagedView.mApps = allApps;
            appsPagedView.refreshPages();
        }
    }

    /** Puts a loaded widget on its page, tagged with the item: an app widget's view made by the widget host, an own widget's (type 5) by WidgetFactory. */
    public void bindAppWidget(WidgetInfo item) {
        android.view.View view;
        if (item.itemType == 5) {
            view = item.hostContainer = WidgetFactory.createWidget(this, item.widgetType, item.id);
            if (view == null) {
                return; // a kind WidgetFactory makes no view for
            }
        } else {
            // An own widget that no WidgetFactory kind makes is kept under its descriptor's name.
            com.gardera.launcher.LauncherAppWidgetProviderInfo own = com.gardera.launcher.widget.WidgetsFullSheet.getCustomWidget(this, item.providerName);
            view = item.hostView = mAppWidgetHost.createHostView(this, item.appWidgetId, own != null ? own : com.gardera.launcher.LauncherAppWidgetProviderInfo.fromProviderInfo(this,
                    android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId)));
        }
        view.setTag(item);
        com.gardera.launcher.model.data.ItemInfo info = item;
        workspace.addInScreen(view, info.container, info.screenId, info.cellX, info.cellY, info.spanX, info.spanY);
    }

    // ---- The quick options' launcher side (their LauncherLib's delegate): folder expand and item gestures ----

    /** Whether the folder already shows in this form: 0 open in 2x2 cells, 1 open in 4x1, -1 an icon. */
    public boolean isSameExpandFolder(com.gardera.launcher.model.data.ItemInfo info, int mode) {
        FolderInfo2 folder = (FolderInfo2) info;
        return mode == -1 ? !folder.largeFolder : folder.largeFolder && folder.largeFolderStyle == mode;
    }

    /** The folder expand options are prime features: they carry the prime badge until prime is bought. */
    public boolean showPrimeTips(Object option) {
        return !primeUnlocked;
    }

    /** Opens the folder in place (mode 0: 2x2 cells, 1: 4x1); without prime the upgrade screen opens instead. */
    public void expandFolder(com.gardera.launcher.model.data.ItemInfo info, int mode) {
        if (!primeUnlocked) {
            showPrimeEntry();
            return;
        }
        setFolderForm((FolderInfo2) info, mode);
    }

    /** Shows an expanded folder as its 1x1 icon again. */
    public void collapseFolder(com.gardera.launcher.model.data.ItemInfo info) {
        setFolderForm((FolderInfo2) info, -1);
    }

    /** Gives the folder its new span where the cells are free (else the out-of-space note), and makes its icon again. */
    void setFolderForm(FolderInfo2 info, int mode) {
        android.view.View icon = workspace.getViewForId((int) info.id);
        CellLayout page = icon == null ? null : workspace.getParentCellLayoutForView(icon);
        int spanX = mode == 1 ? 4 : mode == 0 ? 2 : 1, spanY = mode == 0 ? 2 : 1;
        if (page == null || !page.createAreaForResize(info.cellX, info.cellY, spanX, spanY, icon, null, false)) {
            android.widget.Toast.makeText(this, R.string.out_of_space, android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        info.largeFolder = mode != -1;
        info.largeFolderStyle = Math.max(mode, 0);
        page.removeView(icon);
        info.listeners.remove(icon);
        workspace.addInScreen(FolderIcon.inflateWithLayout(R.layout.folder_icon, this, page, info), info.container, info.screenId, info.cellX, info.cellY, spanX, spanY);
        LauncherModel.saveItemPosition(this, info, info.container, info.screenId, info.cellX, info.cellY, spanX, spanY);
    }

    /** Swipe gestures are set for items lying on the home screen or the dock, not inside a folder. */
    public boolean supportWorkspaceGesture(com.gardera.launcher.model.data.ItemInfo info) {
        return info.container == -100 || info.container == -101;
    }

    /** Opens the swipe up/down gesture dialog of the item (the dock gesture dialog). */
    public void showWorkspaceItemGestureSetting(com.gardera.launcher.model.data.ItemInfo info) {
        if (mDockGestureDialog == null) {
            mDockGestureDialog = new DockGestureDialog();
            mDockGestureDialog.launcher = this;
        }
        mDockGestureDialog.itemInfo = info;
        mDockGestureDialog.showDialog();
    }

    @Override
    public com.gardera.launcher.popup.PopupDataProvider getPopupDataProvider() {
        return popupDataProvider;
    }

    /** Takes the item off the home screen or the dock as the remove drop target does: its view goes, and it leaves the database (a folder with its items). */
    public void removeFromHome(com.gardera.launcher.model.data.ItemInfo info) {
        android.view.View view = workspace.getViewForId((int) info.id);
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        if (info instanceof FolderInfo2) {
            LauncherModel.deleteFolderInDb(this, (FolderInfo2) info);
            removeFolder((FolderInfo2) info);
        } else {
            LauncherModel.deleteItemFromDb(this, info);
        }
        if (info instanceof WidgetInfo) {
            // As the widget menu's delete: the widget id is freed on its own thread.
            new WidgetDeleteThread(mAppWidgetHost, (WidgetInfo) info, 1).start();
        }
    }

    /** The launcher's own events (a theme applied, an icon edited), registered at start-up. */
    public final android.content.BroadcastReceiver eventReceiver = new LauncherEventReceiver(this, 0);
    /** Keeps {@link #badgeList} as the notification listener reports; registered at start-up. */
    public final android.content.BroadcastReceiver badgeReceiver = new LauncherEventReceiver(this, 7);
    /** The dock, its pages made at start-up from the dock page setting. */
    public Hotseat hotseat;

    /** A widget chosen in the picker that waits for the user to allow binding (request 11): its id and provider. */
    int pendingWidgetId;
    android.appwidget.AppWidgetProviderInfo pendingWidgetProvider;

    /** The picker's choice: a new widget id is bound to the provider and placed; without bind permission the user is asked first. */
    public void addAppWidgetFromPicker(android.appwidget.AppWidgetProviderInfo provider) {
        if (provider instanceof com.gardera.launcher.LauncherAppWidgetProviderInfo && ((com.gardera.launcher.LauncherAppWidgetProviderInfo) provider).isCustomWidget) {
            completeAddAppWidget(0, provider); // the launcher's own widget: no widget id is bound (the host binds it with id 0)
            return;
        }
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        if (android.appwidget.AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, provider.provider)) {
            completeAddAppWidget(appWidgetId, provider);
            return;
        }
        pendingWidgetId = appWidgetId;
        pendingWidgetProvider = provider;
        startActivityForResult(new android.content.Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_BIND)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider.provider), 11);
    }

    /** Places a bound widget at the first free cells of its size on the page shown, saves its row and shows it (bindAppWidget). */
    public void completeAddAppWidget(int appWidgetId, android.appwidget.AppWidgetProviderInfo provider) {
        CellLayout page = workspace.getCurrentDropLayout();
        android.graphics.Rect padding = new android.graphics.Rect();
        com.gardera.launcher.LauncherAppWidgetProviderInfo own = provider instanceof com.gardera.launcher.LauncherAppWidgetProviderInfo && ((com.gardera.launcher.LauncherAppWidgetProviderInfo) provider).isCustomWidget
                ? (com.gardera.launcher.LauncherAppWidgetProviderInfo) provider : null;
        int spanX = Math.min(page.getCountX(), own != null ? own.spanX : com.gardera.launcher.LauncherAppWidgetProviderInfo.getSpanX(padding, provider.minWidth, page.getCellWidth()));
        int spanY = Math.min(page.getCountY(), own != null ? own.spanY : com.gardera.launcher.LauncherAppWidgetProviderInfo.getSpanY(padding, provider.minHeight, page.getCellHeight()));
        int[] cell = new int[2];
        if (!page.getVacantCell(cell, spanX, spanY)) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            showOutOfSpaceMessage(false);
            return;
        }
        // An own widget with a WidgetFactory kind is saved as the kkwidget rows are: item type 5, its kind as appWidgetId.
        WidgetInfo widget = own != null && own.widgetType != 0 ? new WidgetInfo(own.widgetType, 5) : new WidgetInfo(appWidgetId, provider.provider);
        widget.widgetType = widget.itemType == 5 ? own.widgetType : 0;
        com.gardera.launcher.model.data.ItemInfo item = widget;
        item.spanX = spanX;
        item.spanY = spanY;
        LauncherModel.addItemToDb(this, widget, -100L, workspace.getIdForScreen(page), cell[0], cell[1]);
        bindAppWidget(widget);
        // Dropped, the free style and photo frame widgets open their style screens (the "is drop widget" extra set).
        if (widget.widgetType == 8091) {
            com.s22.customwidget.freestyle.FreeStyleSelectStyleActivity.startFreeStyleSelectStyleActivity(this, (int) widget.id, true);
        } else if (widget.widgetType == 8087) {
            com.s22.customwidget.rahmen.SelectRahmenActivity.startActivityWithWidgetId(this, (int) widget.id, true);
        }
    }

    /** The tool box's "T9 search" ({@code <package>://kk_t9_search}): the keypad search over the launcher; its back key leaves it (exitSearch). */
    public void showT9Search() {
        if (findViewById(R.id.apps_search_view) == null) {
            getLayoutInflater().inflate(R.layout.tnine_app_search, dragLayer);
        }
    }

    /** The badge messages of LauncherEventReceiver kind 7: 2019 draws the count arg1 on the home and dock icons of package obj, 2020 clears it. */
    boolean handleBadgeMessage(android.os.Message msg) {
        if ((msg.what != 2019 && msg.what != 2020) || workspace == null) {
            return false;
        }
        for (CellLayout layout : workspace.getWorkspaceAndHotseatCellLayouts()) {
            new LauncherUpdateTask(this, (String) msg.obj, layout.getShortcutsAndWidgets(), msg.what == 2019 ? msg.arg1 : 0, 0).run();
        }
        return true;
    }

    /** Entering edit mode shows its pane (EditModePagedView) in the overview panel, with its launcher and the drawer's apps after its own entries. */
    public void bindEditModePane() {
        if (findViewById(R.id.edit_mode_pane) == null) {
            getLayoutInflater().inflate(R.layout.edit_mode_pane, (android.view.ViewGroup) findViewById(R.id.overview_panel));
        }
        EditModePagedView pane = (EditModePagedView) findViewById(R.id.edit_mode_pane);
        pane.launcher = this;
        pane.setAppItems(allApps);
    }
}
