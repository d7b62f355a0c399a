/*
 * Helpers for a home-screen launcher. They pack and unpack an item's screen, cell, span and rank
 * fields in one Long, dispatch configured gestures to system or launcher actions, and copy the
 * launcher database and shared preferences to and from a backups directory. They also reach hidden
 * status-bar and navigation-bar features through reflection, pick readable and dominant colors
 * from palettes and bitmaps, and probe image streams with a list of header parsers. The top-level
 * vars carry state between calls: performGestureAction writes the gesture key and intent URI that
 * its later steps read, and resolveThemeColor reuses one cached TypedValue.
 */
@file:JvmName("LauncherUtils2")

package app.launcher.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.load.ImageHeaderParser
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.MaterialShapeDrawable
import com.s22.launcher.HideAppsShowActivity
import com.s22.launcher.Launcher
import com.s22.launcher.locker.UnlockPatternActivity
import com.s22.launcher.setting.pref.SettingsActivity
import com.s22launcher.galaxy.launcher.R
import com.gardera.launcher.model.data.ItemInfo

import app.common.AppUtils
import app.drag.ReorderCallback
import app.favorite.FavoriteManager
import app.iconpack2.DialogAutoDismissTimer
import app.iconpack2.DialogDismissListener
import app.iconpack2.IntCallback
import app.iconpack2.LauncherFiles
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import app.prefs.PrefHelper
import app.prime.DismissDialogListener
import prefs.PrefsHelper
import app.theme.ThemeInfo
import app.wallpaper2.DismissListener

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.util.Arrays
import java.util.Collections

/**
 * Created by resolveThemeColor on its first call and then refilled by every later resolveAttribute
 * call, so its contents only reflect the most recent lookup.
 */
var tempTypedValue: TypedValue? = null
/**
 * Preference key for the stored "package;class" string of the gesture being handled. Each gesture
 * case in performGestureAction sets it except case 9, which keeps whatever the previous gesture
 * left here.
 */
var pendingGestureKey: String? = null
/**
 * Intent URI used by gesture action 7. performGestureAction overwrites it on every call, and for
 * an unknown gesture code it keeps its previous value.
 */
var gestureIntentUri: String? = null
var lockEnabled: Boolean = false
var flagE: Boolean = false
var flagF: Boolean = false

/**
 * Reads cellX from bits 28 to 35 (8 bits). For example, packItemFields(2, 3, 1, 1, 0, 1) stores 3
 * << 28, and masking and shifting here gives back 3.
 */
fun getCellX(packed: Long): Int {
    return ((packed and 0xff0000000L) shr 28).toInt()
}

/**
 * Starts the web search intent from AppUtils. If starting it throws, it falls back to a plain
 * WEB_SEARCH action intent in a new task, and if that also fails it only shows an "activity not
 * found" toast.
 */
fun launchDefaultSearch(launcher: Launcher) {
    var intent: Intent? = AppUtils.getWebSearchIntent(launcher)
    try {
        launcher.startActivity(intent)
        return
    } catch (unused: java.lang.Exception) {
        try {
            intent = Intent("android.speech.action.WEB_SEARCH")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launcher.startActivity(intent)
        } catch (unused2: java.lang.Exception) {
            Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show()
        }
    }
}

fun expandNotificationPanel(launcher: Launcher) {
    // The "statusbar" service is fetched once and passed as the receiver to both reflective calls.
    val systemService = launcher.getSystemService("statusbar")
    try {
        // The launcher is told before the panel opens, so it can prepare for the status bar
        // expanding.
        launcher.prepareStatusBarExpand()
        // Calls the hidden StatusBarManager.expandNotificationsPanel method. If that method is
        // missing or the call throws, the catch below tries the older "expand" method instead.
        Class.forName("android.app.StatusBarManager").getDeclaredMethod("expandNotificationsPanel").invoke(systemService)
    } catch (unused: java.lang.Exception) {
        try {
            val cls = Class.forName("android.app.StatusBarManager")
            if (systemService != null) {
                // The request code is recorded on the launcher only on the "expand" path, and only
                // when the service is non-null.
                launcher.statusBarRequestCode = 1008
                cls.getDeclaredMethod("expand").invoke(systemService)
            }
        } catch (e2: java.lang.Exception) {
            e2.printStackTrace()
        }
    }
    // After any expand attempt, a notification list that is both enabled and on screen is replaced
    // with an empty list and its views are removed, so stale rows are not shown.
    if (launcher.notificationListEnabled && launcher.notificationListShowing) {
        launcher.notificationList = ArrayList()
        launcher.notificationListContainer.removeAllViews()
        launcher.notificationListContainer.requestLayout()
    }
}

/**
 * Reads the raw resource line by line and appends '\n' after every line, so the result always ends
 * with a newline when it has content. For example, "a\r\nb" becomes "a\nb\n". Both I/O and
 * missing-resource failures are rethrown as RuntimeException carrying the resource id.
 */
fun readRawResource(resId: Int, context: Context): String {
    val sb = java.lang.StringBuilder()
    try {
        val resources = context.getResources()
        val openRawResource = resources.openRawResource(resId)
        val inputStreamReader = InputStreamReader(openRawResource)
        val bufferedReader = BufferedReader(inputStreamReader)
        while (true) {
            val readLine = bufferedReader.readLine()
            if (readLine == null) {
                break
            }
            sb.append(readLine)
            sb.append('\n')
        }
    } catch (e: java.io.IOException) {
        throw java.lang.RuntimeException("Could not open resource: $resId", e)
    } catch (e2: Resources.NotFoundException) {
        throw java.lang.RuntimeException("Resource not found: $resId", e2)
    }
    return sb.toString()
}

/**
 * Sets indices from inclusive to exclusive to null. When to is less than or equal to from, the
 * range is empty and nothing changes.
 */
fun fillNulls(array: Array<Any?>, from: Int, to: Int) {
    for (index in from until to) {
        array[index] = null
    }
}

/**
 * Copies every file in listDir back into the app's data directory. launcher.db goes to databases/,
 * and any other file name that is not a WAL or SHM companion is treated as a shared-preferences
 * file.
 */
@Throws(IOException::class)
fun restoreDatabase(context: Context, listDir: File) {
    val listFiles = listDir.listFiles()
    val dataDirPath = context.applicationInfo.dataDir
    val dbPathBuilder = java.lang.StringBuilder().append(dataDirPath)
    dbPathBuilder.append("/databases/launcher.db")
    val dbPath = dbPathBuilder.toString()
    val walPathBuilder = java.lang.StringBuilder().append(dataDirPath)
    walPathBuilder.append("/databases/launcher.db-wal")
    val walPath = walPathBuilder.toString()
    val shmPathBuilder = java.lang.StringBuilder().append(dataDirPath)
    shmPathBuilder.append("/databases/launcher.db-shm")
    val shmPath = shmPathBuilder.toString()
    val prefsDirBuilder = java.lang.StringBuilder().append(dataDirPath)
    prefsDirBuilder.append("/shared_prefs/")
    val prefsDir = prefsDirBuilder.toString()
    val dbFile = java.io.File(dbPath)
    val walFile = java.io.File(walPath)
    val shmFile = java.io.File(shmPath)
    // A failure to copy launcher.db or a preferences file propagates as IOException. Failures
    // while copying the -wal and -shm files are swallowed, so a backup without those companions
    // still restores.
    for (i in listFiles.indices) {
        if (listFiles[i].getName().equals("launcher.db")) {
            copyFile(listFiles[i], dbFile)
        } else if (listFiles[i].getName().equals("launcher.db-wal")) {
            try {
                copyFile(listFiles[i], walFile)
            } catch (e: java.lang.Exception) {
            }
        } else if (listFiles[i].getName().equals("launcher.db-shm")) {
            try {
                copyFile(listFiles[i], shmFile)
            } catch (e2: java.lang.Exception) {
            }
        } else {
            val prefFileBuilder = java.lang.StringBuilder(prefsDir)
            prefFileBuilder.append(listFiles[i].getName())
            val prefFilePath = prefFileBuilder.toString()
            val prefFile = java.io.File(prefFilePath)
            copyFile(listFiles[i], prefFile)
        }
    }
    // The success toast is shown only when every copy that is not swallowed has completed.
    Toast.makeText(context, context.getString(R.string.pref_success), Toast.LENGTH_SHORT).show()
}

/**
 * Reads spanX from bits 4 to 9 (6 bits, so values 0 to 63).
 */
fun getSpanX(packed: Long): Int {
    return ((packed and 0x3f0L) shr 4).toInt()
}

/**
 * Clears bits 21 to 27 and writes value + 64 there. The offset lets the 7-bit field hold cellY
 * from -64 to 63; for example, -1 is stored as 63 and getCellY returns 63 - 64 = -1.
 */
fun setCellY(value: Int, packed: Long): Long {
    return (packed and 0xfe00000L.inv()) or ((value.toLong() + 64) shl 21)
}

/**
 * Clears the 8-bit cellX field at bits 28 to 35 and ORs in the new value. The value is not masked,
 * so a negative or oversized cellX spills into neighbouring fields.
 */
fun setCellX(value: Int, packed: Long): Long {
    return (packed and 0xff0000000L.inv()) or (value.toLong() shl 28)
}

/**
 * Mask 0xfffe00000 covers bits 21 to 35, the cellY and cellX fields together, so both are replaced
 * in one step. The same +64 offset as setCellY is applied to cellY.
 */
fun setCellPosition(packed: Long, cellX: Int, cellY: Int): Long {
    return (packed and 0xfffe00000L.inv()) or (cellX.toLong() shl 28) or ((cellY.toLong() + 64) shl 21)
}

/**
 * Looks for vendor markers among the system shared library names and maps the first match to the
 * name of a static int field on View. That field's value is then applied as system UI visibility
 * on the view and returned; otherwise the result is -1.
 */
fun applyTransparentNavBar(view: View): Int {
    try {
        var applyTransparentNavBarFlag: String? = null
        // If the package manager returns null here, the arr!! below throws, and the generic catch
        // turns that into a -1 result.
        val arr: Array<String>? = view.getContext().getPackageManager().getSystemSharedLibraryNames()
        var i = 0
        while (true) {
            val size = arr!!.size
            if (i >= size) {
                break
            }
            val str = arr[i]
            // "touchwiz" and names starting with "com.htc." both map to
            // SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND. Names starting with
            // "com.sonyericsson.navigationbar" map to SYSTEM_UI_FLAG_TRANSPARENT.
            if ("touchwiz" != str) {
                if (str.startsWith("com.sonyericsson.navigationbar")) {
                    applyTransparentNavBarFlag = "SYSTEM_UI_FLAG_TRANSPARENT"
                } else if (str.startsWith("com.htc.")) {
                    applyTransparentNavBarFlag = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND"
                }
            } else {
                applyTransparentNavBarFlag = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND"
            }
            if (applyTransparentNavBarFlag != null) {
                break
            }
            i++
        }
        if (applyTransparentNavBarFlag == null) {
            return -1
        }
        // Reflection is used because these vendor fields exist only on some builds. A missing
        // field raises NoSuchFieldException, which yields -1.
        val field: java.lang.reflect.Field = android.view.View::class.java.getDeclaredField(applyTransparentNavBarFlag)
        // Only a primitive int field is accepted. Any other field type returns -1 without changing
        // the view.
        if (field.getType() == java.lang.Integer.TYPE) {
            val i2 = field.getInt(null)
            view.setSystemUiVisibility(i2)
            return i2
        }
        return -1
    } catch (e: java.lang.NoSuchFieldException) {
        e.toString()
    } catch (e: java.lang.IllegalAccessException) {
        e.toString()
    } catch (e: java.lang.Exception) {
        e.toString()
    }
    return -1
}

/**
 * Screen id occupies bits 36 to 53 (18 bits). The mask clears only that range before ORing in
 * value << 36.
 */
fun setScreenId(value: Int, packed: Long): Long {
    return (packed and 0x3ffff000000000L.inv()) or (value.toLong() shl 36)
}

/**
 * booleanArr[0] is a shared flag across calls: it is read before the second show() and set to true
 * afterwards. The same array is also handed to the DismissListener.
 */
fun showDesktopLockDialog(context: Context, booleanArr: BooleanArray) {
    val inflate = (context.getSystemService("layout_inflater") as LayoutInflater)
        .inflate(R.layout.dialog_desktop_lock, null as ViewGroup?) as ViewGroup
    val findViewById = inflate.findViewById<ImageView>(R.id.padlock)!!
    var materialAlertDialogBuilder: MaterialAlertDialogBuilder
    // When the context theme defines materialAlertDialogTheme, the builder uses it. Otherwise
    // LibTheme_MD_Dialog is forced, so the dialog still gets Material styling.
    if (context.getTheme().resolveAttribute(R.attr.materialAlertDialogTheme, TypedValue(), true)) {
        materialAlertDialogBuilder = MaterialAlertDialogBuilder(context)
    } else {
        materialAlertDialogBuilder = MaterialAlertDialogBuilder(context, R.style.LibTheme_MD_Dialog)
    }
    val create = materialAlertDialogBuilder.setTitle(R.string.pref_desktop_lock_dialog_title).setView(inflate)
        .setNegativeButton(android.R.string.cancel, DismissDialogListener(11))
        .setOnDismissListener(DismissListener(booleanArr, 1))
    val background = create.getBackground()
    // Rounded corners are applied only when the builder's background is a MaterialShapeDrawable,
    // so any other background is left as it is.
    if (background is MaterialShapeDrawable) {
        background.setCornerSize(context.getResources().getDimension(R.dimen.theme_card_round_corner))
    }
    // show() on the builder creates and displays the dialog. The returned instance is the one the
    // long-press listener and the timer act on.
    val create2 = create.show()
    findViewById.setOnLongClickListener(DialogDismissListener(context, create2))
    // When the flag is still false, show() is called once more on the same dialog and the flag is
    // set, so this branch runs at most once while the flag stays true.
    if (!booleanArr[0]) {
        create2.show()
        booleanArr[0] = true
    }
    DialogAutoDismissTimer(create2).start()
}

/**
 * Tries three routes in order: the RecentsActivity in the "recent" package, the one in the
 * "recents" package, then the status bar service's toggleRecentApps through reflection. Each route
 * runs only if the one before it threw.
 */
fun toggleRecentApps(launcher: Launcher) {
    val intent2 = Intent("com.android.systemui.recent.action.TOGGLE_RECENTS")
    // This flag value is passed as is. It is not built from Intent constants here.
    intent2.setFlags(276824064)
    val componentName = ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity")
    intent2.setPackage("com.android.systemui")
    intent2.setComponent(componentName)
    try {
        launcher.startActivity(intent2)
    } catch (e: java.lang.Exception) {
        intent2.setComponent(ComponentName("com.android.systemui", "com.android.systemui.recents.RecentsActivity"))
        try {
            launcher.startActivity(intent2)
        } catch (unused: java.lang.Exception) {
            // Last resort: call toggleRecentApps on the status bar service through reflection
            try {
                val cls2 = Class.forName("android.os.ServiceManager")
                // Gets the raw "statusbar" binder from the hidden ServiceManager. The binder's
                // interface descriptor is then used as the name of the interface class to load.
                val binder = cls2.getMethod("getService", String::class.java).invoke(cls2, "statusbar") as IBinder
                val cls3 = Class.forName(binder.getInterfaceDescriptor())
                // Takes the first nested class of that interface and calls its static asInterface
                // on the binder to get a callable proxy. If the class order or the method differs,
                // the exception is printed and nothing happens.
                val invoke2 = cls3.getClasses()[0].getMethod("asInterface", IBinder::class.java).invoke(null, binder)
                val method2 = cls3.getMethod("toggleRecentApps")
                method2.setAccessible(true)
                method2.invoke(invoke2)
            } catch (e2: java.lang.Exception) {
                e2.printStackTrace()
            }
        }
    }
}

/**
 * Works in two stages. First, i picks the gesture source: it reads that gesture's action code into
 * i3, sets pendingGestureKey and takes the shortcut URI from preferences. Case 9 instead takes i2
 * and intentUri directly from the caller. Second, i3 selects the action to run. An i3 that matches
 * no branch does nothing.
 */
fun performGestureAction(i: Int, launcher: Launcher, i2: Int, str: String?, intentUri: String?) {
    var i3: Int
    var shortcutIntentUri: String?
    when (i) {
        3 -> {
            i3 = PrefHelper.getGestureSwipeUp(launcher)
            pendingGestureKey = "pref_guesture_swipe_up_string"
            shortcutIntentUri = PrefHelper.getShortcutIntentUri(launcher, "pref_guesture_swipe_up")
        }
        4 -> {
            i3 = PrefHelper.getGestureSwipeDown(launcher)
            pendingGestureKey = "pref_guesture_swipe_down_string"
            shortcutIntentUri = PrefHelper.getShortcutIntentUri(launcher, "pref_guesture_swipe_down")
        }
        5 -> {
            i3 = PrefHelper.getPinchInGesture(launcher)
            pendingGestureKey = "pref_guesture_pinch_in_string"
            shortcutIntentUri = PrefHelper.getShortcutIntentUri(launcher, "pref_guesture_pinch_in")
        }
        6 -> {
            i3 = PrefHelper.getGesturePinchOut(launcher)
            pendingGestureKey = "pref_guesture_pinch_out_string"
            shortcutIntentUri = PrefHelper.getShortcutIntentUri(launcher, "pref_guesture_pinch_out")
        }
        7 -> {
            i3 = PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_guesture_desktop_double_tap", "0")!!.toInt()
            pendingGestureKey = "pref_guesture_desktop_double_tap_string"
            shortcutIntentUri = PrefHelper.getShortcutIntentUri(launcher, "pref_guesture_desktop_double_tap")
        }
        8 -> {
            i3 = PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_guesture_long_press_menu_button", "0")!!.toInt()
            pendingGestureKey = "pref_guesture_long_press_menu_button_string"
            shortcutIntentUri = PrefHelper.getShortcutIntentUri(launcher, "pref_guesture_long_press_menu_button")
        }
        9 -> {
            // Case 9 does not set pendingGestureKey. If action 6 then runs with a null str, it
            // reads the key left by an earlier gesture, or the !! throws and the catch ignores it.
            i3 = i2
            shortcutIntentUri = intentUri
        }
        10 -> {
            i3 = PrefHelper.getGestureTwoFingersUp(launcher)
            pendingGestureKey = "pref_guesture_two_fingers_up_string"
            shortcutIntentUri = PrefHelper.getShortcutIntentUri(launcher, "pref_guesture_two_fingers_up")
        }
        11 -> {
            i3 = PrefHelper.getGestureTwoFingersDown(launcher)
            pendingGestureKey = "pref_guesture_two_fingers_down_string"
            shortcutIntentUri = PrefHelper.getShortcutIntentUri(launcher, "pref_guesture_two_fingers_down")
        }
        12 -> {
            i3 = PrefHelper.getGestureTwoFingersRotateCcw(launcher)
            pendingGestureKey = "pref_guesture_two_fingers_rotate_ccw_string"
            shortcutIntentUri = PrefHelper.getShortcutIntentUri(launcher, "pref_guesture_two_fingers_rotate_ccw")
        }
        13 -> {
            i3 = PrefHelper.getGestureTwoFingersRotateCw(launcher)
            pendingGestureKey = "pref_guesture_two_fingers_rotate_cw_string"
            shortcutIntentUri = PrefHelper.getShortcutIntentUri(launcher, "pref_guesture_two_fingers_rotate_cw")
        }
        else -> {
            i3 = 0
            // Unknown gestures leave the stored intent URI untouched
            shortcutIntentUri = gestureIntentUri
        }
    }
    // Stored in the shared var before dispatch, because action 7 reads the URI from
    // gestureIntentUri and not from the local.
    gestureIntentUri = shortcutIntentUri
    val workspace = launcher.workspace
    when (i3) {
        1 -> {
            expandNotificationPanel(launcher)
        }
        2 -> {
            openSettings(launcher)
        }
        3 -> {
            SettingsActivity.startSettings(launcher)
        }
        4 -> {
            launcher.showAllApps(true, true)
        }
        5 -> {
            if (workspace != null) {
                workspace.moveToDefaultScreen(true)
            }
        }
        6 -> {
            try {
                // A non-null str takes priority over the stored preference. The string must have
                // the form "package;class"; for example, "com.a;com.a.Main" splits into the two
                // component parts.
                val gestureOrCountString = if (str == null) {
                    PrefHelper.getGestureOrCountString(launcher, pendingGestureKey!!)
                } else {
                    str
                }
                val splitComponentNames = splitComponentNames(gestureOrCountString)!!
                val componentName = ComponentName(splitComponentNames[0], splitComponentNames[1])
                // interceptLaunch returning true means the launcher has handled the launch itself,
                // so no MAIN intent is started.
                if (!Launcher.interceptLaunch(launcher, componentName)) {
                    val intent = Intent()
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setComponent(componentName)
                    intent.setAction("android.intent.action.MAIN")
                    launcher.startActivity(intent)
                }
            } catch (e: java.lang.Exception) {
            }
        }
        7 -> {
            try {
                launcher.startActivity(Intent.parseUri(gestureIntentUri, 0))
                return
            } catch (e2: java.lang.Exception) {
                e2.printStackTrace()
                return
            }
        }
        8 -> {
            if (workspace != null) {
                workspace.enterOverviewMode(true)
            }
        }
        9 -> {
            toggleRecentApps(launcher)
        }
        10 -> {
            // The new hidden state is the opposite of the stored one. It is applied to the
            // launcher first and then written back under the same preference key, so the next
            // toggle flips it again.
            val z = !PrefHelper.isHideNotificationBar(launcher)
            launcher.setNotificationBarHidden(z)
            PrefsHelper.getInstance(launcher).putBoolean(PrefsHelper.getPrefsName(launcher), "pref_desktop_hide_notification_bar", z)
        }
        11 -> {
            val intent = AppUtils.getGlobalSearchIntent(launcher)
            if (intent != null) {
                launcher.startActivity(intent)
            } else {
                try {
                    Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT)
                        .show()
                } catch (e3: java.lang.Exception) {
                }
            }
        }
        12 -> {
            launchDefaultSearch(launcher)
        }
        14 -> {
            // Encodes three outcomes in i3. Lock off gives the value 201326592. Lock on with an
            // empty pattern gives 1 shl 26. Lock on with a pattern gives 1.
            val b2 = PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_common_lock_hidden_app", false);
            i3 = if (b2) 1 else 201326592
            if (b2 && TextUtils.isEmpty(PrefHelper.getUnlockPattern(launcher))) {
                i3 = 1 shl 26
            }
            // Lock off and "lock on but no pattern" both hide the launcher view and open
            // HideAppsShowActivity with request code 1001. Only when a pattern exists does the
            // unlock screen open first, with request code 1101.
            if (i3 != 201326592) {
                if (i3 != (1 shl 26)) {
                    if (i3 == 1) {
                        UnlockPatternActivity.startUnlockActivity(launcher, null, null, 1101)
                        return
                    }
                    return
                }
                val contentRoot: View? = launcher.launcherView
                if (contentRoot != null) {
                    contentRoot.setVisibility(View.INVISIBLE)
                }
                HideAppsShowActivity.startForResult(launcher, 1001)
                return
            }
            val contentRoot: View? = launcher.launcherView
            if (contentRoot != null) {
                contentRoot.setVisibility(View.INVISIBLE)
            }
            HideAppsShowActivity.startForResult(launcher, 1001)
        }
    }
}

/**
 * Opens the system Settings app by explicit component unless interceptLaunch takes it. A
 * successful launch also records the component with FavoriteManager.
 */
fun openSettings(launcher: Launcher) {
    try {
        if (!Launcher.interceptLaunch(launcher, ComponentName("com.android.settings", "com.android.settings.Settings"))) {
            val launcherIntent = LauncherUtils.createLauncherIntent("com.android.settings", "com.android.settings.Settings")
            launcher.startActivity(launcherIntent)
            val componentName = launcherIntent.getComponent()
            if (componentName != null) {
                FavoriteManager.getInstance(launcher).addInstalledComponent(componentName)
            }
        }
    } catch (unused: java.lang.Exception) {
        val intent = Intent("android.settings.SETTINGS")
        intent.setFlags(270532608)
        if (!Launcher.interceptLaunch(launcher, intent.getComponent())) {
            try {
                launcher.startActivity(intent)
            } catch (unused2: java.lang.Exception) {
            }
        }
    }
}

/**
 * Maps a stored gesture-action string to its integer code. The accepted ids are "0" to "12" and
 * "14", matching the action codes that performGestureAction handles; "13" and any other string
 * return -1.
 */
fun parseGestureId(id: String): Int {
    when (id) {
        "0" -> return 0
        "1" -> return 1
        "8" -> return 8
        "2" -> return 2
        "3" -> return 3
        "4" -> return 4
        "5" -> return 5
        "6" -> return 6
        "7" -> return 7
        "9" -> return 9
        "10" -> return 10
        "11" -> return 11
        "12" -> return 12
        "14" -> return 14
        else -> return -1
    }
}

/**
 * Creates the destination's parent directories and the empty file first. An IOException at that
 * step is only printed, and the copy is still attempted, so the stream constructors may then
 * throw.
 */
@Throws(IOException::class)
fun copyFile(srcFile: File, destFile: File) {
    try {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs()
        }
        destFile.createNewFile()
    } catch (e: java.io.IOException) {
        e.printStackTrace()
    }
    val fileInputStream = FileInputStream(srcFile)
    val fileOutputStream = FileOutputStream(destFile)
    // Copies in 262144-byte (256 KiB) chunks. A read result of 0 or -1 ends the loop.
    val bArr = ByteArray(262144)
    while (true) {
        val read = fileInputStream.read(bArr)
        if (read <= 0) {
            break
        }
        fileOutputStream.write(bArr, 0, read)
    }
    fileInputStream.close()
    fileOutputStream.flush()
    fileOutputStream.close()
}

/**
 * The destination is LauncherFiles.getBackupsDir() + "/" + dirName + "/" + the source file name.
 * Missing directories are created by copyFile.
 */
@Throws(IOException::class)
fun copyFileToDir(file: File, dirName: String) {
    val sb = StringBuilder().append(LauncherFiles.getBackupsDir())
    sb.append("/")
    sb.append(dirName)
    sb.append("/")
    copyFile(file, java.io.File(sb.toString(), file.getName()))
}

/**
 * Skipped entirely on the "HUAWEI TAG-AL00" model. Everywhere else it clears the given flags, then
 * asks the window to draw the system bar backgrounds and makes both bars fully transparent (color
 * 0, alpha 0).
 */
fun makeWindowTransparent(window: Window) {
    if (!TextUtils.equals("HUAWEI TAG-AL00", Build.MODEL)) {
        try {
            window.clearFlags(201326592)
            // Required for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(0)
            window.setNavigationBarColor(0)
        } catch (unused: java.lang.Exception) {
        } catch (unused2: java.lang.NoSuchMethodError) {
        }
    }
}

/**
 * Callback that receives a selected path string through onPathSelected. acceptsItem accepts every
 * ReorderCallback unless a subclass overrides it.
 */
abstract class PathSelectCallback {
    abstract fun onPathSelected(s: String)

    open fun acceptsItem(callback: ReorderCallback): Boolean {
        return true
    }
}

/**
 * Always appends exactly two digits: the tens digit modulo 10, then the units digit. For example,
 * 7 gives "07" and 123 gives "23". Negative values give characters below '0'.
 */
fun appendTwoDigits(sb: java.lang.StringBuilder, value: Int) {
    sb.append(('0'.toInt() + (value / 10) % 10).toChar())
    sb.append(('0'.toInt() + (value % 10)).toChar())
}

/**
 * Inverse of setScreenId: masks bits 36 to 53 and shifts them down by 36.
 */
fun getScreenId(packed: Long): Int {
    return ((packed and 0x3ffff000000000L) shr 36).toInt()
}

/**
 * hsl holds hue, saturation and lightness. The result is true only when saturation is below 0.25
 * and lightness is at least 0.75, which means a pale, nearly colorless swatch.
 */
fun isNeutralGray(hsl: FloatArray): kotlin.Boolean {
    return !(hsl[1] >= 0.25f) && !(hsl[2] < 0.75f)
}

/**
 * Appends one ThemeInfo per package, in list order. A package already in list2 is skipped,
 * including one added earlier in this same loop, so duplicates across several queries are removed.
 * Each new entry's position is its index in list2.
 */
fun addActivityEntries(packageManager: PackageManager, list: List<ResolveInfo>, list2: ArrayList<ThemeInfo>) {
    val iterator = list.iterator()
    while (iterator.hasNext()) {
        val activityInfo = iterator.next().activityInfo
        if (activityInfo != null) {
            val str = activityInfo.packageName
            var exists = false
            val it = list2.iterator()
            while (it.hasNext()) {
                if (TextUtils.equals(it.next().packageName, str)) {
                    exists = true
                }
            }
            if (!exists) {
                val themeInfo = ThemeInfo()
                themeInfo.packageName = str
                themeInfo.name = activityInfo.loadLabel(packageManager).toString()
                themeInfo.showOptions = true
                themeInfo.isCurrent = false
                themeInfo.position = list2.size
                list2.add(themeInfo)
            }
        }
    }
}

/**
 * Throwable.addSuppressed throws IllegalArgumentException when asked to suppress itself, so
 * identical instances are skipped.
 */
fun addSuppressedException(cause: Throwable, t: Throwable) {
    if (cause !== t) {
        cause.addSuppressed(t)
    }
}

@Throws(IOException::class)
fun backupDatabaseWithRotation(activity: Activity, name: String) {
    val listDir = StringBuilder().append(LauncherFiles.getBackupsDir());
    listDir.append("/");
    val listFile = listDir.toString();
    var listFiles3 = File(listFile).listFiles();
    // Keep at most ten backups: drop the oldest one when the limit is reached
    if (listFiles3 != null && listFiles3.size == 10) {
        // Finds the oldest entry by keeping the smallest lastModified in slot 0. This overwrites
        // the array slot but not the files, and the entry left in slot 0 is the one deleted.
        for (index in 1 until 10) {
            if (listFiles3[0].lastModified() > listFiles3[index].lastModified()) {
                listFiles3[0] = listFiles3[index];
            }
        }
        deleteFile(listFiles3[0].getPath());
    }
    val dataDirPath = activity.applicationInfo.dataDir
    val listDir2 = StringBuilder().append(dataDirPath);
    listDir2.append("/databases/launcher.db");
    val dbPath = listDir2.toString()
    val listDir3 = StringBuilder().append(dataDirPath);
    listDir3.append("/databases/launcher.db-shm");
    val shmPath = listDir3.toString()
    val listDir4 = StringBuilder().append(dataDirPath);
    listDir4.append("/databases/launcher.db-wal");
    val walPath = listDir4.toString()
    val listDir5 = StringBuilder().append(dataDirPath);
    listDir5.append("/shared_prefs/");
    val prefsPath = listDir5.toString()
    val dbFile = File(dbPath)
    val shmFile = File(shmPath)
    val walFile = File(walPath)
    val prefsDir = File(prefsPath)
    // listFiles3 is reused here for the preferences files, after its use for rotation has
    // finished.
    listFiles3 = prefsDir.listFiles()
    // Only the main database copy propagates IOException. The -shm and -wal copies below are
    // optional and their failures are ignored.
    copyFileToDir(dbFile, name)
    try {
        copyFileToDir(shmFile, name)
    } catch (ignored: Exception) {
    }

    try {
        copyFileToDir(walFile, name)
    } catch (ignored: Exception) {
    }

    var i = 0
    while (i < listFiles3.size) {
        copyFileToDir(listFiles3[i], name)
        ++i
    }

    Toast.makeText(activity, activity.getString(R.string.pref_success), Toast.LENGTH_SHORT).show()
}

/**
 * Equal values, including two nulls, return 0. If exactly one argument is null, the !! throws
 * NullPointerException.
 */
fun compareNullableIntegers(num: Int?, num2: Int?): Int {
    return if (num == num2) 0 else num!!.compareTo(num2!!)
}

/**
 * Sizes in KB and MB use integer shifts, so the fraction is dropped before formatting. For
 * example, 1536 bytes gives "1.00KB", and exactly 1073741824 bytes is not above the GB threshold,
 * so it gives "1024MB".
 */
fun formatFileSize(bytes: Long): String {
    if (bytes < 1024) {
        return java.lang.Long.toString(bytes) + "byte"
    }
    if (bytes < 1048576) {
        return DecimalFormat("####.00").format((bytes shr 10).toFloat()) + "KB"
    }
    if (bytes > 1073741824) {
        return DecimalFormat("####.0").format(bytes / 1024.0 / 1024.0 / 1024.0) + "GB"
    }
    return DecimalFormat("####").format((bytes shr 20).toFloat()) + "MB"
}

/**
 * Undoes the +64 offset: a stored field of 65 gives cellY 1, and 0 gives -64.
 */
fun getCellY(packed: Long): Int {
    return ((packed and 0xfe00000L) shr 21).toInt() - 64
}

/**
 * A path to a file deletes that file. For a directory, it deletes the files inside and recurses
 * into subdirectories, but the directory named by path itself is left in place. deleteFile removes
 * it afterwards.
 */
fun deleteRecursively(path: String) {
    val file = java.io.File(path)
    if (file.exists()) {
        if (file.isFile()) {
            file.delete()
            return
        }
        if (file.isDirectory()) {
            val list = file.list()
            for (i in list.indices) {
                val separator = File.separator
                // A separator is inserted only when path does not already end with one. For
                // example, "/a/" and "/a" both lead to "/a/x" for a child named x.
                val file2 = if (path.endsWith(separator)) {
                    val sb = java.lang.StringBuilder()
                    sb.append(path)
                    sb.append(list[i])
                    java.io.File(sb.toString())
                } else {
                    val sb2 = java.lang.StringBuilder()
                    sb2.append(path)
                    sb2.append(separator)
                    sb2.append(list[i])
                    java.io.File(sb2.toString())
                }
                if (file2.isFile()) {
                    file2.delete()
                }
                if (file2.isDirectory()) {
                    val sb3 = java.lang.StringBuilder()
                    sb3.append(path)
                    sb3.append("/")
                    sb3.append(list[i])
                    // The recursive call empties the subdirectory. deleteFile then repeats that
                    // clean-up and removes the now-empty subdirectory.
                    deleteRecursively(sb3.toString())
                    val sb4 = java.lang.StringBuilder()
                    sb4.append(path)
                    sb4.append("/")
                    sb4.append(list[i])
                    deleteFile(sb4.toString())
                }
            }
        }
    }
}

/**
 * Entry point for deleting any path: it empties directories through deleteRecursively and then
 * removes the path itself. Exceptions are printed rather than thrown.
 */
fun deleteFile(path: String) {
    try {
        deleteRecursively(path)
        val file = java.io.File(path)
        if (file.exists()) {
            file.delete()
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

fun dpToPx(dp: Int, context: Context): Int {
    // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75
    // gives 27.5 + 0.5, which becomes 28.
    return (android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.getResources().getDisplayMetrics()) + 0.5f).toInt()
}

// Picks the swatch color that stays readable on the dark background, lowering or raising
// its lightness until the contrast ratio reaches 4.5 when needed.
fun pickReadableColor(palette: Palette): Int {
    var animationCallback: Palette.Swatch? = null
    // The swatch list is copied into an unmodifiable view and walked by index.
    val mutableList = Collections.unmodifiableList(palette.swatches)
    val size = mutableList.size
    for (index in 0 until size) {
        val animationCallback2 = mutableList.get(index) as Palette.Swatch
        var d = animationCallback2.rgb
        // The background is the fixed color used throughout this function. This check rejects it
        // if it were not fully opaque, because the blending below assumes that.
        if (Color.alpha(-13619152) != 255) {
            throw java.lang.IllegalArgumentException("background can not be translucent")
        }
        // A translucent swatch is composited over the background first, using standard alpha-over
        // blending, so the contrast is measured against what would actually be seen.
        if (Color.alpha(d) < 255) {
            val alpha = Color.alpha(d) / 255.0f
            val alpha2 = Color.alpha(-13619152) / 255.0f
            val f2 = 1.0f - alpha
            val red = Color.red(-13619152) * alpha2 * f2 + Color.red(d) * alpha
            val green = Color.green(-13619152) * alpha2 * f2 + Color.green(d) * alpha
            val blue = alpha2 * Color.blue(-13619152) * f2 + alpha * Color.blue(d)
            d = Color.argb(((alpha2 * f2 + alpha) * 255.0f).toInt(), red.toInt(), green.toInt(), blue.toInt())
        }
        val d3 = ColorUtils.calculateLuminance(d) + 0.05
        val d4 = ColorUtils.calculateLuminance(-13619152) + 0.05
        // Swatches whose contrast ratio with the background is 2.2 or lower are ignored. The ratio
        // is computed as (L1 + 0.05) / (L2 + 0.05), lighter over darker.
        if (!(Math.max(d3, d4) / Math.min(d3, d4) <= 2.200000047683716)) {
            if (animationCallback != null) {
                val hsl = animationCallback2.getHsl()
                val a = isNeutralGray(animationCallback.getHsl())
                val a2 = isNeutralGray(hsl)
                // Replacement rule: a gray previous pick is replaced by any non-gray candidate,
                // and a non-gray previous pick is never replaced by a gray one. When both are gray
                // or both are not, the candidate wins only with a strictly higher
                // getColorPriority.
                if ((getColorPriority(animationCallback) >= getColorPriority(animationCallback2) || a2 && !a) && (!a || a2)) {
                    continue
                }
            }
            animationCallback = animationCallback2
        }
    }
    if (animationCallback != null) {
        val i = animationCallback.rgb
        // A pick with contrast of 4.5 or more is returned unchanged.
        if (ColorUtils.calculateContrast(i, -13619152) >= 4.5) {
            return i
        }
        val dArr = DoubleArray(3)
        ColorUtils.colorToLAB(i, dArr)
        // Decides which way to move the lightness: toward white (L = 100) if white contrasts more
        // with the background than black does, otherwise toward black (L = 0).
        val whiteContrastsMore = !(ColorUtils.calculateContrast(-1, -13619152) <= ColorUtils.calculateContrast(-16777216, -13619152))
        var low = 0.0
        var high: Double
        // low starts at the extreme lightness, which is assumed to meet the contrast target, and
        // high starts at the color's own L. The a and b channels stay fixed, so only lightness
        // changes.
        if (whiteContrastsMore) {
            low = 100.0
            high = dArr[0]
        } else {
            high = dArr[0]
        }
        val labA = dArr[1]
        val labB = dArr[2]
        // Bisects for at most 15 steps, stopping early once the bounds are within 0.00001. A
        // midpoint that passes the 4.5 target becomes the new low, so low always holds a lightness
        // that passed.
        for (step in 0..14) {
            if (Math.abs(high - low) <= 0.00001) break
            val mid = (low + high) / 2.0
            if (ColorUtils.calculateContrast(ColorUtils.LABToColor(mid, labA, labB), -13619152) > 4.5) {
                low = mid
            } else {
                high = mid
            }
        }
        return ColorUtils.LABToColor(low, labA, labB)
    }
    // Returned when no swatch passed the 2.2 filter, including when the palette is empty.
    return -526345
}

/**
 * The priority starts as the swatch's population. It is scaled by 0.8 and passed through
 * LauncherUtils.roundToInt only for hue 43 to 45, saturation 0.9 to 1.0 and lightness 0.55 to
 * 0.65, all bounds inclusive. For example, population 100 in that band gives 80 before rounding.
 */
fun getColorPriority(colorUtils: Palette.Swatch): Int {
    val fArr = colorUtils.getHsl()
    var priority = colorUtils.population
    if (!(43.0f > fArr[0]) && !(fArr[0] > 45.0f)) {
        if (!(0.9f > fArr[1]) && !(fArr[1] > 1.0f)) {
            if (!(0.55f > fArr[2]) && !(fArr[2] > 0.65f)) {
                priority = LauncherUtils.roundToInt(colorUtils.population * 0.8f)
            }
        }
    }
    return priority
}

// Splits items into those whose screen or parent container is known and the rest.
fun partitionItems(screenIds: IntCallback, arrayList: ArrayList<ItemInfo>, arrayList2: java.util.ArrayList<ItemInfo>, arrayList3: java.util.ArrayList<ItemInfo>) {
	// Walks backwards so removeAt does not shift the indices still to be visited.
	var i7 = arrayList.size
	while (true) {
		i7 += -1
		if (i7 < 0) {
			break
		}
		if ((arrayList.get(i7) as ItemInfo?) == null) {
			arrayList.removeAt(i7)
		}
	}
	// Collects the ids of the items placed so far, so that items in a container can be matched to
	// a placed parent.
	val placedIds = IntCallback()
	// Ascending sort by container puts the -101 and -100 items ahead of items whose container is a
	// positive id. Their ids are therefore added to placedIds before their children are checked.
	Collections.sort<ItemInfo>(arrayList) { lhs, rhs -> java.lang.Long.compare(lhs.container, rhs.container) }
	val itList = arrayList.iterator()
	while (itList.hasNext()) {
		val itemInfo = itList.next()
		val container = itemInfo.container
		if (container != -100L) {
			if (container != -101L) {
				// An item in any other container is placed only if its container id is already in
				// placedIds. Arrays.binarySearch assumes placedIds holds its ids in ascending
				// order.
				if (Arrays.binarySearch(placedIds.array.items, 0, placedIds.array.size, container.toInt()) >= 0) {
					arrayList2.add(itemInfo)
					placedIds.add(itemInfo.id.toInt())
				} else {
					arrayList3.add(itemInfo)
				}
			} else {
				// Items with container -101 are always placed and their ids recorded.
				arrayList2.add(itemInfo)
				placedIds.add(itemInfo.id.toInt())
			}
		} else {
			val screenId = itemInfo.screenId.toInt()
			// Items with container -100 are placed only when their screenId is in screenIds. The
			// binary search requires screenIds to be sorted ascending.
			if (Arrays.binarySearch(screenIds.array.items, 0, screenIds.array.size, screenId) >= 0) {
				arrayList2.add(itemInfo)
				placedIds.add(itemInfo.id.toInt())
			} else {
				arrayList3.add(itemInfo)
			}
		}
	}
}

// Finds the hue with the highest saturation-value weight, then returns the strongest
// sampled color of that hue.
fun findDominantColor(bitmap: Bitmap?): Int {
    var dominantHue = -1
    // A null bitmap returns -1.
    if (bitmap == null) {
        return -1
    }
    val height = bitmap.getHeight()
    val width = bitmap.getWidth()
    // The sampling step is chosen so that about 20 pixels are read. For example, a 100x100 bitmap
    // gives sqrt(500) = 22, so x and y take 0, 22, 44, 66 and 88, which is 25 samples. The step is
    // at least 1 for tiny bitmaps.
    var max = Math.sqrt((height * width / 20).toDouble()).toInt()
    if (max < 1) {
        max = 1
    }
    val fArr = FloatArray(3)
    val hueWeights = FloatArray(360)
    val iArr = IntArray(20)
    var y = 0
    var sampleCount = 0
    var maxHueWeight = -1.0f
    var result = -16777216
    while (y < height) {
        var x = 0
        while (x < width) {
            val pixel = bitmap.getPixel(x, y)
            // Pixels with alpha below 128 are skipped. The rest are forced to full alpha before
            // the HSV conversion, so the transparency does not change their hue.
            if ((pixel shr 24 and 0xff) >= 128) {
                val opaque = pixel or -0x1000000
                Color.colorToHSV(opaque, fArr)
                val hue = fArr[0].toInt()
                if (hue >= 0 && hue < 360) {
                    // Only the first 20 qualifying pixels are kept for the second pass, but every
                    // qualifying pixel adds to the hue weights.
                    if (sampleCount < 20) {
                        iArr[sampleCount] = opaque
                        sampleCount++
                    }
                    // Each pixel adds saturation × value to its whole-degree hue bucket. The hue
                    // whose running total first exceeds all others wins, so vivid, bright pixels
                    // count more than dull ones.
                    val weight = hueWeights[hue] + fArr[1] * fArr[2]
                    hueWeights[hue] = weight
                    if (weight > maxHueWeight) {
                        dominantHue = hue
                        maxHueWeight = weight
                    }
                }
            }
            x += max
        }
        y += max
    }
    val sparseArray = SparseArray<Float>()
    var maxWeight = -1.0f
    for (index in 0 until sampleCount) {
        val color = iArr[index]
        Color.colorToHSV(color, fArr)
        if (fArr[0].toInt() == dominantHue) {
            val saturation = fArr[1]
            val value = fArr[2]
            // Groups stored samples of the dominant hue by their saturation and value, using key =
            // 100·s + 10000·v truncated to ints. The group with the largest summed s·v decides the
            // result, which is the most recent sample in that group.
            val key = (100.0f * saturation).toInt() + (10000.0f * value).toInt()
            var weight = saturation * value
            val previous: Float? = sparseArray.get(key)
            if (previous != null) {
                weight += previous
            }
            sparseArray.put(key, weight)
            if (weight > maxWeight) {
                result = color
                maxWeight = weight
            }
        }
    }
    // If no stored sample has the dominant hue, the starting value of result is returned.
    return result
}

fun resolveThemeColor(context: Context, attr: Int, fallback: Int): Int {
    // One shared TypedValue is reused across calls. On any failure the fallback is returned.
    if (tempTypedValue == null) {
        tempTypedValue = android.util.TypedValue()
    }
    try {
        val theme = context.getTheme()
        // The third argument, true, makes resolveAttribute follow references to their final value
        // before the type is checked.
        if (theme != null && theme.resolveAttribute(attr, tempTypedValue, true)) {
            val tempTypedValue3 = tempTypedValue!!
            val type = tempTypedValue3.type
            // The int types include inline colors. A string
            // reference is resolved as a color resource.
            if (type >= TypedValue.TYPE_FIRST_INT && type <= TypedValue.TYPE_LAST_INT) {
                return tempTypedValue3.data
            }
            if (type == TypedValue.TYPE_STRING) {
                return context.getResources().getColor(tempTypedValue!!.resourceId)
            }
        }
    } catch (unused: Exception) {
    }
    return fallback
}

/**
 * Looks down the main diagonal for the first non-transparent pixel. Four points, each set 4 pixels
 * further in from every corner of that inset, are then compared.
 */
fun getCornerColor(bitmap: Bitmap?): Int {
    if (bitmap == null) {
        return -15584170
    }
    val width = bitmap.getWidth()
    val height = bitmap.getHeight()
    var offset = 0
    while (offset < width && offset < height) {
        // getPixel equal to 0 means a fully transparent black pixel. Only those are stepped over;
        // any other pixel starts the corner check.
        if (bitmap.getPixel(offset, offset) != 0) {
            val i3 = offset + 4
            val pixel = bitmap.getPixel(i3, i3)
            val pixel2 = bitmap.getPixel(width - offset - 4, i3)
            val i4 = height - offset - 4
            val pixel3 = bitmap.getPixel(i3, i4)
            val pixel4 = bitmap.getPixel(width - offset - 4, i4)
            val vMax = Math.max(Math.max(Color.red(pixel), Color.red(pixel3)), Math.max(Color.red(pixel2), Color.red(pixel4)))
            val vMin = Math.min(Math.min(Color.red(pixel), Color.red(pixel3)), Math.min(Color.red(pixel2), Color.red(pixel4)))
            val vMax2 = Math.max(Math.max(Color.blue(pixel), Color.blue(pixel3)), Math.max(Color.blue(pixel2), Color.blue(pixel4)))
            val vMin2 = Math.min(Math.min(Color.blue(pixel), Color.blue(pixel3)), Math.min(Color.blue(pixel2), Color.blue(pixel4)))
            val vMax3 = Math.max(Math.max(Color.green(pixel), Color.green(pixel3)), Math.max(Color.green(pixel2), Color.green(pixel4)))
            val vMin3 = Math.min(Math.min(Color.green(pixel), Color.green(pixel3)), Math.min(Color.green(pixel2), Color.green(pixel4)))
            // The corners count as one color only when red, green and blue each vary by at most 5
            // across the four samples. In that case the top-left sample is returned; otherwise,
            // and for a null or fully transparent bitmap, the default is returned.
            if (Math.abs(vMax - vMin) <= 5 && Math.abs(vMax2 - vMin2) <= 5 && Math.abs(vMax3 - vMin3) <= 5) {
                return pixel
            } else {
                return -15584170
            }
        } else {
            ++offset
        }
    }
    return -15584170
}

/**
 * Icon packs are found by querying two theme intent actions. addActivityEntries removes duplicate
 * packages across both queries. A placeholder entry with openInStore set is always appended last,
 * and a null context returns an empty list.
 */
fun getIconPackList(context: Context?): ArrayList<ThemeInfo> {
    val arrayList = java.util.ArrayList<ThemeInfo>()
    if (context != null) {
        val packageManager = context.getPackageManager()
        addActivityEntries(packageManager, packageManager.queryIntentActivities(Intent("org.adw.launcher.THEMES"), 0), arrayList)
        addActivityEntries(packageManager, packageManager.queryIntentActivities(Intent("com.gau.go.launcherex.theme"), 0), arrayList)
        val themeInfo = ThemeInfo()
        themeInfo.packageName = "search_more_iconpacks"
        themeInfo.name = "Search more IconPacks"
        themeInfo.openInStore = true
        themeInfo.position = arrayList.size
        arrayList.add(themeInfo)
        return arrayList
    }
    return arrayList
}

@Throws(IOException::class)
fun getParserOrientation(arrayPool: ArrayPool, stream: InputStream?, list: java.util.ArrayList<ImageHeaderParser>): Int {
    var input = stream
    if (input != null) {
        // Streams that cannot mark are wrapped in a RecyclableBufferedInputStream backed by the
        // array pool, so reset() works between parsers.
        if (!input.markSupported()) {
            input = RecyclableBufferedInputStream(input, arrayPool)
        }
        // The mark allows up to 5242880 bytes to be read before reset().
        input.mark(5242880)
        var i = 0
        val size = list.size
        while (i < size) {
            val parser = list[i]
            var c2 = -1
            try {
                c2 = parser.getOrientation(input, arrayPool)
            } finally {
                // Reset runs in finally, so every parser starts from the marked position even if
                // the one before it threw. The exception itself still propagates.
                input.reset()
            }
            if (c2 == -1) {
                i++
            } else {
                return c2
            }
        }
    }
    return -1
}

/**
 * Reads the hidden status_bar_height resource id from the internal R.dimen class through
 * reflection and converts it to pixels. Any failure prints the error and returns 0.
 */
fun getStatusBarHeight(context: Context): Int {
    return try {
        val cls = Class.forName("com.android.internal.R\$dimen")
        val newInstance = cls.newInstance()
        val intValue = cls.getField("status_bar_height").get(newInstance).toString().toInt()
        context.getResources().getDimensionPixelSize(intValue)
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}

@Throws(IOException::class)
fun getImageType(arrayPool: ArrayPool, stream: InputStream?, list: java.util.ArrayList<ImageHeaderParser>): ImageHeaderParser.ImageType {
    if (stream != null) {
        var input = stream
        if (!input.markSupported()) {
            input = RecyclableBufferedInputStream(input, arrayPool)
        }
        input.mark(5242880)
        var i = 0
        val size = list.size
        while (i < size) {
            val parser = list[i]
            var imageType = ImageHeaderParser.ImageType.UNKNOWN
            try {
                val imageType2 = parser.getType(input)
                imageType = imageType2
            } finally {
                input.reset()
            }
            if (imageType == ImageHeaderParser.ImageType.UNKNOWN) {
                i++
            } else {
                return imageType
            }
        }
    }
    return ImageHeaderParser.ImageType.UNKNOWN
}

/**
 * Reads spanY from bits 16 to 20 (5 bits, so values 0 to 31).
 */
fun getSpanY(packed: Long): Int {
    return ((packed and 0x1f0000L) shr 16).toInt()
}

/**
 * Splits on ';'. For example, "com.a;com.a.Main" gives ["com.a", "com.a.Main"], and a string
 * without ';' gives a single element. A null input returns null.
 */
fun splitComponentNames(str: String?): Array<String>? {
    if (str == null) {
        return null
    }
    return java.util.regex.Pattern.compile(";").split(str)
}

/**
 * Collections.singletonList is fixed-size, so add or remove on the returned list throws
 * UnsupportedOperationException despite the MutableList type.
 */
fun wrapSingleton(item: Any?): MutableList<Any?> {
    return java.util.Collections.singletonList(item)
}

// Bit layout: screen << 36, cellX << 28, (cellY + 64) << 21, spanY << 16, rank << 10, spanX << 4
fun packItemFields(screen: Int, cellX: Int, cellY: Int, spanY: Int, rank: Int, spanX: Int): Long {
    // Fields are not masked, so each must fit its width: screen 18 bits, cellX 8, cellY + 64 7,
    // spanY 5, rank 6, spanX 6. For example, (2, 3, 1, 1, 0, 1) packs as 2<<36 | 3<<28 | 65<<21 |
    // 1<<16 | 1<<4.
    return (screen.toLong() shl 36) or (cellX.toLong() shl 28) or ((cellY.toLong() + 64) shl 21) or (spanY.toLong() shl 16) or (rank.toLong() shl 10) or (spanX.toLong() shl 4)
}

/**
 * Reads rank from bits 10 to 15 (6 bits, so values 0 to 63).
 */
fun getRank(packed: Long): Int {
    return ((packed and 0xfc00L) shr 10).toInt()
}
