/*
 * Keeps the launcher's item model and the loader that fills it, and writes item changes back
 * through the content provider. Static collections in the companion (items by id, workspace items,
 * widgets and folders) are shared by all instances and guarded by sBgLock. Every database write
 * follows one pattern: the helper sets the item's fields on the caller's thread, then posts a task
 * to sWorker. Since sWorker is the one Handler on the "launcher-loader" thread, writes and loader
 * runs execute one at a time, in the order they were posted. An instance receives package, locale,
 * configuration and time broadcasts, and under mLock it stops, restarts or defers a LoaderTask. It
 * also builds shortcut items from favorites cursor rows, picking a themed or fallback icon.
 */
package com.s22.launcher

import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.window.layout.FoldingFeature

import com.s22launcher.galaxy.launcher.R
import com.gardera.launcher.model.ModelWriterLib
import com.gardera.launcher.model.data.ItemInfo
import com.gardera.launcher.util.ContentWriter
import com.gardera.launcher.widget.WidgetsModel
import com.umeng.analytics.MobclickAgent

import compat.IntentResolver
import compat.UserHandleCompat
import app.launcher.support.TaggedDelegate
import ads.AdRequestBuilder
import app.loadingicon.IconHolder
import prefs.PrefsHelper
import app.search.AppNameIndex
import app.search.AppNameResolver
import app.prefs.PrefHelper
import app.iconpack2.LauncherFiles

import java.io.File
import java.lang.ref.WeakReference
import java.text.Collator
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.TreeMap
import java.util.regex.Pattern

/**
 * The theme flags that change icon choice are set only in init in this class. So within this class
 * they keep the values read from the theme package when the model was built.
 */
class LauncherModel(app: AppContextHolder, iconProvider: IconProvider) : BroadcastReceiver(), ModelWriterLib {

    /**
     * Holds the loader most recently made by startLoader. startLoader, stopLoaderTask and
     * cancelLoader all read or replace it while holding mLock.
     */
    @JvmField var mLoaderTask: LoaderTask? = null
    @JvmField var mDirty: Boolean = false
    /**
     * Volatile because stopAndWaitForLoader sets it on the calling thread while the loader reads
     * it on sLoaderThread.
     */
    @Volatile @JvmField var mStopLoader: Boolean = false
    /**
     * startLoader attempts a synchronous page bind only when this flag and mCanPartialLoad are
     * both true. Otherwise it posts a full load.
     */
    @JvmField var mAllAppsLoaded: Boolean = false
    /**
     * stopLoaderTask always clears this flag. After any stop, the next startLoader takes the full
     * path until the flag is set again.
     */
    @JvmField var mCanPartialLoad: Boolean = false
    /**
     * A weak reference, so the model does not keep the callbacks object alive. onReceive casts the
     * referent to Launcher before reading its paused and pendingReload fields.
     */
    @JvmField var mCallbacks: WeakReference<MarkerInterface>? = null
    /**
     * Built on first use by getDefaultIcon from the icon provider's fallback drawable, then
     * reused.
     */
    @JvmField var mDefaultIcon: Bitmap? = null
    /**
     * Guards mLoaderTask, mAllAppsLoaded and mCanPartialLoad.
     */
    @JvmField val mLock: Any = Any()

    /**
     * Bound to the message queue of the thread that runs the constructor. runOnBindThread defers
     * work here when it is called on the loader thread.
     */
    @JvmField val mTaskQueue: HandlerBarrier

    @JvmField val mCache: HashMap<Any, Any>
    @JvmField var mIsAndroidN: Boolean = false
    @JvmField var mIsAndroidS: Boolean = false
    @JvmField var mIsUnity: Boolean = false
    /**
     * Index-aligned with mThemeToKeys and mThemeFallbackKeys. createAppInfoFromCursor replaces the
     * key at index i with the entry at the same index in one of the other arrays, for example
     * "desktop_theme" becomes "theme_round_theme".
     */
    @JvmField val mThemeFromKeys: Array<String>
    @JvmField val mThemeToKeys: Array<String>
    @JvmField val mThemeFallbackKeys: Array<String>
    /**
     * Read once, at construction. cacheIconBlob keeps raw icon blobs only when this is true.
     */
    @JvmField val mExternalStorageRemovable: Boolean

    @JvmField val mApp: AppContextHolder
    @JvmField val mBgDataModel: AppListManager
    @JvmField val mIconCacheManager: IconProvider

    /**
     * Resolves the launcher activity in createAppInfoFromIntent. That method uses it with !!, so
     * it must be set before that method is called.
     */
    @JvmField var mIconProvider: IntentResolver? = null
    @JvmField val mAppsProvider: TaggedDelegate

    /**
     * The mobile country code seen at construction. onReceive compares it with each new
     * configuration and reloads only when it differs.
     */
    @JvmField var mMcc: Int = 0
    /**
     * A theme file name from preferences. createAppInfoFromCursor appends it to the theme
     * directory (or the fallback directory) to look for per-shortcut png overrides.
     */
    @JvmField val mIconDir: String?

    init {
        // The queue comes from Looper.myQueue(), so the model must be built on a thread that runs
        // a Looper. The main thread does.
        val taskQueue = HandlerBarrier()
        taskQueue.tasks = LinkedList()
        taskQueue.messageQueue = Looper.myQueue()
        taskQueue.idleHandler = QueueIdleHandler(taskQueue)
        mTaskQueue = taskQueue
        mCache = HashMap()
        mThemeFromKeys = arrayOf("desktop_theme", "launcher_setting")
        mThemeToKeys = arrayOf("theme_round_theme", "theme_round_launcher_setting")
        mThemeFallbackKeys = arrayOf("desktop_theme", "launcher_setting")
        // Context comes from the static AppContextHolder.sContext, not from the app argument.
        // sContext must already be set before a model is made.
        val context = AppContextHolder.sContext
        mExternalStorageRemovable = Environment.isExternalStorageRemovable()
        mApp = app
        val allApps = AppListManager()
        // The capacity of 42 is only an initial sizing hint; the lists still grow past it.
        allApps.apps = ArrayList(42)
        allApps.shortcuts = ArrayList(42)
        allApps.removedApps = ArrayList()
        allApps.updatedApps = ArrayList()
        allApps.modelHelper = FolderPageState(context)
        mBgDataModel = allApps
        mIconCacheManager = iconProvider
        mIconProvider = IntentResolver.getInstance(context)
        mAppsProvider = TaggedDelegate.createUserDelegate(context)
        mMcc = context.resources.configuration.mcc
        mIconDir = PrefHelper.getThemeFileName(context)
        // At most one of the three flags is set. A package that matches none leaves all three
        // false, so resource names in createAppInfoFromCursor are not rewritten.
        val themePackage = PrefHelper.getThemePackageName(context)
        if (TextUtils.equals("com.s22.launcher.androidN_1", themePackage)) {
            mIsAndroidN = true
        } else if (TextUtils.equals("com.s22.launcher.android.S", themePackage)) {
            mIsAndroidS = true
        } else if (TextUtils.equals("com.s22.launcher.android.S.unity", themePackage)) {
            mIsUnity = true
        }
    }

    companion object {
        @JvmField
        var bindPending = false

        /**
         * Started in the static initializer, so its looper exists before sWorker is built on it.
         * The thread runs for the life of the process.
         */
        @JvmField
        val sLoaderThread: HandlerThread

        /**
         * All writes and loader runs go through this single Handler. For example, an insert posted
         * by addItemToDb always runs before a later update posted by updateItem for the same item.
         */
        @JvmField
        val sWorker: Handler

        /**
         * Maps launcher drawable names to replacement drawable names. It is used only when the
         * icon provider's theme package is the wallpaper adapter. Two keys, "l_allapps" and
         * "all_apps_button_icon", both map to "wp_allapps".
         */
        @JvmField
        val sThemeIconMap: HashMap<String, String>

        /**
         * startLoader clears this list, under mLock, at the start of every call.
         */
        @JvmField
        val sMainThreadItems = ArrayList<ItemInfo>()

        /**
         * Monitor held while checkItemInfoLocked, bindWorkspace and getOrCreateDrawerFolder read
         * or change the shared item collections.
         */
        @JvmField
        val sBgLock = Any()

        /**
         * checkItemInfo looks up the model's own copy of an item here, to compare it with the copy
         * a caller passes in.
         */
        @JvmField
        val sItemsById: HashMap<Long, ItemInfo>

        /**
         * checkItemInfoLocked adds items to this list or removes them from it, according to their
         * container.
         */
        @JvmField
        val sWorkspaceItems: ArrayList<ItemInfo>

        @JvmField
        val sAppWidgets: ArrayList<ItemInfo>

        /**
         * Keyed by folder id. checkItemInfoLocked uses it to tell whether an item's container is a
         * known folder.
         */
        @JvmField
        val sFolders: HashMap<Long, FolderInfo2>

        @JvmField
        val sIconCache: HashMap<Long, ItemInfo>

        @JvmField
        val sWidgetsModel: WidgetsModel

        @JvmField
        val sPendingItems: HashMap<Long, ItemInfo>

        @JvmField
        val sItemList: ArrayList<ItemInfo>

        @JvmField
        var sInitialized: Boolean = false

        @JvmField
        val sPriorityExecutor: SwitchComparator

        @JvmField
        val sSecondaryExecutor: SwitchComparator

        init {
            sLoaderThread = HandlerThread("launcher-loader").also { it.start() }
            sWorker = Handler(sLoaderThread.looper)
            sItemList = ArrayList()
            sIconCache = HashMap()
            sFolders = HashMap()
            sAppWidgets = ArrayList()
            sWorkspaceItems = ArrayList()
            sItemsById = HashMap()
            sPendingItems = HashMap()
            sWidgetsModel = WidgetsModel()
            HashMap<Any, Any>()

            sInitialized = false

            sThemeIconMap = HashMap<String, String>().apply {
                put("desktop_theme", "wp_desktop_theme")
                put("launcher_setting", "wp_launcher_setting")
                put("desktop_tool_box", "wp_ic_tool_box")
                put("ic_add_icons", "wp_ic_add_icon")
                put("ic_themed_icon", "wp_ic_themed_icon")
                put("l_allapps", "wp_allapps")
                put("all_apps_button_icon", "wp_allapps")
                put("l_theme_sms", "wp_theme_sms")
                put("l_theme_phone", "wp_theme_phone")
                put("l_theme_camera", "wp_theme_camera")
                put("l_theme_browser", "wp_theme_browser")
                put("l_theme_gallery", "wp_theme_gallery")
                put("l_theme_contacts", "wp_theme_contacts")
                put("l_theme_downloads", "wp_theme_downloads")
                put("l_theme_clock", "wp_theme_clock")
                put("l_theme_calendar", "wp_theme_calendar")
                put("l_theme_calculator", "wp_theme_calculator")
                put("l_theme_email", "wp_theme_email")
                put("l_theme_settings", "wp_theme_settings")
            }

            sPriorityExecutor = SwitchComparator(4)
            sSecondaryExecutor = SwitchComparator(5)
        }

        /**
         * Removes every preference entry tied to the folder's id. Example with id 7: the token
         * ":7;" is cut from the most-used and toolbox strings, so ":3;:7;" becomes ":3;". The
         * folder's color keys are removed from two preference files.
         */
        @JvmStatic
        fun removeFolderPrefs(activity: Context, fi: FolderInfo2) {
            fi.id.let { itemId ->
                val tmp = activity
                // The two skip flags on the folder let a caller keep the cover entry or the
                // most-used entry while the other cleanup still runs.
                if (!fi.skipCoverCleanup) {
                    FolderInfo2.removeFromCoverKey(tmp, itemId)
                }
                if (!fi.skipMostUseCleanup) {
                    val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(tmp)
                    val strList = sharedPrefs.getString("pref_folder_mostuse_key", "")
                    val strStr = ":$itemId;"
                    if (strList!!.contains(strStr)) {
                        val strNew = strList.replace(strStr, "")
                        PrefsHelper.getInstance(tmp).putString(PrefsHelper.getPrefsName(tmp), "pref_folder_mostuse_key", strNew)
                    }
                }
                // The toolbox string is rewritten only when FolderInfo2 reports the id as in the
                // toolbox and the ":id;" token is actually present.
                if (FolderInfo2.isInToolbox(tmp, itemId)) {
                    val tmp2 = tmp
                    val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(tmp2)
                    val strList = sharedPrefs.getString("pref_folder_toolbox_key", "")
                    val strStr = ":$itemId;"
                    if (strList!!.contains(strStr)) {
                        PrefsHelper.getInstance(tmp2).putString(PrefsHelper.getPrefsName(tmp2), "pref_folder_toolbox_key", strList.replace(strStr, ""))
                    }
                }
                val sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(tmp)
                val strList2 = sharedPrefs2.getString("pref_folder_classify_info", "")
                // The token ";;id;:" only decides whether a rewrite happens. The rewrite itself
                // drops segments that contain the folder title.
                val strStr2 = ";;$itemId;:"
                if (strList2!!.contains(strStr2)) {
                    // The string is split on ";:". Each segment that does not contain the title is
                    // re-joined with a trailing ";:". Example with title "B": "A;;3;:B;;7;:"
                    // splits to ["A;;3","B;;7"] and is stored as "A;;3;:".
                    val idArr = Pattern.compile(";:").split(strList2)
                    val strBuff = StringBuilder()
                    for (i in idArr.indices) {
                        if (idArr[i].contains(fi.title)) {
                            idArr[i] = ""
                        } else {
                            strBuff.append(idArr[i]).append(";:")
                        }
                    }
                    PrefsHelper.getInstance(tmp).putString(PrefsHelper.getPrefsName(tmp), "pref_folder_classify_info", strBuff.toString())
                }
                // The same key is removed from the app's own preference file and from the
                // "pref_folder_preview_icon" file.
                PrefsHelper.getInstance(tmp).remove(PrefsHelper.getPrefsName(tmp), "folder_icon_color_$itemId")
                PrefsHelper.getInstance(tmp).remove("pref_folder_preview_icon", "folder_icon_color_$itemId")
            }
        }

        /**
         * Deletes workspace shortcuts whose component package occurs in packageName. Only
         * top-level ShortcutInfo2 items are checked, not folder contents. It does nothing when
         * system-wide hiding is off; that preference defaults to true.
         */
        @JvmStatic
        fun removeHiddenApps(activity: AppCompatActivity, packageName: String?) {
            if (packageName != null && !packageName.isEmpty()) {
                if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_hide_apps_system_wide", true)) {
                    return
                }
                // Iterates a snapshot copy, so the shared list is never traversed while something
                // else changes it. The actual deletes run later on sWorker.
                val list = ArrayList(sWorkspaceItems)
                val size = list.size
                var isNeedRestart = false
                for (idx in 0 until size) {
                    val info = list[idx]
                    if (info is ShortcutInfo2) {
                        val shortcutIntent = info.intent
                        if (shortcutIntent != null) {
                            val component = shortcutIntent.component
                            // The test is a substring test, so one packageName string holding
                            // several names, such as "com.a;com.b;", matches shortcuts from either
                            // package.
                            if (component != null && packageName.contains(component.packageName)) {
                                deleteItemFromDb(activity, info)
                                isNeedRestart = true
                            }
                        }
                    }
                }
                // Written on every call. A call that deletes nothing stores false and overwrites
                // an earlier true.
                PrefsHelper.getInstance(activity).putBoolean(PrefsHelper.getPrefsName(activity), "pref_hide_apps_launcher_is_restart", isNeedRestart)
            }
        }

        /**
         * Sets the item's new position, then queues two worker tasks in order: the column update
         * from updateItemValues, then SaveTask.
         */
        @JvmStatic
        fun moveItem(context: Context, item: ItemInfo, container: Long, screenId: Long, x: Int, y: Int) {
            item.container = container
            item.cellX = x
            item.cellY = y
            // When the context is a Launcher, container is -101 and screenId is negative, the
            // screen id is taken from the hotseat view's rank for the cell (x, y) rather than from
            // the argument.
            if (context is Launcher && screenId < 0L && container == -101L) {
                item.screenId = (context.findViewById<View>(R.id.hotseat) as Hotseat).getRankInOrder(x, y).toLong()
            } else {
                item.screenId = screenId
            }
            val values = ContentValues()
            values.put("container", item.container)
            values.put("cellX", item.cellX)
            values.put("cellY", item.cellY)
            values.put("screen", item.screenId)
            updateItemValues(context, values, item)
            runOnWorker(SaveTask(item, container, context))
        }

        /**
         * Finds folders that hold at least one component named in packageName, and broadcasts each
         * such folder's id with its remaining components. Example: "com.x;" against a folder
         * holding com.x and com.y gives that folder's id with the list [com.y]. Nothing is sent
         * when no folder matches.
         */
        @JvmStatic
        fun broadcastHideAppsChange(activity: AppCompatActivity, packageName: String?, ignoreHideSettings: Boolean) {
            if (packageName != null && !packageName.isEmpty()) {
                @Suppress("UNCHECKED_CAST")
                val folders = sFolders.clone() as HashMap<Long, FolderInfo2>
                val foldersId = ArrayList<Int>()
                val foldersComponent = ArrayList<Any>()
                // True only when the caller asks to ignore hide settings and system-wide hiding is
                // off. In that case, only folders whose container is -200 are examined.
                val ignoreHide = (ignoreHideSettings && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_hide_apps_system_wide", true))
                for (folderInfo in folders.values) {
                    if (folderInfo.itemType != -4 && !(ignoreHide && folderInfo.container != -200L)) {
                        val contents: List<*> = folderInfo.items
                        var isContentChangedFlag = false
                        val componentsOfPkg = ArrayList<ComponentName>()

                        var idx = 0
                        val len = contents.size
                        while (idx < len) {
                            val child = contents[idx] as ShortcutInfo2
                            try {
                                // packageName is matched as ";"-terminated tokens. A child matches
                                // either by its package name followed by ";" or by its flattened
                                // component followed by ";".
                                if (packageName.contains(child.intent.component!!.packageName + ";")
                                    || packageName.contains(child.intent.component!!.flattenToString() + ";")) {
                                    isContentChangedFlag = true
                                } else {
                                    componentsOfPkg.add(child.intent.component!!)
                                }
                            } catch (e: Exception) {
                            }
                            ++idx
                        }
                        if (isContentChangedFlag) {
                            // The Long folder id is narrowed to Int for the integer array-list
                            // extra.
                            foldersId.add(folderInfo.id.toInt())
                            foldersComponent.add(componentsOfPkg)
                        }
                    }
                }
                if (!foldersId.isEmpty()) {
                    val broadcastIntent = Intent("com.s22.launcher.ACTION_HIDE_APPS_CHANGE")
                    broadcastIntent.putIntegerArrayListExtra("extra_hide_apps_change_folder_ids", foldersId)
                    broadcastIntent.putExtra("extra_hide_apps_change_folder_contents", foldersComponent)
                    // The broadcast is limited to one package through setPackage, so receivers in
                    // other packages do not get it.
                    broadcastIntent.setPackage("com.s22launcher.galaxy.launcher")
                    activity.sendBroadcast(broadcastIntent)
                }
            }
        }

        /**
         * Every database helper in this class hands its task to this method, which keeps all
         * writes in post order on the loader thread.
         */
        @JvmStatic
        fun runOnWorker(r: Runnable) {
            sWorker.post(r)
        }

        /**
         * Returns true only when a favorites row has exactly this title and the intent's toUri(0)
         * form.
         */
        @JvmStatic
        fun shortcutExists(context: Context, title: String, intent: Intent): Boolean {
            val cr = context.contentResolver
            var result = false
            val c = cr.query(FavoritesContract.notifyUri, arrayOf("title", "intent"), "title=? and intent=?", arrayOf(title, intent.toUri(0)), null)
            // A null cursor makes c!! throw. The exception is reported through MobclickAgent, the
            // result stays false, and the close in finally fails quietly.
            try {
                result = c!!.moveToFirst()
            } catch (e: Exception) {
                MobclickAgent.reportError(context, "LauncherModel.shortcutExists " + e.message)
            } finally {
                try {
                    c!!.close()
                } catch (ignored: Exception) {
                }
            }
            return result
        }

        /**
         * Does nothing for a null item. Under sBgLock it first compares the item with the model's
         * copy. It then logs when the container is neither -100 nor -101 and is not a known folder
         * id.
         */
        @JvmStatic
        fun checkItemInfoLocked(itemId: Long, item: ItemInfo?, stackTrace: Array<StackTraceElement>?) {
            if (item != null) {
                synchronized(sBgLock) {
                    checkItemInfo(itemId, item, stackTrace)
                    val containerIndex = item.container
                    if (containerIndex != -100L && containerIndex != -101L && !sFolders.containsKey(containerIndex)) {
                        Log.e("Launcher.Model", "item: $item container being set to: ${item.container}, not in the list of folders")
                    }
                    // The workspace list is synced for the model's own object from sItemsById, not
                    // for the argument. Example: once that object's container is folder id 12, it
                    // is removed from sWorkspaceItems.
                    val modelItem = sItemsById[itemId]
                    val workspaceItems: ArrayList<ItemInfo> = sWorkspaceItems
                    if (modelItem != null) {
                        val itemContainerId = modelItem.container
                        if (itemContainerId != -100L && itemContainerId != -101L) {
                            workspaceItems.remove(modelItem)
                        } else {
                            val itemType = modelItem.itemType
                            // An object in container -100 or -101 is added to the list only if its
                            // type is -4, 0, 1 or 2 and it is not already there. This keeps the
                            // list free of duplicates.
                            if ((
                                itemType == -4 ||
                                itemType == 0 ||
                                itemType == 1 ||
                                itemType == 2) && !workspaceItems.contains(modelItem)

                            ) {
                                workspaceItems.add(modelItem)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Writes every field the item puts through writeToContent, not only its position. The
         * update runs on sWorker, using the stack trace captured here on the caller's thread.
         */
        @JvmStatic
        fun updateItem(context: Context, values: ItemInfo) {
            val updater = ContentWriter(context)
            values.writeToContent(updater)
            val itemId = values.id
            val uri = FavoritesContract.getItemUri(itemId)
            val cr = context.contentResolver
            // "options" becomes 1 only for container -101 while a folding feature exists and its
            // state is FLAT. A missing feature, any other state and every other container give 0.
            // The item and the written values always agree.
            if (values.container == -101L) {
                if (true == AdRequestBuilder.foldingFeature?.run { state == FoldingFeature.State.FLAT }) {
                    updater.put("options", 1)
                    values.options = 1
                }
                else {
                    updater.put("options", 0)
                    values.options = 0
                }

            } else {
                updater.put("options", 0)
                values.options = 0
            }
            val stackTrace = Throwable().stackTrace
            runOnWorker(ContentUpdateTask(itemId, updater, cr, uri, context, values, stackTrace))
        }

        /**
         * Applies the same options rule as updateItem, but adds "options" to the caller's
         * ContentValues. That values object is also handed to ItemUpdateTask, along with the
         * ContentWriter built from it.
         */
        @JvmStatic
        fun updateItemValues(context: Context, values: ContentValues, item: ItemInfo) {
            val updater = ContentWriter(values, context)
            val itemId = item.id
            val uri = FavoritesContract.getItemUri(itemId)
            val cr = context.contentResolver
            if (item.container == -101L) {
                if (true == AdRequestBuilder.foldingFeature?.run { state == FoldingFeature.State.FLAT }) {
                    values.put("options", 1)
                    item.options = 1
                }
                else {
                    values.put("options", 0)
                    item.options = 0
                }
            } else {
                values.put("options", 0)
                item.options = 0
            }
            val stackTrace = Throwable().stackTrace
            runOnWorker(ItemUpdateTask(itemId, values, cr, uri, updater, context, item, stackTrace))
        }

        /**
         * Works on a copy, so the caller's list is untouched. Negative ids are dropped before the
         * task that uses the screens URI is posted. Example: [3, -1, 5] becomes [3, 5].
         */
        @JvmStatic
        fun deleteItemsInDb(context: Context, bindable: ArrayList<Long>?) {
            val items = ArrayList(bindable)
            val cr = context.contentResolver
            val uri = ScreensContract.notifyUri
            val it = items.iterator()
            while (it.hasNext()) {
                if (it.next() < 0L) {
                    it.remove()
                }
            }
            runOnWorker(CallbackTask(cr, uri, items, 2))
        }

        @JvmStatic
        fun getItemsByComponent(model: LauncherModel, component: ComponentName): ArrayList<Any> {
            // Only the items in sItemsById and the shortcut children of folders found there are
            // searched. The model argument is not read.
            return filterItems(sItemsById.values, ProfileHolder(component, 3))
        }

        /**
         * Builds a shortcut from a favorites row. Icon type 0 resolves a resource named by the
         * package and resource columns, with theme rewrites. Type 1 decodes the blob column. Any
         * other type gets the default icon. Every path ends with iconHolder set.
         */
        @JvmStatic
        fun createAppInfoFromCursor(model: LauncherModel, c: Cursor, context: Context, iconTypeIndex: Int, iconPackageIndex: Int, iconResourceIndex: Int, iconIndex: Int, titleIndex: Int, intent: Intent): ShortcutInfo2 {
            val info = ShortcutInfo2()
            info.title = c.getString(titleIndex)

            var icon: Bitmap?
            val iconType = c.getInt(iconTypeIndex)
            val isUnity = model.mIsUnity
            val isAndroidN = model.mIsAndroidN
            when (iconType) {
                0 -> {
                    val packageName = c.getString(iconPackageIndex)
                    var resourceName = c.getString(iconResourceIndex)
                    val packageManager = context.packageManager
                    var customIcon: Drawable? = null
                    info.customIcon = false
                    icon = null
                    val data = model.mIconDir
                    // Theme png overrides apply only when mIconDir is set. The play directory is
                    // tried first, then the fallback directory.
                    if (!TextUtils.isEmpty(data)) {
                        var filePath = LauncherFiles.getThemePlayDir() + data
                        var filePaths = File(filePath)
                        if (!filePaths.exists()) {
                            filePath = LauncherFiles.getThemePlayFallbackDir() + data
                            filePaths = File(filePath)
                        }
                        val uri = intent.data
                        if (uri != null && uri.host != null && filePaths.exists()) {
                            // The intent's data host picks a file. For example, host "kk_setting"
                            // maps to "<dir>/setting.png", and an unknown host gives null, which
                            // skips the override.
                            val filePath2 = when (uri.host) {
                                "kk_launcher_custompageview" -> "$filePath/allapps.png"
                                "kk_usage_data" -> "$filePath/ic_tool_box_data_usage.png"
                                "kk_apps_manager" -> "$filePath/ic_tool_box_app_manage.png"
                                "kk_help" -> "$filePath/ic_user_guide.png"
                                "kk_setting" -> "$filePath/setting.png"
                                "kk_theme" -> "$filePath/desktop_theme.png"
                                else -> null
                            }
                            if (filePath2 != null && LauncherFiles.fileExists(filePath2)) {
                                info.iconHolder = IconHolder.fromBitmap(BadgeUtils.drawableToBitmap(BitmapDrawable(filePath2), context))
                                // This early return sets only iconHolder, built from the png.
                                // iconBitmap is left unset and usingFallbackIcon stays false.
                                return info
                            }
                        }
                    }
                    try {
                        val resourcesHere = packageManager.getResourcesForApplication(packageName)
                        if (resourcesHere != null) {
                            // A fixed set of tool-style resource names takes this tinted path, and
                            // only when neither theme icons nor an icon pack are in use.
                            if (!BadgeUtils.sUseThemeIcons && !BadgeUtils.sUseIconPack && (resourceName.contains("ic_tool_box_app_manage") || resourceName.contains("ic_tool_box_data_usage") || resourceName.contains("ic_user_guide") || resourceName.contains("tnine_search") || resourceName.contains("icon_round_corner") || resourceName.contains("ic_auto_folder") || resourceName.contains("hide_app"))) {
                                val preItem = CacheEntry()
                                preItem.title = info.title
                                val iconID = resourcesHere.getIdentifier(resourceName, null, null)
                                customIcon = model.mIconCacheManager.loadResourceIcon(resourcesHere, iconID)
                                if (!TextUtils.equals("com.s22launcher.galaxy.launcher.wallpaper_adapter", model.mIconCacheManager.themePackage)) {
                                    // When the theme package is not the wallpaper adapter, the
                                    // icon is tinted with colorPrimary in SRC_IN mode. Any
                                    // exception in this block lands in the catch below, leaving
                                    // icon null, so the blob and default fallbacks still apply.
                                    customIcon!!.colorFilter = PorterDuffColorFilter(context.resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
                                }
                                info.iconBitmap = BadgeUtils.drawableToBitmap(customIcon, context)
                                preItem.icon = info.iconBitmap
                                // With the wallpaper-adapter theme, the tint is skipped. The
                                // bitmap is also set as the badge with isSelected before
                                // applyThemeEffects runs.
                                if (TextUtils.equals("com.s22launcher.galaxy.launcher.wallpaper_adapter", model.mIconCacheManager.themePackage)) {
                                    preItem.badge = info.iconBitmap
                                    preItem.isSelected = true
                                }
                                // applyThemeEffects may replace preItem.icon. A non-null result
                                // becomes both iconBitmap and icon.
                                model.mIconCacheManager.applyThemeEffects(preItem, false)
                                val themedIcon = preItem.icon
                                if (themedIcon != null) {
                                    info.iconBitmap = themedIcon
                                    icon = themedIcon
                                }
                            } else {
                                if (TextUtils.equals("com.s22launcher.galaxy.launcher.wallpaper_adapter", model.mIconCacheManager.themePackage)) {
                                    val preItem = CacheEntry()
                                    // The key is the resource name with its drawable prefix
                                    // stripped; the mipmap prefix is tried when that key has no
                                    // mapping. Example: ".../drawable/l_theme_sms" maps to
                                    // "wp_theme_sms", so the resource name becomes the drawable
                                    // named wp_theme_sms.
                                    val key = resourceName.replace("com.s22launcher.galaxy.launcher:drawable/", "")
                                    var replaceKey = sThemeIconMap[key]
                                    if (TextUtils.isEmpty(replaceKey)) {
                                        replaceKey = sThemeIconMap[resourceName.replace("com.s22launcher.galaxy.launcher:mipmap/", "")]
                                    }
                                    if (!TextUtils.isEmpty(replaceKey)) {
                                        resourceName = "com.s22launcher.galaxy.launcher:drawable/$replaceKey"
                                        val icr = Intent.ShortcutIconResource()
                                        // Stores the rewritten package and resource name on the
                                        // item as its icon resource.
                                        info.shortcutIconResource = icr
                                        icr.packageName = packageName
                                        icr.resourceName = resourceName
                                        val iconID = resourcesHere.getIdentifier(resourceName, null, null)
                                        customIcon = model.mIconCacheManager.loadResourceIcon(resourcesHere, iconID)
                                        val hm = info.title
                                        icon = BadgeUtils.drawableToBitmap(model.mIconCacheManager.applyIconTheme(hm?.toString() ?: "", customIcon), context)
                                        preItem.icon = icon
                                        preItem.badge = icon
                                        preItem.isSelected = true
                                        preItem.title = ""
                                        model.mIconCacheManager.applyThemeEffects(preItem, false)
                                        // applyThemeEffects can swap in a new bitmap, so the
                                        // result is read back from preItem.
                                        if (preItem.icon != icon) {
                                            icon = preItem.icon
                                        }
                                        if (icon != null) {
                                            info.iconHolder = IconHolder.fromBitmap(icon)
                                            info.iconBitmap = icon
                                            // This return sets both iconHolder and iconBitmap.
                                            // When the name has no mapping, control falls to the
                                            // general lookup below with the name unchanged.
                                            return info
                                        }
                                    }
                                } else if (isAndroidN) {
                                    // Only the first key found in the name is rewritten, because
                                    // of the break. Example: ".../launcher_setting" becomes
                                    // ".../theme_round_launcher_setting".
                                    for (i in model.mThemeFromKeys.indices) {
                                        if (resourceName.contains(model.mThemeFromKeys[i])) {
                                            resourceName = resourceName.replace(model.mThemeFromKeys[i], model.mThemeToKeys[i])
                                            break
                                        }
                                    }
                                } else if (model.mIsAndroidS || isUnity) {
                                    // The same first-match rewrite, but with mThemeFallbackKeys at
                                    // the matching index.
                                    for (i in model.mThemeFromKeys.indices) {
                                        if (resourceName.contains(model.mThemeFromKeys[i])) {
                                            resourceName = resourceName.replace(model.mThemeFromKeys[i], model.mThemeFallbackKeys[i])
                                            break
                                        }
                                    }
                                }
                                val iconID = resourcesHere.getIdentifier(resourceName, null, null)
                                customIcon = model.mIconCacheManager.loadResourceIcon(resourcesHere, iconID)
                                val preItem = CacheEntry()
                                // The cast needs a BitmapDrawable. Any other drawable, or a null
                                // one, throws here and is caught below, leaving icon null.
                                preItem.icon = (customIcon as BitmapDrawable).bitmap
                                model.mIconCacheManager.applyThemeEffects(preItem, true)
                                icon = preItem.icon
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Fallback order: a themed resource, then the decoded blob column, then the
                    // shared default icon. Only the last one sets usingFallbackIcon.
                    if (icon == null) {
                        icon = loadIconFromCursor(context, iconIndex, c)
                    }
                    if (icon == null) {
                        icon = model.getDefaultIcon()
                        info.usingFallbackIcon = true
                    }
                }
                1 -> {
                    val cursorIcon = loadIconFromCursor(context, iconIndex, c)
                    if (cursorIcon == null) {
                        icon = model.getDefaultIcon()
                        info.customIcon = false
                        info.usingFallbackIcon = true
                    } else {
                        // A decoded blob gets a round mask under the N theme flag and an icon base
                        // under the unity flag. Otherwise it is used unchanged; mIsAndroidS has no
                        // effect on this path.
                        icon = if (isAndroidN) LauncherFlags.applyRoundMask(context, cursorIcon) else if (isUnity) LauncherFlags.applyIconBase(context, cursorIcon) else cursorIcon
                        info.customIcon = true
                    }
                }
                else -> {
                    icon = model.getDefaultIcon()
                    info.usingFallbackIcon = true
                    info.customIcon = false
                }
            }
            info.iconHolder = IconHolder.fromBitmap(icon)
            return info
        }

        /**
         * Finds the first vacant 1×1 cell, trying screens in filterItems from index s onward.
         * Example: with s=2 and [10,11,12,13], screens 12 and then 13 are tried, and the result is
         * (screen id, [x, y]). Returns null when none fits.
         */
        @JvmStatic
        fun findVacantCellForItems(context: Context, s: Int, filterItems: ArrayList<Long>): Pair<Long, IntArray>? {
            val app2 = AppContextHolder.getInstance(context)
            val model = app2.model
            synchronized(app2) {
                // The loader is stopped before rows are read, unless this call is already on the
                // loader thread. On that thread, stopAndWaitForLoader would wait for a task that
                // could never run.
                if (sLoaderThread.threadId != Process.myTid()) {
                    model.stopAndWaitForLoader()
                }
                val items = loadAllItemRows(context)
                for (i in Math.min(s, filterItems.size) until filterItems.size) {
                    val item = IntArray(2)
                    if (findVacantCellInScreen(context, items, item, filterItems[i])) {
                        return Pair<Long, IntArray>(filterItems[i], item)
                    }
                }
                return null
            }
        }

        /**
         * Marks the cells occupied by items in container -100 on the given screen, then asks
         * CellLayout for a free 1×1 cell written into xy. Example: an item at (1,2) with span 2×1
         * marks (1,2) and (2,2).
         */
        @JvmStatic
        fun findVacantCellInScreen(context: Context, items: ArrayList<ItemInfo>, xy: IntArray, screenId: Long): Boolean {
            val grid = AppContextHolder.getInstance(context).profileManager.profile as AppGridConfig
            val countX = grid.gridColumns.toInt()
            val countY = grid.gridRows.toInt()
            val occupied = Array(countX) { BooleanArray(countY) }
            var i = 0
            while (i < items.size) {
                val item = items[i]
                if (item.container == -100L && item.screenId == screenId) {
                    val x1 = item.cellX
                    val y1 = item.cellY
                    val x2 = x1 + item.spanX
                    val y2 = y1 + item.spanY

                    var x = x1
                    // Spans are clipped at the grid edge. An item whose start cell is negative
                    // marks nothing, because the loop condition fails at once.
                    while (x >= 0 && x < x2 && x < countX) {
                        var y = y1
                        while (y >= 0 && y < y2 && y < countY) {
                            occupied[x][y] = true
                            y += 1
                        }
                        x += 1
                    }
                }
                i++
            }
            return CellLayout.findVacantCell(xy, 1, 1, countX, countY, occupied)
        }

        /**
         * Returns the existing entry as it is, whatever its type. A new entry gets a component
         * whose class name is the decimal id, for example "42" for id 42.
         */
        @JvmStatic
        fun getOrCreateItem(folderList: HashMap<Long, FolderInfo2>, id: Long): FolderInfo2 {
            var folder = folderList[id]
            if (folder == null) {
                folder = FolderInfo2()
                folder.targetComponent = ComponentName("com.s22launcher.galaxy.launcher", "" + id)
                folderList.put(id, folder)
            }
            return folder
        }

        /**
         * Identical to getOrCreateItem, except that a newly made folder gets itemType -4. An entry
         * already in the map keeps its type.
         */
        @JvmStatic
        fun getOrCreateFolder(folderList: HashMap<Long, FolderInfo2>, id: Long): FolderInfo2 {
            var folder = folderList[id]
            if (folder == null) {
                folder = FolderInfo2()
                folder.itemType = -4
                folder.targetComponent = ComponentName("com.s22launcher.galaxy.launcher", "" + id)
                folderList.put(id, folder)
            }
            return folder
        }

        /** The app drawer's folder with this title (container -102), made and saved when there is none. */
        @JvmStatic
        fun getOrCreateDrawerFolder(context: Context, title: String?): FolderInfo2 {
            // The search holds sBgLock, but the folder is made and queued after the lock is
            // released.
            synchronized(sBgLock) {
                for (folder in sFolders.values) {
                    if (folder.container == -102L && TextUtils.equals(folder.title, title)) {
                        return folder
                    }
                }
            }
            val folder = FolderInfo2()
            folder.itemType = 2
            folder.title = title
            // addItemToDb assigns the new id at once and sets container -102 at cell (0,0), so the
            // returned folder already has its id.
            addItemToDb(context, folder, -102L, 0L, 0, 0)
            return folder
        }

        /** Makes the folder hold just these apps: the others leave it and the database, missing ones join it. */
        @JvmStatic
        fun updateFolderContents(launcher: Launcher, folder: FolderInfo2?, components: List<ComponentName>) {
            if (folder == null) {
                return
            }
            // Loops over a copy, so folder.items can be changed during the loop. Each removed
            // shortcut is also queued for deletion from the database.
            for (item in ArrayList<Any?>(folder.items)) {
                val info = item as ShortcutInfo2
                if (!components.contains(info.targetComponent)) {
                    folder.items.remove(info)
                    deleteItemFromDb(launcher, info)
                }
            }
            for (component in components) {
                // A component counts as present when any child shortcut already has it as target,
                // so repeated calls add no duplicates.
                if (folder.items.none { (it as ShortcutInfo2).targetComponent == component }) {
                    val info = ShortcutInfo2(component, launcher.iconCache)
                    // Cells are laid out four per row by rank. Example: with 5 items already in
                    // the folder, the new rank is 5, so the cell is (1, 1).
                    val rank = folder.items.size
                    addItemToDb(launcher, info, folder.id, 0L, rank % 4, rank / 4)
                    folder.addItem(info)
                }
            }
        }

        @JvmStatic
        fun createCollator(): ItemComparator {
            // The Collator comes from Collator.getInstance(), so comparisons follow the default
            // locale.
            return ItemComparator(Collator.getInstance(), 2)
        }

        @JvmStatic
        fun packKey(x: Int, y: Int, spanX: Long, spanY: Long): Int {
            // Packs the four values into one Int: spanX in bits 24–31, spanY in 16–23, x in 8–15,
            // y in 0–7. Each keeps only its low 8 bits. Example: x=3, y=1, spanX=2, spanY=2 gives
            // 0x02020301, which is 33686273; a value of 256 wraps to 0.
            return ((spanX.toInt() and 255) shl 24) or ((spanY.toInt() and 255) shl 16) or ((x and 255) shl 8) or (y and 255)
        }

        /**
         * Given a Cursor, load a bitmap off disk (and massage as needed) for the given column, or
         * return null if it can't be decoded.
         */
        @JvmStatic
        fun loadIconFromCursor(context: Context, iconIndex: Int, c: Cursor): Bitmap? {
            // A null blob throws at data.size and ends in the catch, which returns null. Callers
            // then fall back to the default icon.
            val data = c.getBlob(iconIndex)
            return try {
                LauncherFlags.ensureIconSize(context, BitmapFactory.decodeByteArray(data, 0, data.size))
            } catch (e: Exception) {
                null
            }

        }

        /**
         * Return an existing FolderInfo object if we have encountered this ID previously,
         * or make a new one.
         */
        @JvmStatic
        fun getFolderOrNew(folderList: HashMap<Long, FolderInfo2>, id: Long): FolderInfo2 {
            // Same as getOrCreateFolder, so a folder made here also gets itemType -4.
            return getOrCreateFolder(folderList, id)
        }

        /**
         * Maps screen rank to screen id in a TreeMap, so iteration runs in ascending rank. When
         * two rows share a rank, the later row wins.
         */
        @JvmStatic
        fun loadScreenRanks(context: Context): TreeMap<Int, Long> {
            val cr = context.contentResolver
            val c = cr.query(ScreensContract.notifyUri, null, null, null, null)
            val screenRank = TreeMap<Int, Long>()
            try {
                val idIndex = c!!.getColumnIndexOrThrow("_id")
                val rankIndex = c.getColumnIndexOrThrow("screenRank")
                while (c.moveToNext()) {
                    val id: Long
                    // A row that fails to read is skipped. A missing column fails the whole read
                    // and gives an empty map.
                    try {
                        id = c.getLong(idIndex)
                        screenRank.put(c.getInt(rankIndex), id)
                    } catch (e: Exception) {
                    }

                }
            } catch (e: Exception) {
            } finally {
                try {
                    c!!.close()
                } catch (ignored: Exception) {
                }

            }
            return screenRank
        }

        /**
         * Sets the position, allocates the new id synchronously from the provider's open helper,
         * and then queues the insert. Because of this, the caller sees item.id right away, before
         * the row is written.
         */
        @JvmStatic
        fun addItemToDb(context: Context, item: ItemInfo, containerId: Long, screenId: Long, cellX: Int, cellY: Int) {
            item.container = containerId
            item.cellX = cellX
            item.cellY = cellY
            val context2 = context
            if (context2 is Launcher && screenId < 0L && containerId == -101L) {
                item.screenId = (context2.findViewById<View>(R.id.hotseat) as Hotseat).getRankInOrder(cellX, cellY).toLong()
            } else if (screenId >= 1000L) {
                item.screenId = screenId / 100L * 100L + cellX
            } else {
                item.screenId = screenId
            }
            val writer = ContentWriter(context)
            val cr = context.contentResolver
            item.writeToContent(writer)

            val newId = AppContextHolder.provider.mOpenHelper.allocateItemId()
            item.id = newId
            writer.values.put("_id", newId)
            runOnWorker(ModelUpdateTask(cr, writer, context, item, 2))
        }

        @JvmStatic
        fun addOrMoveItem(context: Context, item: ItemInfo, containerId: Long, screenId: Long, cellX: Int, cellY: Int) {
            // An id of -1 marks an item that has no row yet, so it is inserted; any other id is
            // moved.
            if (item.id == -1L) {
                addItemToDb(context, item, containerId, screenId, cellX, cellY)
            } else {
                moveItem(context, item, containerId, screenId, cellX, cellY)
            }
        }

        @JvmStatic
        fun checkItemInfo(itemId: Long, item: ItemInfo?, stackTrace: Array<StackTraceElement>?) {
            // Returns quietly when the model has no entry for the id, or when it holds the very
            // same object.
            val modelItem = sItemsById[itemId]
            if (modelItem == null || item === modelItem) {
                return
            }
            if (modelItem is ShortcutInfo2 && item is ShortcutInfo2) {
                val s1 = modelItem
                val s2 = item
                // Two shortcuts count as equal when title text, intent filter, id, type,
                // container, screen, cell and span all match. An exception during the comparison,
                // such as a null title, is treated as a mismatch.
                try {
                    if (s1.title!!.toString() == s2.title!!.toString()
                        && s1.intent.filterEquals(s2.intent)
                        && s1.id == s2.id
                        && s1.itemType == s2.itemType
                        && s1.container == s2.container
                        && s1.screenId == s2.screenId
                        && s1.cellX == s2.cellX
                        && s1.cellY == s2.cellY
                        && s1.spanX == s2.spanX
                        && s1.spanY == s2.spanY
                    ) {
                        return
                    }
                } catch (e: Exception) {
                }
            }
            val c = RuntimeException("item: " + (if (item != null) item.toString() else "null") +
                    "modelItem: " + modelItem.toString() +
                    "Error: ItemInfo passed to checkItemInfo doesn't match original")
            if (stackTrace != null) {
                c.stackTrace = stackTrace
            }
        }

        /**
         * The preference holds "::"-joined records of five fields, the first being the category
         * id. Example: removing 5 from "3::a::b::c::d::5::e::f::g::h::" leaves "3::a::b::c::d::".
         * Nothing is written when no record starts with the id.
         */
        @JvmStatic
        fun removeFromDockPrefs(context: Context, category: Long) {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val allApplist = "pref_dock_app_up_and_down"
            val UP_DOWN_DIVIDER = "::"
            val appOldListStr = sharedPrefs.getString(allApplist, null)

            var bookMakerList: Array<String>? = null
            if (appOldListStr != null) {
                bookMakerList = Pattern.compile(UP_DOWN_DIVIDER).split(appOldListStr)
            }

            if (bookMakerList != null) {
                // The string is rebuilt once, on the first matching record. All non-matching
                // records are copied over before the method returns.
                for (index in bookMakerList.indices step 5) {
                    if (bookMakerList[index] == "" + category) {
                        val builder = StringBuffer()
                        for (j in bookMakerList.indices step 5) {
                            if (bookMakerList[j] != "" + category) {
                                builder.append(bookMakerList[j]).append(UP_DOWN_DIVIDER)
                                builder.append(bookMakerList[j + 1]).append(UP_DOWN_DIVIDER)
                                builder.append(bookMakerList[j + 2]).append(UP_DOWN_DIVIDER)
                                builder.append(bookMakerList[j + 3]).append(UP_DOWN_DIVIDER)
                                builder.append(bookMakerList[j + 4]).append(UP_DOWN_DIVIDER)
                            }
                        }
                        PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), allApplist, builder.toString())
                        return
                    }
                }
            }
        }

        @JvmStatic
        fun saveItemPosition(context: Context, item: ItemInfo, containerId: Long, screenId: Long, itemX: Int, itemY: Int, spanX: Int, spanY: Int) {
            item.container = containerId
            item.cellX = itemX
            item.cellY = itemY
            item.spanX = spanX
            item.spanY = spanY
            val context2 = context
            if (context2 is Launcher && screenId < 0L && containerId == -101L) {
                item.screenId = (context2.findViewById<View>(R.id.hotseat) as Hotseat).getRankInOrder(itemX, itemY).toLong()
            } else {
                item.screenId = screenId
            }

            // For container -101, the screen id encodes a column, or a row when
            // Hotseat.isTransposed() is true. Example: rank 2 with itemX 3 gives 2*100+1000+3 =
            // 1203. An id that is already 1000 or more has the coordinate added directly, so 1200
            // becomes 1203.
            if (containerId == -101L) {
                if (!Hotseat.isTransposed()) {
                    if (item.screenId >= 1000) {
                        item.screenId = item.screenId + itemX
                    } else {
                        val screenRank = item.rank
                        // With a rank of 0 or less and a screen id under 1000, the screen id stays
                        // as set above.
                        if (screenRank > 0) {
                            item.screenId = (screenRank * 100 + 1000 + itemX).toLong()
                        }
                    }
                } else {
                    AppContextHolder.getInstance(context)
                    if (item.screenId >= 1000) {
                        item.screenId = item.screenId + itemY
                    } else {
                        val screenRank = item.rank
                        if (screenRank > 0) {
                            item.screenId = (screenRank * 100 + 1000 + itemY).toLong()
                        }
                    }
                }
            }

            val values = ContentValues()
            values.put("container", item.container)
            values.put("cellX", item.cellX)
            values.put("cellY", item.cellY)
            values.put("spanX", item.spanX)
            values.put("spanY", item.spanY)
            values.put("screen", item.screenId)
            updateItemValues(context, values, item)
        }

        /**
         * When packageChanged is true, the package label is split into words, and one search-index
         * row is inserted per word for the package. When it is false, all rows for the package are
         * deleted. A package that cannot be found is left unchanged.
         */
        @JvmStatic
        fun updatePackageShortcuts(context: Context, packageName: String, packageChanged: Boolean) {
            if (packageChanged) {
                val packageManager = context.packageManager
                val pkg: PackageInfo
                try {
                    pkg = packageManager.getPackageInfo(packageName, 0)
                } catch (pme: Exception) {
                    return
                }
                val info = pkg.applicationInfo
                if (info != null) {
                    val title = info.loadLabel(packageManager) as String
                    val splitWords = AppNameResolver.resolve(title.trim())
                    for (i in 0 until splitWords.size) {
                        AppNameIndex.getInstance(context).insertEntry(title, packageName, splitWords[i] as String)
                    }
                }
            } else {
                AppNameIndex.getInstance(context).deleteByPackage(packageName)
            }
        }

        @JvmStatic
        fun deleteFolderInDb(context: Context, folderInfo: FolderInfo2) {
            val cr = context.contentResolver
            // Queues removal of the folder on sWorker. The folder object and context go to
            // CallbackTask in mode 3.
            runOnWorker(CallbackTask(cr, folderInfo, context, 3))
        }

        @JvmStatic
        fun deleteItemFromDb(context: Context, item: ItemInfo) {
            val cr = context.contentResolver
            val uriToDelete = FavoritesContract.getItemUri(item.id)
            // Only the row for this item's id is targeted. The delete runs later on sWorker, after
            // any writes already queued for it.
            runOnWorker(ModelUpdateTask(cr, uriToDelete, context, item, 3))
        }

        /**
         * Returns top-level shortcuts and widgets, plus shortcut children of folders, that the
         * filter accepts. Top-level items are passed to the filter with a null folder. Results go
         * through a HashSet, so duplicates are dropped and the order is not defined.
         */
        @JvmStatic
        fun filterItems(itemCollection: Collection<*>, filter: ItemFilter): ArrayList<Any> {
            val filteredItems = HashSet<Any>()
            var i: ItemInfo
            var folder: FolderInfo2
            for (itm in itemCollection) {
                i = itm as ItemInfo
                when (i) {
                    is ShortcutInfo2 -> {
                        val info = i
                        val cn = info.intent.component
                        if (cn != null && filter.accept(null, info, cn)) {
                            filteredItems.add(info)
                        }
                    }
                    is FolderInfo2 -> {
                        folder = i
                        for (child in folder.items) {
                            val info = child as ShortcutInfo2
                            val cn = info.intent.component
                            if (cn != null && filter.accept(folder, info, cn)) {
                                filteredItems.add(info)
                            }
                        }
                    }
                    is WidgetInfo -> {
                        val info = i
                        val providerName = info.providerName
                        // Widgets are matched on their provider name; a widget with no provider
                        // name is skipped.
                        if (providerName != null && filter.accept(null, info, providerName)) {
                            filteredItems.add(info)
                        }
                    }
                }
            }
            return ArrayList(filteredItems)
        }

        /**
         * Loads the position fields of all rows from the db; returns an empty list on error.
         */
        @JvmStatic
        fun loadAllItemRows(context: Context): ArrayList<ItemInfo> {
            val result = ArrayList<ItemInfo>()
            val c = context.contentResolver.query(FavoritesContract.notifyUri,
                    arrayOf(
                            "itemType",
                            "container",
                            "screen",
                            "cellX",
                            "cellY",
                            "spanX",
                            "spanY"
                    ), null, null, null)
            val itemTypeIndex = c!!.getColumnIndexOrThrow("itemType")
            val containerIndex = c.getColumnIndexOrThrow("container")
            val screenIndex = c.getColumnIndexOrThrow("screen")
            val cellXIndex = c.getColumnIndexOrThrow("cellX")
            val cellYIndex = c.getColumnIndexOrThrow("cellY")
            val spanXIndex = c.getColumnIndexOrThrow("spanX")
            val spanYIndex = c.getColumnIndexOrThrow("spanY")
            try {
                while (c.moveToNext()) {
                    val appInfo = ItemInfo()
                    appInfo.cellX = c.getInt(cellXIndex)
                    appInfo.cellY = c.getInt(cellYIndex)
                    // Spans are raised to at least 1, so findVacantCellInScreen marks at least one
                    // cell for every row.
                    appInfo.spanX = Math.max(1, c.getInt(spanXIndex))
                    appInfo.spanY = Math.max(1, c.getInt(spanYIndex))
                    appInfo.container = c.getInt(containerIndex).toLong()
                    appInfo.itemType = c.getInt(itemTypeIndex)
                    appInfo.screenId = c.getInt(screenIndex).toLong()
                    result.add(appInfo)
                }
            } catch (e: Exception) {
                // A read error part-way through returns an empty list rather than a partial one.
                result.clear()
                return result
            } finally {
                c.close()

            }
            return result
        }

        @JvmStatic
        fun isMainActivity(info: ItemInfo): Boolean {
            if (info is ShortcutInfo2) {
                val intent = info.intent
                val name = intent.component
                // True only for a ShortcutInfo2 of type 0 whose intent has ACTION_MAIN and a
                // component.
                if (info.itemType == 0 && Intent.ACTION_MAIN == intent.action && name != null) {
                    return true
                }
            }
            return false
        }
    }

    fun cacheIconBlob(
        dataDownloadIcons: HashMap<ShortcutInfo2, ByteArray>,
        info: ShortcutInfo2,
        c: Cursor,
        iconIndex: Int
    ) {
        // Keeps the raw blob keyed by the shortcut only on removable external storage, and only
        // when the icon came from neither a custom blob nor the fallback.
        if (mExternalStorageRemovable && !info.customIcon && !info.usingFallbackIcon) {
            val rawIcon = c.getBlob(iconIndex)
            dataDownloadIcons[info] = rawIcon
        }
    }

    /**
     * Stops any current loader. When isLaunching is true it also clears mAllAppsLoaded, so the
     * next startLoader takes the full path.
     */
    fun stopLoaderTask(isLaunching: Boolean) {
        synchronized(mLock) {
            mLoaderTask?.stop()
            if (isLaunching) {
                mAllAppsLoaded = false
            }
            mCanPartialLoad = false
        }
    }

    /** Marks the apps as loaded or not; false makes the next startLoader take the full path. */
    fun setLoaded(loaded: Boolean) {
        synchronized(mLock) {
            mAllAppsLoaded = loaded
        }
    }

    /**
     * On the loader thread, the runnable is queued in mTaskQueue, which is tied to the queue of
     * the thread that built the model. On any other thread it runs immediately, inline.
     */
    fun runOnBindThread(runnable: Runnable) {
        if (sLoaderThread.threadId == Process.myTid()) {
            mTaskQueue.postTask(runnable, 0)
        } else {
            // Run the bindTask immediately
            runnable.run()
        }
    }

    /**
     * Does nothing unless callbacks are set and their referent is still alive. Otherwise it makes
     * a new LoaderTask, which either binds one page synchronously or is posted to sWorker for a
     * full load.
     */
    fun startLoader(synchronousBindPage: Int, isLaunching: Boolean) {
        synchronized(mLock) {
            // Clear any deferred bind-runnables from the synchronized load process
            sMainThreadItems.clear()
            // Don't bother to start the thread if we know it's not going to do anything
            mCallbacks?.let {
                if (it.get() != null) {
                    var stopRunning = false

                    // If there is already one running, tell it to stop.
                    // also, don't downgrade isLaunching if we're already running
                    if (!isLaunching) {
                        mLoaderTask?.let {
                            it.stop()
                            stopRunning = it.launching
                        }
                    } else {
                        stopRunning = true
                    }

                    val context = AppContextHolder.sContext
                    mLoaderTask = LoaderTask(this, context, stopRunning)
                    // The synchronous page bind needs a page index above -1 and both load flags
                    // true. Exceptions from it are swallowed, and no full load is posted in that
                    // case.
                    if (synchronousBindPage > -1 && mAllAppsLoaded && mCanPartialLoad) {
                        try {
                            mLoaderTask!!.bindSynchronousPage(synchronousBindPage)
                        } catch (e: Exception) {
                        }
                    } else {
                        sLoaderThread.priority = Thread.NORM_PRIORITY
                        sWorker.post(mLoaderTask!!)
                    }
                }
            }
        }
    }

    /**
     * Stops the loader without touching mAllAppsLoaded or mCanPartialLoad, unlike stopLoaderTask.
     */
    fun cancelLoader() {
        synchronized(mLock) {
            mLoaderTask?.stop()
        }
    }

    /**
     * Snapshots the workspace items and widgets and binds them on the bind thread.
     */
    fun bindWorkspace() {
        val workspaceItems = ArrayList<ItemInfo>()
        val appWidgets = ArrayList<ItemInfo>()

        // Copies are taken under sBgLock, so the bind task works on a snapshot that later model
        // changes do not touch.
        synchronized(sBgLock) {
            workspaceItems.addAll(sWorkspaceItems)
            appWidgets.addAll(sAppWidgets)
        }
        runOnBindThread(BindCallbackTask(workspaceItems, appWidgets, 14))
    }

    fun bindPendingItems(context: Context, pendingIds: ArrayList<ItemInfo>, callbacks: MarkerInterface, pendingBegin: ArrayList<ItemInfo>) {
        // Nothing is queued when both lists are empty.
        if (pendingIds.isEmpty() && pendingBegin.isEmpty()) {
            return
        }

        val add = AddItemsTask(this, context, pendingIds, pendingBegin, callbacks)
        runOnWorker(add)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        var updateType = 0
        // Maps package actions to update types. A removal that is not a replacement gives 3; a
        // replacing removal gives nothing. An addition gives 1, or 2 when replacing, and a change
        // gives 2. Each non-zero type is posted for the one package and the current user.
        if (Intent.ACTION_PACKAGE_CHANGED == action
                || Intent.ACTION_PACKAGE_REMOVED == action
                || Intent.ACTION_PACKAGE_ADDED == action) {
            intent.data!!.let {
                val packageName = it.schemeSpecificPart
                val replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                if (!packageName.isNullOrEmpty()) {
                    when (action) {
                        Intent.ACTION_PACKAGE_REMOVED -> {
                            if (!replacing) {
                                updateType = 3
                            }
                        }
                        Intent.ACTION_PACKAGE_ADDED -> {
                            updateType =
                                    if (!replacing)
                                        1
                                    else
                                        2
                        }
                        Intent.ACTION_PACKAGE_CHANGED -> {
                            updateType = 2
                        }
                    }

                    if (updateType != 0) {
                        sWorker.post(LauncherUpdateTask(this, updateType, arrayOf(packageName), UserHandleCompat.myUserHandle()))
                    }
                }
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE == action) {
            // Posts update type 1 for the changed package list, then stops the loader. It reloads
            // at once, or sets pendingReload when the Launcher is paused.
            val packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST)
            updateType = 1
            sWorker.post(LauncherUpdateTask(this, updateType, packages, UserHandleCompat.myUserHandle()))

            stopLoaderTask(true)
            val callbacks = mCallbacks?.get()
            if (callbacks != null) {
                if ((callbacks as Launcher).paused) {
                    callbacks.pendingReload = true
                } else {
                    startLoader(-1, false)
                }
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE == action) {
            val packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST)
            // Posts update type 4 for the listed packages without stopping or restarting the
            // loader.
            updateType = 4
            sWorker.post(LauncherUpdateTask(this, updateType, packages, UserHandleCompat.myUserHandle()))
        } else if (Intent.ACTION_LOCALE_CHANGED == action) {
            // A locale change always forces a reload, deferred through pendingReload while the
            // Launcher is paused.
            stopLoaderTask(true)
            val callbacks = mCallbacks?.get()
            if (callbacks != null) {
                if ((callbacks as Launcher).paused) {
                    callbacks.pendingReload = true
                } else {
                    startLoader(-1, false)
                }
            }
        } else if (Intent.ACTION_CONFIGURATION_CHANGED == action) {
            var needsReload = false
            val configuration = context.resources.configuration
            // Only a change in mobile country code triggers a reload. Example: 310 changing to 311
            // reloads. The new value is stored in every case.
            if (mMcc != configuration.mcc) {
                needsReload = true
            }
            if (needsReload) {
                stopLoaderTask(true)
                val callbacks = mCallbacks?.get()
                if (callbacks != null) {
                    if ((callbacks as Launcher).paused) {
                        callbacks.pendingReload = true
                    } else {
                        startLoader(-1, false)
                    }
                }
            }
            mMcc = configuration.mcc
        } else if (SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED == action ||
                SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED == action) {
            val callbacks = mCallbacks?.get()

        } else if (Intent.ACTION_DATE_CHANGED == action || Intent.ACTION_TIME_CHANGED == action) {
            val callbacks = mCallbacks?.get()
            if (callbacks != null) {
                // Update the icons of all the currently visible items.
                val launcher = callbacks as Launcher
                // Icon views are refreshed only when the icon cache reports dynamic icons and the
                // apps view exists. Without dynamic icons, the tracked view list is just cleared.
                if (launcher.iconCache != null) {
                    if (launcher.iconCache!!.hasDynamicIcons
                            && launcher.appsPagedView != null)
                    {
                        var icon: TextView? = null
                        val removeList = ArrayList<TextView>(5)
                        val launcherList = launcher.iconViews
                        for (i in launcherList.indices) {
                            icon = launcherList[i] as TextView
                            if (icon is BubbleTextView) {
                                val oldParent = icon.getParent()
                                // Views no longer in a parent are collected and removed after the
                                // loop. Removing them during the indexed loop would skip entries.
                                if (oldParent == null) {
                                    removeList.add(icon)
                                    continue
                                }
                                val i = icon.tag as ShortcutInfo2
                                // For a BubbleTextView, the bitmap is cleared and the component
                                // evicted from the cache before the info is reapplied, so a fresh
                                // icon is loaded.
                                i.iconBitmap = null
                                launcher.iconCache!!.removeComponent(i.intent.component, UserHandleCompat.myUserHandle())
                                icon.applyAppInfo(i, launcher.iconCache!!)
                            } else if (icon is PagedViewIcon) {
                                val oldParent = icon.getParent()
                                if (oldParent == null) {
                                    removeList.add(icon)
                                    continue
                                }
                                val i = icon.tag as AppInfo2
                                // For a PagedViewIcon, the cached entry is evicted and the bitmap
                                // reloaded through the icon cache, then the info is reapplied to
                                // the view.
                                launcher.iconCache!!.removeComponent(i.intent.component, UserHandleCompat.myUserHandle())
                                i.iconHolder = IconHolder.fromBitmap(launcher.iconCache!!.loadBitmap(i.intent, UserHandleCompat.myUserHandle()))
                                icon.applyFromApplicationInfo(i, launcher.appsPagedView!!)
                            }
                        }

                        launcherList.removeAll(removeList)
                        removeList.clear()
                    } else if (!launcher.iconCache!!.hasDynamicIcons) {
                        launcher.iconViews.clear()
                    }
                }
            }
        }
    }

    /**
     * Blocks until sWorker has run every task queued before this call. Because the loader thread
     * runs them in order, calling this on the loader thread would wait on itself.
     */
    fun stopAndWaitForLoader() {
        mStopLoader = true
        val waitThread = DispatchRunnable(this, 16)
        // The wait runnable's monitor is held while it is posted, so it cannot notify before this
        // thread is inside wait(), which releases the monitor.
        synchronized(waitThread) {
            runOnWorker(waitThread)
            mLoaderTask?.let {
                // Wakes the loader task if it is waiting on its own monitor, so it can see
                // mStopLoader and return.
                synchronized(it) {
                    // Notify the loader to stop.
                    (it as java.lang.Object).notify()
                }
            }
            var done = false
            while (!done) {
                try {
                    (waitThread as java.lang.Object).wait()
                    done = true
                } catch (ignored: InterruptedException) {
                }
            }
        }
    }

    /**
     * Builds a shortcut item for the launcher activity named by the intent.
     */
    fun createAppInfoFromIntent(
        intent: Intent,
        user: UserHandleCompat?,
        context: Context,
        pc: Cursor?,
        iconIndex: Int,
        titleIndex: Int
    ): ShortcutInfo2? {
        // Returns null when the user is null, when the intent has no component, or when no
        // launcher activity resolves for that component.
        if (user == null) {
            return null
        }
        var component: ComponentName?
        component = intent.component
        if (component == null) {
            return null
        }

        // Builds a launcher-category intent with the same action, aimed at the same component, so
        // only launchable activities resolve.
        val launchIntent = Intent(intent.action, null)
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        launchIntent.component = component

        val icon = mIconProvider!!.resolveActivity(launchIntent, user)
        if (icon == null) {
            return null
        }

        val item = ShortcutInfo2()
        mIconCacheManager.fillItemIcon(item, component, icon, user, false)
        val holder = item.iconHolder
        val holder2 = mIconCacheManager.getDefaultIconInfo(user.user)
        val id = holder2.bitmap

        // When the filled icon is still the default icon's bitmap, the blob in the cursor is used
        // instead. A missing or undecodable blob gets a newly created default bitmap.
        if (id == holder.bitmap && pc != null) {
            // Still on the default icon: use the icon stored in the cursor if there is one.
            item.iconBitmap = loadIconFromCursor(context, iconIndex, pc) ?: mIconCacheManager.createDefaultBitmap(user)
        }

        // The title comes from the icon fill first, then from the cursor, and lastly from the
        // component's class name.
        if (item.title == null && pc != null) {
            item.title = pc.getString(titleIndex)
        }

        if (item.title == null) {
            item.title = component.className
        }
        item.itemType = 0
        return item
    }

    /**
     * Creates the fallback bitmap once and keeps it. Each call passes it through
     * Bitmap.createBitmap, which may return the same object when the source is immutable.
     */
    fun getDefaultIcon(): Bitmap {
        if (mDefaultIcon == null) {
            mDefaultIcon = BadgeUtils.drawableToBitmap(mIconCacheManager.getFallbackDrawable(), LauncherApplication.instance)
        }
        return Bitmap.createBitmap(mDefaultIcon!!)
    }
}
