/*
 * Shared launcher helpers for icon-shape selection from preferences, file and stream I/O, a
 * query-string HTTP GET, intent launching, quick-settings toggle construction,
 * kotlinx.serialization descriptor helpers, and an SVG path-data parser that builds an android
 * Path. State shared through companion fields has to be set up before anything reads it:
 * initDisplayMetrics fills density, screen size and total memory, and initIconShape caches the
 * application context and publishes the chosen shape's path to AppConfig.sharedPath. parseSvgPath
 * works in two passes: it first splits the string into command atoms with float arguments, then
 * replays them onto the Path while carrying the current point and the last control point between
 * atoms. On API 24 and 25 the toast factories reflectively wrap each Toast's internal handler in a
 * SafeHandler.
 */
package app.net

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Parcel
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.Toast
import app.icon2.ColorMode
import app.launcher.util.LauncherUtils
import app.model.apps.CollatorHolder
import prefs.PrefsHelper
import app.sidebar.SettingsObserver
import app.behavior.SwitchItem
import app.quicksettings.AutoSyncToggleItem
import app.quicksettings.ComponentToggleItem
import app.quicksettings.IntToggleItem
import app.quicksettings.WifiToggleItem
import app.ui.layout.AppConfig
import app.ui.layout.ArcPathHelper
import app.dorvirix.SafeHandler
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule
import com.google.gson.Gson
import com.welrovan.lib.theme.KKStoreTabHostActivity
import com.s22.launcher.Launcher
import com.s22.launcher.LauncherFlags
import com.s22.launcher.widget.weather.WeatherCfgBean
import com.s22launcher.galaxy.launcher.R
import com.umeng.analytics.MobclickAgent
import com.weather.widget.LocalItemListener
import com.weather.widget.WidgetWeatherActivity
import pl.droidsonroids.gif.GifInfoHandle
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.Collator
import java.util.Date
import java.util.Locale
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.reflect.KClass

abstract class AppUtils() {
    companion object {
        @JvmField
        var reflectMethod: Method? = null
        /**
         * density, screenHeight, screenWidth and totalMemory stay 0 until initDisplayMetrics runs,
         * so anything that reads them earlier gets zeros.
         */
        @JvmField
        var density = 0f
        @JvmField
        var screenHeight = 0
        @JvmField
        var screenWidth = 0
        @JvmField
        var totalMemory = 0L
        /**
         * Set only by initIconShape, and only when it receives a non-null context. A later call
         * that passes null reuses the context stored here.
         */
        @JvmField
        var appContext: Context? = null

        /**
         * Counts any character at or above code 128 as a letter, along with anything isLetter
         * accepts. For example "123-45" gives false, while "abc" or any text containing a
         * non-ASCII character gives true.
         */
        @JvmStatic
        fun containsLetter(str: String) = str.any { (it.code >= 128) || it.isLetter() }

        /**
         * Reads the "use_icon_shape" boolean from the prefs file named by
         * PrefsHelper.getPrefsName. When no value is stored, the default comes from the
         * R.bool.use_icon_shape resource, resolved through the helper's own context.
         */
        @JvmStatic
        fun isIconShapeEnabled(ctx: Context?): Boolean {
            val prefs = PrefsHelper.getInstance(ctx)
            val key = PrefsHelper.getPrefsName(ctx)
            return prefs.getBoolean(key, "use_icon_shape", (prefs.context as Context).resources.getBoolean(R.bool.use_icon_shape))
        }

        /**
         * Resolves the icon shape that is in effect and publishes its path. Callers that pass null
         * depend on an earlier call having stored appContext.
         */
        @JvmStatic
        fun initIconShape(ctx: Context?): ColorMode {
            if (ctx != null) {
                // Only the applicationContext goes into the static field, so the caller's own
                // context (possibly an Activity) is not held there.
                appContext = ctx.applicationContext
            }
            // SQUIRCLE is the result whenever the icon-shape option is off, whatever name is
            // stored.
            var shape: ColorMode = ColorMode.SQUIRCLE
            val prefs = PrefsHelper.getInstance(appContext)
            if (isIconShapeEnabled(appContext)) {
                val key = PrefsHelper.getPrefsName(appContext)
                val default = (prefs.context as Context).resources.getString(R.string.icon_default_internal_shape)
                // Falls back to the icon_default_internal_shape string resource when no name has
                // been saved with saveInternalIconShape.
                val shapeName = prefs.getString(key, "internal_icon_shape", default)
                shape = getShapeByName(shapeName)!!
            }
            // Both branches reach this line, so every call rewrites AppConfig.sharedPath, even
            // when the shape has not changed.
            AppConfig.sharedPath = shape.pathData.getPath()

            return shape
        }

        /**
         * Matches exact, case-sensitive names. "customize" yields null, and any other unlisted
         * name, including null, yields ColorMode.DEFAULT. For example, "circle" gives CIRCLE but
         * "Circle" gives DEFAULT.
         */
        @JvmStatic
        fun getShapeByName(str: String?): ColorMode? {
            return when (str) {
                "customize" -> null
                "amber" -> ColorMode.AMBER
                "butterfly" -> ColorMode.BUTTERFLY
                "circle" -> ColorMode.CIRCLE
                "cloud" -> ColorMode.CLOUD
                "fire" -> ColorMode.FIRE
                "fried_egg" -> ColorMode.FRIED_EGG
                "heart" -> ColorMode.HEART
                "hive" -> ColorMode.HIVE
                "hexagon" -> ColorMode.HEXAGON
                "ios_roundsq" -> ColorMode.IOS_ROUNDSQ
                "four_leaf" -> ColorMode.FOUR_LEAF
                "flower_10" -> ColorMode.FLOWER_10
                "flower_11" -> ColorMode.FLOWER_11
                "flower_12" -> ColorMode.FLOWER_12
                "flower_1" -> ColorMode.FLOWER_1
                "flower_2" -> ColorMode.FLOWER_2
                "flower_3" -> ColorMode.FLOWER_3
                "flower_4" -> ColorMode.FLOWER_4
                "flower_5" -> ColorMode.FLOWER_5
                "flower_6" -> ColorMode.FLOWER_6
                "flower_7" -> ColorMode.FLOWER_7
                "flower_8" -> ColorMode.FLOWER_8
                "flower_9" -> ColorMode.FLOWER_9
                "lemon" -> ColorMode.LEMON
                "mango" -> ColorMode.MANGO
                "milk" -> ColorMode.MILK
                "octagon" -> ColorMode.OCTAGON
                "teardrop" -> ColorMode.TEARDROP
                "round_pentagon" -> ColorMode.ROUND_PENTAGON
                "round_rectangle" -> ColorMode.ROUND_RECTANGLE
                "round_square" -> ColorMode.ROUND_SQUARE
                "shape1" -> ColorMode.SHAPE1
                "shape2" -> ColorMode.SHAPE2
                "shape3" -> ColorMode.SHAPE3
                "shape4" -> ColorMode.SHAPE4
                "shape5" -> ColorMode.SHAPE5
                "shape6" -> ColorMode.SHAPE6
                "shape7" -> ColorMode.SHAPE7
                "shape8" -> ColorMode.SHAPE8
                "shape9" -> ColorMode.SHAPE9
                "shape10" -> ColorMode.SHAPE10
                "shape11" -> ColorMode.SHAPE11
                "shape12" -> ColorMode.SHAPE12
                "shape13" -> ColorMode.SHAPE13
                "shape14" -> ColorMode.SHAPE14
                "shape15" -> ColorMode.SHAPE15
                "square" -> ColorMode.SQUARE
                "square_small_corner" -> ColorMode.SQUARE_SMALL_CORNER
                "squircle" -> ColorMode.SQUIRCLE
                "stamp" -> ColorMode.STAMP
                "star" -> ColorMode.STAR
                "star_12" -> ColorMode.STAR_12
                "sugar" -> ColorMode.SUGAR
                "toast" -> ColorMode.TOAST
                else -> ColorMode.DEFAULT
            }
        }

        /**
         * Treats null and an empty collection alike, so both give true.
         */
        @JvmStatic
        fun isCollectionEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

        @JvmStatic
        fun isCollectionNotEmpty(collection: Collection<*>?): Boolean = !isCollectionEmpty(collection)

        /**
         * Applies the same rule to maps: false for null or empty, true only when the map holds at
         * least one entry.
         */
        @JvmStatic
        fun hasEntries(candidatesMap: HashMap<*, *>?): Boolean {
            return candidatesMap != null && !candidatesMap.isEmpty()
        }

        /**
         * Concatenates the file's lines with no separators, so "a\nb" comes back as "ab". Decoding
         * uses the platform default charset. On an IOException the method returns whatever was
         * read up to that point, so the result is an empty string rather than null when nothing
         * could be read.
         */
        @JvmStatic
        fun readFile(file: File): String? {
            val stringBuffer = StringBuffer()
            var bufferedReader: BufferedReader? = null
            var fileInputStream: FileInputStream? = null
            try {
                fileInputStream = FileInputStream(file)
                bufferedReader = BufferedReader(InputStreamReader(fileInputStream))
                while (true) {
                    val readLine = bufferedReader.readLine()
                    if (readLine == null) {
                        break
                    }
                    stringBuffer.append(readLine)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Closes the reader first and then the underlying stream, and each close is
                // attempted only if its object was created before a failure.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close()
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close()
                    }
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            }
            return stringBuffer.toString()
        }

        /**
         * Saves the flag with commit, which writes synchronously, and only then recomputes the
         * isPrime flags on both activities from LauncherUtils.isDeviceSupported.
         */
        @JvmStatic
        fun setSubUser(context: Context, subUser: Boolean) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.edit().putBoolean("is_sub_user", subUser).commit()
            KKStoreTabHostActivity.isPrime = LauncherUtils.isDeviceSupported(context)
            WidgetWeatherActivity.isPrime = LauncherUtils.isDeviceSupported(context)
        }

        /**
         * Follows the same sequence as setSubUser, but this path can only store true for
         * "is_purchased".
         */
        @JvmStatic
        fun setPurchased(context: Context) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.edit().putBoolean("is_purchased", true).commit()
            KKStoreTabHostActivity.isPrime = LauncherUtils.isDeviceSupported(context)
            WidgetWeatherActivity.isPrime = LauncherUtils.isDeviceSupported(context)
        }

        /**
         * The use block closes the reader even when reading throws. Lines come back without
         * terminators, and unlike readFile any IOException reaches the caller.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readLines(bufferedReader: BufferedReader): ArrayList<String> {
            val arrayList = ArrayList<String>()
            bufferedReader.use { reader ->
                reader.lineSequence().forEach {
                    arrayList.add(it)
                }
            }
            return arrayList
        }

        /**
         * Replaces the whole content of Search/<str2> with str. FileOutputStream opened without
         * append truncates the file first. Nothing is written when getSearchFile returns null.
         */
        @JvmStatic
        fun saveSearchFile(activity: Context?, str: String, str2: String) {
            val file = getSearchFile(activity, str2)
            if (file != null) {
                readFile(file)
                var bufferedWriter: BufferedWriter? = null
                var fileOutputStream: FileOutputStream? = null
                try {
                    val stringBuffer = StringBuffer()
                    stringBuffer.append(str)
                    fileOutputStream = FileOutputStream(file)
                    bufferedWriter = BufferedWriter(OutputStreamWriter(fileOutputStream))
                    bufferedWriter.write(stringBuffer.toString())
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    try {
                        if (bufferedWriter != null) {
                            bufferedWriter.close()
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close()
                        }
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }
                }
            }
        }

        /**
         * Returns, creating it if missing, the file <external files dir>/Search/<str>. The result
         * is null when external storage is not mounted or when creating the directory or file
         * fails.
         */
        @JvmStatic
        fun getSearchFile(activity: Context?, str: String): File? {
            return try {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return null
                }
                val stringBuilder = StringBuilder()
                stringBuilder.append(activity!!.getExternalFilesDir(null)!!.path)
                stringBuilder.append("/Search/")
                val file = File(stringBuilder.toString())
                // append returns the same builder, so stringBuilder2 is stringBuilder itself. The
                // directory File was built before this append, so it still names only the Search
                // folder.
                val stringBuilder2 = stringBuilder.append(str)
                val file2 = File(stringBuilder2.toString())
                try {
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    if (!file2.exists()) {
                        file2.createNewFile()
                    }
                    return file2
                } catch (e: SecurityException) {
                    e.printStackTrace()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
                // Reached only after one of the two inner catches has handled a SecurityException
                // or IOException.
                null
            } catch (e3: Exception) {
                e3.printStackTrace()
                null
            }
        }

        /**
         * Lazily creates the single CollatorHolder under a lock on its class, so concurrent first
         * calls build exactly one instance. Later calls return the stored one.
         */
        @JvmStatic
        fun getCollatorInstance(): CollatorHolder {
            synchronized(CollatorHolder::class.java) {
                val current = CollatorHolder.instance
                if (current != null) {
                    return current
                }
                val allAvailableLocales = Collator.getAvailableLocales()
                var z = false
                for (i in allAvailableLocales.indices) {
                    // Locale equality is exact. Only an available locale equal to Locale.CHINESE
                    // (language zh) or Locale.CHINA (zh_CN) sets the flag, so a zh_TW entry alone
                    // does not.
                    if (allAvailableLocales[i] == Locale.CHINESE || allAvailableLocales[i] == Locale.CHINA) {
                        z = true
                        break
                    }
                }
                if (z) {
                    CollatorHolder.instance = CollatorHolder(true)
                } else {
                    CollatorHolder.instance = CollatorHolder(false)
                }
                return CollatorHolder.instance!!
            }
        }

        /**
         * Opens str with ACTION_VIEW. Every failure, including an unparsable URI or a context that
         * cannot start the activity, is printed and swallowed rather than thrown.
         */
        @JvmStatic
        fun openUrl(activity: Context, str: String) {
            try {
                val parse = Uri.parse(str)
                var intent = Intent("android.intent.action.VIEW")
                intent.setData(parse)
                // When one activity resolves, the intent is pinned to that component. Otherwise a
                // chooser with an empty title is shown instead.
                val resolveActivity = intent.resolveActivity(activity.packageManager)
                if (resolveActivity != null) {
                    intent.setComponent(resolveActivity)
                } else {
                    intent = Intent.createChooser(intent, "")
                }
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Writes the same "internal_icon_shape" key that initIconShape reads. The new shape
         * appears only at the next initIconShape call and only while isIconShapeEnabled is true.
         */
        @JvmStatic
        fun saveInternalIconShape(activity: Context?, str: String) {
            val prefs = PrefsHelper.getInstance(activity)
            val key = PrefsHelper.getPrefsName(activity)
            prefs.putString(key, "internal_icon_shape", str)
        }

        /**
         * Loads className reflectively and calls its no-argument constructor. A missing class
         * becomes IllegalArgumentException, and each reflective failure becomes a RuntimeException
         * that keeps the original cause.
         */
        @JvmStatic
        fun instantiateGlideModule(className: String): OkHttpGlideModule {
            val moduleClass = try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }

            var module: Any? = null
            try {
                module = moduleClass.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                wrapGlideModuleError(moduleClass, e)
            } catch (e: IllegalAccessException) {
                wrapGlideModuleError(moduleClass, e)
            } catch (e: NoSuchMethodException) {
                wrapGlideModuleError(moduleClass, e)
            } catch (e: InvocationTargetException) {
                wrapGlideModuleError(moduleClass, e)
            }
            // newInstance never returns null, so this check only rejects a class whose instance is
            // not an OkHttpGlideModule, quoting that instance in the message.
            if (module !is OkHttpGlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: $module")
            }
            return module
        }

        /**
         * Declared to return Nothing, so the compiler knows each catch branch that calls it does
         * not continue.
         */
        @JvmStatic
        fun wrapGlideModuleError(moduleClass: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $moduleClass", e)
        }

        /**
         * Starts the activity by its explicit class name with "widget_id" in the extras.
         * "widget_cfg" holds weatherCfg serialized to JSON by Gson and is left out entirely when
         * weatherCfg is null.
         */
        @JvmStatic
        fun startWeatherConfig(context : Context, widgetId: Int, weatherCfg: WeatherCfgBean?) {
            val bundle = Bundle()
            bundle.putInt("widget_id", widgetId)
            if (weatherCfg != null) {
                bundle.putString("widget_cfg", Gson().toJson(weatherCfg))
            }
            val intent = Intent().setClassName(context, "com.s22.launcher.widget.weather.WeatherConfigActivity")
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Accepts only an intent whose URI scheme equals the launcher's own package name, and
         * takes the URI host as the target package. Once that check passes, the method returns
         * true whether the app launched or the store fallback was used. A null intent, a missing
         * URI, another scheme or a missing host gives false.
         */
        @JvmStatic
        fun handleDeepLink(launcher: Launcher, intent: Intent?): Boolean {
            if (intent == null) return false
            val data = intent.data ?: return false
            val scheme = data.scheme
            val pkgName = data.host
            if (!TextUtils.equals(scheme, launcher.packageName) || pkgName == null) return false
            val launched = LauncherUtils.launchAppByPackage(launcher, pkgName)
            if (!launched) {
                LauncherUtils.openInPlayStore(launcher, pkgName)
            }
            return true
        }

        /**
         * Wraps ArraySerializer with unchecked casts, so a KClass or serializer that does not
         * match the real element type is not caught here. It fails only when serialization runs.
         */
        @JvmStatic
        @OptIn(ExperimentalSerializationApi::class)
        fun createKeyedSerializer(valuesSerializer: KClass<*>, elementSerializer: KSerializer<*>): KSerializer<Array<Any?>> {
            @Suppress("UNCHECKED_CAST")
            return ArraySerializer(valuesSerializer as KClass<Any>, elementSerializer as KSerializer<Any?>)
        }
        /**
         * Builds a List serializer around the given element serializer.
         */
        @JvmStatic
        fun createElementSerializer(elementSerializer: KSerializer<*>) = ListSerializer(elementSerializer)
        /**
         * Reads the marker written by writeBundle: 0 means null, and any other value means a
         * Bundle follows. Both must run at the same position in the parcel's read and write order.
         */
        @JvmStatic
        fun readBundle(parcel: Parcel): Bundle? {
            val creator = Bundle.CREATOR
            val n = parcel.readInt()
            return if (n != 0) {
                creator.createFromParcel(parcel)
            } else {
                null
            }
        }

        /**
         * Writes 1 followed by the bundle, or 0 alone for null, so that readBundle can reconstruct
         * the nullable value.
         */
        @JvmStatic
        fun writeBundle(parcel: Parcel, bundle: Bundle?, flags: Int) {
            if (bundle != null) {
                parcel.writeInt(1)
                bundle.writeToParcel(parcel, flags)
            } else {
                parcel.writeInt(0)
            }
        }

        /**
         * Builds the quick-settings item for an exact, case-sensitive type name. Each branch sets
         * the icon ids, listener, system service and title that its item type uses. Unknown names
         * give null.
         */
        @JvmStatic
        fun createSwitchWidget(activity: Activity, type: String): SwitchItem? {
            when (type) {
                "Data" -> {
                    val switchApn = ComponentToggleItem(activity, 0)
                    // The icon ids are listed in state order by name, here off and then on;
                    // Brightness and ScreenTimeout list one drawable per level.
                    switchApn.iconIds = intArrayOf(R.drawable.switch_network_off, R.drawable.switch_network_on)
                    switchApn.listener = LocalItemListener(switchApn, 8)
                    switchApn.systemService = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    switchApn.title = activity.resources.getString(R.string.switch_apnswitch)
                    return switchApn
                }
                "Wifi" -> {
                    // The Wifi item sets nothing after construction.
                    val wifiSwitch = WifiToggleItem(activity)
                    return wifiSwitch
                }
                "GPS" -> {
                    val locationSwitch = ComponentToggleItem(activity, 1)
                    locationSwitch.iconIds = intArrayOf(R.drawable.switch_gps_off, R.drawable.switch_gps_on)
                    locationSwitch.listener = SettingsObserver(locationSwitch)
                    locationSwitch.systemService = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                    locationSwitch.title = activity.resources.getString(R.string.switch_gpsswitch)
                    return locationSwitch
                }
                "Bluetooth" -> {
                    val bluetoothSwitch = IntToggleItem(activity, 1)
                    bluetoothSwitch.iconIds = intArrayOf(R.drawable.switch_bluetooth_off, R.drawable.switch_bluetooth_on)
                    bluetoothSwitch.listener = LocalItemListener(bluetoothSwitch, 10)
                    bluetoothSwitch.title = activity.resources.getString(R.string.switch_bluetoothswitch)
                    return bluetoothSwitch
                }
                "Brightness" -> {
                    val screenBrightnessSwitch = IntToggleItem(activity, 2)
                    screenBrightnessSwitch.iconIds = intArrayOf(R.drawable.switch_brightness_low, R.drawable.switch_brightness_middle, R.drawable.switch_brightness_high, R.drawable.switch_brightness_auto)
                    // The no-argument Handler binds to the calling thread's Looper and throws on a
                    // thread without one. This applies to the Brightness, Tiltlock and
                    // ScreenTimeout branches.
                    screenBrightnessSwitch.listener = SettingsObserver(screenBrightnessSwitch, Handler(), 3)
                    screenBrightnessSwitch.title = activity.resources.getString(R.string.switch_brightnessswitch)
                    return screenBrightnessSwitch
                }
                "Autosync" -> {
                    // No listener is assigned to the Autosync item here.
                    val syncSwitch = AutoSyncToggleItem(activity)
                    syncSwitch.iconIds = intArrayOf(R.drawable.switch_sync_off, R.drawable.switch_sync_on)
                    syncSwitch.title = activity.resources.getString(R.string.switch_autosyncswitch)
                    return syncSwitch
                }
                "Sound" -> {
                    val rimgerSwitch = ComponentToggleItem(activity, 2)
                    rimgerSwitch.iconIds = intArrayOf(R.drawable.switch_ringer_off_vibrate_off, R.drawable.switch_ringer_on_vibrate_off, R.drawable.switch_ringer_off_vibrate_on)
                    rimgerSwitch.listener = LocalItemListener(rimgerSwitch, 11)
                    rimgerSwitch.systemService = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                    rimgerSwitch.title = activity.resources.getString(R.string.switch_soundswitch)
                    return rimgerSwitch
                }
                "Tiltlock" -> {
                    val tiltlock = IntToggleItem(activity, 4)
                    tiltlock.iconIds = intArrayOf(R.drawable.switch_auto_rotate_off, R.drawable.switch_auto_rotate_on)
                    tiltlock.listener = SettingsObserver(tiltlock, Handler(), 6)
                    tiltlock.title = activity.resources.getString(R.string.switch_tiltlockswitch)
                    return tiltlock
                }
                "ScreenTimeout" -> {
                    val saver = IntToggleItem(activity, 3)
                    saver.iconIds = intArrayOf(
                        R.drawable.switch_screentimeout_10s,
                        R.drawable.switch_screentimeout_30s,
                        R.drawable.switch_screentimeout_1m,
                        R.drawable.switch_screentimeout_5m,
                        R.drawable.switch_screentimeout_10m,
                        R.drawable.switch_screentimeout_infinity
                    )
                    saver.listener = SettingsObserver(saver, Handler(), 5)
                    saver.title = activity.resources.getString(R.string.switch_screentimeoutswitch)
                    return saver
                }
                "AirPlane" -> {
                    val airplane = IntToggleItem(activity, 0)
                    airplane.iconIds = intArrayOf(R.drawable.switch_air_off, R.drawable.switch_air_on)
                    airplane.listener = LocalItemListener(airplane, 9)
                    airplane.title = activity.resources.getString(R.string.switch_airplaneswitch)
                    return airplane
                }
                else -> return null
            }
        }

        /**
         * Returns silently on a match and otherwise throws ClassCastException. null always throws,
         * because isInstance(null) is false.
         */
        @JvmStatic
        fun checkCast(kClass: KClass<*>, value: Any?) {
            if (!kClass.isInstance(value)) {
                throw ClassCastException("Value cannot be cast to ${kClass.simpleName}")
            }
        }

        /**
         * Rejects blank names with IllegalArgumentException, then delegates to
         * buildClassSerialDescriptor with the type-parameter descriptors spread as varargs.
         */
        @JvmStatic
        fun createDescriptor(serialName: String, typeParameters: Array<SerialDescriptor>): SerialDescriptor {
            require(!serialName.isBlank()) { "Blank serial names are prohibited" }
            return buildClassSerialDescriptor(serialName, *typeParameters)
        }

        /**
         * Does the same for any kind other than StructureKind.CLASS. CLASS is refused because
         * class descriptors are meant to go through createDescriptor.
         */
        @JvmStatic
        @OptIn(InternalSerializationApi::class)
        fun buildDescriptor(
            serialName: String,
            kind: SerialKind,
            typeParameters: Array<SerialDescriptor>,
            builderAction: (ClassSerialDescriptorBuilder) -> Unit
        ): SerialDescriptor {
            require(!serialName.isBlank()) { "Blank serial names are prohibited" }
            require(kind != StructureKind.CLASS) {"For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead"}
            return buildSerialDescriptor(serialName, kind, *typeParameters, builder = builderAction)
        }

        /**
         * Appends every bundle key as a query parameter, sends a GET with no-cache headers, and
         * returns the body read as UTF-8. Network failures and error statuses surface as
         * IOException, because HttpURLConnection's inputStream throws for those.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun httpGetWithParams(params: Bundle, url: String): String? {
            val sb = StringBuilder(url)
            val bsIt = params.keySet().iterator()

            // "?" is added only when at least one key exists, so an empty bundle requests the bare
            // url.
            if (bsIt.hasNext()) {
                sb.append("?")
            }

            while (bsIt.hasNext()) {
                val key = bsIt.next()
                // Keys are appended raw and not URL-encoded. When getString gives null, only
                // "key=" is written.
                sb.append(key).append("=")

                val value = params.getString(key)
                if (value != null) {
                    var encodedStr = ""
                    try {
                        // URLEncoder applies form encoding. UTF-8 is a charset every JVM must
                        // support, so the empty catch does not run in practice.
                        encodedStr = URLEncoder.encode(value, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                    }

                    if (encodedStr != null) {
                        // Rewrites the form encoding into percent-encoding: "*" becomes %2A, "+"
                        // becomes %20 and "%7E" becomes "~". For example, "a b*~" encodes to
                        // "a+b*%7E" and leaves this loop as "a%20b%2A~".
                        val encodedSB = StringBuilder()
                        var i = 0
                        while (i < encodedStr.length) {
                            if (encodedStr[i] == '*') {
                                encodedSB.append("%2A")
                            } else if (encodedStr[i] == '+') {
                                encodedSB.append("%20")
                            } else if (encodedStr[i] == '%' && i + 1 < encodedStr.length &&
                                encodedStr[i + 1] == '7' && encodedStr[i + 2] == 'E'
                            ) {
                                encodedSB.append('~')
                                // Together with the i++ below, this skips all three characters of
                                // "%7E" after emitting a single "~".
                                i += 2
                            } else {
                                encodedSB.append(encodedStr.get(i))
                            }
                            i++
                        }
                        encodedStr = encodedSB.toString()
                    }
                    sb.append(encodedStr)
                }

                // The "&" separator goes in only while more keys remain, so the query never ends
                // with one.
                if (bsIt.hasNext()) {
                    sb.append("&")
                }
            }

            val u = URL(sb.toString())
            val conn = u.openConnection() as HttpURLConnection
            // Both the connect and read timeouts are 30 000 ms.
            conn.connectTimeout = 30 * 1000
            conn.readTimeout = 30 * 1000
            conn.addRequestProperty("Cache-Control", "no-cache,max-age=0")
            conn.addRequestProperty("Pragma", "no-cache")
            conn.requestMethod = "GET"
            conn.connect()

            var content = ""
            // Response lines are joined with no separators. content stays an empty string when the
            // body is empty.
            conn.inputStream?.use {
                val response = StringBuilder()
                BufferedReader(InputStreamReader(it, "UTF-8")).use { reader ->
                    var line: String?
                    while (true) {
                        line = reader.readLine()
                        if (line == null) {
                            break
                        }
                        response.append(line)
                    }
                }
                content = response.toString()
            }
            return content
        }

        /**
         * Parses SVG path data into an android Path. It first splits the string into atoms, each a
         * command letter plus its numbers, then replays them while tracking the current point and
         * the last control point. It handles M, L, H, V, C, S, Q, T, A and Z in absolute and
         * relative forms, and an empty string yields an empty Path.
         */
        @JvmStatic
        fun parseSvgPath(svgPath: String): Path {
            val path = Path()
            val svgPaths = ArrayList<ArcPathHelper>()

            var lastIndex = 0
            // Scanning starts at index 1 on the assumption that index 0 holds a command letter.
            // Each atom runs from lastIndex up to the next ASCII letter.
            var currentIndex = 1
            while (currentIndex < svgPath.length) {
                // Advance to the start of the next command letter
                while (currentIndex < svgPath.length &&
                    svgPath[currentIndex].code.let {
                        (it - 90) * (it - 65) > 0 && (it - 122) * (it - 97) > 0
                    }
                ) {
                    currentIndex++
                }
                // For "M10 20L30 40", the first pass stops at index 6 with atom "M10 20", and the
                // next atom is "L30 40".
                val atom = svgPath.substring(lastIndex, currentIndex)

                // 'z' and 'Z' take no arguments; other commands carry numbers separated by ' ' or ','
                var points: FloatArray?
                if (atom[0] == 'z' || atom[0] == 'Z') {
                    points = FloatArray(0)
                } else {
                    // atom.length is a safe upper bound on the count, because every number takes
                    // at least one character. The array is trimmed to the real count after
                    // parsing.
                    points = FloatArray(atom.length)
                    var startIndex = 1
                    var pointIndex = 0
                    while (startIndex < atom.length) {
                        var endIndex = atom.indexOf(' ', startIndex)
                        val atomLastIndex = atom.indexOf(',', startIndex)
                        // Chooses whichever separator, space or comma, comes first. With "L1,2 3",
                        // the first cut falls at the comma.
                        if (endIndex == -1 || atomLastIndex != -1 && atomLastIndex <= endIndex) {
                            endIndex = atomLastIndex
                        }
                        if (endIndex < 0) {
                            break
                        }
                        // Adjacent separators such as ", " produce empty tokens, and those are
                        // skipped.
                        if (startIndex < endIndex) {
                            points[pointIndex++] = atom.substring(startIndex, endIndex).toFloat()
                        }
                        startIndex = endIndex + 1
                    }
                    // The number after the last separator has no separator after it, so it is
                    // taken here. In "M10 20", this is how the 20 is read.
                    if (startIndex < atom.length) {
                        points[pointIndex++] = atom.substring(startIndex, atom.length).toFloat()
                    }
                    points = points.copyOf(pointIndex)
                }

                val command = atom[0]
                val helper = ArcPathHelper()
                helper.command = command
                helper.params = points
                svgPaths.add(helper)

                lastIndex = currentIndex
                // Steps past the command letter that ends this atom, so the scan for the next
                // boundary starts after it.
                currentIndex++
            }
            // Picks up a lone final command letter that the loop skipped. For "M0 0Z", the loop
            // ends with lastIndex 4 and currentIndex 5, so Z is added here with no arguments.
            if (currentIndex - lastIndex == 1 && lastIndex < svgPath.length) {
                val helper = ArcPathHelper()
                helper.command = svgPath[lastIndex]
                helper.params = FloatArray(0)
                svgPaths.add(helper)
            }

            val atoms = svgPaths.toTypedArray()
            if (atoms != null) {
                // Starting at 'm' means the first S or T finds no earlier curve to reflect.
                var previousCommand: Char = 'm'
                // Holds, in order, the current x, current y, last control x and last control y,
                // carried from one atom to the next.
                val lastKeyPoint = FloatArray(4)
                var currentX: Float
                var currentY: Float
                var ctrlPointX: Float
                var ctrlPointY: Float
                // increment is how many arguments one repetition of the command uses, so "L1 2 3
                // 4" draws two lines.
                var increment = 2
                for (i in atoms.indices) {
                    val atom = atoms[i]
                    var command = atom.command
                    currentX = lastKeyPoint[0]
                    currentY = lastKeyPoint[1]
                    ctrlPointX = lastKeyPoint[2]
                    ctrlPointY = lastKeyPoint[3]
                    when (command) {
                        'Z', 'z' -> {
                            path.close()
                            previousCommand = command
                            continue
                        }
                        'M', 'm' -> increment = 2
                        'L', 'l' -> increment = 2
                        'H', 'h', 'V', 'v' -> increment = 1
                        'C', 'c' -> increment = 6
                        'Q', 'q', 'S', 's' -> increment = 4
                        'A', 'a' -> increment = 7
                        else -> increment = 2
                    }
                    var j = 0
                    while (j < atom.params!!.size) {
                        when (command) {
                            'M' -> {
                                // Absolute commands replace the tracked point; the lowercase forms
                                // add their arguments to it.
                                path.moveTo(atom.params!![j], atom.params!![j + 1])
                                currentX = atom.params!![j]
                                currentY = atom.params!![j + 1]
                            }
                            'm' -> {
                                path.rMoveTo(atom.params!![j], atom.params!![j + 1])
                                currentX += atom.params!![j]
                                currentY += atom.params!![j + 1]
                            }
                            'L' -> {
                                path.lineTo(atom.params!![j], atom.params!![j + 1])
                                currentX = atom.params!![j]
                                currentY = atom.params!![j + 1]
                            }
                            'l' -> {
                                path.rLineTo(atom.params!![j], atom.params!![j + 1])
                                currentX += atom.params!![j]
                                currentY += atom.params!![j + 1]
                            }
                            'H' -> {
                                // H changes only x and draws at the current y; V does the same for
                                // y.
                                path.lineTo(atom.params!![j], currentY)
                                currentX = atom.params!![j + 0]
                            }
                            'h' -> {
                                path.rLineTo(atom.params!![j], 0f)
                                currentX += atom.params!![j + 0]
                            }
                            'V' -> {
                                path.lineTo(currentX, atom.params!![j])
                                currentY = atom.params!![j + 0]
                            }
                            'v' -> {
                                path.rLineTo(0f, atom.params!![j])
                                currentY += atom.params!![j + 0]
                            }
                            'C' -> {
                                path.cubicTo(
                                    atom.params!![j + 0], atom.params!![j + 1],
                                    atom.params!![j + 2], atom.params!![j + 3],
                                    atom.params!![j + 4], atom.params!![j + 5]
                                )
                                currentX = atom.params!![j + 4]
                                currentY = atom.params!![j + 5]
                                // The second control point of C is kept so that a following S can
                                // mirror it.
                                ctrlPointX = atom.params!![j + 2]
                                ctrlPointY = atom.params!![j + 3]
                            }
                            'c' -> {
                                path.rCubicTo(
                                    atom.params!![j + 0],
                                    atom.params!![j + 1],
                                    atom.params!![j + 2],
                                    atom.params!![j + 3],
                                    atom.params!![j + 4],
                                    atom.params!![j + 5]
                                )
                                // Relative control offsets are turned into absolute coordinates
                                // here, so the reflection arithmetic below always works in
                                // absolute space.
                                ctrlPointX = currentX + atom.params!![j + 2]
                                ctrlPointY = currentY + atom.params!![j + 3]
                                currentX += atom.params!![j + 4]
                                currentY += atom.params!![j + 5]
                            }
                            'S' -> {
                                // todo test S and s cases
                                var ctrlX = currentX
                                var ctrlY = currentY
                                if (previousCommand == 'c' || previousCommand == 's' ||
                                    previousCommand == 'C' || previousCommand == 'S'
                                ) {
                                    // Mirrors the previous control point through the current
                                    // point. A curve ending at (10,10) with control point (8,6)
                                    // gives (12,14).
                                    ctrlX = currentX * 2f - ctrlPointX
                                    ctrlY = currentY * 2f - ctrlPointY
                                }
                                path.cubicTo(
                                    ctrlX, ctrlY,
                                    atom.params!![j + 0], atom.params!![j + 1],
                                    atom.params!![j + 2], atom.params!![j + 3]
                                )
                                currentX = atom.params!![j + 2]
                                currentY = atom.params!![j + 3]
                                ctrlPointX = atom.params!![j + 0]
                                ctrlPointY = atom.params!![j + 1]
                            }
                            's' -> {
                                // todo test S and s cases
                                var ctrlX = 0f
                                var ctrlY = 0f
                                if (previousCommand == 'c' || previousCommand == 's' ||
                                    previousCommand == 'C' || previousCommand == 'S'
                                ) {
                                    // For s, the mirrored control is written as an offset from the
                                    // current point. Using the same numbers, the offset is (10-8,
                                    // 10-6) = (2,4).
                                    ctrlX = currentX - ctrlPointX
                                    ctrlY = currentY - ctrlPointY
                                }
                                path.rCubicTo(
                                    ctrlX, ctrlY,
                                    atom.params!![j + 0], atom.params!![j + 1],
                                    atom.params!![j + 2], atom.params!![j + 3]
                                )
                                ctrlPointX = currentX + atom.params!![j + 0]
                                ctrlPointY = currentY + atom.params!![j + 1]
                                currentX += atom.params!![j + 2]
                                currentY += atom.params!![j + 3]
                            }
                            'Q' -> {
                                path.quadTo(
                                    atom.params!![j + 0], atom.params!![j + 1],
                                    atom.params!![j + 2], atom.params!![j + 3]
                                )
                                ctrlPointX = atom.params!![j + 0]
                                ctrlPointY = atom.params!![j + 1]
                                currentX = atom.params!![j + 2]
                                currentY = atom.params!![j + 3]
                            }
                            'q' -> {
                                path.rQuadTo(
                                    atom.params!![j + 0], atom.params!![j + 1],
                                    atom.params!![j + 2], atom.params!![j + 3]
                                )
                                ctrlPointX = currentX + atom.params!![j + 0]
                                ctrlPointY = currentY + atom.params!![j + 1]
                                currentX += atom.params!![j + 2]
                                currentY += atom.params!![j + 3]
                            }
                            'T' -> {
                                // todo test T and t cases
                                var ctrlX = currentX
                                var ctrlY = currentY
                                if (previousCommand == 'q' || previousCommand == 't' ||
                                    previousCommand == 'Q' || previousCommand == 'T'
                                ) {
                                    // T mirrors the previous quadratic control point in the same
                                    // way. The mirrored point is stored below so that a chain of T
                                    // commands keeps reflecting.
                                    ctrlX = currentX * 2f - ctrlPointX
                                    ctrlY = currentY * 2f - ctrlPointY
                                }
                                path.quadTo(ctrlX, ctrlY, atom.params!![j + 0], atom.params!![j + 1])
                                ctrlPointX = ctrlX
                                ctrlPointY = ctrlY
                                currentX = atom.params!![j + 0]
                                currentY = atom.params!![j + 1]
                            }
                            't' -> {
                                // todo test T and t cases
                                var ctrlX = 0f
                                var ctrlY = 0f
                                if (previousCommand == 'q' || previousCommand == 't' ||
                                    previousCommand == 'Q' || previousCommand == 'T'
                                ) {
                                    ctrlX = currentX - ctrlPointX
                                    ctrlY = currentY - ctrlPointY
                                }
                                path.rQuadTo(ctrlX, ctrlY, atom.params!![j + 0], atom.params!![j + 1])
                                ctrlPointX = currentX + ctrlX
                                ctrlPointY = currentY + ctrlY
                                currentX += atom.params!![j]
                                currentY += atom.params!![j + 1]
                            }
                            'A' -> {
                                // Passes the start point, the end point and then rx, ry, rotation,
                                // large-arc flag and sweep flag, taken from the standard SVG arc
                                // argument order: rx ry rotation large-arc sweep x y.
                                ArcPathHelper.addArc(
                                    path, currentX, currentY,
                                    atom.params!![j + 5], atom.params!![j + 6],
                                    atom.params!![j + 0], atom.params!![j + 1], atom.params!![j + 2],
                                    atom.params!![j + 3] != 0f, atom.params!![j + 4] != 0f
                                )
                                currentX = atom.params!![j + 5]
                                currentY = atom.params!![j + 6]
                                // After an arc, the control point is reset to the endpoint,
                                // because arcs leave no control point for S or T to reflect.
                                ctrlPointX = currentX
                                ctrlPointY = currentY
                            }
                            'a' -> {
                                ArcPathHelper.addArc(
                                    path, currentX, currentY,
                                    atom.params!![j + 5] + currentX, atom.params!![j + 6] + currentY,
                                    atom.params!![j + 0], atom.params!![j + 1], atom.params!![j + 2],
                                    atom.params!![j + 3] != 0f, atom.params!![j + 4] != 0f
                                )
                                currentX += atom.params!![j + 5]
                                currentY += atom.params!![j + 6]
                                ctrlPointX = currentX
                                ctrlPointY = currentY
                            }
                            'Z', 'z' -> path.close()
                        }
                        j += increment
                        // Updated on each repetition, so in a repeated S the second group reflects
                        // off the first.
                        previousCommand = command
                    }
                    // Saves the point and control state for the next atom.
                    lastKeyPoint[0] = currentX
                    lastKeyPoint[1] = currentY
                    lastKeyPoint[2] = ctrlPointX
                    lastKeyPoint[3] = ctrlPointY
                    previousCommand = command
                }
            }
            return path
        }
        /**
         * Milliseconds since the Unix epoch.
         */
        @JvmStatic
        fun getCurrentTime() = Date().time
        /**
         * Opens the market details page for packageName. It first tries the store app pinned by
         * setPackage, then any app that handles the URI, and finally shows a no_app_store toast.
         * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start it.
         */
        @JvmStatic
        fun openPlayStore(context: Context, packageName: String) {
            val viewIntent = Intent("android.intent.action.VIEW")
            viewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            viewIntent.data = Uri.parse("market://details?id=$packageName")
            viewIntent.setPackage("com.android.vending")
            try {
                context.startActivity(viewIntent)
                return
            } catch (ignored: Exception) {
                // Clearing the package lets any handler of the market: URI receive the second
                // attempt.
                viewIntent.setPackage(null)
                try {
                    context.startActivity(viewIntent)
                    return
                } catch (e: Exception) {
                    val stringId = R.string.no_app_store
                    createSafeToast(stringId, context).show()
                    return
                }
            }
        }

        /**
         * Draws a dp_60-square ring icon: a background circle whose color depends on whether
         * value3 is 0, then a progress arc. value is a percentage of a full turn.
         */
        @JvmStatic
        fun createProgressIcon(context: Context, value: Int, value3: Int): Bitmap? {
            val color: Int = 0x10000000
            val colorInner: Int = 0x10FFFFFF
            val color3: Int = -10304927
            val dp60: Float = context.resources.getDimension(R.dimen.dp_60)

            val delta = 5f
            // The stroke is 10 px wide and centred on the radius, so it extends 5 px each way. The
            // 5 px inset keeps the ring's outer edge inside the bitmap.
            val radius = dp60 / 2 - delta
            val strokeWidth = 10f
            val bitmap = Bitmap.createBitmap(dp60.toInt(), dp60.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

            // draw background
            paint.strokeWidth = strokeWidth
            paint.style = Paint.Style.STROKE
            paint.strokeCap = Paint.Cap.ROUND
            paint.color = if (value3 == 0) color else colorInner
            canvas.drawCircle(dp60 / 2, dp60 / 2, radius, paint)

            // draw progress
            paint.color = color3
            val rectF = RectF(delta, delta, dp60 - delta, dp60 - delta)
            // The arc starts at -90°, the top of the circle, and sweeps clockwise. The 1f factor
            // forces float math, so value 25 gives 90° instead of the 0 that integer division
            // would give.
            canvas.drawArc(rectF, -90f, 1f * value / 100 * 360, false, paint)

            return bitmap
        }

        /**
         * Closes a stream if one is given and ignores any IOException.
         */
        @JvmStatic
        fun closeStreamQuietly(stream: InputStream?) {
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                }
            }
        }

        @JvmStatic
        fun closeOutputQuietly(stream: OutputStream?) {
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                }
            }
        }

        /**
         * Fills the shared screen and memory fields. screenHeight adds the navigation bar height
         * to heightPixels.
         */
        @JvmStatic
        fun initDisplayMetrics(ctx : Context) {
            val dm = ctx.resources.displayMetrics
            density = dm.density
            val navHeight = LauncherFlags.getNavigationBarHeight(ctx.resources)
            screenHeight = dm.heightPixels + navHeight
            screenWidth = dm.widthPixels

            // Any failure, including a parse error, leaves totalMemory unchanged, which means 0 on
            // the first run.
            try {
                totalMemory = readTotalMemory()
            } catch (ignore: Exception) {
            }
        }

        /**
         * Reads only the first line of /proc/meminfo and returns the number between ':' and 'k',
         * in kilobytes. A first line of "MemTotal: 3841236 kB" gives 3841236.
         */
        @JvmStatic
        fun readTotalMemory(): Long {
            var firstLine: String? = null
            var bufferedReader: BufferedReader? = null
            try {
                bufferedReader = BufferedReader(FileReader("/proc/meminfo"), 8)
                firstLine = bufferedReader.readLine()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    bufferedReader?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // If the file could not be read, firstLine is still null and !! throws. A line without
            // ':' or 'k' fails in substring or toLong.
            firstLine = firstLine!!.substring(firstLine.indexOf(":") + 1, firstLine.indexOf("k")).trim()
            return firstLine.toLong()
        }

        /**
         * On API 24 and 25 only, the new toast goes through patchToast, which uses SafeHandler(0).
         * Other API levels get it unchanged.
         */
        @JvmStatic
        fun createSafeToastWithText(context: Context, duration: Int, text: CharSequence): Toast {
            val toast = Toast.makeText(context, text, duration)
            val api = Build.VERSION.SDK_INT
            if (api == Build.VERSION_CODES.N || api == Build.VERSION_CODES.N_MR1) {
                val hackToast = toast
                patchToast(hackToast)
            }

            return toast
        }

        /**
         * Makes a short toast from a string resource and, on API 24 and 25, performs the handler
         * swap inline with SafeHandler(2). A missing field or denied access prints the error and
         * returns the toast unpatched.
         */
        @JvmStatic
        fun createSafeToast(resId: Int, context: Context): Toast {
            val toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT)

            val api = Build.VERSION.SDK_INT
            if (api == Build.VERSION_CODES.N || api == Build.VERSION_CODES.N_MR1) {
                try {
                    // Reflects into Toast's private mTN object and its mHandler. The original
                    // handler becomes the SafeHandler's target, and the SafeHandler is written
                    // back into mHandler.
                    val field = Toast::class.java.getDeclaredField("mTN")
                    field.isAccessible = true
                    val tn = field.get(toast)
                    val preHandlerField = tn!!.javaClass.getDeclaredField("mHandler")
                    preHandlerField.isAccessible = true
                    val preHandler = preHandlerField.get(tn) as Handler
                    val handler = SafeHandler(2)
                    handler.target = preHandler
                    preHandlerField.set(tn, handler)
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

            }
            return toast
        }

        /**
         * Performs the same handler swap on any toast without checking the API level. Exceptions
         * other than NoSuchFieldException and IllegalAccessException reach the caller.
         */
        @JvmStatic
        fun patchToast(toast: Toast?) {

            try {
                val field = Toast::class.java.getDeclaredField("mTN")
                field.isAccessible = true
                val tn = field.get(toast)
                val preHandlerField = tn!!.javaClass.getDeclaredField("mHandler")
                preHandlerField.isAccessible = true
                val preHandler = preHandlerField.get(tn) as Handler
                val handler = SafeHandler(0)
                handler.target = preHandler
                preHandlerField.set(tn, handler)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }

        /**
         * Returns this package's versionName, which may itself be null, or "unknown" when the
         * package lookup fails.
         */
        @JvmStatic
        fun getAppVersionName(ctx: Context): String? {
            try {
                val info = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
                if (info != null) {
                    return info.versionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return "unknown"
        }

        /**
         * Sends eventName with a single "type" attribute to the analytics SDK. Both Exception and
         * Error are swallowed, so a failed report does not reach the caller.
         */
        @JvmStatic
        fun logAnalyticsEvent(ctx: Context, eventName: String, eventValue: String) {
            val map = HashMap<String, String>()
            map.put("type", eventValue)
            try {
                MobclickAgent.onEvent(ctx, eventName, map)
            } catch (e: Exception) {
            } catch (e: Error) {
            }
        }
    }

    /**
     * Implementations return a GifInfoHandle and may throw IOException.
     */
    @Throws(IOException::class)
    abstract fun loadGifInfo(): GifInfoHandle
    /**
     * Implementations take a string and an optional list, return an optional list, and may throw
     * SSLPeerUnverifiedException.
     */
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun requestList(s: String, list: List<*>?): List<*>?
}
