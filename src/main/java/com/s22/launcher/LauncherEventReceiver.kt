/*
 * Turns launcher broadcasts into launcher state, preference, database and UI updates, with each
 * instance handling one kind of event chosen by its type. onReceive switches on that type: 0
 * dispatches many app-defined actions by action string, 1 shows or hides the network indicator, 2
 * updates the battery icon, 3 the silent icon, 4 refreshes dock icons, 5 closes panels, 6 tracks
 * notification packages, 7 tracks per-package badge counts, and any other type handles one counter
 * action. Many branches do not draw directly: they post numbered messages to the launcher's main
 * handler or queue tasks on the workspace or the model's worker. Other branches write shared
 * preferences and static Launcher fields that other launcher code reads later.
 */
package com.s22.launcher

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Parcelable
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View

import androidx.window.layout.FoldingFeature

import app.iconpack2.BadgeCounter
import com.welrovan.lib.theme.config.ThemeConfigService
import com.s22launcher.galaxy.launcher.R
import com.gardera.launcher.model.data.ItemInfo
import com.gardera.launcher.util.ContentWriter
import app.common.AppUtils
import app.favorite.FavoriteManager
import app.favorite.FavoriteTask
import ads.AdRequestBuilder
import app.prefs.PrefHelper
import prefs.PrefsHelper
import app.sidebar.SidebarView
import app.launcher.support.TaggedDelegate
import app.launcher.util.LauncherUtils

/**
 * Holds no state of its own beyond the type and launcher set at construction, so one registered
 * instance always runs the same branch of onReceive.
 */
class LauncherEventReceiver : BroadcastReceiver {

    /**
     * Selects the branch of onReceive: 0 through 7 have their own cases, and any other value falls
     * to the final else branch.
     */
    @JvmField
    val type: Int

    @JvmField
    val launcher: Launcher

    /**
     * Both fields are fixed here and never reassigned, so the branch an instance runs cannot
     * change after registration.
     */
    constructor(launcher: Launcher, type: Int) {
        this.type = type
        this.launcher = launcher
    }

    /**
     * Defaults the type to 6, the notification-package branch.
     */
    constructor(launcher: Launcher) : this(launcher, 6)

    /**
     * Returns as soon as its branch is done, so a single intent never reaches more than one case.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (type) {
            // Matches the action against a chain of exact strings; some are fixed and some are
            // built from launcher.packageName, and an action that matches none does nothing.
            0 -> {
                if (intent != null) {
                    val action = intent.action
                    if (TextUtils.equals(action, "com.s22.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT")) {
                        // The component list is dereferenced with !!, so this action must carry
                        // the apps extra; null entries inside it are skipped.
                        val apps = intent.getParcelableArrayListExtra<ComponentName>("intent_key_apps")
                        val folderTitle = intent.getStringExtra("intent_key_title")
                        val shortcutInfoList = ArrayList<ShortcutInfo2>()
                        for (componentName in apps!!) {
                            if (componentName == null) {
                                continue
                            }
                            shortcutInfoList.add(ShortcutInfo2(componentName, launcher.iconCache))
                        }
                        // Counts only the non-null components, so the folder is neither created
                        // nor filled when every entry was null.
                        val length = shortcutInfoList.size

                        if (length > 0) {
                            val folderInfo = LauncherModel.getOrCreateDrawerFolder(launcher, folderTitle)
                            val colCount: Int
                            // Picks the folder grid width from the app count: fewer than 5 apps
                            // use 2 columns, 5 to 9 use 3, and 10 or more use 4.
                            if (length < 5) {
                                colCount = 2
                            } else if (length >= 10) {
                                colCount = 4
                            } else {
                                colCount = 3
                            }
                            // Fills the grid row by row; with 7 apps the width is 3, so item 5
                            // lands at r = 5 / 3 = 1 and c = 5 % 3 = 2.
                            for (i in 0 until length) {
                                val r = i / colCount
                                val c = i % colCount
                                val shortcutInfo = shortcutInfoList[i]!!
                                // Stores each shortcut under the folder's id with the row and
                                // column computed above.
                                LauncherModel.addItemToDb(launcher, shortcutInfo,
                                        folderInfo.id, 0L, r, c)
                                folderInfo.targetComponent = ComponentName(
                                        "com.s22launcher.galaxy.launcher", "" + folderInfo.id)
                                folderInfo.addItem(shortcutInfo)
                            }
                            // Registers the folder in the model's static folder map after all
                            // items are added, so lookups by id see it fully populated.
                            LauncherModel.sFolders.put(folderInfo.id, folderInfo)

                            if (intent.getBooleanExtra("extra_refresh_allapps_view", false)) {
                                launcher.appsPagedView.refreshPages()
                            } else {
                                launcher.appsPagedView.refreshPages()
                            }
                        }
                    } else if (action == launcher.packageName + ".ACTION_TOUCHER_ADD_FAVORITE_APPS") {
                        // Opens the app chooser preselected with the flattened component list from
                        // the extra; a missing extra becomes an empty string. Its result arrives
                        // under request code 51.
                        ChoseAppsActivity.startForResult(launcher, LauncherUtils.unflattenComponentNames(
                                intent.getStringExtra("extra_toucher_add_favorite_apps_strings") ?: ""),
                                launcher.getString(R.string.sidebar_favorite_app_title),
                                51)
                    } else if (action == launcher.packageName + ".ACTION_TOUCHER_CHANGE_BRIGHTNESS") {
                        // A progress of -1 means the extra was absent, and it takes the else
                        // branch below.
                        val brightness = intent.getIntExtra(
                                "extra_change_brightness_progress",
                                -1)
                        val sidebarPosition = SidebarView.INITIAL_INDEX
                        if (brightness != -1) {
                            // On every brand except the one named here, the window override is set
                            // as well as the system setting.
                            if (!TextUtils.equals(Build.BRAND, "samsung")) {
                                val params = launcher.window.attributes
                                // Maps the 0–255 progress onto the window's 0–1 range; for example
                                // 128 becomes 128 / 255.0 ≈ 0.502.
                                params.screenBrightness = (brightness / 255.0).toFloat()
                                launcher.window.attributes = params
                            }
                            try {
                                // Failures from the system setting call are swallowed, so the
                                // window override above still holds even if the setting cannot be
                                // written.
                                AppUtils.setScreenBrightness(launcher.applicationContext.contentResolver,
                                        brightness, false)
                            } catch (e: Exception) {
                            }
                        } else {
                            // With no progress given, setScreenBrightness is called with -1 and
                            // the flag true instead of false.
                            try {
                                AppUtils.setScreenBrightness(launcher.applicationContext.contentResolver,
                                        brightness, true)
                            } catch (e: Exception) {
                            }
                        }
                    } else if (action == launcher.packageName + ".ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS") {
                        // Changes only the window override, never the system setting, and has no
                        // -1 check.
                        val brightness = intent.getIntExtra(
                                "extra_change_brightness_progress",
                                -1)
                        val sidebarPosition = SidebarView.INITIAL_INDEX
                        if (!TextUtils.equals(Build.BRAND, "samsung")) {
                            val params = launcher.window.attributes
                            // An absent extra gives -1 / 255f, a negative value, which the
                            // platform treats as no override, so the window follows the system
                            // brightness again.
                            params.screenBrightness = brightness / 255.0f
                            launcher.window.attributes = params
                        }
                    } else if (action == "com.s22.launcher.ACTION_HIDE_APPS_CHANGE") {
                        // Folder ids and contents arrive as two parallel lists; entry i of the
                        // contents belongs to folder id i, so both lists must be the same length.
                        val folderId = intent.getIntegerArrayListExtra(
                                "extra_hide_apps_change_folder_ids")
                        if (folderId != null && folderId.size != 0) {
                            val folderContents = intent.getParcelableArrayListExtra<Parcelable>(
                                    "extra_hide_apps_change_folder_contents")
                            // Each id is looked up in the model's item map and cast to
                            // FolderInfo2; a missing id passes a null folder to
                            // updateFolderContents.
                            for (i in 0 until folderId.size) {
                                val id = folderId[i]!!.toLong()
                                val folder = LauncherModel.sItemsById.get(id) as FolderInfo2?
                                LauncherModel.updateFolderContents(launcher, folder, folderContents!![i] as List<ComponentName>)
                            }
                        }
                    } else if (action == "ACTION_APPLY_THEME") {
                        // Applies a theme: the folder preview style is chosen from the theme
                        // package first, then the theme name, file and package are saved.
                        val themePackage = intent.getStringExtra("EXTRA_THEME_PKG")
                        val appName = intent.getStringExtra("EXTRA_THEME_NAME")
                        // Three named theme packages force their own preview style, and two of
                        // them also set preview background 6.
                        if (TextUtils.equals("com.s22.launcher.androidN_1", themePackage)) {
                            PrefHelper.setFolderPreviewStyle(launcher, "clip")
                        } else if (TextUtils.equals("com.s22.launcher.android.S", themePackage)
                                || TextUtils.equals("com.s22.launcher.android.S.unity", themePackage)) {
                            PrefHelper.setFolderPreviewStyle(launcher, "grid2")
                            PrefHelper.setFolderPreviewBackground(launcher, "6")
                        } else {
                            // Reads the stored theme package before it is overwritten below, so
                            // this checks the theme being replaced, not the new one.
                            if (TextUtils.equals(PrefHelper.getThemePackageName(launcher),
                                    "com.s22.launcher.androidN_1")) {
                                val pref = PreferenceManager.getDefaultSharedPreferences(launcher)
                                val bitmapDrawable = Launcher.cachedDrawable
                                if (TextUtils.equals(pref.getString("pref_key_folder_preview_style",
                                                "grid2"),
                                        "clip")) {
                                    // Acts only when the stored style is clip: on the builds
                                    // flagged here it becomes grid2, and on others it is written
                                    // back as clip.
                                    PrefHelper.setFolderPreviewStyle(launcher,
                                            if (LauncherFlags.isS9Build || LauncherFlags.isSuperPBuild)
                                                "grid2"
                                            else
                                                "clip")
                                }
                            }
                        }
                        // The file name, display name and package are all written before the icon
                        // reload that follows.
                        PrefHelper.setThemeFileName(context, intent.getStringExtra("EXTRA_THEME_FILE_NAME"))
                        PrefsHelper.getInstance(launcher).putString(PrefsHelper.getPrefsName(launcher), "pref_theme_app_name", appName)
                        // Keeps the in-memory theme package in step with the preference; a missing
                        // extra is cached as an empty string.
                        PrefHelper.cachedThemePackage = themePackage ?: ""
                        PrefsHelper.getInstance(launcher).putString(PrefsHelper.getPrefsName(launcher), "pref_theme_package_name", themePackage)
                        // The icon reload is skipped when the launcher has no icon cache.
                        launcher.iconCache?.reloadIcons()
                    } else if (action == "com.s22.launcher.ACTION_UPDATE_UNREAD") {
                        // Reloads the missed-call and unread-SMS count strings and dock defaults
                        // into Launcher statics before refreshing the more icon, so the refresh
                        // uses the new values.
                        Launcher.missedCallCountString = PrefHelper.getGestureOrCountString(launcher, "pref_more_missed_call_count_string")
                        Launcher.missedCallDockDefault = PrefHelper.getMissedCallDockDefault(launcher)
                        Launcher.unreadSmsCountString = PrefHelper.getGestureOrCountString(launcher, "pref_more_unread_sms_count_string")
                        Launcher.unreadSmsDockDefault = PrefHelper.getUnreadSmsDockDefault(launcher)
                        launcher.refreshMoreIcon(false)
                    } else if (action == "com.s22.launcher.ACTION_UNREAD_UPDATE_APP") {
                        val appComponent = intent.getStringExtra("extra_app_componentname")
                        // The unread badge is applied only when the app is in the enabled badge
                        // list and the computed count is nonzero.
                        if (Launcher.unreadBadgeEnabled && Launcher.unreadBadgeApps.contains(appComponent!!)) {
                            val countId = launcher.unreadBadgeId()
                            if (countId != 0) {
                                launcher.applyUnreadBadge(countId, Launcher.unreadBadgeApps)
                            }
                        }
                        // Tests whether the incoming component string is a substring of the fixed
                        // entry, so a bare package name such as the entry's first field also
                        // matches.
                        if (Launcher.k9BadgeEnabled && "com.fsck.k9;com.fsck.k9.activity.Accounts;K-9 Mail;".contains(appComponent!!)) {
                            val countId = BadgeCounter.getUnreadCount(launcher)
                            if (countId != 0) {
                                launcher.applyUnreadBadge(countId, "com.fsck.k9;com.fsck.k9.activity.Accounts;K-9 Mail;")
                            }
                        }
                        if (Launcher.emailBadgeEnabled) {
                            // Both email entries use the same badge count source; each is applied
                            // only if the incoming string is part of that entry and the count is
                            // nonzero.
                            if ("com.android.email;com.android.email.activity.Welcome;Email;".contains(appComponent!!)) {
                                val countId = BadgeCounter.getBadgeCount(launcher)
                                if (countId != 0) {
                                    launcher.applyUnreadBadge(countId, "com.android.email;com.android.email.activity.Welcome;Email;")
                                }
                            }
                            if ("com.samsung.android.email.provider;com.samsung.android.email.ui.activity.MessageListXL;Email;"
                                            .contains(appComponent!!)) {
                                val countId = BadgeCounter.getBadgeCount(launcher)
                                if (countId != 0) {
                                    launcher.applyUnreadBadge(countId, "com.samsung.android.email.provider;com.samsung.android.email.ui.activity.MessageListXL;Email;")
                                }
                            }
                        }
                    } else if (action == "com.s22.launcher.ACTION_KK_THEME_ICON_CHANGE") {
                        val THEME_NEW = ThemeConfigService.DEFAULT_VALUE
                        // Reads the flag from a multi-process preference file, so a value written
                        // by another process is visible here.
                        val KK_THEME_ICON_NEW = launcher.getSharedPreferences("store_pref_file",
                                Context.MODE_MULTI_PROCESS).getBoolean("THEME_NEW", false)
                        // Does nothing when the flag has not changed, so repeated broadcasts do
                        // not requeue badge work.
                        if (Launcher.kkThemeIcons != KK_THEME_ICON_NEW) {
                            Launcher.kkThemeIcons = KK_THEME_ICON_NEW
                            if(launcher.workspace != null) {
                                val layouts = launcher.workspace.getWorkspaceAndHotseatCellLayouts()
                                for (layout in layouts) {
                                    val layoutContainer = layout.getShortcutsAndWidgets()
                                    // Queues one ShortcutBadgeTask per workspace and hotseat cell
                                    // layout on the workspace's message queue, so the icons change
                                    // after onReceive has returned.
                                    launcher.workspace.post(ShortcutBadgeTask(launcher, 0,
                                            layoutContainer, KK_THEME_ICON_NEW))
                                }
                            }
                        }
                    } else if (action == "com.s22.launcher.ACTION_GROUPS_CHANGE") {
                        // Rebuilds the app drawer tabs; it stops early when the tab host or paged
                        // view has not been created yet.
                        val tabHost = launcher.appsCustomizeTabHost
                        val appsPagedView = launcher.appsPagedView
                        if (tabHost == null || appsPagedView == null) {
                            return
                        }
                        // Sets the current tab index and the tabs-changed flag first, so later
                        // drawer code sees the new grouping.
                        Launcher.currentTabIndex = launcher.readCurrentTabIndex()
                        Launcher.tabsChanged = true
                        // Reuses the existing tab container and clears its views, or adopts the
                        // tab widget the first time.
                        if (tabHost.tabContainer == null) {
                            tabHost.tabContainer = tabHost.tabWidget
                        } else {
                            tabHost.tabContainer.removeAllViews()
                        }
                        if (tabHost.contentView == null) {
                            tabHost.contentView = tabHost.findViewById<View>(
                                    R.id.apps_customize_pane_content) as AppsCustomizePagedView
                        }

                        // Tab setup runs only when none of the six build flags is set; otherwise
                        // tabs are left cleared.
                        if (!LauncherFlags.isS9Build
                                && !LauncherFlags.isSuperPBuild
                                && !LauncherFlags.isNote8Build
                                && !LauncherFlags.isS10Build
                                && !LauncherFlags.isSuper13Build
                                && !LauncherFlags.isFoldBuild) {
                            tabHost.setupTabs(tabHost.tabContainer, tabHost.contentView)
                        }
                        // Gives the paged view a fresh copy of the app list, so later changes to
                        // launcher.allApps do not reach it directly. It then jumps to the first
                        // page before refreshing.
                        appsPagedView.mApps = ArrayList(launcher.allApps)
                        appsPagedView.snapToPage(0, 0)
                        appsPagedView.refreshPages()
                    } else if (action == "com.s22.launcher.ACTION_ALL_APPS") {
                        launcher.showAllApps(true, true)
                    } else if (action == "com.s22.launcher.ACTION_SHOW_TEACHING_VIEW") {
                        launcher.showTeachingView()
                    } else if (action == "com.s22.launcher.ACTION_UPDATA_DRAWER_SOFT") {
                        // Runs a favorites task on the favorites manager instance; the drawer work
                        // is done by that task, not here.
                        val intance = FavoriteManager.getInstance(launcher)
                        FavoriteTask(intance).execute()
                    } else if (action == "_editinfo_action") {
                        // The icon id arrives as a long but is narrowed to an int; the default -1
                        // marks an edit that is not tied to a workspace item.
                        val lid = intent.getLongExtra("icon_id", -1L).toInt()
                        val title = intent.getStringExtra("icon_title")
                        val iconBmp = intent.getParcelableExtra<Bitmap>("icon_bitmap")
                        val applyInDrawer = intent.getBooleanExtra("isApplyInDrawer", false)
                        val reset = intent.getBooleanExtra("isReset", false)
                        val componentName = intent.getParcelableExtra<ComponentName>("component_name")

                        // Without a workspace id, nothing happens unless a bitmap was sent, and
                        // the edit then targets the component instead.
                        if (lid == -1) {
                            if (iconBmp != null) {
                                // A reset clears the stored changed icon for the component, then
                                // refreshes: deferred through pendingUpdate while the workspace is
                                // still loading, or by task 11 after 200 ms.
                                if (reset) {
                                    if (componentName != null) {
                                        TaggedDelegate.getPrefsInstance(launcher)
                                        TaggedDelegate.clearChangedIcon(componentName.packageName, componentName.className)
                                    }
                                    if (launcher.isWorkspaceLoading) {
                                        Launcher.pendingUpdate = true
                                    } else {
                                        Handler().postDelayed(LauncherDelayedTask(launcher, 11), 200)
                                    }
                                } else if (componentName != null) {
                                    // A non-reset edit applies the new icon and title to the given
                                    // component.
                                    launcher.applyShortcutIcon(componentName, iconBmp, title)
                                }
                            }
                        } else {
                            // Stops silently if no workspace view has this id or the view has no
                            // tag.
                            val view = launcher.workspace.getViewForId(lid)
                            if (view != null) {
                                // The tag must be a ShortcutInfo2 or null; any other tag type
                                // makes this cast throw.
                                val info = view.tag as ShortcutInfo2?
                                if (info != null) {
                                    info.title = title
                                    // The bitmap is resized through ensureIconSize before it is
                                    // stored, shown, and flattened for the database.
                                    val bitmap = LauncherFlags.ensureIconSize(launcher, iconBmp)
                                    info.iconBitmap = bitmap
                                    info.iconHolder = app.loadingicon.IconHolder.fromBitmap(bitmap)
                                    // Home icons are PagedViewIcons (Workspace.addApplicationShortcut): they show the title and icon as it does.
                                    if (view is BubbleTextView) view.applyAppInfo(info, launcher.iconCache)
                                    else (view as android.widget.TextView).run { text = title; setCompoundDrawablesWithIntrinsicBounds(null, BitmapDrawable(launcher.resources, bitmap), null, null) }

                                    // Builds the database row. A reset stores only title, item
                                    // type 0 and widget id -1, leaving the stored icon column
                                    // untouched. An edit stores the icon, title, the item's widget
                                    // id and item type 1.
                                    val values = ContentValues()
                                    if (reset) {
                                        if (componentName != null) {
                                            TaggedDelegate.getPrefsInstance(launcher)
                                            TaggedDelegate.clearChangedIcon(componentName.packageName, componentName.className)
                                        }
                                        values.put("title", title)
                                        values.put("itemType", 0)
                                        values.put("appWidgetId", -1)
                                    } else {
                                        values.put("icon", ItemInfo.flattenBitmap(bitmap))
                                        values.put("title", title)
                                        values.put("appWidgetId", info.widgetId)
                                        values.put("itemType", 1)
                                    }

                                    // -101 is the hotseat container
                                    if (info.container == -101L) {
                                        // Hotseat items get options 1 only while a folding feature
                                        // is present and flat. Every other case stores 0, and the
                                        // item in memory is kept equal to the row.
                                        val foldingFeature = AdRequestBuilder.foldingFeature
                                        val landscapeSafePadding = foldingFeature != null && foldingFeature!!.state == FoldingFeature.State.FLAT
                                        if (landscapeSafePadding) {
                                            values.put("options", 1)
                                            info.options = 1
                                        } else {
                                            values.put("options", 0)
                                            info.options = 0
                                        }
                                    } else {
                                        values.put("options", 0)
                                        info.options = 0
                                    }

                                    // Copies the edited icon to the drawer entry only when asked
                                    // and a component was supplied.
                                    if (applyInDrawer && componentName != null) {
                                        launcher.applyShortcutIcon(componentName, bitmap, title)
                                    }

                                    val id = info.id
                                    val loaderTask = LauncherModel.sWorker
                                    val cr = launcher.getContentResolver()
                                    // The database write runs later on the model's worker, while
                                    // the view and item above are already updated. The stack trace
                                    // captured here travels with the task.
                                    LauncherModel.runOnWorker(ContentUpdateTask(id, ContentWriter(values, launcher), cr,
                                            FavoritesContract.getItemUri(id), launcher, info, Throwable().stackTrace))
                                }
                            }
                        }
                    } else if (action == "weather_show_prime_action") {
                        // Shows the prime entry only when the device check fails.
                        if (!LauncherUtils.isDeviceSupported(launcher)) {
                            launcher.showPrimeEntry()
                        }
                    }
                }
                return
            }
            1 -> {
                // Reads Wi-Fi state on any intent with an action; any exception, including a null
                // network info from !!, leaves the indicator unchanged.
                if (intent != null && intent.action != null) {
                    try {
                        val connMgr = launcher.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

                        if (networkInfo!!.isConnected) {
                            launcher.networkIndicator.visibility = View.VISIBLE
                        } else {
                            launcher.networkIndicator.visibility = View.GONE
                        }
                    } catch (ignored: Exception) {
                    }

                }
                return
            }
            2 -> {
                // Missing extras read as level 0 and status 0, so the empty icon is shown and
                // charging is off.
                launcher.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                val chargePlug = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
                // Only the charging status counts as charging; full or discharging statuses both
                // clear the flag.
                if (chargePlug != BatteryManager.BATTERY_STATUS_CHARGING) {
                    launcher.isCharging = false
                } else {
                    launcher.isCharging = true
                }
                var level = -1

                // Maps the level to one of eight icons by upper bound; for example level 50 falls
                // in 43–57 and uses the 57 icon. A negative level yields -1.
                level = if (launcher.batteryLevel == 0) {
                    R.drawable.ic_qs_stat_sys_battery_0
                } else if (launcher.batteryLevel > 0 && launcher.batteryLevel <= 15) {
                    R.drawable.ic_qs_stat_sys_battery_15
                } else if (launcher.batteryLevel > 15 && launcher.batteryLevel <= 28) {
                    R.drawable.ic_qs_stat_sys_battery_28
                } else if (launcher.batteryLevel > 28 && launcher.batteryLevel <= 43) {
                    R.drawable.ic_qs_stat_sys_battery_43
                } else if (launcher.batteryLevel > 43 && launcher.batteryLevel <= 57) {
                    R.drawable.ic_qs_stat_sys_battery_57
                } else if (launcher.batteryLevel > 57 && launcher.batteryLevel <= 71) {
                    R.drawable.ic_qs_stat_sys_battery_71
                } else if (launcher.batteryLevel > 71 && launcher.batteryLevel <= 85) {
                    R.drawable.ic_qs_stat_sys_battery_85
                } else if (launcher.batteryLevel > 85) {
                    R.drawable.ic_qs_stat_sys_battery_100
                } else {
                    -1
                }
                // Level -1 leaves the icon as it was; the update is also skipped when the launcher
                // has no battery icon.
                if (level != -1) {
                    // the charging variants follow the plain ones in the resource table
                    if (launcher.isCharging) {
                        level += 8
                    }
                    launcher.batteryIcon?.setImageResource(level)
                }
                return
            }
            3 -> {
                // Reads the ringer mode rather than the intent, so any intent refreshes the silent
                // icon; silent and vibrate both show it.
                val audioManager = launcher.applicationContext
                        .getSystemService(Context.AUDIO_SERVICE) as AudioManager
                when (audioManager.ringerMode) {
                    AudioManager.RINGER_MODE_NORMAL -> launcher.silentIcon.visibility = View.GONE
                    AudioManager.RINGER_MODE_SILENT -> launcher.silentIcon.visibility = View.VISIBLE
                    AudioManager.RINGER_MODE_VIBRATE -> launcher.silentIcon.visibility = View.VISIBLE
                }
                return
            }
            4 -> {
                // Refreshes dock icons only for search bar backgrounds 3 and 4.
                if (PrefHelper.getSearchBarBackground(context) == 4 || PrefHelper.getSearchBarBackground(context) == 3) {
                    val bitmapDrawable = Launcher.cachedDrawable
                    launcher.refreshDockIcons()
                }
                return
            }
            5 -> {
                // Closes the window's panels and clears the launcher's open flag to match.
                launcher.window.closeAllPanels()
                launcher.arePanelsOpen = false
                return
            }
            6 -> {
                // Acts only on the notification-change action. The package list holds each package
                // at most once, newest first.
                if (intent != null
                        && "com.s22launcher.galaxy.launcher.CHANGE_NOTIFICATION" == intent.action) {
                    val removed = intent.getBooleanExtra("extra_notification_icon_clean",
                            false)
                    val packageName = intent.getStringExtra("extra_notification_package")
                    // Notifications from the android package are ignored.
                    if (packageName == "android") {
                        return
                    }
                    val iconId = intent.getIntExtra("extra_notification_icon_id", -1)
                    // On removal, finds the package's index and, if present, removes it and sends
                    // message 3001 with that index. With [a, b, c], removing b sends arg1 = 1.
                    if (removed) {
                        var i = 0
                        while (i < launcher.notificationPackages.size) {
                            if (launcher.notificationPackages[i] == packageName) {
                                break
                            }
                            i++
                        }
                        // A search that reached the end means the package was absent, and -1 marks
                        // that.
                        if (i == launcher.notificationPackages.size) {
                            i = -1
                        }
                        if (i != -1) {
                            launcher.notificationPackages.removeAt(i)
                            // Any queued 3001 message is removed before the new one is sent, so
                            // only the latest change is waiting.
                            val handler = launcher.mainHandler
                            val msg = handler.obtainMessage(3001)
                            msg.arg1 = i
                            handler.removeMessages(3001)
                            handler.sendMessage(msg)
                        }
                    } else {
                        // Adding a package already in the list returns without changes.
                        for (i in launcher.notificationPackages.indices) {
                            if (launcher.notificationPackages[i] == packageName) {
                                return
                            }
                        }
                        // The package is inserted at the front before its icon is checked, so it
                        // stays listed even when no message follows.
                        launcher.notificationPackages.add(0, packageName)
                        val handler = launcher.mainHandler
                        val msg = handler.obtainMessage(3001)
                        // Message 3001 carries the bitmap with arg1 -1 to mark an addition; it is
                        // sent only when an icon id was given.
                        if (iconId != -1) {
                            try {
                                val dr = launcher.iconCache.getDrawable(iconId,
                                        packageName) as BitmapDrawable
                                val notificationBmp = dr.bitmap
                                // A null or recycled bitmap, or any exception while loading it,
                                // ends the call without sending the message.
                                if (notificationBmp == null || notificationBmp.isRecycled) {
                                    return
                                }

                                msg.obj = notificationBmp
                                msg.arg1 = -1
                                handler.removeMessages(3001)
                                handler.sendMessage(msg)
                            } catch (ignored: Exception) {

                            }

                        }
                    }
                }
                return
            }
            7 -> {
                // badgeList holds one single-entry map per package, mapping the package name to
                // its count.
                if (intent.action == launcher.packageName + ".update_app_badge_action") {
                    val packageName = intent.getStringExtra("extra_package_name")
                    val refreshBadge = intent.getBooleanExtra("extra_refresh_badge", false)
                    val handler = launcher.mainHandler
                    // A refresh resends the stored count for the package as message 2019, and
                    // sends nothing when the package has no entry.
                    if (refreshBadge) {
                        if (launcher.badgeList == null) {
                            return
                        }
                        for (hashMap in launcher.badgeList!!) {
                            if (hashMap.containsKey(packageName)) {
                                // Any still-queued 2019 message is removed first, whatever package
                                // it was for.
                                handler.removeMessages(2019)
                                val msg = handler.obtainMessage(2019)
                                msg.arg1 = hashMap[packageName]!!
                                msg.obj = packageName
                                handler.sendMessage(msg)
                                return
                            }
                        }
                    } else if (intent.getBooleanExtra("extra_add_badge", false)) {
                        if (launcher.badgeList == null) {
                            return
                        }
                        // On add, finds the package's map; reaching the end means it has no entry
                        // yet.
                        var i = 0
                        while (i < launcher.badgeList!!.size) {
                            if (launcher.badgeList!!.get(
                                            i).containsKey(packageName)) {
                                break
                            }
                            i++
                        }
                        // An existing count goes up by one and is sent; for example a stored 2
                        // becomes 3 and message 2019 carries arg1 = 3.
                        if (i != launcher.badgeList!!.size) {
                            val badgeCount = launcher.badgeList!!.get(i)[packageName]!! + 1
                            launcher.badgeList!!.get(i)[packageName] = badgeCount
                            handler.removeMessages(2019)
                            val msg = handler.obtainMessage(2019)
                            msg.arg1 = badgeCount
                            msg.obj = packageName
                            handler.sendMessage(msg)
                        } else {
                            // A package seen for the first time gets a new map with count 1, and 1
                            // is sent.
                            val hashMap = HashMap<String?, Int>()
                            hashMap[packageName] = 1
                            launcher.badgeList!!.add(hashMap)
                            handler.removeMessages(2019)
                            val msg = handler.obtainMessage(2019)
                            msg.arg1 = 1
                            msg.obj = packageName
                            handler.sendMessage(msg)
                        }
                    } else if (intent.getBooleanExtra("extra_remove_badge", false)) {
                        if (launcher.badgeList == null) {
                            return
                        }
                        // On remove, drops the first map holding the package and sends message
                        // 2020 with the package name; nothing is sent if none matches.
                        val it = launcher.badgeList!!.iterator()
                        while (it.hasNext()) {
                            if (it.next().containsKey(packageName)) {
                                it.remove()
                                handler.removeMessages(2020)
                                val msg = handler.obtainMessage(2020)
                                msg.obj = packageName
                                handler.sendMessage(msg)
                                return
                            }
                        }
                    }
                }
                return
            }
            else -> if ("whatsapp_updata_action" == intent.action) {
                // A missing count extra is sent as -1. Any queued 2018 message is dropped first,
                // so only the newest count is delivered.
                val num = intent.getIntExtra("whatsapp_updata_extra", -1)
                launcher.mainHandler.removeMessages(2018)
                val handler = launcher.mainHandler
                val msg = handler.obtainMessage(2018)
                msg.arg1 = num
                handler.sendMessage(msg)
                return
            }
        }
    }

}
