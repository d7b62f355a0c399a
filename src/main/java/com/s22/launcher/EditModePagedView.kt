/*
 * Shows a paged edit-mode panel that holds either a grid of app and special entries or a row of
 * wallpaper option tiles, and turns taps on them into workspace items or actions. setAppItems
 * fills appItems and puts six special entries in front of the apps. updatePageCounts turns the
 * list sizes into page counts. The first onMeasure that finds items fixes the grid size, records
 * the page size and invalidates page data. syncPages then builds empty pages from pageWidth and
 * pageHeight, and syncPageItems fills one page from the list that matches contentType. onClick
 * places folders, shortcuts or the all apps button on the workspace page nearest the centre, or
 * runs a wallpaper tile's action and bounces its preview.
 */
package com.s22.launcher

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.window.layout.FoldingFeature
import app.core.MultiBroadcastReceiver
import app.favorite.FavoriteManager
import ads.AdRequestBuilder
import app.net.AppUtils
import app.loadingicon.FastBitmapDrawable
import app.loadingicon.IconHolder
import app.prefs.PrefHelper
import preview.PreviewData
import preview.PreviewItem
import compat.UserHandleCompat
import app.launcher.util.LauncherUtils
import com.solririo.preferencelib.preferences.colorpicker.ColorPickerPreference
import com.s22.launcher.setting.pref.SettingsActivity
import com.s22launcher.galaxy.launcher.R
import com.gardera.launcher.DropTargetLib
import com.gardera.launcher.DragSourceLib
import java.util.ArrayList
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Registers itself as the click and key listener on every icon and tile it inflates, so one
 * onClick and one onKey handle all of them; as the icon listener it also receives onIconSelected
 * from the icons it fills.
 */
class EditModePagedView(context: Context, attrs: AttributeSet?) : PagedViewWithDraggableItems(context, attrs),
    DragSourceLib, View.OnClickListener, View.OnKeyListener, PagedViewIconListener {
    /**
     * Must be assigned before any page is filled or clicked, because syncAppsPageItems, onClick
     * and onDropCompleted all read it.
     */
    lateinit var launcher: Launcher

    val broadcastReceiver: MultiBroadcastReceiver

    val inflater: LayoutInflater
    /**
     * The wallpaper grid is fixed at three columns by one row with a 5 px gap; updatePageCounts
     * uses these values for the page count, and syncWallpaperPageItems uses them for tile size and
     * margins.
     */
    val widgetColumns: Int
    val widgetRows: Int
    val gap: Int

    /**
     * appItems is the source list for app pages and wallpaperItems the source for wallpaper pages.
     * Both are created non-null in init, and setAppItems keeps appItems non-null, so the !! reads
     * throughout rely on that.
     */
    @JvmField
    var appItems: ArrayList<AppInfo2>?
    val wallpaperItems: ArrayList<PreviewItem>?
    var pageWidth: Int = 0
    /**
     * pageWidth and pageHeight hold the measured size minus padding. onMeasure sets them once,
     * before the first page build, and they stay 0 until then; syncPages and the wallpaper tile
     * sizing read them.
     */
    var pageHeight: Int = 0
    /**
     * appPages, wallpaperPages and menuPages are derived counts that only updatePageCounts writes;
     * they must be recomputed whenever the grid size or a list changes.
     */
    var appPages: Int = 0
    var wallpaperPages: Int = 0
    var menuPages: Int = 0
    /**
     * Chooses which list is paged. Any value other than the three CONTENT_TYPE constants makes
     * getCurrentPageDescription and syncPages throw.
     */
    var contentType: Int = CONTENT_TYPE_APP
    /**
     * Holds the last icon passed to onIconSelected, so that its drawable-state lock can be
     * released when a different icon is picked.
     */
    var selectedIcon: PagedViewIcon? = null
    /**
     * Used only when building the all apps button, to load its resource icon and apply the icon
     * theme to it.
     */
    val iconProvider: IconProvider

    init {
        appItems = ArrayList()
        gap = 5
        widgetColumns = 3
        widgetRows = 1
        wallpaperItems = ArrayList()

        // Copies entries 0 to 2 of the PreviewData arrays, so wallpaperItems always holds exactly
        // three tiles, which fit one 3x1 wallpaper page.
        for (i in 0..2) {
            val item = PreviewItem()
            item.imageRes = PreviewData.images[i]
            item.label = PreviewData.labels[i]
            item.action = PreviewData.actions[i]
            wallpaperItems!!.add(item)
        }

        // The receiver is built with this view passed to it.
        broadcastReceiver = MultiBroadcastReceiver(this)

        inflater = LayoutInflater.from(context)
        mFadeInAdjacentScreens = false

        context.packageManager
        iconProvider = AppContextHolder.getInstance(context).iconProvider
        val themeId = PrefHelper.getThemeType(context)
        if (themeId != 2
            && themeId != 4
            && themeId != 3) {
            Launcher.wallpaperDrawable
        } else {
            contentType = CONTENT_TYPE_APP
        }
        // Raises accessibility importance from auto to yes so that accessibility services always
        // see the panel; an explicit value already set from XML is left alone.
        if (getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Takes the grid profile's edge margin u and pads by u left and right and by 2u top and
        // bottom; with u = 10 the padding is 10, 20, 10, 20. onMeasure subtracts this padding to
        // get pageWidth and pageHeight.
        val u = (AppContextHolder.getInstance(context).profileManager.profile as AppGridConfig).edgeMargin
        setPadding(u, u*2, u, u*2)
    }

    /**
     * Releases the lock on the previous icon and posts a ViewRunnable built with that icon and 20
     * to its queue, so it runs on the UI thread later. If the same icon is picked twice, it is
     * unlocked and then stored as selected again.
     */
    override fun onIconSelected(icon: PagedViewIcon) {
        val updatePrevious: PagedViewIcon? = selectedIcon
        if (updatePrevious != null) {
            updatePrevious.lockDrawableState = false
            updatePrevious.post(ViewRunnable(updatePrevious, 20))
        }
        selectedIcon = icon
    }

    /**
     * Swaps the bounds so the range ascends, then clamps it to the existing children. For example,
     * (5, 3) with four children becomes 3..3, and with no children the range is 0..-1, so nothing
     * runs. Only CellLayout and KeyableGroup pages have caching turned on.
     */
    fun enableChildrenCache(fromPage: Int, toPage: Int) {
        var fromPage = fromPage
        var toPage = toPage
        if (fromPage > toPage) {
            val temp = fromPage
            fromPage = toPage
            toPage = temp
        }

        val count = childCount

        fromPage = max(fromPage, 0)
        toPage = min(toPage, count - 1)

        for (i in fromPage..toPage) {
            val layout = getChildAt(i)
            if (layout is CellLayout) {
                layout.setChildrenDrawnWithCacheEnabled(true)
                layout.setChildrenDrawingCacheEnabled(true)
            } else if (layout is KeyableGroup) {
                layout.setChildrenDrawnWithCacheEnabled(true)
                layout.setChildrenDrawingCacheEnabled(true)
            }
        }
    }

    /**
     * Together with the upper bound, this gives a window of up to five pages around the given
     * page, shifted inward at the edges. With 10 pages and page 8, min(6, 5) = 5, so the window is
     * 5..9. With page 1, min(-1, 5) = -1, clamped to 0.
     */
    override fun getAssociatedLowerPageBound(page: Int): Int {
        val count = childCount
        val windowSize = min(count, 5)
        val windowMin = min(page - 2, count - windowSize)
        return max(windowMin, 0)
    }

    /**
     * Mirrors the lower bound. With 10 pages and page 1, max(3, 4) = 4, so the window is 0..4.
     * With 3 pages, any page gives max(page + 2, 2) clamped to 2, so all three pages are included.
     */
    override fun getAssociatedUpperPageBound(page: Int): Int {
        val count = childCount
        val windowSize = min(count, 5)
        val windowMax = max(page + 2, windowSize - 1)
        return min(windowMax, count - 1)
    }

    /**
     * Uses the page being scrolled to, if there is one, and reports it 1-based against the page
     * count of the current content. For example, current page 0 with appPages 3 formats the app
     * string with 1 and 3. An unknown contentType throws.
     */
    override fun getCurrentPageDescription(): String {
        var page = if (mNextPage != INVALID_PAGE) mNextPage else mCurrentPage
        val stringId: Int
        val pageCount: Int
        if (contentType == CONTENT_TYPE_APP) {
            stringId = R.string.apps_customize_apps_scroll_format
            pageCount = appPages
        } else if (contentType == CONTENT_TYPE_WALLPAPER) {
            stringId = R.string.wallpapers_tab_label
            pageCount = wallpaperPages
        } else if (contentType == CONTENT_TYPE_MENU) {
            stringId = R.string.menu_tab_label
            pageCount = menuPages
        } else {
            throw RuntimeException("Invalid ContentType")
        }

        return String.format(context.getString(stringId), (page + 1), pageCount)
    }

    /**
     * Maps a logical index to a child in reverse order. With four children, index 0 returns child
     * 3 and index 3 returns child 0. syncAppsPageItems, syncWallpaperPageItems and
     * updateHardwareLayers all reach pages through this mapping.
     */
    override fun getPageAt(index: Int): View {
        return getChildAt(indexToPage(index))
    }

    override fun indexToPage(index: Int): Int {
        return childCount - index - 1
    }

    /**
     * Calls the base set-up first, then stops pages from being centred vertically.
     */
    override fun init() {
        super.init()
        mCenterPagesVertically = false
    }

    override fun consumeLongClickFlag(view: View): Boolean {
        if (!super.consumeLongClickFlag(view)) return false
        return true
    }

    /**
     * Forwards to the base class's three-argument variant with false.
     */
    override fun onChildViewAdded(parent: View, child: View) {
        super.onChildViewAdded(parent, child, false)
    }

    /**
     * Holds an item index, not a page index: onMeasure checks it against appItems.size and divides
     * it by the items per page. -1 means no pending position, and onPageEndMoving resets it to -1.
     */
    var pendingPageIndex = -1

    /**
     * Routes by view type. An icon's tag must be a non-null AppInfo2, otherwise the cast throws.
     * Every placement branch targets the workspace page nearest the centre, or the next page when
     * that lookup returns -1, and quits without a message when that page has no screen id.
     */
    override fun onClick(v: View) {
        if (v is PagedViewIcon) {
            val tag = v.tag!! as AppInfo2

            // 1: one of the special edit mode entries, told apart by customType
            if (tag.itemType == 1) {
                // drawer folder
                if (tag.customType == 256) {
                    // Opens the app picker with no preselection, the stored hidden apps passed
                    // through, and request code 35.
                    ChoseAppsActivity.startWithFilter(
                        launcher,
                        ArrayList<Any>(),
                        PrefHelper.getHiddenApps(launcher),
                        launcher.getString(R.string.select_drawer_folder_apps_title),
                        35
                    )

                    return
                }

                // super folder
                if (tag.customType == 257) {
                    // The first tap only shows the intro dialog. Back and outside touches cannot
                    // dismiss it, so only the button with SettingsDialogClickListener(this, 1)
                    // closes it. The picker with request code 36 opens on a later tap, once the
                    // stored flag reads true.
                    val preferences = PreferenceManager.getDefaultSharedPreferences(launcher)

                    if (!preferences?.getBoolean("KEY_EVER_INTRO_SUPER_FOLDER", false)!!) {
                        val builderPopup =
                            LauncherFlags.createDialogBuilder(launcher)
                        builderPopup.setTitle(R.string.editmode_super_folder_title)
                            .setMessage(R.string.super_folder_intro_text)
                        builderPopup.setNegativeButton(
                            R.string.got_it,
                            SettingsDialogClickListener(this, 1)
                        )

                        val dialog = builderPopup.create()
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()

                        return
                    }

                    val mode = SettingsActivity.currentMode
                    ChoseAppsActivity.startWithFilter(
                        launcher,
                        ArrayList<Any>(),
                        PrefHelper.getHiddenApps(launcher),
                        launcher.getString(R.string.select_drawer_folder_apps_title),
                        36
                    )

                    return
                }

                // private folder
                if (tag.customType == 258) {
                    // When the preference is off, the tap only shows a dialog whose OK button
                    // carries SettingsDialogClickListener(this, 0). When it is on, an existing
                    // folder with itemType -4 blocks creation with a notice. Otherwise the picker
                    // opens preselected with the stored private folder apps, using request code
                    // 69.
                    val preferencesCategory =
                        PreferenceManager.getDefaultSharedPreferences(launcher)

                    val isEnable =
                        preferencesCategory.getBoolean("pref_common_enable_private_folder", false)
                    if (isEnable) {

                        val values = LauncherModel.sFolders.values
                        var isHave = false
                        for (folderInfo in values) {
                            if (folderInfo.itemType == -4) {
                                isHave = true
                                break
                            }
                        }

                        if (isHave) {
                            val builderPopup =
                                LauncherFlags.createDialogBuilder(launcher)
                            builderPopup.setTitle(R.string.notice)
                            builderPopup.setMessage(R.string.private_folder_ishave_dialog_msg)
                            builderPopup.setPositiveButton(
                                launcher.getString(R.string.got_it),
                                null
                            )
                            builderPopup.show()
                            return
                        }

                        ChoseAppsActivity.startWithFilter(
                            launcher,
                            LauncherUtils.unflattenComponentNames(PrefHelper.getPrivateFolderApps(launcher)),
                            null,
                            launcher.getString(R.string.pref_common_select_application_title),
                            69
                        )

                    } else {
                        val builderPopup =
                            LauncherFlags.createDialogBuilder(launcher)
                        builderPopup.setTitle(R.string.notice)
                        builderPopup.setMessage(R.string.private_folder_enable_dialog_msg)
                        // Add the buttons
                        builderPopup.setPositiveButton(
                            launcher.getString(android.R.string.ok),
                            SettingsDialogClickListener(this, 0)
                        )
                        builderPopup.show()
                    }

                    return
                }

                // most used apps folder
                if (tag.customType == 259) {
                    // Only one most-used folder may exist: if any folder in sFolders is registered
                    // as most-use, a notice is shown and nothing is created.
                    val folderInfos = LauncherModel.sFolders.values
                    var isHave = false
                    for (folderInfo in folderInfos) {
                        if (FolderInfo2.isInMostUse(launcher, folderInfo.id)) {
                            isHave = true
                            break
                        }
                    }
                    if (isHave) {
                        val builderPopup =
                            LauncherFlags.createDialogBuilder(launcher)
                        builderPopup.setTitle(R.string.notice)
                        builderPopup.setMessage(R.string.mostuse_folder_ishave_dialog_msg)
                        builderPopup.setPositiveButton(
                            launcher.getString(R.string.got_it),
                            null
                        )
                        builderPopup.show()
                        return
                    }

                    // Holds flattened component name strings; further down they are walked from
                    // the last entry to the first and added in that order.
                    val infos = FavoriteManager.getInstance(launcher).getFavoritesByCount() as ArrayList<String>
                    val workspace = launcher.workspace

                    val currentScreenIndex = workspace.getPageNearestToCenterOfScreen()
                    val screen = if (currentScreenIndex == -1) workspace.getNextPage() else currentScreenIndex

                    // Throws if the chosen child is not a CellLayout. A negative screen id ends
                    // the tap with no message.
                    val layout = workspace.getChildAt(screen) as CellLayout
                    val container = -100L
                    val screenId = workspace.getIdForScreen(layout)
                    if (screenId < 0) {
                        return
                    }
                    val loc = IntArray(2)
                    val fullSize = BadgeUtils.fullSizeMostUseFolder

                    var spanX: Int
                    var spanY : Int

                    // Full size spans the whole row width and two rows, otherwise the folder takes
                    // a single cell. With a 4-column page, full size gives 4x2, which passes the
                    // spanX > 2 and spanY > 1 test and becomes large style 2. A 2-column page
                    // gives 2x2, which stays a normal folder.
                    if(!fullSize){
                        spanX = 1
                        spanY = 1
                    }else{
                        spanX = layout.mCountX;
                        spanY = 2;
                    }
                    // On success getVacantCell writes the free cell's column and row into loc.
                    if (layout.getVacantCell(loc, spanX, spanY)) {
                        val x= loc[0]
                        val y= loc[1]

                        val folderInfo = FolderInfo2()
                        folderInfo.title = launcher.getText(R.string.mostuse_folder_title)
                        folderInfo.spanX  = spanX
                        folderInfo.spanY  = spanY
                        if(spanX > 2 && spanY > 1){
                            folderInfo.largeFolder = true
                            folderInfo.largeFolderStyle = 2
                        }
                        // The folder is stored in the database, entered in sFolders and marked as
                        // most-use before its icon is inflated and placed, then measured inside
                        // its cell layout's shortcut container.
                        LauncherModel.addItemToDb(
                            launcher,
                            folderInfo,
                            container,
                            screenId,
                            x,
                            y
                        )
                        LauncherModel.sFolders[folderInfo.id] = folderInfo
                        FolderInfo2.addToMostUse(launcher, folderInfo.id)

                        val newFolder = FolderIcon.inflateWithLayout(R.layout.folder_icon, launcher, layout, folderInfo)
                        launcher.workspace.addInScreen(newFolder, container, screenId, x, y, spanX, spanY, launcher.isWorkspaceLocked())
                        launcher.workspace.getParentCellLayoutForView(newFolder).getShortcutsAndWidgets().measureChild(newFolder)

                        // Empty entries are skipped. An app is left out when the hidden list
                        // contains its package plus ';', or the private list contains its full
                        // flattened component plus ';'. For com.x.app/com.x.app.Main the lookups
                        // are "com.x.app;" and "com.x.app/com.x.app.Main;".
                        val pref = PrefHelper.getHiddenApps(launcher)
                        val pref_p = PrefHelper.getPrivateFolderApps(launcher)

                        var i = infos.size - 1
                        while (i >=0) {
                            if(infos[i].isEmpty()){
                                i--
                                continue
                            }

                            // A malformed entry makes the !! throw, which ends the click while the
                            // folder is already placed.
                            val cn = ComponentName.unflattenFromString(infos[i])!!
                            val acr = ShortcutInfo2(cn, launcher.iconCache)

                            if (!pref.contains(cn.packageName + ";") &&
                                !pref_p.contains(cn.flattenToString() + ";")) {
                                newFolder.addItem(acr)
                            }
                            i--
                        }

                        // If no favourite made it into the folder, it is filled instead with every
                        // ShortcutInfo2 in sItemList that has container -101, is not hidden and
                        // has a component in its intent.
                        val needAddApps =
                            !AppUtils.isCollectionEmpty(newFolder.info.items)
                        if (!needAddApps) {
                            val appInfos = LauncherModel.sItemList
                            val folder_num = appInfos.size
                            for (i2 in 0 until folder_num) {
                                val info = appInfos[i2]
                                if (info is ShortcutInfo2) {
                                    val appInfo = info
                                    if (appInfo.container == -101L && !launcher.isHiddenApp(appInfo)) {
                                        if (appInfo.intent != null && appInfo.intent?.component != null) {
                                            newFolder.addItem(
                                                ShortcutInfo2(
                                                    appInfo.intent?.component,
                                                    launcher.iconCache
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // No vacant cell of the needed span on that page, so nothing is created
                        // and the out-of-space message is shown.
                        launcher.showOutOfSpaceMessage(false)
                        return
                    }
                    return
                }
                // all apps button
                if (tag.customType == 262) {
                    // Builds a 1x1 shortcut with a themed icon bitmap and an intent parsed from
                    // "<package>://kk_launcher_custompageview/" with FLAG_ACTIVITY_NEW_TASK. Any
                    // exception while building it is only printed, and the shortcut is still
                    // placed with whatever fields were set.
                    val allAppDrawerIcon =
                        ShortcutInfo2()
                    allAppDrawerIcon.title =
                        launcher.getString(R.string.all_apps_button_label)
                    allAppDrawerIcon.spanX = 1
                    allAppDrawerIcon.spanY = 1
                    try {
                        allAppDrawerIcon.shortcutIconResource = Intent.ShortcutIconResource.fromContext(
                            launcher,
                            R.drawable.all_apps_button_icon
                        )

                        val drawable: Drawable = iconProvider.loadResourceIcon(
                            launcher.getResources(),
                            R.drawable.all_apps_button_icon
                        )

                        val name = allAppDrawerIcon.title.toString()
                        allAppDrawerIcon.iconBitmap = LauncherFlags.drawToBitmap(
                            iconProvider.applyIconTheme(name, drawable),
                            launcher
                        )
                        val intent = Intent.parseUri(
                            launcher.packageName + "://kk_launcher_custompageview/",
                            0
                        )
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        allAppDrawerIcon.intent = intent
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val allAppWorkspace: Workspace = launcher.workspace
                    val allAppCurrentScreenIndex =
                        allAppWorkspace.getPageNearestToCenterOfScreen()
                    val allAppScreen = if (allAppCurrentScreenIndex == -1) allAppWorkspace
                        .getNextPage() else allAppCurrentScreenIndex
                    val allAppLayout =
                        allAppWorkspace.getChildAt(allAppScreen) as CellLayout
                    val allAppScreenId = allAppWorkspace.getIdForScreen(allAppLayout)
                    if (allAppScreenId < 0) {
                        return
                    }
                    val cords = IntArray(2)
                    // Places the button in the first free single cell, with container -100 and
                    // false as the flag; x and y are passed twice. This branch has no explicit
                    // return and ends the click after placing.
                    if (allAppLayout.getVacantCell(cords, 1, 1)) {
                        val x = cords[0]
                        val y = cords[1]
                        allAppWorkspace.addApplicationShortcut(
                            allAppDrawerIcon,
                            allAppLayout,
                            -100,
                            allAppScreenId,
                            x,
                            y,
                            false,
                            x,
                            y
                        )
                    } else {
                        launcher.showOutOfSpaceMessage(false)
                        return
                    }
                } else if (tag.customType == 261) {
                    // tool box folder
                    val res = launcher.getResources()
                    val pkgName = launcher.getPackageName()
                    val tools: MutableList<ShortcutInfo2> = java.util.ArrayList()
                    var folderApp =
                        ShortcutInfo2()
                    folderApp.iconHolder =
                        IconHolder.fromBitmap(
                            LauncherFlags.drawToBitmap(
                                res.getDrawable(R.drawable.ic_tool_box_app_manage),
                                launcher
                            )
                        )
                    folderApp.title = res.getString(R.string.menu_appsmanager)
                    folderApp.intent = LauncherUtils.createSchemeIntent(pkgName, "kk_apps_manager")
                    tools.add(folderApp)
                    folderApp = ShortcutInfo2()
                    folderApp.iconHolder =
                        IconHolder.fromBitmap(
                            LauncherFlags.drawToBitmap(
                                res.getDrawable(R.drawable.ic_tool_box_data_usage),
                                launcher
                            )
                        )
                    folderApp.title = res.getString(R.string.switch_apnswitch)
                    folderApp.intent = LauncherUtils.createSchemeIntent(pkgName, "kk_usage_data")
                    tools.add(folderApp)
                    folderApp = ShortcutInfo2()
                    folderApp.iconHolder =
                        IconHolder.fromBitmap(
                            LauncherFlags.drawToBitmap(
                                res.getDrawable(R.drawable.ic_user_guide),
                                launcher
                            )
                        )
                    folderApp.title = res.getString(R.string.help_app_name)
                    folderApp.intent = LauncherUtils.createSchemeIntent(pkgName, "kk_help")
                    tools.add(folderApp)
                    folderApp = ShortcutInfo2()
                    folderApp.iconHolder =
                        IconHolder.fromBitmap(
                            LauncherFlags.drawToBitmap(
                                res.getDrawable(R.drawable.tnine_search),
                                launcher
                            )
                        )
                    folderApp.title = res.getString(R.string.t9_search)
                    folderApp.intent = LauncherUtils.createSchemeIntent(pkgName, "kk_t9_search")
                    tools.add(folderApp)
                    folderApp = ShortcutInfo2()
                    folderApp.iconHolder =
                        IconHolder.fromBitmap(
                            LauncherFlags.drawToBitmap(
                                res.getDrawable(R.drawable.icon_round_corner),
                                launcher
                            )
                        )
                    folderApp.title = res.getString(R.string.round_corner)
                    folderApp.intent = LauncherUtils.createSchemeIntent(pkgName, "round_corner")
                    tools.add(folderApp)
                    folderApp = ShortcutInfo2()
                    folderApp.iconHolder =
                        IconHolder.fromBitmap(
                            LauncherFlags.drawToBitmap(
                                res.getDrawable(R.drawable.ic_auto_folder),
                                launcher
                            )
                        )
                    folderApp.title = res.getString(R.string.classify_folder)
                    folderApp.intent = LauncherUtils.createSchemeIntent(pkgName, "classify_folder")
                    tools.add(folderApp)
                    folderApp = ShortcutInfo2()
                    folderApp.iconHolder =
                        IconHolder.fromBitmap(LauncherFlags.drawToBitmap(res.getDrawable(R.drawable.hide_app), launcher))
                    folderApp.title = res.getString(R.string.menu_hide_app)
                    folderApp.intent = LauncherUtils.createSchemeIntent(pkgName, "hide_apps")
                    tools.add(folderApp)

                    val workspace = launcher.workspace
                    val currentScreenIndex = workspace.getPageNearestToCenterOfScreen()
                    val screen = if (currentScreenIndex == -1) workspace.getNextPage() else currentScreenIndex
                    val layout = workspace.getChildAt(screen) as CellLayout
                    val screenId = workspace.getIdForScreen(layout)
                    if (screenId < 0) {
                        return
                    }
                    val cords = IntArray(2)
                    // The toolbox is a 1x1 folder. As with the most-used folder, it is stored and
                    // registered, this time with addToToolbox, before its icon is placed, measured
                    // and filled.
                    if (layout.getVacantCell(cords, 1, 1)) {
                        val x = cords[0]
                        val y = cords[1]
                        val container: Long = -100
                        val folderInfo = FolderInfo2()
                        folderInfo.title = launcher.getText(R.string.tool_box_widget_title)
                        LauncherModel.addItemToDb(launcher, folderInfo, container, screenId, x, y)
                        LauncherModel.sFolders[folderInfo.id] = folderInfo
                        FolderInfo2.addToToolbox(
                            launcher.applicationContext,
                            folderInfo.id
                        )
                        val newFolder =
                            FolderIcon.inflateWithLayout(
                                R.layout.folder_icon,
                                launcher,
                                layout,
                                folderInfo
                            )
                        launcher.workspace.addInScreen(newFolder, container, screenId, x, y, 1, 1, launcher.isWorkspaceLocked())
                        launcher.workspace.getParentCellLayoutForView(newFolder)
                            .getShortcutsAndWidgets().measureChild(newFolder)
                        for (spInfo in tools) {
                            newFolder.addItem(spInfo ?: continue)
                        }
                    } else {
                        launcher.showOutOfSpaceMessage(false)
                        return
                    }
                }
            } else {
                // A regular app is added as a 1x1 shortcut in the first vacant cell of the target
                // page.
                val intent = tag.intent
                val workspace = launcher.workspace
                val currentScreenIndex = workspace.getPageNearestToCenterOfScreen()
                val screen = if (currentScreenIndex == -1) workspace.getNextPage() else currentScreenIndex
                val layout = workspace.getChildAt(screen) as CellLayout
                val screenId = workspace.getIdForScreen(layout)
                if (screenId < 0) {
                    return
                }
                val cords = IntArray(2)
                if (layout.getVacantCell(cords, 1, 1)) {
                    val x = cords[0]
                    val y = cords[1]
                    val container: Long = -100
                    val spanX = 1
                    val spanY = 1

                    val target = launcher.getCellLayout(
                        container,
                        screenId
                    )
                    if (target != null) {
                        // tempXY is scratch space held by the launcher and overwritten here.
                        // getVacantCell already returned the cell, so findCellForSpan runs only if
                        // that cell had a negative coordinate.
                        val cellXY = launcher.tempXY
                        if (x >= 0 && y >= 0) {
                            cellXY[0] = x
                            cellXY[1] = y
                        } else if (!target.findCellForSpan(cellXY, spanX, spanY)) {
                            launcher.showOutOfSpaceMessage(launcher.isHotseatLayout(target))
                            return
                        }
                        val model = AppContextHolder.getInstance(launcher).model
                        val pm: PackageManager = launcher.packageManager
                        val bread = UserHandleCompat.myUserHandle()
                        // Rebuilds a standard launcher intent for the tag's component, MAIN with
                        // category LAUNCHER and NEW_TASK plus RESET_TASK_IF_NEEDED, rather than
                        // reusing the tag's intent. itemType is set to 0 and container to -1
                        // before the workspace adds the shortcut.
                        val shortcutInfo: ShortcutInfo2? = ShortcutInfo2(intent.component, launcher.iconCache)
                        if (shortcutInfo != null) {
                            val component = intent.component
                            shortcutInfo.intent = Intent(Intent.ACTION_MAIN)
                            shortcutInfo.intent.addCategory(Intent.CATEGORY_LAUNCHER)
                            shortcutInfo.intent.component = component
                            shortcutInfo.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            shortcutInfo.itemType = 0
                            val className: String = shortcutInfo.intent.component!!.packageName
                            val info: PackageInfo? = try {
                                pm.getPackageInfo(className, 0)
                            } catch (e: PackageManager.NameNotFoundException) {
                                null
                            }
                            // The lookup yields null when the package is missing, and flags is
                            // then null too.
                            val flags = info?.applicationInfo?.flags
                            shortcutInfo.container = -1L
                            launcher.workspace.addApplicationShortcut(
                                shortcutInfo,
                                target,
                                container,
                                screenId,
                                cellXY[0],
                                cellXY[1],
                                launcher.isWorkspaceLocked(), x, y
                            )
                        } else {
                            Log.e(
                                "Launcher",
                                "Couldn't find ActivityInfo for selected application: $intent"
                            )
                        }
                    }
                } else {
                    launcher.showOutOfSpaceMessage(false)
                    return
                }
            }
        } else if (v is PagedViewWidget) {
            val tag = v.tag
            if (tag is PreviewItem) {
                try {
                    when (tag.action) {
                        48 -> {
                            launcher.showQuickSettings()
                        }

                        49 -> {
                            val pickWallpaper = Intent(Intent.ACTION_SET_WALLPAPER)
                            launcher.startActivity(
                                Intent.createChooser(
                                    pickWallpaper,
                                    launcher.getString(R.string.select_wallpaper)
                                )
                            )
                        }

                        50 -> {
                            // The picker reads and writes the same preference key and starts from
                            // its stored colour, or 0xFFFFFF when none is stored. The change
                            // listener is attached after the dialog is shown.
                            val colorPreference = ColorPickerPreference(launcher)
                            colorPreference.setKey("pref_desktop_kk_color_wallpaper")
                            colorPreference.hexValueEnabled = true
                            colorPreference.alphaSliderEnabled = true
                            colorPreference.setInitialColor(
                                PreferenceManager.getDefaultSharedPreferences(
                                    launcher
                                ).getInt(
                                    "pref_desktop_kk_color_wallpaper",
                                    0xFFFFFF
                                )
                            )
                            colorPreference.showDialog()
                            colorPreference.setOnPreferenceChangeListener(ColorChangeListener(this, 0))
                        }

                        51, 52, 53 -> {
                            val pkg: Boolean = LauncherUtils.isPackageInstalled(launcher, "com.s22.wallpaper")
                            if (!pkg)
                                LauncherUtils.openInPlayStore(launcher, "com.s22.wallpaper")
                        }
                    }

                } catch (e: Exception) {
                }

            }
            // Whatever the action was, the tile's preview image moves down by dragViewOffsetY over
            // 125 ms and then back to 0 over 100 ms, both with an accelerating curve.
            val offsetX = 0
            val offsetY = resources.getDimensionPixelSize(R.dimen.dragViewOffsetY).toFloat()

            val dragView = v.findViewById<ImageView>(R.id.widget_preview)
            val anim: AnimatorSet = AnimatorFactory.createAnimatorSet()
            val p: ValueAnimator = AnimatorFactory.ofFloat(dragView, "translationY", offsetY)
            p.setDuration(125L)
            val p2: ValueAnimator = AnimatorFactory.ofFloat(dragView, "translationY", offsetX.toFloat())
            p2.setDuration(100L)
            anim.play(p).before(p2)
            anim.interpolator = AccelerateInterpolator()
            anim.start()
        }
    }

    /**
     * Spring-loaded mode ends unless the drop succeeded on the workspace or a delete target. The
     * screen orientation is unlocked in every case.
     */
    override fun onDropCompleted(
        target: View,
        d: DropTargetLib.DragObjectLib,
        isFlingToDelete: Boolean,
        success: Boolean
    ) {
        if (!success ||
            (target != launcher.workspace && target !is DeleteDropTarget)
        ) {
            launcher.exitSpringLoadedDragMode()
        }

        launcher.unlockScreenOrientation(false)
        // On a failed drop onto the workspace, the dragged item's spans are computed and the
        // current page is checked for any fitting cell. If none fits, the out-of-space message is
        // shown, and page 2 is used when the workspace is null. d must be a DragContext for the
        // casts to succeed.
        if (!success) {
            var showOutOfSpaceMessage = false
            if (target is Workspace) {
                val currentPage = launcher.workspace?.getCurrentPage() ?: 2
                val layout = target.getChildAt(
                    currentPage
                ) as CellLayout?
                val info = (d as DragContext).dragInfo
                if (layout != null) {
                    layout.calculateSpans(info)
                    showOutOfSpaceMessage =
                        !layout.findCellForSpan(null, info.spanX, info.spanY)
                }
            }
            if (showOutOfSpaceMessage) {
                launcher.showOutOfSpaceMessage(false)
            }

            (d as DragContext).deferDragViewCleanupPostAnimation = false
        }
    }

    /**
     * All key handling for the panel and its items goes through KeyEventHelper.
     */
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return KeyEventHelper.handleKeyEvent(view, keyCode, event)
    }

    /**
     * Sets up once: the first measure that finds items marks the data ready before anything else,
     * so later measures skip this block. While appItems is empty nothing is set up, and
     * setAppItems asks for layout again.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        if (!isDataReady()) {
            if (appItems!!.isNotEmpty()) {
                setDataIsReady()
                setMeasuredDimension(widthSize, heightSize)

                // The default grid is 4x3. A fold reported as FLAT changes it to 6x3, and
                // wallpaper content overrides both with 3x2. The page counts are then recomputed
                // for the new grid.
                mCellCountX =  4
                mCellCountY =  3

                val folding: FoldingFeature? = AdRequestBuilder.foldingFeature
                var isSeparated: Boolean = if (folding != null) {
                    folding.state == FoldingFeature.State.FLAT
                } else {
                    false
                }

                if (isSeparated) {
                    mCellCountX =  6
                    mCellCountY =  3
                }

                if (contentType == CONTENT_TYPE_WALLPAPER) {
                    mCellCountX = 3
                    mCellCountY = 2
                }

                updatePageCounts()
                // Reads measuredWidth only after setMeasuredDimension above has set it. For
                // example, 1080 wide with 10 px padding on each side gives a pageWidth of 1060.
                pageWidth = measuredWidth - paddingLeft - paddingRight
                pageHeight = measuredHeight - paddingTop - paddingBottom
                // pendingPageIndex is turned into a page. With 12 items per page and an index of
                // 25 out of 30 items, it opens page 2; an out-of-range index opens page 0.
                val savedPage = if (pendingPageIndex < 0
                    || pendingPageIndex >= appItems!!.size
                ) 0 else pendingPageIndex
                val num_items = mCellCountX * mCellCountY
                val pageIndex = max(0, savedPage / num_items)
                invalidatePageData(pageIndex, false)
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Without hardware acceleration, layers are refreshed through updateHardwareLayers. With it,
     * drawing cache is turned on from the current page to the target page, or to its neighbours
     * when there is no target; enableChildrenCache clamps -1 and indexes past the end.
     */
    override fun onPageBeginMoving() {
        if (!isHardwareAccelerated) {
            updateHardwareLayers()
        } else {
            val nextPage = mNextPage
            if (nextPage != -1) {
                enableChildrenCache(mCurrentPage, nextPage)
            } else {
                enableChildrenCache(mCurrentPage - 1, mCurrentPage + 1)
            }
        }
    }

    /**
     * With acceleration, layers are refreshed while the pages are still moving, and every page
     * drops its layer once they settle. Without acceleration, child caching is turned off on every
     * page. In both cases all children are redrawn on the next frame and the pending position is
     * cleared.
     */
    override fun onPageEndMoving() {
        if (isHardwareAccelerated) {
            if (isPageMoving) {
                updateHardwareLayers()
            } else {
                for (i in 0..<pageCount) {
                    val child = getChildAt(i)
                    if (child is CellLayout) {
                        child.enableHardwareLayer(false)
                    } else if (child is KeyableGroup) {
                        child.setLayerType(View.LAYER_TYPE_NONE, null)
                    }
                }
            }
        } else {
            val childCount = childCount
            for (i in 0..<childCount) {
                val layout = getChildAt(i)
                if (layout is CellLayout) {
                    layout.setChildrenDrawnWithCacheEnabled(false)
                    if (!isHardwareAccelerated) {
                        layout.setChildrenDrawingCacheEnabled(false)
                    }
                } else if (layout is KeyableGroup) {
                    layout.setChildrenDrawnWithCacheEnabled(false)
                    if (!isHardwareAccelerated) {
                        layout.setChildrenDrawingCacheEnabled(false)
                    }
                }
            }
        }
        mForceDrawAllChildrenNextFrame = true
        pendingPageIndex = -1
    }

    /**
     * Overscroll is handed to the base class's accelerated overscroll effect.
     */
    override fun overScroll(amount: Float) {
        acceleratedOverScroll(amount)
    }

    /**
     * Keeps at least two pages on hardware layers. When one page is visible, its right neighbour
     * is added, or its left neighbour at the last page. With four pages and [1,1] visible, pages 1
     * and 2 get layers. screenCount, the added page or left + 1, is layered even when
     * shouldDrawChild says no.
     */
    fun updateHardwareLayers() {
        val childCount = childCount
        getVisiblePages(mTempVisiblePagesRange)
        var leftScreen = mTempVisiblePagesRange[0]
        var rightScreen = mTempVisiblePagesRange[1]
        var screenCount = -1
        if (leftScreen == rightScreen) {
            // make sure we're caching at least two pages always
            if (rightScreen < childCount - 1) {
                rightScreen++
                screenCount = rightScreen
            } else if (leftScreen > 0) {
                leftScreen--
                screenCount = leftScreen
            }
        } else {
            screenCount = leftScreen + 1
        }

        for (i in 0..<childCount) {
            val layout: View = getPageAt(i)
            if (leftScreen <= i && i <= rightScreen &&
                (i == screenCount || shouldDrawChild(layout))
            ) {
                if (layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
            } else {
                layout.setLayerType(View.LAYER_TYPE_NONE, null)
            }
        }
    }

    /**
     * A null list is ignored. Otherwise the existing list object is cleared and refilled, so the
     * six special entries are never duplicated across calls.
     */
    fun setAppItems(apps: ArrayList<AppInfo2>?) {
        if (apps == null) {
            return
        }

        if (appItems != null) {
            appItems!!.clear()
            appItems!!.addAll(apps)
        } else {
            appItems = ArrayList(apps)
        }

        // Each special entry is inserted at index 0, so the final order is the opposite of the
        // code order. The list reads folder 256, super folder 257, private 258, most-used 259, all
        // apps 262 and toolbox 261, followed by the apps.
        val menu = AppInfo2()
        menu.title = getResources().getString(R.string.tool_box_widget_title)
        menu.previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_tool_box_preview)
        menu.customType = 261
        appItems!!.add(0, menu)

        val appSetting = AppInfo2()
        appSetting.title = getResources().getString(R.string.all_apps_button_label)
        appSetting.previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.l_allapps)
        appSetting.customType = 262
        appItems!!.add(0, appSetting)

        val mostUseFolder = AppInfo2()
        mostUseFolder.title = getResources().getString(R.string.editmode_mostuse_folder_title)
        mostUseFolder.previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_most_use_folder_preview)
        mostUseFolder.customType = 259
        appItems!!.add(0, mostUseFolder)

        val privateFolderItem = AppInfo2()
        privateFolderItem.title = getResources().getString(R.string.editmode_private_folder_title)
        privateFolderItem.previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_private_folder_preview)
        privateFolderItem.customType = 258
        appItems!!.add(0, privateFolderItem)

        val superFolderItem = AppInfo2()
        superFolderItem.title = getResources().getString(R.string.editmode_super_folder_title)
        superFolderItem.previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_super_folder_preview)
        superFolderItem.customType = 257
        appItems!!.add(0, superFolderItem)

        val folderItem = AppInfo2()
        folderItem.title = getResources().getString(R.string.pref_folder_title)
        folderItem.previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_folder_preview)
        folderItem.customType = 256
        appItems!!.add(0, folderItem)

        // Before the first setup, only a layout request is made, so onMeasure can fix the grid;
        // after setup the pages are rebuilt directly.
        updatePageCounts()

        if (!isDataReady()) {
            requestLayout()
        } else {
            invalidatePageData()
        }
    }

    /**
     * App content fills grid pages, menu content fills nothing, and any other value fills
     * wallpaper pages. The page indicator is hidden when it has fewer than two children.
     */
    override fun syncPageItems(page: Int, immediate: Boolean) {
        if (contentType == CONTENT_TYPE_APP) {
            syncAppsPageItems(page, immediate)
        } else if (contentType != CONTENT_TYPE_MENU) {
            syncWallpaperPageItems(page, immediate)
        }

        if (mPageIndicator != null) {
            if (mPageIndicator!!.getChildCount() < 2) {
                mPageIndicator!!.setVisibility(View.GONE)
            } else {
                mPageIndicator!!.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Takes the items from page * N up to (page + 1) * N, capped at the list size, where N =
     * columns x rows. With a 4x3 grid and 30 items, page 2 gets items 24 to 29, six icons.
     */
    fun syncAppsPageItems(page: Int, immediate: Boolean) {
        val isRtl = isLayoutRtl
        val items_perpage = mCellCountX * mCellCountY
        val startIndex = page * items_perpage
        val endIndex = startIndex + items_perpage
        var endIndex1 = min(endIndex, appItems!!.size)
        if (page > 0) {
            endIndex1 = min(endIndex, appItems!!.size)
        }

        // Clears the page first, so repeated syncs do not pile up icons. An item that cannot be
        // read is skipped.
        val layout = getPageAt(page) as CellLayout
        layout.removeAllViews()

        val res = launcher.getResources()
        for (i in startIndex..<endIndex1) {
            var item: AppInfo2? = null
            try {
                item = appItems!!.get(i)
            } catch (e: Exception) {
            }
            if (item == null) {
                continue
            }

            val icon = inflater!!.inflate(R.layout.apps_customize_application, layout, false)
                    as PagedViewIcon

            icon.applyFromApplicationInfo(item!!, this)
            icon.setOnClickListener(this)
            icon.setOnKeyListener(this)
            val icon_text_color = res.getColor(android.R.color.white)
            icon.setTextColor(icon_text_color)

            // Fills row by row. In RTL the column is mirrored, so with four columns index 0 goes
            // to column 3. The list index i is passed as the child's id.
            var index = i - startIndex
            var x = index % mCellCountX
            val y = index / mCellCountX
            if (isRtl) x = mCellCountX - x - 1

            val cellXY: CellLayout.LayoutParams = CellLayout.LayoutParams(x, y, 1, 1)
            layout.addViewToCellLayout(icon, -1, i, cellXY, false)
        }

        updateHardwareLayers()
    }

    /**
     * Each tile's width is the page width minus page padding, less the gaps, divided by the column
     * count. With pageWidth 1060 and no padding, (1060 - 2 x 5) / 3 = 350. The height is computed
     * the same way over one row.
     */
    fun syncWallpaperPageItems(page: Int, immediate: Boolean) {
        val items_perpage = widgetColumns * widgetRows
        val startIndex = page * items_perpage
        val endIndex = startIndex + items_perpage
        val endIndex1 = min(endIndex, wallpaperItems!!.size)

        val layout: KeyableGroup
        layout = getPageAt(page) as KeyableGroup
        // The column count comes from the value syncPages stored on the group, which is
        // widgetColumns.
        layout.setColumnCount(layout.columns)

        val content_view_width = pageWidth - mPageLayoutPaddingLeft - mPageLayoutPaddingRight
        val item_width = (content_view_width - gap * (widgetColumns - 1)) / widgetColumns
        val content_view_height = pageHeight - mPageLayoutPaddingTop - mPageLayoutPaddingBottom
        val item_height = (content_view_height - gap * (widgetRows - 1)) / widgetRows

        val items: MutableList<Any?> = java.util.ArrayList()
        for (i in startIndex..<endIndex1) items.add(wallpaperItems!!.get(i))

        val res = launcher.getResources()

        val resId = R.layout.editmode_wallpaper
        for (i in 0..<items.size) {
            val any = items.get(i)
            val widget = inflater.inflate(resId, layout, false) as PagedViewWidget
            if (any is PreviewItem) {
                val info = any
                val drawable: Drawable = FastBitmapDrawable(BitmapFactory.decodeResource(getResources(), info.imageRes), 0, false)

                val image = widget.findViewById<PagedViewWidgetImageView>(R.id.widget_preview)!!
                // allowRequestLayout is switched off while the preview drawable and alpha are set,
                // and back on afterwards.
                image.allowRequestLayout = false
                image.setImageDrawable(drawable)
                image.setAlpha(1f)
                image.allowRequestLayout = true

                val name = widget.findViewById<TextView>(R.id.widget_name)
                if (name != null) {
                    name.setText(info.label)
                }

                val text = res.getColor(android.R.color.white)
                if (widget.nameView != null) {
                    widget.nameView!!.setTextColor(text)
                }

                if (widget.dimsView != null) {
                    widget.dimsView!!.setTextColor(text)
                }

                // The PreviewItem stored as the tag is what onClick reads to pick the tile's
                // action.
                widget.tag = info
            }

            widget.setOnClickListener(this)
            widget.setOnKeyListener(this)

            // Tiles after the first column get a left gap, and rows after the first get a top gap,
            // so the gaps add up to the amounts subtracted in the size calculation.
            val x = i % widgetColumns
            val y = i / widgetColumns

            val lp = GridLayout.LayoutParams(
                GridLayout.spec(y, GridLayout.TOP),
                GridLayout.spec(x, GridLayout.TOP)
            )
            lp.width = item_width
            lp.height = item_height
            lp.setGravity(Gravity.START or Gravity.TOP)
            if (x > 0) lp.leftMargin = gap
            if (y > 0) lp.topMargin =gap

            layout.addView(widget, lp)
        }
    }

    /**
     * Rebuilds every page from scratch with paged animations turned off. App content gets appPages
     * grid pages, and wallpaper content gets wallpaperPages groups set to 3x1. Menu content gets
     * no pages, and any other value throws.
     */
    override fun syncPages() {
        disablePagedViewAnimations()
        removeAllViews()
        val context: Context = context

        if (contentType == CONTENT_TYPE_APP) {
            for (i in 0..<appPages) {
                val layout =
                    CellLayout(launcher)
                layout.setGridSize(mCellCountX, mCellCountY)

                // Children stay hidden while the page is measured up front, then are shown again
                var childrenCount = layout.childCount
                for (j in 0..<childrenCount) {
                    layout.getChildAt(j).setVisibility(View.GONE)
                }
                // Each page is measured once at most the page size, with pageWidth as its minimum
                // width, before it is added with -1, -1 layout params.
                val widthspec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.AT_MOST)
                val heightspec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.AT_MOST)
                layout.setMinimumWidth(pageWidth)
                layout.measure(widthspec, heightspec)
                childrenCount = layout.childCount
                for (j in 0..<childrenCount) {
                    layout.getChildAt(j).setVisibility(View.VISIBLE)
                }
                addView(layout, WorkspaceLayoutParams(-1, -1))
            }
        } else if (contentType == CONTENT_TYPE_WALLPAPER) {
            for (i in 0..<wallpaperPages) {
                val layout = KeyableGroup(context, null, 0)
                layout.columns =widgetColumns
                layout.rows = widgetRows

                val widthspec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.AT_MOST)
                val heightspec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.AT_MOST)
                layout.setMinimumWidth(pageWidth)
                layout.measure(widthspec, heightspec)
                addView(layout, WorkspaceLayoutParams(-1, -1))
            }
        } else if (contentType == CONTENT_TYPE_MENU) {
        } else {
            throw RuntimeException("Invalid ContentType")
        }

        enablePagedViewAnimations()
    }

    /**
     * Pages have no per-scroll effect here.
     */
    override fun screenScrolled(screenCenter: Int) {
    }

    /**
     * Uses ceiling division. 30 items at 12 per page gives ceil(2.5) = 3 pages, the three
     * wallpaper items give 1 page, and an empty list gives 0 pages. menuPages is always 1.
     */
    fun updatePageCounts() {
        appPages = ceil(appItems!!.size / (mCellCountX * mCellCountY).toFloat()).toInt()
        wallpaperPages = ceil(wallpaperItems!!.size / (widgetColumns * widgetRows).toFloat())
            .toInt()
        menuPages = 1
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /** The edit panel's state as last shown (0 while closed). */
        @JvmField
        var sState = 0

        /**
         * These private values are what contentType is compared against in
         * getCurrentPageDescription, onMeasure, syncPageItems and syncPages.
         */
        private const val CONTENT_TYPE_MENU = 1
        private const val CONTENT_TYPE_APP = 2
        private const val CONTENT_TYPE_WALLPAPER = 3
    }
}
