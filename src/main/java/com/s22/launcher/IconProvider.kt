/*
 * Builds and caches launcher icons and labels per component and user profile, both in the
 * entryCache map and in an SQLite "icons" table. getIconEntry reuses a cached CacheEntry or fills
 * one from a user icon file, a theme folder PNG, a calendar face or an icon-pack drawable, else
 * from the database or the activity's own icon, and then runs applyThemeEffects. That method picks
 * a treatment by themePackage and may call applyIconTheme to compose the pack's back, mask and
 * upper images. Each caller of getIconEntry holds the instance lock, since these caches, the
 * calendar state and the theme colours are shared.
 */
package com.s22.launcher

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.Xfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.UserHandle
import android.os.UserManager
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.weather.DispatchRunnable
import com.s22launcher.galaxy.launcher.R
import com.gardera.launcher.IconCacheSub
import com.gardera.launcher.icons.ShortcutCachingLogic
import com.gardera.launcher.model.data.ItemInfoWithIcon
import com.gardera.launcher.model.data.PackageItemInfo
import com.umeng.analytics.MobclickAgent
import app.loadingicon.IconHolder
import prefs.PrefsHelper
import compat.UserHandleCompat
import iconcache.IconKey
import compat.AppEntry
import compat.IntentResolver
import android.app.WallpaperColors
import android.app.WallpaperManager
import app.icon2.ColorMode
import app.icon2.IconShapeProcessor
import app.iconpack.IconBoundsFinder
import app.ui.layout.AppConfig
import app.ui.layout.ThreadPoolManager
import r.CornerTypeUtil
import r.ThemeStyle
import app.launcher.util.LauncherUtils
import app.launcher.support.TaggedDelegate
import app.net.AppUtils
import app.prefs.PrefHelper
import app.iconpack2.ComponentUserKey
import app.iconpack2.IconPackLoader
import app.iconpack2.LauncherFiles

import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.Objects
import java.util.Random
import java.util.concurrent.ConcurrentHashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class IconProvider(val context: Context) : IconCacheSub {
    val callback: CacheCallback = CacheCallback(this, 0)
    val mainHandlerHolder: HandlerHolder = HandlerHolder().apply { handler = Handler(Looper.getMainLooper()) }
    /**
     * In-memory cache keyed by component and user. It is a ConcurrentHashMap so getBitmapForIntent
     * can read it before taking the lock. An entry whose isLoaded is true holds the low-res
     * database image, because loadEntryFromDb sets isLoaded from its low-res flag. getIconEntry
     * rebuilds such an entry when full resolution is asked for.
     */
    val entryCache: ConcurrentHashMap<ComponentUserKey, CacheEntry> = ConcurrentHashMap(50)
    /**
     * One fallback bitmap per user, created on demand by getDefaultBitmap and getDefaultIconInfo.
     * It is a plain HashMap, so those two methods are synchronized. hasIconFor compares against
     * these exact objects.
     */
    val defaultIcons = hashMapOf<UserHandleCompat, Bitmap>()
    /**
     * Light and dark colours passed to renderShapedIcon. parseThemeOverlays resets them to these
     * starting values. Both it and applyThemeEffects overwrite them from a randomly chosen
     * ThemeStyle, so the last pick carries over to later icons.
     */
    var themeColorLight = -12723324
    var themeColorDark = -16306110
    var dbDisabled = false
    /**
     * Set to true when a calendar drawable name is found for a component, and set back to false
     * when a custom icon file decodes. It carries over from one lookup to the next.
     */
    var labelFromOverride = false
    /**
     * Null until parseThemeOverlays runs. Under the wallpaper_adapter theme, applyThemeEffects
     * waits for it and then picks one element at random for the shape colours.
     */
    var themeStyles: ArrayList<ThemeStyle>? = null
    /**
     * Shapes named in the icon shape preference, rebuilt by loadIconShapes. applyThemeEffects
     * copies it before choosing one at random.
     */
    val iconShapes: ArrayList<ColorMode> = ArrayList()
    /**
     * Set when getIconEntry generates the l_theme_calendar icon through createCalendarIcon,
     * recording which component and which name got it.
     */
    var calendarKey: ComponentUserKey? = null
    var calendarIconName: String? = ""
    /**
     * Icon-pack state: mapped drawable names, calendar config, and back, mask and upper images
     * with their caches. It is assigned first in init.
     */
    lateinit var themeIconHelper: IconPackLoader
    /**
     * Theme folder name and theme package, both read from PrefHelper. themePackage selects the
     * branch in applyThemeEffects and decides whether the theme folder is searched. Both stay null
     * if the try block in init fails before they are assigned.
     */
    var themeFolder: String? = null
    var themePackage: String? = null
    /**
     * Scratch bitmap, canvas and paint that buildIconValues reuses for low-res images on a
     * coloured background. They are created lazily at one fifth of the first icon's size and are
     * only touched inside synchronized(this).
     */
    var lowResBitmap: Bitmap? = null
    var lowResCanvas: Canvas? = null
    var lowResPaint: Paint? = null
    /**
     * Guards the one-time addition of dock default components to the icon-pack map in
     * getIconEntry. It is set even when that step fails.
     */
    var prefsLoaded = false
    /**
     * Created lazily by applyThemeEffects and getIconEntry with LauncherFlags.iconWidth. Icon
     * sizes are initialised first when that width is still -1.
     */
    var shapeHelper: IconShapeProcessor? = null
    /**
     * Selects the preview preference keys in loadIconShapes.
     */
    var inPreview = false
    val packageManager: PackageManager
    /**
     * Pixel size from the config_icon_size resource, converted from dp and rounded by
     * AppGridConfig.roundToDensity. getIconForKey loads icons at this size.
     */
    val iconSize: Int
    /** The density app icons are loaded at: one bucket above the display's. */
    @JvmField val iconDpi: Int = when (val dpi = context.resources.displayMetrics.densityDpi) {
        120 -> 160
        160 -> 240
        213, 240 -> 320
        320 -> 480
        480 -> 640
        else -> (dpi * 1.5f + 0.5f).toInt()
    }
    /**
     * Set only where LauncherFlags.atLeastSdk25 holds; otherwise it stays null.
     */
    var shortcutCache: ShortcutCachingLogic? = null
    /**
     * Opens app_icons.db at schema version 7. Its icons table has the columns created in
     * resetDatabase.
     */
    val dbHelper: DatabaseHelper
    /**
     * Per-user helper. Its target is cast to UserManager for profile serial numbers, and it
     * supplies the label and drawable filters applied per user.
     */
    val userHolder: TaggedDelegate
    var resolver: IntentResolver
    /**
     * Handler on LauncherModel's loader thread; loadIconAsync posts its requests here.
     */
    val workerHandler: Handler
    /**
     * Background colours for low-res images. cacheIconValues passes panelColor, while getIconEntry
     * and getPackageEntry pass darkPanelColor.
     */
    val darkPanelColor: Int
    val panelColor: Int
    /**
     * Used only when loadEntryFromDb decodes the low-res column. RGB_565 keeps no alpha channel
     * and uses two bytes per pixel.
     */
    val decodeOptions: BitmapFactory.Options
    /**
     * Written into the system_state column of the rows that buildIconValues prepares.
     */
    var localeKey: String

    /**
     * The theme helper and theme prefs come first, inside a try, so a failure there still lets the
     * rest of construction run. userHolder is assigned before createDefaultBitmap, which uses it.
     * loadIconShapes runs last, after the other fields are set.
     */
    init {
        try {
            themeIconHelper = IconPackLoader()
            val packageName = PrefHelper.getThemePackageName(context)
            ThreadPoolManager.execute(DispatchRunnable(this, 13, context, packageName))
            themeFolder = PrefHelper.getThemeFileName(context)
            themePackage = PrefHelper.getThemePackageName(context)
        } catch (unused: Exception) {
        }
        packageManager = context.packageManager
        iconSize = AppGridConfig.roundToDensity(AppConfig.dpToPx(context.resources.getInteger(R.integer.config_icon_size).toFloat(), context.resources.displayMetrics))
        if (LauncherFlags.atLeastSdk25) shortcutCache = ShortcutCachingLogic()
        dbHelper = DatabaseHelper(context, "app_icons.db", null, 7, 0)
        userHolder = TaggedDelegate.createUserDelegate(context)
        resolver = IntentResolver.getInstance(context)
        createDefaultBitmap(UserHandleCompat.myUserHandle())
        workerHandler = Handler(LauncherModel.sLoaderThread.looper)
        darkPanelColor = context.resources.getColor(R.color.quantum_panel_bg_color_dark)
        panelColor = context.resources.getColor(R.color.quantum_panel_bg_color)
        decodeOptions = BitmapFactory.Options()
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565
        localeKey = Locale.getDefault().toString()
        loadIconShapes()
    }

    /**
     * True only when value is the very bitmap object stored as this user's default, so a real icon
     * with the same pixels still counts as distinct. With no default stored yet the lookup yields
     * null, so a null value also returns true.
     */
    override fun hasIconFor(value: Bitmap?, handle: UserHandle?): Boolean = defaultIcons[UserHandleCompat.fromUser(handle)] === value

    /**
     * Loads the activity's icon from its application's resources at iconDpi. When those resources
     * cannot be found, or the activity has no icon resource id, the system default app icon is
     * returned.
     */
    override fun getActivityIcon(info: ActivityInfo): Drawable {
        var resources: Resources? = null
        try {
            resources = packageManager.getResourcesForApplication(info.applicationInfo)
        } catch (unused: PackageManager.NameNotFoundException) {
        }
        return if (resources != null && info.iconResource != 0) loadResourceIcon(resources, info.iconResource)
        else getFallbackDrawable()
    }

    /**
     * Same as getActivityIcon, but by package name and an explicit resource id. A missing package
     * or an id of 0 gives the system default app icon.
     */
    override fun getResourceIcon(iconResId: Int, packageName: String): Drawable {
        var resources: Resources? = null
        try {
            resources = packageManager.getResourcesForApplication(packageName)
        } catch (unused: PackageManager.NameNotFoundException) {
        }
        return if (resources == null || iconResId == 0) getFallbackDrawable()
        else loadResourceIcon(resources, iconResId)
    }

    /**
     * Delegates to the key's own loader at iconSize.
     */
    override fun getIconForKey(key: IconKey): Drawable = key.loadIcon(iconSize, context)

    /**
     * Creates the user's default bitmap on first request and wraps it in an IconHolder.
     */
    @Synchronized
    fun getDefaultIconInfo(handle: UserHandle): IconHolder {
        val key = UserHandleCompat.fromUser(handle)
        if (!defaultIcons.containsKey(key)) defaultIcons[key] = createDefaultBitmap(key)
        return IconHolder.fromBitmap(defaultIcons[key])
    }

    /**
     * A null component yields the user's default bitmap. A cached entry that has a bitmap is
     * returned without locking, whether it is full or low resolution. Otherwise getIconEntry runs
     * under the instance lock with package fallback on and low-res off, receiving the activity
     * resolved first.
     */
    fun getBitmapForIntent(intent: Intent, handle: UserHandleCompat): Bitmap? {
        val component = intent.component ?: return getDefaultBitmap(handle)
        val widgetProvider = resolver.resolveActivity(intent, handle)
        val existing = entryCache[ComponentUserKey(component, handle)]
        if (existing != null) {
            val bitmap = existing.icon
            if (bitmap != null) return bitmap
        }
        synchronized(this) {
            return getIconEntry(component, widgetProvider, handle, true, false).icon
        }
    }

    /**
     * Drops the package's in-memory entries, then the database rows for that user's serial number
     * whose flattened component starts with the package name and a slash. For package com.a, a row
     * for com.a/com.a.Main matches, and so does the package-level row com.a/com.a. written by
     * getPackageEntry. Failures are printed and otherwise ignored.
     */
    @Synchronized
    fun deletePackageIcons(packageName: String, key: UserHandleCompat) {
        try {
            removeEntriesForPackage(packageName, key)
            val serialNumber = (userHolder.target as UserManager).getSerialNumberForUser(key.user)
            dbHelper.writableDatabase.delete("icons", "componentName LIKE ? AND profileId = ?", arrayOf(packageName + "/%", serialNumber.toString()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the package's rows. deletePackageIcons runs first, re-entering the same lock, so
     * rows for activities that no longer exist are gone. Each activity listed by the resolver is
     * then rendered through cacheIconValues and inserted with the package's update time and
     * version. If the package cannot be found, the method returns after the delete. Any other
     * failure is reported through MobclickAgent when LauncherApplication.instance is set.
     */
    @Synchronized
    fun updateIconsForPkg(packageName: String, key: UserHandleCompat) {
        deletePackageIcons(packageName, key)
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 8192)
            val serialNumber = (userHolder.target as UserManager).getSerialNumberForUser(key.user)
            val queryIntentActivities = resolver.getActivityList(packageName, key)
            for (i in queryIntentActivities.indices) {
                // Passing false lets cacheIconValues reuse a cached full-resolution entry that
                // already has a bitmap instead of rebuilding it.
                val widgetProvider = queryIntentActivities[i] as AppEntry
                insertIconValues(cacheIconValues(widgetProvider, false), widgetProvider.componentName, packageInfo, serialNumber)
            }
        } catch (_: PackageManager.NameNotFoundException) {
            return
        } catch (e: Exception) {
            LauncherApplication.instance?.let { MobclickAgent.reportError(it, e) }
        }
    }

    /**
     * Adds the key and version columns to values and writes the row under the instance lock. Once
     * disableDatabase has run, it writes nothing. Insert failures are swallowed; a missing row
     * means a later getIconEntry misses the database and falls back to the activity icon.
     */
    fun insertIconValues(values: ContentValues, component: ComponentName, packageInfo: PackageInfo, serialNo: Long) {
        if (!dbDisabled) {
            values.put("componentName", component.flattenToString())
            values.put("profileId", serialNo)
            values.put("lastUpdated", packageInfo.lastUpdateTime)
            values.put("version", packageInfo.versionCode)
            synchronized(this) {
                try {
                    dbHelper.writableDatabase.insertWithOnConflict("icons", null, values, 5)
                } catch (unused: Exception) {
                }
            }
        }
    }

    /**
     * Returns the row columns for an icon: a PNG of the full bitmap, the label, the locale key,
     * and a low-res PNG at one fifth of each side. A color of 0 scales the bitmap directly. Any
     * other color fills the shared scratch bitmap and draws the icon over it, so a 192x192 icon
     * becomes a 38x38 image on that background.
     */
    fun buildIconValues(color: Int, bitmap: Bitmap, label: String): ContentValues {
        val values = ContentValues()
        values.put("icon", LauncherFlags.bitmapToPng(bitmap))
        values.put("label", label)
        values.put("system_state", localeKey)
        if (color == 0) {
            values.put("icon_low_res", LauncherFlags.bitmapToPng(Bitmap.createScaledBitmap(bitmap, bitmap.width / 5, bitmap.height / 5, true)))
            return values
        }
        // The scratch bitmap is shared, so filling, drawing and PNG encoding all stay inside one
        // lock, and the encoded bytes no longer depend on it. Its size is fixed by the first icon
        // seen, and later icons are scaled into that size whatever their own.
        synchronized(this) {
            if (lowResBitmap == null) {
                lowResBitmap = Bitmap.createBitmap(bitmap.width / 5, bitmap.height / 5, Bitmap.Config.RGB_565)
                lowResCanvas = Canvas(lowResBitmap!!)
                lowResPaint = Paint(3)
            }
            lowResCanvas!!.drawColor(color)
            lowResCanvas!!.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), Rect(0, 0, lowResBitmap!!.width, lowResBitmap!!.height), lowResPaint)
            values.put("icon_low_res", LauncherFlags.bitmapToPng(lowResBitmap))
        }
        return values
    }

    /**
     * Builds database values for one activity. flag true always builds a new entry through
     * fillEntry. Otherwise a cached entry is reused only if it is full resolution and has a
     * bitmap. The label is then reloaded from the activity, replacing any custom title fillEntry
     * set. The entry takes over the cache slot, and the values use panelColor for the low-res
     * image.
     */
    fun cacheIconValues(widgetProvider: AppEntry, flag: Boolean): ContentValues {
        val key = ComponentUserKey(widgetProvider.componentName, UserHandleCompat.fromUser(widgetProvider.user))
        val value: CacheEntry? = if (flag) null else entryCache[key]?.takeIf { !it.isLoaded && it.icon != null }
        val entry = value ?: CacheEntry().also { fillEntry(it, widgetProvider) }
        val title = widgetProvider.activityInfo.loadLabel(packageManager)
        entry.title = title
        entry.subtitle = userHolder.applyLabelFilter(title, UserHandleCompat.fromUser(widgetProvider.user))
        entryCache[ComponentUserKey(widgetProvider.componentName, UserHandleCompat.fromUser(widgetProvider.user))] = entry
        return buildIconValues(panelColor, entry.icon, entry.title.toString())
    }

    /**
     * Fills a fresh entry the way getIconEntry does, in this order: a custom icon file when a
     * custom title preference exists, the theme folder PNG for the mapped drawable name, the icon
     * pack's drawable resource of that name, and finally the activity's own icon. Unlike
     * getIconEntry, it renders no calendar face and does not read the database.
     */
    private fun fillEntry(entry: CacheEntry, widgetProvider: AppEntry) {
        val component = widgetProvider.componentName
        val componentName = component.toString()
        // A calendar drawable name wins over the ordinary mapping and sets labelFromOverride.
        var iconName = themeIconHelper.findCalendarDrawable(componentName)
        if (iconName == null) iconName = themeIconHelper.getMappedDrawable(componentName) else labelFromOverride = true
        val packageName = component.packageName
        val className = component.className
        val prefs = TaggedDelegate.getPrefsInstance(context)
        val iconKey = TaggedDelegate.buildIconKey(packageName, className)
        // The custom title preference is keyed by package and class. Only when that preference
        // exists is the matching icon file looked for.
        val customTitle = (prefs.target as SharedPreferences).getString(iconKey, null)
        var icon: Drawable? = null
        if (customTitle != null) {
            entry.title = customTitle
            val path = TaggedDelegate.getIconFile(packageName, TaggedDelegate.buildIconKey(packageName, className))?.absolutePath
            var bitmap: Bitmap? = null
            try {
                // A missing or undecodable file, or even an OutOfMemoryError, leaves bitmap null,
                // so the theme and pack sources below are still tried.
                bitmap = BitmapFactory.decodeFile(path)
            } catch (unused: OutOfMemoryError) {
            } catch (unused: Exception) {
            }
            if (bitmap != null) {
                icon = BitmapDrawable(context.resources, bitmap)
                if (labelFromOverride) labelFromOverride = false
            }
        }
        if (!TextUtils.isEmpty(iconName) && icon == null) {
            val packageName2 = themeIconHelper.iconPackPackage
            // The theme folder is searched unless themePackage names one of the built-in themes
            // listed. The plain com.s22.launcher value is skipped only while that package is
            // installed. A null themePackage passes every test, and the folder lookup then depends
            // on themeFolder alone.
            if ((!LauncherUtils.isPackageInstalled(context, themePackage.orEmpty()) || !TextUtils.equals(themePackage, "com.s22.launcher"))
                && !TextUtils.equals(themePackage, "com.s22.launcher.androidL")
                && !TextUtils.equals(themePackage, "com.s22.launcher.android.S")
                && !TextUtils.equals(themePackage, "com.s22.launcher.android.S.unity")
                && !TextUtils.equals(themePackage, "com.s22launcher.galaxy.launcher.wallpaper_adapter")
                && !TextUtils.equals(themePackage, "com.s22.launcher.androidN_1")
            ) {
                icon = loadThemeIconFromFolder(iconName, themeFolder)
                if (icon != null) entry.icon = LauncherFlags.drawToBitmap(icon, context)
            }
            if (icon == null) {
                var packageResources: Resources? = null
                try {
                    // Resources of the icon pack package. If it is not installed, the pack lookup
                    // is skipped and the activity's own icon is used further down.
                    packageResources = packageManager.getResourcesForApplication(packageName2)
                } catch (unused: PackageManager.NameNotFoundException) {
                }
                if (packageResources != null && !TextUtils.isEmpty(iconName)) {
                    // Looks the mapped name up as a drawable in the pack; an id of 0 means the
                    // pack has no such drawable.
                    val resourceId = packageResources.getIdentifier(iconName, "drawable", packageName2)
                    if (resourceId != 0) icon = loadResourceIcon(packageResources, resourceId)
                }
                if (icon != null) Log.e("Launcher.IconCache", ">>><><><><>$componentName")
            }
        }
        if (icon != null) {
            try {
                // Converts the drawable with LauncherFlags.drawToBitmap. Under the
                // wallpaper_adapter theme, the same bitmap is also kept as the badge and
                // isSelected is set. applyThemeEffects passes both on to renderShapedIcon.
                entry.icon = LauncherFlags.drawToBitmap(icon, context)
                if (TextUtils.equals(themePackage, "com.s22launcher.galaxy.launcher.wallpaper_adapter")) {
                    entry.badge = entry.icon
                    entry.isSelected = true
                }
            } catch (_: Exception) {
            }
            // With this theme, or the android L shape option, effects run here, once, as in
            // getIconEntry.
            if (entry.icon != null && (TextUtils.equals("com.s22launcher.galaxy.launcher.wallpaper_adapter", themePackage) || LauncherFlags.applyAndroidLShapes && TextUtils.equals("com.s22.launcher.androidL", themePackage) && (AppUtils.isCollectionNotEmpty(null) || AppUtils.isCollectionNotEmpty(null) || iconShapes.size > 0))) {
                component.packageName
                // true marks a themed source, so the androidL branch of applyThemeEffects only
                // redraws the bitmap and skips its base-icon masking.
                applyThemeEffects(entry, true)
            }
        }
        // The app's own icon gets the active theme's effects.
        if (icon == null) {
            entry.icon = LauncherFlags.drawToBitmap(widgetProvider.activityInfo.loadIcon(packageManager), context)
            applyThemeEffects(entry, false)
        }
    }

    /**
     * Post-processes entry.icon according to themePackage. The wallpaper_adapter theme gets a
     * random shape and random colours, and androidN_1 gets LauncherFlags.applyRoundMask. androidL
     * gets base masking for the app's own icon (flag false) plus optional random shapes, and
     * android.S.unity gets applyIconBase. Any other value gets the pack's mask and scale through
     * applyIconTheme, or ensureIconSize alone. flag is true when the bitmap came from a theme or
     * pack source.
     */
    fun applyThemeEffects(entry: CacheEntry, flag: Boolean) {
        if (shapeHelper == null) {
            if (LauncherFlags.iconWidth == -1) LauncherFlags.initIconSizes(context)
            shapeHelper = IconShapeProcessor(context, LauncherFlags.iconWidth)
        }
        if (TextUtils.equals("com.s22launcher.galaxy.launcher.wallpaper_adapter", themePackage)) {
            // Under the wallpaper_adapter theme, this blocks the calling thread until themeStyles
            // is set, checking before each one-second sleep, for at most eight sleeps. If the
            // styles appear 2.5 seconds in, the third check after waking ends the loop. Interrupts
            // are ignored and still use up a try.
            var remaining = 8
            while (themeStyles == null && remaining-- > 0) {
                try {
                    Thread.sleep(1000L)
                } catch (_: InterruptedException) {
                }
            }
        }
        // Checked after the wait, so a null icon leaves the entry untouched.
        if (entry.icon == null) return
        if (TextUtils.equals(themePackage, "com.s22launcher.galaxy.launcher.wallpaper_adapter")) {
            // The preference shape is the fallback when no shapes are configured, unless it is
            // NONE. With a non-empty list, one element is chosen uniformly at random.
            var iconShape = AppUtils.initIconShape(context)
            val shapes = ArrayList(iconShapes)
            if (AppUtils.isCollectionEmpty(shapes) && iconShape !== ColorMode.NONE) shapes.add(iconShape)
            if (AppUtils.isCollectionNotEmpty(shapes)) {
                if (AppUtils.isCollectionNotEmpty(null)) {
                    val rndIdx = Random().nextInt(shapes.size + 1)
                    if (rndIdx >= shapes.size) throw NullPointerException()
                    iconShape = shapes[rndIdx]
                } else {
                    val rndIdx = Random().nextInt(shapes.size)
                    if (rndIdx < shapes.size) iconShape = shapes[rndIdx]
                }
            }
            if (AppUtils.isCollectionNotEmpty(null)) throw NullPointerException()
            // A random style overwrites the shared theme colours before rendering, so two icons
            // can get different colours, and the last pick stays in the fields.
            if (AppUtils.isCollectionNotEmpty(themeStyles)) {
                val themeStyle = themeStyles!![Random().nextInt(themeStyles!!.size)]
                themeColorLight = getStyleColor(themeStyle)
                themeColorDark = getStyleTint(themeStyle)
            }
            // NONE is drawn as SQUIRCLE. The shape's path is passed to renderShapedIcon with the
            // badge and isSelected set in fillEntry or getIconEntry.
            val path = (if (iconShape === ColorMode.NONE) ColorMode.SQUIRCLE else iconShape).shape.path
            entry.icon = LauncherFlags.renderShapedIcon(entry.icon, entry.badge, entry.isSelected, context, themeColorLight, themeColorDark, path)
        } else if (TextUtils.equals(themePackage, "com.s22.launcher.androidN_1")) {
            entry.icon = LauncherFlags.applyRoundMask(context, entry.icon)
        } else if (TextUtils.equals(themePackage, "com.s22.launcher.androidL")) {
            // Only the app's own icon is reshaped; a themed bitmap is just redrawn through
            // drawToBitmap.
            if (!flag) {
                if (LauncherFlags.useLegacyCompose) {
                    // Classifies the icon's outline. Along the middle row and the middle column it
                    // counts pixels with alpha of at least 200. It also measures the clear run
                    // from the top down the middle column (edgeInset) and along the top-left
                    // diagonal (diagonalInset: the last clear step divided by the cosine, about
                    // 0.7071). The column read uses x as a row index, so it assumes the bitmap is
                    // at least as tall as it is wide.
                    var bitmap = entry.icon
                    val fs = FloatArray(3)
                    if (bitmap != null && !bitmap.isRecycled) {
                        val height = bitmap.height
                        val width = bitmap.width
                        var edgeInset = 0.0
                        var diagonalInset = 0.0
                        var horizontalCount = 0
                        var verticalCount = 0
                        var edgeFound = false
                        var diagonalFound = false
                        for (x in 0 until width) {
                            val pixel = bitmap.getPixel(x, height / 2)
                            if (pixel != 0 && Color.alpha(pixel) >= 200) horizontalCount++
                            val half = width / 2
                            val pixel1 = bitmap.getPixel(half, x)
                            if (pixel1 != 0 && Color.alpha(pixel1) >= 200) verticalCount++
                            if (x < half) {
                                if (!edgeFound && Color.alpha(pixel1) == 0) edgeInset += 1.0 else edgeFound = true
                            }
                            val pixel2 = bitmap.getPixel(x, x)
                            if (x < half) {
                                if (!diagonalFound && Color.alpha(pixel2) == 0) diagonalInset = x / Math.cos(0.7853981633974483) else diagonalFound = true
                            }
                        }
                        val diagonal = width / Math.cos(0.7853981633974483)
                        // fs[2] is 1 when the edge and diagonal distances from the centre agree
                        // within 4 pixels, as for a circle. Take a 100-pixel icon holding a
                        // centred circle of radius 30. The column gives 50-20 = 30. The diagonal's
                        // last clear step is 28, giving 70.71-39.60, so 31. The difference of 1
                        // sets fs[2] to 1.
                        fs[2] = if (Math.abs((width / 2 - edgeInset).toInt() - (diagonal / 2.0 - diagonalInset).toInt()) < 4) 1.0f else -1.0f
                        val f = horizontalCount * 1.0f / width
                        val f1 = height.toFloat()
                        val f2 = verticalCount * 1.0f / f1
                        // fs[0] is 1 when row and column coverage differ by under 0.01 and both
                        // exceed 45%. fs[1] is 0.828 divided by the smaller coverage, times 1.3
                        // for a round outline. A centred 60-pixel square in a 100-pixel icon has
                        // coverage 0.6, so fs[0] is 1 and fs[1] is 1.38. Its diagonal distance of
                        // 43 against an edge distance of 30 leaves fs[2] at -1.
                        fs[0] = if (Math.abs(f - f2) < 0.01f && Math.min(f, f2) > 0.45f) 1.0f else -1.0f
                        fs[1] = 0.828f / (Math.min(verticalCount, horizontalCount) * 1.0f / f1)
                        if (fs[2] == 1.0f) fs[1] = fs[1] * 1.3f
                    }
                    val canvas = LauncherFlags.sharedCanvas
                    // LauncherFlags.sharedCanvas is shared, so all drawing into it happens under its
                    // monitor.
                    synchronized(canvas) {
                        // Only a filled, non-round icon is reshaped. It is redrawn scaled by fs[1]
                        // about its centre, then cut with the mi_base_icon mask; DST_IN keeps only
                        // the pixels under the mask. A recycled bitmap leaves fs at zero, so
                        // nothing is drawn and the icon is kept.
                        if (fs[0] > 0.0f && fs[2] != 1.0f) {
                            val rect = Rect(0, 0, bitmap.width, bitmap.height)
                            val scale = fs[1]
                            val drawable = BitmapDrawable(bitmap)
                            drawable.bounds = rect
                            bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                            canvas.setBitmap(bitmap)
                            canvas.save()
                            canvas.scale(scale, scale, (rect.width() / 2).toFloat(), (rect.height() / 2).toFloat())
                            drawable.draw(canvas)
                            canvas.restore()
                            // The mask is loaded and converted once and then kept in
                            // LauncherFlags.cachedMask for later icons. The canvas is pointed back
                            // at the new bitmap before the mask is drawn.
                            if (LauncherFlags.cachedMask == null) {
                                LauncherFlags.cachedMask = context.resources.getDrawable(R.drawable.mi_base_icon) as BitmapDrawable
                                val base = LauncherFlags.drawToBitmap(LauncherFlags.cachedMask, context)
                                canvas.setBitmap(bitmap)
                                LauncherFlags.cachedMask = BitmapDrawable(base)
                            }
                            LauncherFlags.cachedMask.bounds = rect
                            LauncherFlags.cachedMask.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                            LauncherFlags.cachedMask.draw(canvas)
                        }
                    }
                    entry.icon = bitmap
                } else {
                    entry.icon = LauncherFlags.applyIconBase(context, entry.icon)
                    entry.icon = LauncherFlags.drawToBitmap(BitmapDrawable(entry.icon), context)
                }
            } else {
                entry.icon = LauncherFlags.drawToBitmap(BitmapDrawable(entry.icon), context)
            }
            // With the androidL shape option and at least one configured shape, a shape is chosen
            // at random from a snapshot of iconShapes. It is rendered with a random style's
            // colours and no badge, then redrawn through drawToBitmap.
            if (LauncherFlags.applyAndroidLShapes) {
                val shapes = ArrayList(iconShapes)
                if (!AppUtils.isCollectionEmpty(shapes)) {
                    val iconShape: ColorMode?
                    if (AppUtils.isCollectionNotEmpty(shapes)) {
                        if (AppUtils.isCollectionNotEmpty(null)) {
                            val rndIdx = Random().nextInt(shapes.size + 1)
                            if (rndIdx >= shapes.size) throw NullPointerException()
                            iconShape = shapes[rndIdx]
                        } else {
                            val rndIdx = Random().nextInt(shapes.size)
                            iconShape = if (rndIdx < shapes.size) shapes[rndIdx] else null
                        }
                    } else {
                        if (AppUtils.isCollectionNotEmpty(null)) throw NullPointerException()
                        iconShape = null
                    }
                    if (iconShape != null) {
                        if (AppUtils.isCollectionNotEmpty(null)) throw NullPointerException()
                        if (AppUtils.isCollectionNotEmpty(themeStyles)) {
                            val themeStyle = themeStyles!![Random().nextInt(themeStyles!!.size)]
                            themeColorLight = getStyleColor(themeStyle)
                            themeColorDark = getStyleTint(themeStyle)
                        }
                        val path = (if (iconShape === ColorMode.NONE) ColorMode.SQUIRCLE else iconShape).shape.path
                        entry.icon = LauncherFlags.renderShapedIcon(entry.icon, null, false, context, themeColorLight, themeColorDark, path)
                        entry.icon = LauncherFlags.drawToBitmap(BitmapDrawable(entry.icon), context)
                    }
                }
            }
        } else if (TextUtils.equals(themePackage, "com.s22.launcher.android.S.unity")) {
            entry.icon = LauncherFlags.applyIconBase(context, entry.icon)
        } else {
            // For any other theme, if the pack defines a mask or a scale other than 1,
            // applyIconTheme composes the icon, using the entry's title for its per-letter choice,
            // and ensureIconSize then runs on the result. A failure, such as a result that is not
            // a BitmapDrawable, keeps the previous icon. Without a mask or scale, only
            // ensureIconSize runs.
            val iconPackLoader = themeIconHelper
            if (iconPackLoader.iconMask != null || iconPackLoader.scale != 1.0f) {
                try {
                    val drawable = BitmapDrawable(entry.icon)
                    val title = entry.title
                    val bitmap = (applyIconTheme(title?.toString(), drawable) as BitmapDrawable).bitmap
                    entry.icon = bitmap
                    entry.icon = LauncherFlags.ensureIconSize(context, bitmap)
                } catch (_: Exception) {
                }
            } else {
                try {
                    entry.icon = LauncherFlags.ensureIconSize(context, entry.icon)
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Copies an entry onto an item: the trimmed title, the subtitle as content description, and
     * the icon, or the user's shared default when the icon is null.
     */
    fun applyEntryToItem(entry: CacheEntry, info: ItemInfoWithIcon) {
        info.title = LauncherFlags.trimSpaces(entry.title)
        info.contentDescription = entry.subtitle
        info.iconHolder = if (entry.icon == null) getDefaultIconInfo(info.user.user) else IconHolder.fromBitmap(entry.icon)
    }

    /**
     * Composes an icon with the pack's images. A back and an upper image are picked by the label's
     * first character, or 'a' when the label is empty or null. With several candidates, the random
     * pick is cached per character, so "Maps" and "Music" share one back; a single candidate is
     * used directly. With a back, the icon is fitted to a detected shape or drawn over the back.
     * With only a mask, it is masked. With neither, the input comes back unchanged.
     */
    fun applyIconTheme(label: String?, drawable: Drawable): Drawable {
        val iconPackLoader = themeIconHelper
        var verticalCount = 0
        var upperKey = 'a'
        val backKey = if (!TextUtils.isEmpty(label)) label!![0] else 'a'
        if (iconPackLoader.backCache == null) iconPackLoader.backCache = HashMap()
        var back = iconPackLoader.backCache[backKey.toString()] as Drawable?
        if (back == null) {
            val backs = iconPackLoader.iconBacks
            if (backs != null) {
                val size = backs.size
                if (size != 0) {
                    if (size == 1) {
                        back = iconPackLoader.iconBacks[0] as Drawable?
                    } else {
                        if (iconPackLoader.random == null) iconPackLoader.random = Random()
                        val nextInt = iconPackLoader.random.nextInt(size)
                        back = iconPackLoader.iconBacks[nextInt] as Drawable?
                        iconPackLoader.backCache[backKey.toString()] = back
                    }
                } else {
                    back = null
                }
            } else {
                back = null
            }
        }
        val backDrawable = back as BitmapDrawable?
        val upperLoader = themeIconHelper
        if (!TextUtils.isEmpty(label)) upperKey = label!![0]
        if (upperLoader.upperCache == null) upperLoader.upperCache = HashMap()
        var upper = upperLoader.upperCache[upperKey.toString()] as Drawable?
        if (upper == null) {
            val uppers = upperLoader.iconUppers
            if (uppers != null) {
                val size = uppers.size
                if (size != 0) {
                    if (size == 1) {
                        upper = upperLoader.iconUppers[0] as Drawable?
                    } else {
                        if (upperLoader.random == null) upperLoader.random = Random()
                        val nextInt = upperLoader.random.nextInt(size)
                        upper = upperLoader.iconUppers[nextInt] as Drawable?
                        upperLoader.upperCache[upperKey.toString()] = upper
                    }
                } else {
                    upper = null
                }
            } else {
                upper = null
            }
        }
        val upperDrawable = upper as BitmapDrawable?
        val mask = themeIconHelper.iconMask as BitmapDrawable?
        var edgeInset = 0.0
        if (backDrawable != null) {
            val backBitmap = backDrawable.bitmap
            val upperBitmap = upperDrawable?.bitmap
            val maskBitmap = mask?.bitmap
            // A mutable ARGB copy is analysed and drawn from. A drawable that is not a
            // BitmapDrawable makes the cast fail, and the input is returned unchanged.
            val iconBitmap = try {
                (drawable as BitmapDrawable).bitmap.copy(Bitmap.Config.ARGB_8888, true)
            } catch (e: Exception) {
                return drawable
            }
            val shapeLoader = themeIconHelper
            var result: Bitmap?
            if (shapeLoader.useShapeDetection) {
                // extraScale is added to the size factor for a round outline. iconScale sizes the
                // icon when no shape is recognised, and again in the classic composition.
                val extraScale = shapeLoader.extraScale
                val iconScale = shapeLoader.iconScale
                val fs = FloatArray(3)
                if (iconBitmap != null && !iconBitmap.isRecycled) {
                    val height = iconBitmap.height
                    val width = iconBitmap.width
                    var diagonalInset = 0.0
                    var antiDiagonalInset = 0.0
                    var horizontalCount = 0
                    var edgeFound = false
                    var diagonalFound = false
                    var antiDiagonalFound = false
                    // Uses the same sampling as applyThemeEffects, plus the anti-diagonal from the
                    // bottom-left, so an outline counts as round only when both diagonals agree
                    // with the edge distance within 5 pixels.
                    for (x in 0 until width) {
                        val pixel = iconBitmap.getPixel(x, height / 2)
                        if (pixel != 0 && Color.alpha(pixel) >= 200) horizontalCount++
                        val half = width / 2
                        val pixel1 = iconBitmap.getPixel(half, x)
                        if (pixel1 != 0 && Color.alpha(pixel1) >= 200) verticalCount++
                        if (x < half) {
                            if (!edgeFound && Color.alpha(pixel1) == 0) edgeInset += 1.0 else edgeFound = true
                        }
                        val pixel2 = iconBitmap.getPixel(x, x)
                        if (x < half) {
                            if (!diagonalFound && Color.alpha(pixel2) == 0) diagonalInset = x / Math.cos(0.7853981633974483) else diagonalFound = true
                            val pixel3 = iconBitmap.getPixel(x, height - x - 1)
                            if (!antiDiagonalFound && Color.alpha(pixel3) == 0) antiDiagonalInset = x / Math.cos(0.7853981633974483) else antiDiagonalFound = true
                        }
                    }
                    val diagonal = width / Math.cos(0.7853981633974483)
                    val edge = (width / 2 - edgeInset).toInt()
                    val halfDiagonal = diagonal / 2.0
                    val diagonalEdge = halfDiagonal - diagonalInset
                    fs[2] = if (Math.abs(edge - diagonalEdge.toInt()) <= 5 && Math.abs(edge - (halfDiagonal - antiDiagonalInset).toInt()) <= 5) 1.0f else -1.0f
                    val f = horizontalCount * 1.0f / width
                    val f1 = height.toFloat()
                    val f2 = verticalCount * 1.0f / f1
                    val f3 = f - f2
                    // fs[0] is 1 for a square-like fill: balanced coverage above 66%, with the
                    // diagonal reaching at least 5 pixels beyond the edge distance. It is also 1
                    // for a round fill with balanced coverage above 45%. The centred 60-pixel
                    // square in a 100-pixel icon has coverage 0.6, below 0.66, and is not round,
                    // so fs[0] is -1 and the iconScale path runs.
                    fs[0] = if (Math.abs(f3) < 0.01f && ((diagonalEdge - edge).toInt() > 4 && Math.min(f, f2) > 0.66f)) {
                        1.0f
                    } else if (fs[2] > 0.0f && Math.abs(f3) < 0.01f && Math.min(f, f2) > 0.45f) {
                        1.0f
                    } else {
                        -1.0f
                    }
                    fs[1] = 1.0f / (Math.min(verticalCount, horizontalCount) * 1.0f / f1)
                    if (fs[2] == 1.0f) fs[1] = Math.max(0.1f, extraScale) + fs[1]
                }
                val rect = Rect(0, 0, iconBitmap.width, iconBitmap.height)
                val resources = context.resources
                val canvas = IconPackLoader.sCanvas
                // For an unrecognised shape, the icon is scaled by iconScale about the centre, and
                // the back is drawn behind it with DST_OVER, showing only where the icon is not
                // opaque. The canvas is IconPackLoader's static one, retargeted to a new output
                // bitmap.
                if (fs[0] < 0.0f) {
                    val iconDrawable = BitmapDrawable(iconBitmap)
                    iconDrawable.bounds = rect
                    val output = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    result = output
                    canvas.setBitmap(output)
                    canvas.save()
                    canvas.scale(iconScale, iconScale, (rect.width() / 2).toFloat(), (rect.height() / 2).toFloat())
                    iconDrawable.draw(canvas)
                    canvas.restore()
                    val backgroundDrawable = BitmapDrawable(resources, backBitmap)
                    backgroundDrawable.bounds = rect
                    backgroundDrawable.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                    backgroundDrawable.draw(canvas)
                } else {
                    val boundsFinder = IconBoundsFinder.getInstance(context)
                    // The back's bounds are measured once and kept in the static sMaskInnerRatio
                    // and sMaskOuterRatio. Each is one bound's larger side divided by the smaller
                    // of boundsFinder.size and the back's width; a value of 0 means not yet
                    // measured.
                    if (IconPackLoader.sMaskInnerRatio == 0.0f) {
                        val rects = boundsFinder.measureBounds(backBitmap)
                        val f1 = Math.max(rects[1].width(), rects[1].height()) * 1.0f
                        val width = backBitmap.width
                        val size = boundsFinder.size
                        IconPackLoader.sMaskInnerRatio = f1 / Math.min(size, width)
                        IconPackLoader.sMaskOuterRatio = Math.max(rects[0].width(), rects[0].height()) * 1.0f / Math.min(size, backBitmap.width)
                    }
                    val rects = IconBoundsFinder.getInstance(context).measureBounds(iconBitmap)
                    val f1 = IconPackLoader.sMaskInnerRatio / (Math.min(rects[1].width(), rects[1].height()) * 1.0f / Math.min(boundsFinder.size, Math.max(iconBitmap.width, iconBitmap.height)))
                    val f2 = IconPackLoader.sMaskOuterRatio
                    val f3 = Math.min(rects[0].width(), rects[0].height()) * 1.0f
                    val maxSize = Math.max(iconBitmap.width, iconBitmap.height)
                    // The scale is the larger of two fits: the back's inner ratio over the icon's,
                    // and the back's outer ratio over the icon's. With an inner ratio of 0.8
                    // against 0.6 and an outer ratio of 0.9 against 0.7, the fits are 1.33 and
                    // 1.29, so the icon is drawn at 1.33.
                    val scale = Math.max(f1, f2 / (f3 / Math.min(boundsFinder.size, maxSize)))
                    val iconDrawable = BitmapDrawable(iconBitmap)
                    iconDrawable.bounds = rect
                    val output = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    result = output
                    canvas.setBitmap(output)
                    canvas.save()
                    canvas.scale(scale, scale, (rect.width() / 2).toFloat(), (rect.height() / 2).toFloat())
                    iconDrawable.draw(canvas)
                    canvas.restore()
                    val backgroundDrawable = BitmapDrawable(resources, backBitmap)
                    backgroundDrawable.bounds = rect
                    // DST_IN with the back keeps only the icon pixels that lie over the back's
                    // opaque area; the upper image is then drawn on top.
                    backgroundDrawable.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                    backgroundDrawable.draw(canvas)
                    if (upperBitmap != null) {
                        canvas.drawBitmap(upperBitmap, Rect(0, 0, upperBitmap.width, upperBitmap.height), rect, null)
                    }
                }
            } else {
                result = null
            }
            // Classic composition, used when shape detection is off. The back is stretched over
            // the whole output, the icon (masked if a mask exists) is drawn centred at drawScale,
            // and the upper image goes on top. A null or recycled back makes the result the upper
            // bitmap alone; a recycled upper image gives null.
            if (result == null) {
                val scaleLoader = themeIconHelper
                val drawScale = scaleLoader.drawScale
                val iconScale = scaleLoader.iconScale
                if (backBitmap != null && !backBitmap.isRecycled) {
                    if (iconBitmap != null && !iconBitmap.isRecycled) {
                        if (upperBitmap != null && upperBitmap.isRecycled) {
                            result = null
                        } else {
                            val width = iconBitmap.width
                            val height = iconBitmap.height
                            val config = Bitmap.Config.ARGB_8888
                            val output = Bitmap.createBitmap(width, height, config)
                            result = output
                            val canvas = Canvas(output)
                            canvas.drawFilter = PaintFlagsDrawFilter(0, 3)
                            val paint = Paint()
                            val backWidth = backBitmap.width
                            val backHeight = backBitmap.height
                            val scaledWidth = (iconBitmap.width * drawScale).toInt()
                            val scaledHeight = (iconBitmap.height * drawScale).toInt()
                            val backRect = Rect(0, 0, backWidth, backHeight)
                            val fullRect = Rect(0, 0, width, height)
                            val iconRect = Rect(0, 0, iconBitmap.width, iconBitmap.height)
                            // Centred destination for the scaled icon. A 192-pixel icon at
                            // drawScale 0.8 is 153 pixels wide and lands in (19, 19, 172, 172).
                            val drawRect = Rect((width - scaledWidth) / 2, (height - scaledHeight) / 2, (width + scaledWidth) / 2, (height + scaledHeight) / 2)
                            val maskedWidth = (iconBitmap.width * iconScale).toInt()
                            val maskedHeight = (iconBitmap.height * iconScale).toInt()
                            // maskRect sizes the icon by iconScale inside the masked bitmap.
                            // DST_OUT then removes the icon wherever the mask is opaque, before
                            // the result is drawn into drawRect.
                            val maskRect = Rect((width - maskedWidth) / 2, (height - maskedHeight) / 2, (width + maskedWidth) / 2, (height + maskedHeight) / 2)
                            canvas.drawBitmap(backBitmap, backRect, fullRect, paint)
                            val maskedIcon: Bitmap
                            if (maskBitmap != null && !maskBitmap.isRecycled) {
                                val iconWidth = iconBitmap.width
                                val iconHeight = iconBitmap.height
                                maskedIcon = Bitmap.createBitmap(iconWidth, iconHeight, config)
                                val maskCanvas = Canvas(maskedIcon)
                                maskCanvas.drawFilter = PaintFlagsDrawFilter(0, 3)
                                val maskPaint = Paint()
                                val maskWidth = maskBitmap.width
                                val maskHeight = maskBitmap.height
                                maskCanvas.drawBitmap(iconBitmap, Rect(0, 0, iconWidth, iconHeight), maskRect, maskPaint)
                                val maskSrcRect = Rect(0, 0, maskWidth, maskHeight)
                                maskedIcon.setHasAlpha(true)
                                maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                                maskCanvas.drawBitmap(maskBitmap, maskSrcRect, Rect(0, 0, iconWidth, iconHeight), maskPaint)
                            } else {
                                maskedIcon = iconBitmap
                            }
                            canvas.drawBitmap(maskedIcon, iconRect, drawRect, paint)
                            if (upperBitmap != null) {
                                canvas.drawBitmap(upperBitmap, Rect(0, 0, upperBitmap.width, upperBitmap.height), fullRect, paint)
                            }
                            // The mutable copy made at the start is no longer needed once it has
                            // been drawn.
                            if (!iconBitmap.isRecycled) iconBitmap.recycle()
                        }
                    } else {
                        result = null
                    }
                } else {
                    result = upperBitmap
                }
            }
            if (result == null) (getFallbackDrawable() as BitmapDrawable).bitmap
            // The result passes through drawToBitmap before it is wrapped; a null result gives the
            // system default app icon.
            if (result != null) {
                val scaled = LauncherFlags.drawToBitmap(BitmapDrawable(context.resources, result), context)
                return BitmapDrawable(context.resources, scaled)
            }
            return getFallbackDrawable()
        }
        // Mask-only path. The edge and diagonal analysis is bounded by both width and height. When
        // the diagonal first meets content, it samples four points 4 pixels in from each corner.
        // If red, green and blue each vary by at most 5 across them, the top-left sample becomes
        // the corner colour in fs[3], which tints the background of an icon that is not
        // square-like.
        if (mask != null) {
            val maskBitmap = mask.bitmap
            val upperBitmap = upperDrawable?.bitmap
            var iconBitmap = try {
                (drawable as BitmapDrawable).bitmap.copy(Bitmap.Config.ARGB_8888, true)
            } catch (e: Exception) {
                return drawable
            }
            if (iconBitmap != null && maskBitmap != null && !maskBitmap.isRecycled) {
                val fs = FloatArray(4)
                if (!iconBitmap.isRecycled) {
                    val height = iconBitmap.height
                    val width = iconBitmap.width
                    var diagonalInset = 0.0
                    var edgeFound = false
                    var diagonalFound = false
                    // Corner color of a plain square icon, sampled where the diagonal first meets content
                    var cornerColor = -1
                    var horizontalCount = 0
                    var columnCount = 0
                    var x = 0
                    while (x < width && x < height) {
                        val pixel = iconBitmap.getPixel(x, height / 2)
                        if (pixel != 0 && Color.alpha(pixel) >= 200) horizontalCount++
                        val half = width / 2
                        val pixel1 = iconBitmap.getPixel(half, x)
                        if (pixel1 != 0 && Color.alpha(pixel1) >= 200) columnCount++
                        if (x < half) {
                            if (!edgeFound && Color.alpha(pixel1) == 0) edgeInset += 1.0 else edgeFound = true
                        }
                        val pixel2 = iconBitmap.getPixel(x, x)
                        if (x < half) {
                            if (!diagonalFound && Color.alpha(pixel2) == 0) {
                                diagonalInset = x / Math.cos(0.7853981633974483)
                            } else {
                                if (!diagonalFound) {
                                    val near = x + 4
                                    val topLeft = iconBitmap.getPixel(near, near)
                                    val far = width - x - 4
                                    val topRight = iconBitmap.getPixel(far, near)
                                    val bottom = height - x - 4
                                    val bottomLeft = iconBitmap.getPixel(near, bottom)
                                    val bottomRight = iconBitmap.getPixel(far, bottom)
                                    val maxRed = Math.max(Math.max(Color.red(topLeft), Color.red(bottomLeft)), Math.max(Color.red(topRight), Color.red(bottomRight)))
                                    val minRed = Math.min(Math.min(Color.red(topLeft), Color.red(bottomLeft)), Math.min(Color.red(topRight), Color.red(bottomRight)))
                                    val maxBlue = Math.max(Math.max(Color.blue(topLeft), Color.blue(bottomLeft)), Math.max(Color.blue(topRight), Color.blue(bottomRight)))
                                    val minBlue = Math.min(Math.min(Color.blue(topLeft), Color.blue(bottomLeft)), Math.min(Color.blue(topRight), Color.blue(bottomRight)))
                                    val maxGreen = Math.max(Math.max(Color.green(topLeft), Color.green(bottomLeft)), Math.max(Color.green(topRight), Color.green(bottomRight)))
                                    val minGreen = Math.min(Math.min(Color.green(topLeft), Color.green(bottomLeft)), Math.min(Color.green(topRight), Color.green(bottomRight)))
                                    if (Math.abs(maxRed - minRed) <= 5 && Math.abs(maxBlue - minBlue) <= 5 && Math.abs(maxGreen - minGreen) <= 5) {
                                        cornerColor = topLeft
                                    }
                                }
                                diagonalFound = true
                            }
                        }
                        x++
                    }
                    val diagonal = width / Math.cos(0.7853981633974483)
                    val edge = width / 2 - edgeInset
                    val diagonalEdge = diagonal / 2.0 - diagonalInset
                    fs[2] = if (Math.abs(edge.toInt() - diagonalEdge.toInt()) < 4) 1.0f else -1.0f
                    val f = horizontalCount * 1.0f / width
                    val f1 = height.toFloat()
                    val f2 = columnCount * 1.0f / f1
                    // fs[2] marks a round outline as before, within 4 pixels. fs[0] also needs the
                    // diagonal distance to exceed 1.1 times the edge distance. The 60-pixel
                    // square, at 43.84 against 30 (a ratio of 1.46) with coverage 0.6, counts as
                    // square-like.
                    fs[0] = if (Math.abs(f - f2) < 0.01f && Math.min(f, f2) > 0.45f && diagonalEdge / edge > 1.100000023841858) 1.0f else -1.0f
                    fs[1] = 1.05f / (Math.min(columnCount, horizontalCount) * 1.0f / f1)
                    if (fs[2] == 1.0f) fs[1] = fs[1] * 1.3f
                    fs[3] = cornerColor.toFloat()
                }
                // IconPackLoader.tempBounds is static. Its first rectangle caches the inverted
                // mask's bounds, and resetDatabase empties it so they are measured again.
                val rects = IconPackLoader.tempBounds
                if (rects[0].width() == 0) {
                    // The inverted mask is opaque where the mask is transparent: a filled canvas
                    // with the mask cut out by DST_OUT. It is stored as sMaskDrawable for the
                    // background drawn below, and its bounds are grown by one pixel on each side.
                    val inverted = Bitmap.createBitmap(maskBitmap.width, maskBitmap.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(inverted)
                    canvas.drawFilter = PaintFlagsDrawFilter(0, 3)
                    canvas.drawColor(-1)
                    val paint = Paint()
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                    canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint)
                    IconPackLoader.sMaskDrawable = BitmapDrawable(context.resources, inverted)
                    val rect = IconBoundsFinder.getInstance(context).measureBounds(inverted)[0]
                    rects[0] = rect
                    rect.top--
                    rect.left--
                    rect.right++
                    rect.bottom++
                }
                val maxScale: Float
                val minScale: Float
                // For each axis: the mask bounds' share of the mask, divided by the icon content's
                // share of the icon. maxScale serves square-like icons, and minScale times 0.8
                // serves the rest. Mask bounds of 160 in 192 against icon content of 120 in 192
                // give 0.833 / 0.625 = 1.33. With empty mask bounds, both scales are 1.
                if (rects[0].width() != 0) {
                    val iconRects = IconBoundsFinder.getInstance(context).measureBounds(iconBitmap)
                    val f = rects[0].width() * 1.0f / maskBitmap.width / (iconRects[0].width() * 1.0f / iconBitmap.width)
                    val f1 = rects[0].height() * 1.0f / maskBitmap.height / (iconRects[0].height() * 1.0f / iconBitmap.height)
                    maxScale = Math.max(f, f1)
                    minScale = Math.min(f, f1)
                } else {
                    maxScale = 1.0f
                    minScale = 1.0f
                }
                val canvas = Canvas()
                canvas.drawFilter = PaintFlagsDrawFilter(4, 2)
                val rect = Rect(0, 0, iconBitmap.width, iconBitmap.height)
                val paint = IconPackLoader.sPaint
                // A square-like, non-round icon is scaled by maxScale, shifted by the mask bounds'
                // offset from the mask centre, and cut where the mask is opaque (DST_OUT). The
                // upper image is drawn last.
                if (fs[0] > 0.0f && fs[2] != 1.0f) {
                    val iconDrawable = BitmapDrawable(iconBitmap)
                    iconDrawable.bounds = rect
                    iconBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    canvas.setBitmap(iconBitmap)
                    canvas.save()
                    canvas.scale(maxScale, maxScale, rect.width() / 2.0f, rect.height() / 2.0f)
                    canvas.translate(rects[0].centerX() - maskBitmap.width / 2.0f, rects[0].centerY() - maskBitmap.height / 2.0f)
                    iconDrawable.draw(canvas)
                    canvas.restore()
                    val maskDrawable = BitmapDrawable(maskBitmap)
                    maskDrawable.bounds = rect
                    maskDrawable.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                    maskDrawable.draw(canvas)
                    if (upperBitmap != null) {
                        canvas.drawBitmap(upperBitmap, Rect(0, 0, upperBitmap.width, upperBitmap.height), rect, paint)
                    }
                } else {
                    // For other icons, the inverted mask, tinted with the corner colour, is drawn
                    // first as a background. The icon is then drawn over it at minScale times 0.8,
                    // and the upper image last.
                    val iconDrawable = BitmapDrawable(iconBitmap)
                    iconDrawable.bounds = rect
                    iconBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    canvas.setBitmap(iconBitmap)
                    canvas.save()
                    val backgroundDrawable = IconPackLoader.sMaskDrawable
                    if (backgroundDrawable != null) {
                        backgroundDrawable.bounds = rect
                        IconPackLoader.sMaskDrawable.setColorFilter(fs[3].toInt(), PorterDuff.Mode.SRC_ATOP)
                        IconPackLoader.sMaskDrawable.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                        IconPackLoader.sMaskDrawable.draw(canvas)
                    }
                    val scale = minScale * 0.8f
                    canvas.scale(scale, scale, rect.width() / 2.0f, rect.height() / 2.0f)
                    canvas.translate(rects[0].centerX() - maskBitmap.width / 2.0f, rects[0].centerY() - maskBitmap.height / 2.0f)
                    iconDrawable.draw(canvas)
                    canvas.restore()
                    if (upperBitmap != null) {
                        canvas.drawBitmap(upperBitmap, Rect(0, 0, upperBitmap.width, upperBitmap.height), rect, paint)
                    }
                }
            }
            // iconBitmap is the redrawn bitmap, or the untouched copy when the mask bitmap is
            // recycled.
            if (iconBitmap != null) return BitmapDrawable(context.resources, iconBitmap)
            return getFallbackDrawable()
        }
        // With no back and no mask, the input is returned as is.
        return drawable
    }

    /**
     * Returns the cache entry for a component and user, building it if absent. flag lets a
     * component without an AppEntry borrow the package-level icon and label from getPackageEntry.
     * flag2 asks for the low-res database image. A cached low-res entry is rebuilt when flag2 is
     * false and returned as is when flag2 is true; any other cached entry is returned.
     */
    fun getIconEntry(cn: ComponentName, widgetProvider: AppEntry?, key: UserHandleCompat, flag: Boolean, flag2: Boolean): CacheEntry {
        if (shapeHelper == null) {
            if (LauncherFlags.iconWidth == -1) LauncherFlags.initIconSizes(context)
            shapeHelper = IconShapeProcessor(context, LauncherFlags.iconWidth)
        }
        val componentUserKey = ComponentUserKey(cn, key)
        val r3 = entryCache[componentUserKey]
        // Runs once. When the icon pack has a drawable map, the default phone, contacts, SMS and
        // browser components from preferences are added to it. isComponentKeyed decides the
        // direction. Either component to drawable name, added only when absent and skipping the
        // excluded component strings, or drawable name to component, overwritten. Any parse
        // failure skips the rest, and prefsLoaded is set anyway.
        if (!prefsLoaded) {
            val iconPackLoader = themeIconHelper
            if (iconPackLoader.iconMap != null) {
                try {
                    val prefs = PrefHelper.getMissedCallDockDefault(iconPackLoader.packageContext).split(";".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val missedCallDockDefault = ComponentName(prefs[0], prefs[1])
                    val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(iconPackLoader.packageContext)
                    // The stored form is package;class; and dropLastWhile removes the empty piece
                    // after the trailing semicolon, so index 0 is the package and index 1 the
                    // class.
                    val contentDockDefault = sharedPrefs.getString(
                        "pref_more_missed_contact_dock_default",
                        "com.android.contacts;com.android.contacts.ContactsActivity;"
                    )!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val missedComponent = ComponentName(contentDockDefault[0], contentDockDefault[1])
                    val prefs2 = PrefHelper.getUnreadSmsDockDefault(iconPackLoader.packageContext).split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val smsComponent = ComponentName(prefs2[0], prefs2[1])
                    val prefs3 = PreferenceManager.getDefaultSharedPreferences(iconPackLoader.packageContext)
                    try {
                        val browserDefault = prefs3.getString(
                            "pref_more_missed_browser_dock_default",
                            "com.android.browser;com.android.browser.BrowserActivity;"
                        )!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val browserComponent = ComponentName(browserDefault[0], browserDefault[1])
                        if (iconPackLoader.isComponentKeyed) {
                            val iconMap = iconPackLoader.iconMap
                            if (iconMap?.containsKey(missedCallDockDefault.toString()) == false) iconMap[missedCallDockDefault.toString()] =
                                "l_theme_phone"
                            if (iconMap?.containsKey(missedComponent.toString()) == false) iconMap[missedComponent.toString()] =
                                "l_theme_contacts"
                            if (iconMap?.containsKey(smsComponent.toString()) == false && !smsComponent.toString()
                                    .contains("com.google.android.talk")
                            ) iconMap[smsComponent.toString()] = "l_theme_sms"
                            if (iconMap?.containsKey(browserComponent.toString()) == false && !browserComponent.toString()
                                    .contains("com.google.android.apps.chrome.Main")
                            ) iconMap[browserComponent.toString()] = "l_theme_browser"
                        } else {
                            val iconMap2 = iconPackLoader.iconMap
                            iconMap2!!["l_theme_phone"] = missedCallDockDefault.toString()
                            iconMap2["l_theme_contacts"] = missedComponent.toString()
                            iconMap2["l_theme_sms"] = smsComponent.toString()
                            iconMap2["l_theme_browser"] = browserComponent.toString()
                        }
                    } catch (unused: Exception) {
                    }
                } catch (unused: Exception) {
                }
            }
            prefsLoaded = true
        }
        // The new entry is put in the cache before it is filled. The lock-free read in
        // getBitmapForIntent can therefore find it with icon still null, and it then goes on to
        // the locked path.
        if (r3 == null || r3.isLoaded && !flag2) {
            val entry = CacheEntry()
            entryCache[componentUserKey] = entry
            val componentName = cn.toString()
            val iconPackLoader = themeIconHelper
            // If the icon pack has not finished loading, this waits on the pack's lock object for
            // at most one second per call, then uses whatever map is present. The wait releases
            // only that lock, not the instance lock its callers hold.
            if (!iconPackLoader.loaded) {
                synchronized(iconPackLoader.lock) {
                    try {
                        (iconPackLoader.lock as java.lang.Object).wait(1000L)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            var iconName = themeIconHelper.findCalendarDrawable(componentName)
            if (iconName == null) iconName = themeIconHelper.getMappedDrawable(componentName) else labelFromOverride = true
            val packageName = cn.packageName
            val className = cn.className
            val prefs = TaggedDelegate.getPrefsInstance(context)
            val iconKey = TaggedDelegate.buildIconKey(packageName, className)
            val customTitle = (prefs.target as SharedPreferences).getString(iconKey, null)
            var icon: Drawable? = null
            if (customTitle != null) {
                entry.title = customTitle
                val path = TaggedDelegate.getIconFile(packageName, TaggedDelegate.buildIconKey(packageName, className))?.absolutePath
                var bitmap: Bitmap? = null
                try {
                    bitmap = BitmapFactory.decodeFile(path)
                } catch (unused2: OutOfMemoryError) {
                } catch (unused2: Exception) {
                }
                if (bitmap != null) {
                    icon = BitmapDrawable(context.resources, bitmap)
                    if (labelFromOverride) labelFromOverride = false
                }
            }
            if (!TextUtils.isEmpty(iconName) && icon == null) {
                val iconPackName = themeIconHelper.iconPackPackage
                if ((!LauncherUtils.isPackageInstalled(context, themePackage.orEmpty()) || !TextUtils.equals(themePackage, "com.s22.launcher"))
                    && !TextUtils.equals(themePackage, "com.s22.launcher.androidL")
                    && !TextUtils.equals(themePackage, "com.s22.launcher.android.S")
                    && !TextUtils.equals(themePackage, "com.s22.launcher.android.S.unity")
                    && !TextUtils.equals(themePackage, "com.s22launcher.galaxy.launcher.wallpaper_adapter")
                    && !TextUtils.equals(themePackage, "com.s22.launcher.androidN_1")
                ) {
                    icon = loadThemeIconFromFolder(iconName, themeFolder)
                    if (icon != null) entry.icon = LauncherFlags.drawToBitmap(icon, context)
                }
                // Calendar faces are cached on the pack loader and reused while the day of the
                // month, read as a string, equals calendarDay. Otherwise calendarDay is updated
                // first, and a new face is drawn over the l_theme_calendar_bg image from the theme
                // folder. Without that image, no face is made.
                if (iconName!!.contains("calendar")) {
                    val calendarHelper = themeIconHelper
                    if (calendarHelper.calendarConfig != null) {
                        val minSize = LauncherFlags.iconWidth
                        val calendar = Calendar.getInstance()
                        val day = calendar[5].toString()
                        val calendarIcon: BitmapDrawable?
                        if (calendarHelper.calendarIcon != null && TextUtils.equals(day, calendarHelper.calendarDay)) {
                            calendarIcon = calendarHelper.calendarIcon
                        } else {
                            calendarHelper.calendarDay = day
                            var themeName = calendarHelper.themeName
                            if (TextUtils.isEmpty(themeName)) themeName = PrefHelper.getThemeFileName(context)
                            val background = loadThemeIconFromFolder("l_theme_calendar_bg", themeName)
                            if (background == null) {
                                calendarIcon = null
                            } else {
                                val view = LayoutInflater.from(context).inflate(R.layout.theme_calendar_icon_layout, null) as FrameLayout
                                val backgroundView = view.findViewById<ImageView>(R.id.calendar_bg)!!
                                val dayView = view.findViewById<TextView>(R.id.tv_day)!!
                                val weekView = view.findViewById<TextView>(R.id.tv_week)!!
                                dayView.text = day
                                var week = calendar[7].toString()
                                // Maps the weekday number to a short label, with 1 giving Sunday.
                                if ("1" == week) {
                                    week = "Sunday"
                                } else if ("2" == week) {
                                    week = "Mon"
                                } else if ("3" == week) {
                                    week = "Tues"
                                } else if ("4" == week) {
                                    week = "Wed"
                                } else if ("5" == week) {
                                    week = "Thur"
                                } else if ("6" == week) {
                                    week = "Fri"
                                } else if ("7" == week) {
                                    week = "Sat"
                                }
                                weekView.text = week
                                backgroundView.setImageDrawable(background)
                                // The face is rendered square at the icon width or 64 dp,
                                // whichever is larger. With a density of 3 and an icon width of
                                // 168, the face is 192 pixels.
                                val size = Math.max(minSize, (64 * Resources.getSystem().displayMetrics.density).toInt())
                                val measureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                                view.measure(measureSpec, measureSpec)
                                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                                // Day text colour, size and an optional font come from the config;
                                // the font is a file under /.ThemePlay/<theme>/, used only if it
                                // exists. The view is measured again so the text size is known
                                // before placement. Unless the text is centred, the margin is the
                                // config fraction of the free space: x 0.25 with a 192 face and
                                // 60-pixel text gives 33.
                                if (calendarHelper.calendarConfig.day != null) {
                                    val dayCfg = calendarHelper.calendarConfig.day!!
                                    dayView.setTextColor(dayCfg.textColor)
                                    dayView.setTextSize(dayCfg.textSize.toFloat())
                                    if (!TextUtils.isEmpty(dayCfg.textFont)) {
                                        try {
                                            val file = File("/.ThemePlay/" + themeName + "/" + dayCfg.textFont)
                                            if (file.exists()) dayView.typeface = Typeface.createFromFile(file)
                                        } catch (_: Exception) {
                                        }
                                    }
                                    val layoutParams = dayView.layoutParams as FrameLayout.LayoutParams
                                    view.measure(measureSpec, measureSpec)
                                    if (dayCfg.centerX) {
                                        layoutParams.gravity = 1
                                    } else {
                                        layoutParams.leftMargin = (dayCfg.x * (size - dayView.measuredWidth)).toInt()
                                    }
                                    if (dayCfg.centerY) {
                                        layoutParams.gravity = layoutParams.gravity or 0x10
                                    } else {
                                        layoutParams.topMargin = (dayCfg.y * (size - dayView.measuredHeight)).toInt()
                                    }
                                }
                                // The week label is styled and placed the same way, but it is not
                                // measured again first, so it uses the sizes from the previous
                                // measure pass.
                                if (calendarHelper.calendarConfig.week != null) {
                                    val weekCfg = calendarHelper.calendarConfig.week!!
                                    weekView.setTextColor(weekCfg.textColor)
                                    weekView.setTextSize(weekCfg.textSize.toFloat())
                                    if (!TextUtils.isEmpty(weekCfg.textFont)) {
                                        try {
                                            val file = File("/.ThemePlay/" + themeName + "/" + weekCfg.textFont)
                                            if (file.exists()) weekView.typeface = Typeface.createFromFile(file)
                                        } catch (_: Exception) {
                                        }
                                    }
                                    val layoutParams = weekView.layoutParams as FrameLayout.LayoutParams
                                    if (weekCfg.centerX) {
                                        layoutParams.gravity = 1
                                    } else {
                                        layoutParams.leftMargin = (weekCfg.x * (size - weekView.measuredWidth)).toInt()
                                    }
                                    if (weekCfg.centerY) {
                                        layoutParams.gravity = layoutParams.gravity or 0x10
                                    } else {
                                        layoutParams.topMargin = (weekCfg.y * (size - weekView.measuredHeight)).toInt()
                                    }
                                } else {
                                    // Without week settings the week label
                                    // is hidden.
                                    weekView.visibility = View.GONE
                                }
                                // Measured and laid out again so the new margins take effect, then
                                // captured through the drawing cache into calendarIcon.
                                view.measure(measureSpec, measureSpec)
                                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                                view.buildDrawingCache()
                                val resources = context.resources
                                val drawingCache = view.drawingCache
                                calendarHelper.calendarIcon = BitmapDrawable(resources, drawingCache)
                                Objects.toString(calendarHelper.calendarConfig)
                                calendarIcon = calendarHelper.calendarIcon
                            }
                        }
                        if (calendarIcon != null) icon = calendarIcon
                    }
                }
                Objects.toString(icon)
                // A pack name of exactly l_theme_calendar that produced no face is generated by
                // createCalendarIcon, and the component is remembered in calendarKey.
                if (icon == null && TextUtils.equals(iconName, "l_theme_calendar")) {
                    this.calendarKey = componentUserKey
                    calendarIconName = iconName
                    val bitmap = createCalendarIcon(context, iconName)
                    icon = BitmapDrawable(bitmap)
                }

                // The last theme source: the pack's drawable resource of that name, as in
                // fillEntry.
                if (icon == null) {
                    var iconPackResources: Resources? = null
                    try {
                        iconPackResources = packageManager.getResourcesForApplication(iconPackName)
                    } catch (unused3: PackageManager.NameNotFoundException) {
                    }
                    if (iconPackResources != null && !TextUtils.isEmpty(iconName)) {
                        val resourceId = iconPackResources.getIdentifier(iconName, "drawable", iconPackName)
                        if (resourceId != 0) icon = loadResourceIcon(iconPackResources, resourceId)
                    }
                    if (icon != null) Log.e("Launcher.IconCache", ">>><><><><>$componentName")
                }
            }
            if (icon != null) {
                try {
                    val bitmap = LauncherFlags.drawToBitmap(icon, context)
                    entry.icon = bitmap
                    if (TextUtils.equals(themePackage, "com.s22launcher.galaxy.launcher.wallpaper_adapter")) {
                        entry.badge = bitmap
                        entry.isSelected = true
                    }
                } catch (_: Exception) {
                }
                if (entry.icon != null && (TextUtils.equals("com.s22launcher.galaxy.launcher.wallpaper_adapter", themePackage) || LauncherFlags.applyAndroidLShapes && TextUtils.equals("com.s22.launcher.androidL", themePackage) && (AppUtils.isCollectionNotEmpty(null) || AppUtils.isCollectionNotEmpty(null) || iconShapes.size > 0))) {
                    cn.packageName
                    applyThemeEffects(entry, true)
                }
            }
            // With no themed icon, the database comes first, at full or low resolution according
            // to flag2. A hit keeps the stored image, except under android.S.unity, which
            // reapplies its effects because that theme stores the raw icon below, before its
            // effects run. A hit whose blob failed to decode still counts, leaving icon null for
            // callers to replace with the default.
            if (icon == null) {
                if (loadEntryFromDb(componentUserKey, entry, flag2)) {
                    if (TextUtils.equals(themePackage, "com.s22.launcher.android.S.unity")) applyThemeEffects(
                        entry,
                        false
                    )
                } else {
                    // On a database miss with an AppEntry, the activity's own icon is used. Under
                    // android.S.unity, this raw icon is written to the database with
                    // darkPanelColor for the low-res image.
                    if (widgetProvider != null) {
                        entry.icon = LauncherFlags.drawToBitmap(widgetProvider.activityInfo.loadIcon(packageManager), context)
                        if (TextUtils.equals(themePackage, "com.s22.launcher.android.S.unity")) {
                            try {
                                val pkgInfo = packageManager.getPackageInfo(cn.packageName, 0)
                                insertIconValues(buildIconValues(darkPanelColor, entry.icon, widgetProvider.activityInfo.loadLabel(packageManager).toString()), componentUserKey.component, pkgInfo, userHolder.getSerialNumber(key))
                            } catch (_: Exception) {
                            }
                        }
                    } else {
                        // Without an AppEntry, the package entry is borrowed only when flag is
                        // set, and the user's default bitmap covers an icon that is still null.
                        // Effects run on either result.
                        if (flag) {
                            val fullResIcon = getPackageEntry(cn.packageName, key)
                            entry.icon = fullResIcon.icon
                            entry.title = fullResIcon.title
                            entry.subtitle = fullResIcon.subtitle
                        }
                        if (entry.icon == null) entry.icon = getDefaultBitmap(key)
                    }
                    applyThemeEffects(entry, false)
                }
            }
            // An entry still without a title takes the activity's label, with the user's label
            // filter applied for the subtitle. Without an AppEntry, it can stay empty.
            if (TextUtils.isEmpty(entry.title) && widgetProvider != null) {
                val title = widgetProvider.activityInfo.loadLabel(packageManager)
                entry.title = title
                entry.subtitle = userHolder.applyLabelFilter(title, key)
            }
            return entry
        }
        return r3
    }

    /**
     * The same lazy default as getDefaultIconInfo, returned as the raw bitmap.
     */
    @Synchronized
    fun getDefaultBitmap(key: UserHandleCompat): Bitmap? {
        if (!defaultIcons.containsKey(key)) defaultIcons[key] = createDefaultBitmap(key)
        return defaultIcons[key]
    }

    /**
     * The system default application icon, loaded at iconDpi.
     */
    fun getFallbackDrawable(): Drawable = loadResourceIcon(Resources.getSystem(), android.R.mipmap.sym_def_app_icon)

    /**
     * Loads at iconDpi rather than the display's own density. Any Throwable, including a missing
     * resource, falls back to the system default icon.
     */
    fun loadResourceIcon(resources: Resources, resourceId: Int): Drawable {
        var icon: Drawable? = null
        try {
            icon = resources.getDrawableForDensity(resourceId, iconDpi)
        } catch (_: Throwable) {
        }
        return icon ?: getFallbackDrawable()
    }

    /**
     * Draws the fallback icon, after the user's drawable filter, into a new ARGB bitmap at its
     * intrinsic size. A drawable with no intrinsic size reports -1, which becomes 1, so the bitmap
     * is at least 1x1. A drawing error leaves the bitmap blank.
     */
    fun createDefaultBitmap(key: UserHandleCompat): Bitmap {
        val drawable: Drawable = getFallbackDrawable()
        val applyDrawableFilter = userHolder.applyDrawableFilter(drawable, key)
        val bitmap = Bitmap.createBitmap(Math.max(applyDrawableFilter!!.intrinsicWidth, 1), Math.max(applyDrawableFilter.intrinsicHeight, 1), Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(bitmap)
            applyDrawableFilter.setBounds(0, 0, bitmap.width, bitmap.height)
            applyDrawableFilter.draw(canvas)
            canvas.setBitmap(null)
        } catch (_: Exception) {
        }
        return bitmap
    }

    /**
     * Package-level entry. The key uses the package name plus a dot as its class, so com.a becomes
     * com.a/com.a., which keeps it apart from the package's activity keys. A cached
     * full-resolution entry is returned if present; else the database row; else the application's
     * icon and label from PackageManager, written to the database with darkPanelColor. A package
     * that is not found returns an empty entry that is not cached.
     */
    fun getPackageEntry(packageName: String, key: UserHandleCompat): CacheEntry {
        val packageManager1 = packageManager
        val cn = ComponentName(packageName, packageName + ".")
        val componentUserKey = ComponentUserKey(cn, key)
        val existing = entryCache[componentUserKey]
        if (existing != null && !existing.isLoaded) return existing
        val entry = CacheEntry()
        if (!loadEntryFromDb(componentUserKey, entry, false)) {
            try {
                val pkgInfo = packageManager1.getPackageInfo(packageName, if (UserHandleCompat.myUserHandle() == key) 0 else 8192)
                val appInfo = pkgInfo.applicationInfo ?: throw PackageManager.NameNotFoundException("ApplicationInfo is null")
                // The icon goes through the user's drawable filter before conversion, and isLoaded
                // false marks it as full resolution.
                entry.icon = LauncherFlags.drawToBitmap(userHolder.applyDrawableFilter(appInfo.loadIcon(packageManager1), key), context)
                val title = appInfo.loadLabel(packageManager1)
                entry.title = title
                entry.subtitle = userHolder.applyLabelFilter(title, key)
                entry.isLoaded = false
                insertIconValues(buildIconValues(darkPanelColor, entry.icon, entry.title.toString()), cn, pkgInfo, userHolder.getSerialNumber(key))
            } catch (_: PackageManager.NameNotFoundException) {
                return entry
            }
        }
        entryCache[componentUserKey] = entry
        return entry
    }

    /**
     * Reads one row for the component and the user's serial number, taking the icon or
     * icon_low_res column according to flag; low-res images decode with decodeOptions. It returns
     * true whenever a row exists, even when the blob is null or fails to decode, which leaves icon
     * null. An existing title, such as a custom one, is kept; otherwise the stored label is used,
     * and a null label gives an empty title and subtitle. use closes the cursor.
     */
    fun loadEntryFromDb(key: ComponentUserKey, entry: CacheEntry, flag: Boolean): Boolean {
        val columns = arrayOf(if (flag) "icon_low_res" else "icon", "label")
        return dbHelper.readableDatabase.query("icons", columns, "componentName = ? AND profileId = ?", arrayOf(key.component.flattenToString(), userHolder.getSerialNumber(key.userHandle).toString()), null, null, null).use { cursor ->
            if (!cursor.moveToNext()) false else {
                val bytes = cursor.getBlob(0)
                entry.icon = try {
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, if (flag) decodeOptions else null)
                } catch (_: Exception) {
                    null
                }
                entry.isLoaded = flag
                if (entry.title == null) entry.title = cursor.getString(1)
                if (entry.title == null) {
                    entry.title = ""
                    entry.subtitle = ""
                } else {
                    entry.subtitle = userHolder.applyLabelFilter(entry.title, key.userHandle)
                }
                true
            }
        }
    }

    @Synchronized
    fun removeEntry(name: ComponentName, key: UserHandleCompat) {
        entryCache.remove(ComponentUserKey(name, key))
    }

    /**
     * Collects the matching keys first and removes them afterwards. Any key with this package name
     * and user matches, including the package-level entry from getPackageEntry. deletePackageIcons
     * calls this under the instance lock.
     */
    fun removeEntriesForPackage(packageName: String, key: UserHandleCompat) {
        val keysToRemove = HashSet<ComponentUserKey>()
        for (user in entryCache.keys) {
            if (user.component.packageName == packageName && user.userHandle == key) keysToRemove.add(user)
        }
        for (user in keysToRemove) entryCache.remove(user)
    }

    /**
     * Locks entryCache itself rather than the instance, so it does not wait on the synchronized
     * methods. A missing key does nothing. A null icon keeps the old one, while the title is
     * replaced even by null.
     */
    fun updateEntry(key: ComponentUserKey, icon: Bitmap?, title: String?) {
        synchronized(entryCache) {
            val entry = entryCache[key]
            if (entry != null) {
                if (icon != null) entry.icon = icon
                entry.title = title
            }
        }
    }

    /**
     * Reads the overlay JSON preference, defaulting to "{}", together with the system and lock
     * wallpaper colours.
     */
    fun reloadThemeStyles() {
        parseThemeOverlays(LauncherFlags.getPrefs(context).getString("theme_customization_overlay_packages", "{}"), WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM), WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_LOCK))
    }

    /**
     * Builds themeStyles only when it is null or empty: one ThemeStyle per object in a JSON array,
     * and none when the text is "{}", empty or not an array. An empty result gets six default
     * ThemeStyle objects, so the default "{}" ends with six. The style colours are then reset to
     * their starting values and taken from a random style; this also happens when the list was
     * already built.
     */
    fun parseThemeOverlays(json: String?, systemColors: WallpaperColors?, lockColors: WallpaperColors?) {
        val iconStyles: ArrayList<ThemeStyle> = if (themeStyles != null) ArrayList(themeStyles) else ArrayList()
        if (AppUtils.isCollectionEmpty(iconStyles)) {
            if (!TextUtils.isEmpty(json) && json != "{}") {
                val list = ArrayList<ThemeStyle>()
                val list2 = ArrayList<JSONObject>()
                try {
                    val jSONArray = JSONArray(json)
                    for (i in 0 until jSONArray.length()) {
                        val offset: JSONObject? = jSONArray.optJSONObject(i)
                        if (offset != null) {
                            list2.add(offset)
                        }
                    }
                } catch (unused: Exception) {
                    try {
                        JSONObject(json)
                    } catch (unused2: Exception) {
                    }
                }
                for (i7 in list2.indices) {
                    val obj4: JSONObject = list2[i7]
                    try {
                        obj4.toString(2)
                        val optString = obj4.optString("android.theme.customization.color_source")
                        var optString2 = obj4.optString("android.theme.customization.system_palette")
                        val optString3 = obj4.optString("android.theme.customization.accent_color")
                        val optString4 = obj4.optString("android.theme.customization.theme_style")
                        obj4.optInt("android.theme.customization.color_index")
                        if ("preset" == optString) {
                            if (TextUtils.isEmpty(optString2)) {
                                optString2 = "A66800"
                            }
                            optString2.toLong(16)
                            CornerTypeUtil.parseStyle(optString4)
                            val style = ThemeStyle()
                            CornerTypeUtil.parseStyle(optString4)
                            list.add(style)
                        } else {
                            var mainColors: ArrayList<Int>? = null
                            if (systemColors != null) {
                                mainColors = ArrayList()
                                if (lockColors != null && "lock_wallpaper" == optString) mainColors = ArrayList()
                            }
                            if (TextUtils.isEmpty(optString2) && TextUtils.isEmpty(optString3) && AppUtils.isCollectionNotEmpty(
                                    mainColors
                                )
                            ) {
                                mainColors!![0]
                                CornerTypeUtil.parseStyle(optString4)
                                list.add(ThemeStyle())
                            } else {
                                if (TextUtils.isEmpty(optString2)) {
                                    optString2 = "A66800"
                                }
                                optString2.toLong(16)
                                CornerTypeUtil.parseStyle(optString4)
                                list.add(ThemeStyle())
                            }
                        }
                    } catch (unused3: JSONException) {
                    }
                }
                iconStyles.addAll(list)
            }
            if (TextUtils.equals(themePackage, "com.s22launcher.galaxy.launcher.wallpaper_adapter") && AppUtils.isCollectionEmpty(
                    iconStyles
                ) && systemColors != null
            ) {
                val intList = ArrayList<Int>()
                if (AppUtils.isCollectionNotEmpty(intList)) {
                    intList[0]
                    iconStyles.add(ThemeStyle())
                    intList[0]
                    iconStyles.add(ThemeStyle())
                    intList[0]
                    iconStyles.add(ThemeStyle())
                    intList[0]
                    iconStyles.add(ThemeStyle())
                    if (intList.size > 1) {
                        intList[1]
                        iconStyles.add(ThemeStyle())
                        intList[1]
                        iconStyles.add(ThemeStyle())
                    }
                }
            }
            if (AppUtils.isCollectionEmpty(iconStyles)) {
                context.resources.getColor(R.color.colorPrimary)
                iconStyles.add(ThemeStyle())
                context.resources.getColor(R.color.colorPrimary)
                iconStyles.add(ThemeStyle())
                iconStyles.add(ThemeStyle())
                iconStyles.add(ThemeStyle())
                iconStyles.add(ThemeStyle())
                iconStyles.add(ThemeStyle())
            }
            themeStyles = ArrayList(iconStyles)
        }
        themeColorLight = -12723324
        themeColorDark = -16306110
        if (AppUtils.isCollectionNotEmpty(themeStyles)) {
            val obj6 = themeStyles!![Random().nextInt(themeStyles!!.size)]
            themeColorLight = getStyleColor(obj6)
            themeColorDark = getStyleTint(obj6)
        }
    }

    /**
     * Rebuilds iconShapes from the semicolon-separated shape preference, using the preview key
     * while inPreview. Trailing empty pieces are dropped, so "a;;b;" yields a, an empty name and
     * b. Names for which getShapeByName returns null are skipped. The list is cleared and refilled
     * in place, and applyThemeEffects copies it before choosing.
     */
    fun loadIconShapes() {
        LauncherFlags.getPrefs(context).getString(if (inPreview) "theme_icon_decorator_preview" else "theme_icon_decorator", "{}")
        LauncherFlags.getPrefs(context).getString("theme_icon_mask_preview", "{}")
        LauncherFlags.getPrefs(context).getString(if (inPreview) "theme_icon_back_preview" else "theme_icon_back", "{}")
        val list = iconShapes
        list.clear()
        val shapeNames = PrefsHelper.getInstance(context).getString(
            PrefsHelper.getPrefsName(context),
            if (inPreview) "theme_icon_shape_preview" else "theme_icon_shape", "").split(";".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        for (i in shapeNames.indices) {
            val shape = AppUtils.getShapeByName(shapeNames[i])
            if (shape != null) list.add(shape)
        }
    }

    /**
     * The request runs on the loader thread; the returned PendingLoad carries both the request
     * and that handler.
     */
    fun loadIconAsync(receiver: ItemBindable, info: ItemInfoWithIcon): PendingLoad {
        val request = CallbackTask(this, info, receiver)
        val handler = workerHandler
        handler.post(request)
        return PendingLoad(request, handler)
    }

    @Synchronized
    fun resetDatabase() {
        val writableDatabase = dbHelper.writableDatabase
        writableDatabase.execSQL("DROP TABLE IF EXISTS icons")
        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS icons (componentName TEXT NOT NULL, profileId INTEGER NOT NULL, lastUpdated INTEGER NOT NULL DEFAULT 0, version INTEGER NOT NULL DEFAULT 0, icon BLOB, icon_low_res BLOB, label TEXT, system_state TEXT, PRIMARY KEY (componentName, profileId) );")
        LauncherFlags.shapeCache.clear()
        val rects = IconPackLoader.tempBounds
        rects[0].setEmpty()
        rects[1].setEmpty()
    }

    @Synchronized
    fun disableDatabase() {
        resetDatabase()
        dbDisabled = true
    }

    @Synchronized
    fun getTitleAndIcon(info: ShortcutInfo2, supplier: LazyIntentResolveSupplier) {
        applyEntryToItem(getIconEntry(info.getTargetComponent(), supplier.get() as AppEntry?, info.user, true, false), info)
    }

    @Synchronized
    fun updateTitleAndIcon(info: ShortcutInfo2, widgetProvider: AppEntry?, useLowRes: Boolean) {
        val key = if (widgetProvider == null) info.user else UserHandleCompat.fromUser(widgetProvider.user)
        val entry = getIconEntry(info.componentName, widgetProvider, key, false, useLowRes)
        info.title = LauncherFlags.trimSpaces(entry.title)
        val icon = entry.icon
        info.iconHolder = IconHolder.fromBitmap(icon ?: getDefaultBitmap(key))
        info.iconBitmap = info.iconHolder.bitmap
        info.contentDescription = entry.subtitle
        info.usingLowResIcon = entry.isLoaded
    }

    @Synchronized
    fun fillItemIcon(info: ItemInfoWithIcon, name: ComponentName, widgetProvider: AppEntry?, key: UserHandleCompat, flag: Boolean) {
        val entry = getIconEntry(name, widgetProvider, key, flag, false)
        val icon = entry.icon
        info.iconHolder = IconHolder.fromBitmap(icon ?: getDefaultBitmap(key))
        info.title = LauncherFlags.trimSpaces(entry.title)
    }

    /**
     * Unlike getTitleAndIconForApp, this is not synchronized. It resolves the package entry and
     * copies it with applyEntryToItem, which substitutes the default icon for a null one.
     */
    fun updateIconInBackground(entry: PackageItemInfo) {
        if (entry != null) {
            applyEntryToItem(getPackageEntry(entry.packageName, entry.user), entry)
        }
    }

    @Synchronized
    fun getTitleAndIconForApp(packageName: String, key: UserHandleCompat, info: PackageItemInfo) {
        val entry = getPackageEntry(packageName, key)
        info.iconHolder = IconHolder.fromBitmap(entry.icon)
        info.title = LauncherFlags.trimSpaces(entry.title)
        info.contentDescription = entry.subtitle
    }

    companion object {
        val LOCK = Any()

        @JvmStatic
        fun getStyleColor(style: ThemeStyle): Int {
            val list = ArrayList<Int>()
            val integer = 1
            repeat(10) { list.add(integer) }
            val colorStateList = ColorStateList.valueOf(list[6])
            val copy = ColorStateList.valueOf(colorStateList.defaultColor)
            val method = copy.javaClass.getMethod("getColors")
            method.isAccessible = true
            val colors = method.invoke(copy) as IntArray
            return colors[0]
        }

        @JvmStatic
        fun getStyleTint(style: ThemeStyle): Int {
            val list = ArrayList<Int>()
            val integer = 1
            repeat(10) { list.add(integer) }
            return list[6]
        }

        @JvmStatic
        fun createCalendarIcon(context: Context, iconName: String): Bitmap? {
            var xfermode: Xfermode? = null
            if (!iconName.contains("calendar")) return null
            val layoutId = if ("s_theme_calendar" != iconName && "s9_theme_calendar" != iconName) R.layout.ic_calendar_day_icon else R.layout.ic_calendar_day_icon_samsung
            if (layoutId == 0) return null
            val view = LayoutInflater.from(context)
                .inflate(layoutId, null)
            val dayTextView = view.findViewById<TextView>(R.id.calendar_monthday)!!
            view.findViewById<TextView>(R.id.calendar_weekday)
            dayTextView.text = Calendar.getInstance()[Calendar.DAY_OF_MONTH].toString()
            val backgroundView = view.findViewById<ImageView>(R.id.calendar_bg)
            // The background's transfer mode is removed while the drawing cache is built, so the
            // image draws without it, and is then restored on the drawable.
            if (backgroundView != null && backgroundView.drawable is BitmapDrawable) {
                xfermode = (backgroundView.drawable as BitmapDrawable).paint.xfermode
                (backgroundView.drawable as BitmapDrawable).paint.xfermode = null
            }
            // 64 dp in system pixels, so a density of 3 gives 192. ensureIconSize then adjusts the
            // captured bitmap.
            val measureSpec = View.MeasureSpec.makeMeasureSpec((64 * Resources.getSystem().displayMetrics.density).toInt(), View.MeasureSpec.EXACTLY)
            view.measure(measureSpec, measureSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.buildDrawingCache()
            if (xfermode != null) {
                (backgroundView!!.drawable as BitmapDrawable).paint.xfermode = xfermode
            }
            return LauncherFlags.ensureIconSize(context, view.drawingCache)
        }

        @JvmStatic
        fun loadThemeIconFromFolder(iconName: String?, folderName: String?): Drawable? {
            var resultDrawable: Drawable? = null
            if (iconName != null && !TextUtils.isEmpty(folderName)) {
                val themeIcon = LauncherFiles.getThemePlayFallbackDir() + folderName + "/" + iconName + ".png"
                try {
                    if (File(themeIcon).exists()) resultDrawable = Drawable.createFromPath(themeIcon)
                } catch (ignored: Exception) {
                }
                if (resultDrawable == null) {
                    val fallbackIcon = LauncherFiles.getThemePlayDir() + folderName + "/" + iconName + ".png"
                    try {
                        if (File(fallbackIcon).exists()) resultDrawable = Drawable.createFromPath(fallbackIcon)
                    } catch (ignored2: Exception) {
                    }
                }
            }
            return resultDrawable
        }
    }
}
