package com.s22.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.s22launcher.galaxy.launcher.R;

/**
 * The home screen activity: the start of the program.
 */
public class Launcher extends Activity implements MarkerInterface, android.view.View.OnClickListener {

    public FrameLayout launcherView;
    public boolean contentViewSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcherView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.launcher, null);
        container = launcherView;
        setupViews();
        loadAllApps();
        setContentView(launcherView);
        contentViewSet = true;
        if (getIntent().getBooleanExtra("EXTRA_IS_START_ALL_APPS", false)) {
            showAllApps(false, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        workspace.mLauncher = this;
        dragController = new DragController(this);
        dragController.addDropTarget(workspace);
        workspace.setPageIndicator((com.s22.draggablegridviewpager.PageIndicator) dragLayer.findViewById(R.id.page_indicator));
        if (workspace.getPageCount() == 0) {
            workspace.insertNewWorkspaceScreen(0L);
        }
    }

    /** Back closes the drawer, else leaves edit mode, else returns the home screen to the default page. */
    @Override
    public void onBackPressed() {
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
     * Home pressed while the home screen is shown returns to the default page; the notification
     * toolbar's all-apps button ({@code EXTRA_IS_START_ALL_APPS}) opens the drawer.
     */
    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        if (android.content.Intent.ACTION_MAIN.equals(intent.getAction()) && workspace != null) {
            workspace.moveToDefaultScreen(true);
        }
        if (intent.getBooleanExtra("EXTRA_IS_START_ALL_APPS", false)) {
            showAllApps();
        }
    }

    /** A tap on a home-screen icon starts what its item names. */
    @Override
    public void onClick(android.view.View v) {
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
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException | SecurityException e) {
            android.widget.Toast.makeText(this, R.string.activity_not_found, android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    // ---- Drawer (issue 5) ----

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
        filterAppList(this, apps);
        final java.text.Collator collator = java.text.Collator.getInstance();
        java.util.Collections.sort(apps, (a, b) -> collator.compare(String.valueOf(a.title), String.valueOf(b.title)));
        allApps = apps;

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

    // ---- Drawer views (issue 5) ----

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

    /** Opens a folder from its icon, as a tap on the icon does. */
    public void openFolder(android.view.View folderIcon, boolean animate) {
        folderIcon.performClick();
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
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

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
        for (int i = 0; i + 1 < parts.length; i += 3) {
            mainHandler.removeMessages(2019);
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

    /** Starts the first-run tutorial on the home screen. */
    public void showTeachingView() {
        isTeaching = true;
        showWorkspace(false, true);
    }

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

    /** Once the ad shown over the home screen is closed: takes the ad loading overlay down again. */
    public void runPendingAction() {
        if (loadingView != null) {
            loadingView.setVisibility(android.view.View.GONE);
        }
    }
}
