/*
 * Gathers static helpers for a launcher, grouped by concern: system brightness settings, saved
 * quick-switch order, frequent and recent app lookups, search and calendar intents, OpenGL ES
 * shader and texture setup, JSON parsing, the premium-upgrade and rate dialogs, plain HTTP GET
 * text fetching, bitmap colour sampling, and reflection-based hooks. The GL helpers all report
 * failure through checkGlError, which throws on any pending GL error. toDuration,
 * millisToDuration, toRawDuration and coerceToMaxSafe share one raw duration encoding whose lowest
 * bit selects the unit: 0 for nanoseconds, 1 for milliseconds. parseIsoDuration builds its result
 * from those helpers. The prime-rate flow shares companion state, a preference flag and a marker
 * file: showPrimeRateDialog reads and advances that state, and updatePrimeRateState settles and
 * clears the timestamps.
 */
package app.common

import android.app.Activity
import android.app.AppOpsManager
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.opengl.GLES20
import android.opengl.GLUtils
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.util.ServiceBinder
import adid.AdvertisingInfo
import adid.IdentifierClient

import app.launcher.util.LauncherUtils

import com.example.search.model.HotWordInfo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.midelor.compat.ComponentKey
import com.s22.launcher.Launcher
import com.s22.launcher.locker.LockerEntry
import com.s22launcher.galaxy.launcher.R
import com.umeng.analytics.MobclickAgent

import app.dialog.RateDialog

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toTimeUnit
import durations.Spans

import compat.AppEntry
import compat.IntentResolver
import compat.UserHandleCompat

import app.sidebar.HeaderClickListener

import prefs.PrefsHelper

import app.prime.BillingManager
import app.prime.ActionClickListener
import app.prime.DismissDialogListener
import app.prime.PrimeCheckDialogListener
import app.prime.RateAppClickListener

import ranking.AppRanking
import ranking.RankingInfo

import app.model.LabelInfo


import app.iconpack2.LauncherFiles



import app.dorvirix.SafeHandler

import app.collections.TaskRunnable

import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.AbstractCollection
import java.util.Collections
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.json.JSONObject

abstract class AppUtils {
    /**
     * A val set inline and never reassigned, so it is always 9 and both overrides always take
     * their first branch.
     */
    @JvmField
    val variant: Int = 9

    /**
     * Hashes the simple class name, so all instances of the same subclass share one hash code;
     * equals is not overridden here and stays identity-based.
     */
    override fun hashCode(): Int {
        return when (variant) {
            9 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    /**
     * Returns the runtime subclass's simple name, so a subclass with no simple name, such as an
     * anonymous one, makes the !! throw.
     */
    override fun toString(): String {
        return when (variant) {
            9 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Cache read by getInstallerPackage; it starts as "", so the first call there always takes
         * the lookup branch.
         */
        @JvmField
        var installerPackage: String? = ""

        /**
         * In-memory counter of prime-rate dialog checks; 0 means it has not been loaded from
         * preferences yet, so showPrimeRateDialog reloads it then.
         */
        @JvmField
        var primeRateClicks = 0

        /**
         * Millisecond timestamp, with -1 meaning unset; updatePrimeRateState treats more than 10 s
         * since this time as a completed rating and resets it to -1 afterwards.
         */
        @JvmField
        var lastPrimeRateTime: Long = -1

        /**
         * Second millisecond timestamp with the same -1 and 10 s rules as lastPrimeRateTime;
         * updatePrimeRateState checks it only when the first timestamp does not qualify.
         */
        @JvmField
        var pendingPrimeRateTime: Long = -1

        /**
         * Volatile because getCompatDrawable may flip it to false from any thread; once false,
         * drawables load only through ResourcesCompat for the rest of the process.
         */
        @Volatile
        @JvmField
        var appCompatResourcesEnabled: Boolean = true

        @JvmField
        var collection: AbstractCollection<*>? = null

        @JvmField
        var enabled: Boolean = true

        @JvmField
        var appContext: Context? = null

        /**
         * Preference key for the boolean that lets showPrimeRateDialog run; it is written false
         * once a rating is recorded.
         */
        private const val ShowPrimeRateFlag = "show_prime_rate_flag"
        private const val RATE_CLICK = "show_prime_rate_click"

        /**
         * Returns -1 when automatic brightness is on (mode 1), otherwise the stored manual level.
         * A missing mode setting leaves brightMode at 0, which counts as manual, and a missing
         * level leaves -1.
         */
        @JvmStatic
        fun getScreenBrightness(context: Context): Int {
            var brightMode = 0
            try {
                brightMode = Settings.System.getInt(context.contentResolver, "screen_brightness_mode")
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }
            var brightness = -1
            if (brightMode == 1) {
                return -1
            }
            try {
                brightness = Settings.System.getInt(context.contentResolver, "screen_brightness")
            } catch (e2: Settings.SettingNotFoundException) {
                e2.printStackTrace()
            }
            // On the one checked brand, from API 24 up, the stored level is read on a 0..1000
            // scale and mapped to 0..255; for example 500 gives (500 / 1000) * 255 = 127.5,
            // truncated to 127.
            return if (TextUtils.equals("Xiaomi", Build.BRAND) && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                ((brightness / 1000.0f) * 255.0f).toInt()
            } else brightness
        }

        /**
         * Reads the saved quick-switch order for slot i from the switch_order preferences, falling
         * back to a fixed default list of ten switches when nothing is saved.
         */
        @JvmStatic
        fun getSwitchOrder(i: Int, context: Context): ArrayList<String> {
            val context2 = context

            val SWITCH_ORDER_XML = "switch_order"
            val sharedPreferences = context2.getSharedPreferences(SWITCH_ORDER_XML, Context.MODE_MULTI_PROCESS)
            val arrayList = ArrayList<String>()
            // The preference key is the slot number as text, so slot 2 is stored under "2".
            val str = sharedPreferences.getString("" + i, "")
            if (TextUtils.isEmpty(str)) {
                arrayList.add("Wifi")
                arrayList.add("Data")
                arrayList.add("Sound")
                arrayList.add("Brightness")
                arrayList.add("AirPlane")
                arrayList.add("Bluetooth")
                arrayList.add("Tiltlock")
                arrayList.add("GPS")
                arrayList.add("ScreenTimeout")
                arrayList.add("Autosync")
                return arrayList
            }
            // Splits the saved comma list and drops trailing empty pieces, so "Wifi,GPS," gives
            // two entries; any "FlashLight" entry is filtered out of the returned order.
            for (split in str!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                if (!TextUtils.equals(split, "FlashLight")) {
                    arrayList.add(split)
                }
            }
            return arrayList
        }

        /**
         * Returns up to five launchable entries for the top-ranked apps, excluding this app
         * itself; any exception stops the scan and returns what was collected so far.
         */
        @JvmStatic
        fun getFrequentApps(context: Context): ArrayList<AppEntry> {
            val items = ArrayList<AppEntry>()
            try {
                // Creates the shared AppRanking on first use and runs it on a new thread; the
                // lines after this read whatever items it holds at that moment.
                if (AppRanking.sInstance == null) {
                    val ranking = AppRanking(context)
                    AppRanking.sInstance = ranking
                    Thread(ranking).start()
                }
                val frequentAppsRanking = AppRanking.sInstance!!
                // Copies the items before filtering and sorting, so the shared ranking list is
                // never modified here.
                val sortedTempRanking = ArrayList<RankingInfo?>(frequentAppsRanking.items)
                // Iterates backwards so removeAt does not shift the indices still to be visited;
                // only non-null entries whose state is exactly 1 are kept.
                for (i in sortedTempRanking.indices.reversed()) {
                    val rankingInfo = sortedTempRanking[i]
                    if (rankingInfo == null || rankingInfo.state != 1L) {
                        sortedTempRanking.removeAt(i)
                    }
                }
                Collections.sort(sortedTempRanking, AppRanking.COMPARATOR)
                // Only the first five after sorting are examined, so skipping this app or failing
                // to match an activity leaves fewer than five results.
                for (rankingInfo2 in sortedTempRanking.subList(0, Math.min(5, sortedTempRanking.size))) {
                    val componentName = rankingInfo2!!.componentName
                    if (context.packageName == componentName.packageName) {
                        continue
                    }
                    // Looks up the package's activities for the current user and keeps the one
                    // whose component equals the ranked one; without a match the ranked app is
                    // dropped.
                    val list = IntentResolver.getInstance(context)
                        .getActivityList(componentName.packageName, UserHandleCompat.myUserHandle())
                    var i2 = 0
                    while (true) {
                        if (i2 >= list.size) {
                            break
                        }
                        val info = list[i2]
                        if (componentName == info.componentName) {
                            items.add(info)
                            break
                        }
                        i2++
                    }
                    if (items.size >= 5) {
                        return items
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return items
        }

        /**
         * Builds a web-search intent that starts in a new task; when the system reports a global
         * search activity, the intent is limited to that activity's package, otherwise any handler
         * may resolve it.
         */
        @JvmStatic
        fun getWebSearchIntent(context: Context): Intent {
            try {
                val service = context.getSystemService(Context.SEARCH_SERVICE) as SearchManager
                val globalSearchActivity = service.globalSearchActivity
                val intent = Intent("android.speech.action.WEB_SEARCH")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (globalSearchActivity != null) {
                    intent.setPackage(globalSearchActivity.packageName)
                }
                return intent
            } catch (unused: ActivityNotFoundException) {
                val intent2 = Intent("android.speech.action.WEB_SEARCH")
                intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                return intent2
            }
        }

        // Replaces the toast's internal handler with a wrapping one.
        @JvmStatic
        fun hookToastHandler(toast: Toast) {
            try {
                // Reads the private mTN field of the toast and then the mHandler field inside it;
                // if either field is missing the stack trace is printed and the toast is left
                // unchanged.
                val tnField = Toast::class.java.getDeclaredField("mTN")
                tnField.isAccessible = true
                val tn = tnField.get(toast)
                val handlerField = tn.javaClass.getDeclaredField("mHandler")
                handlerField.isAccessible = true
                val handler = handlerField.get(tn) as Handler?
                val wrappedHandler = SafeHandler(1)
                // The original handler becomes the target of the SafeHandler, and the SafeHandler
                // is then written back into the same field.
                wrappedHandler.target = handler
                handlerField.set(tn, wrappedHandler)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun isMediaUri(uri: Uri?): Boolean {
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        /**
         * Creates, sources and compiles a shader and returns its handle. It must run on a thread
         * with a current GL context, and a pending GL error makes checkGlError throw.
         */
        @JvmStatic
        fun loadShader(shaderType: Int, shaderCode: String): Int {
            val shader = GLES20.glCreateShader(shaderType)
            GLES20.glShaderSource(shader, shaderCode)
            GLES20.glCompileShader(shader)
            checkGlError("glCompileShader")
            return shader
        }

        /**
         * Uploads the bitmap as mip level 0 of a new 2D texture, with clamp-to-edge wrapping and
         * linear filtering on both axes, and returns the texture handle.
         */
        @JvmStatic
        fun loadTexture(bmp: Bitmap): Int {
            val textureHandles = IntArray(1)
            GLES20.glGenTextures(1, textureHandles, 0)
            checkGlError("glGenTextures")
            val textureHandle = textureHandles[0]
            // A zero handle means no texture name was generated, so nothing is bound or uploaded
            // and the check below throws.
            if (textureHandle != 0) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0)
                checkGlError("texImage2D")
            }
            // Re-reads the generated handle; a nonzero value is returned, and zero is logged and
            // turned into a RuntimeException.
            val textureHandle2 = textureHandles[0]
            if (textureHandle2 != 0) {
                return textureHandle2
            }
            Log.e("GLUtil", "Error loading texture (empty texture handle)")
            throw RuntimeException("Error loading texture (empty texture handle).")
        }

        /**
         * Sends one analytics event whose map holds str under the key "type"; every Exception and
         * Error from MobclickAgent is swallowed, so tracking never fails the caller.
         */
        @JvmStatic
        fun trackEvent(context: Context?, eventName: String?, str: String?) {
            val map = HashMap<String, String?>()
            map["type"] = str
            try {
                MobclickAgent.onEvent(context, eventName, map)
            } catch (e: Exception) {
            } catch (e2: Error) {
            }
        }

        /**
         * Expects an object whose "hotword" array holds objects with title, title_link and
         * news_date. Malformed JSON or a missing field stops parsing, and the entries built before
         * that are returned.
         */
        @JvmStatic
        fun parseHotWords(str: String?): ArrayList<HotWordInfo> {
            val arrayList = ArrayList<HotWordInfo>()
            try {
                val jSONArray = JSONObject(str).getJSONArray("hotword")
                var it = 0
                while (it < jSONArray.length()) {
                    val jSONObject = jSONArray[it] as JSONObject
                    val hotWordInfo = HotWordInfo()
                    hotWordInfo.word = jSONObject.getString("title")
                    hotWordInfo.url = jSONObject.getString("title_link")
                    hotWordInfo.newsDate = jSONObject.getString("news_date")
                    arrayList.add(hotWordInfo)
                    it++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return arrayList
        }

        // Parses a whole number; values with more than 16 plain digits are clamped to the Long range.
        @JvmStatic
        fun parseLongClamped(str: String): Long {
            val length = str.length
            // Skips one leading sign so the 16-digit length test counts digits only; for example
            // "-12345678901234567" has 17 digits after the sign.
            val startIndex = if (length > 0 && "+-".indexOf(str[0]) >= 0) 1 else 0
            if (length - startIndex > 16) {
                var allDigits = true
                for (index in startIndex..str.lastIndex) {
                    val ch = str[index]
                    // ':' is the character right after '9', so this rejects anything outside
                    // '0'..'9'; a long string with any other character falls through to toLong.
                    if ('0' > ch || ch >= ':') {
                        allDigits = false
                        break
                    }
                }
                if (allDigits) {
                    // An all-digit string that long becomes Long.MIN_VALUE when it starts with '-'
                    // and Long.MAX_VALUE otherwise, whatever its real value.
                    return if (str[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
                }
            }
            // Strips a leading '+' before toLong, so "+42" gives 42; a string that is not numeric
            // makes toLong throw NumberFormatException.
            if (str.startsWith("+")) {
                return str.substring(1).toLong()
            }
            return str.toLong()
        }

        /**
         * Reads one JSON object holding an entry for each of ten fixed site names and turns each
         * entry into a LabelInfo whose packageName is that site name.
         */
        @JvmStatic
        fun parseSuggestedSites(str: String?): ArrayList<LabelInfo> {
            val strArr = arrayOf("facebook", "google", "twitter", "yeahoo", "youtube", "amazon", "booking", "cnn", "buzzfeed", "airbnb")
            val arrayList = ArrayList<LabelInfo>()
            try {
                val jSONObject = JSONObject(str)
                // Walks all ten names in order; a missing key makes getString throw, which ends
                // the loop and returns the sites parsed so far.
                for (i in 0..9) {
                    val string = jSONObject.getString(strArr[i])
                    if (string != null) {
                        val labelInfo = LabelInfo()
                        labelInfo.packageName = strArr[i]
                        // Treats the entry as flat text: braces are removed and the rest is split
                        // on commas into "key":"value" pieces.
                        val strArr2 = string.replace("{", "").replace("}", "")
                            .split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        var i2 = 0
                        while (i2 < strArr2.size) {
                            // Decides between the two fields by the piece's key with quotes
                            // removed; a piece keyed icon fills shortLabel, and every other piece
                            // fills className.
                            if (strArr2[i2].replace("\"", "").split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()[0] == "icon") {
                                // Drops the first eight characters, which is the quoted icon key
                                // plus the colon and opening quote, and the last character;
                                // "icon":"a\/b" gives a/b once escaped slashes are restored.
                                labelInfo.shortLabel = strArr2[i2].substring(8, strArr2[i2].length - 1).replace("\\/", "/")
                            } else {
                                // Drops the first seven characters and the last one, which fits a
                                // three-letter key: "abc":"v" gives v.
                                labelInfo.className = strArr2[i2].substring(7, strArr2[i2].length - 1).replace("\\/", "/")
                            }
                            i2++
                        }
                        arrayList.add(labelInfo)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return arrayList
        }

        // Packs each entry into one byte as group * 3 + index.
        @JvmStatic
        fun encodeKeys(list: ArrayList<LockerEntry>?): String {
            // A null list encodes to "". Otherwise each entry becomes one byte, so the result has
            // as many bytes as the list has entries.
            return if (list == null) {
                ""
            } else {
                val size = list.size
                val array = ByteArray(size)
                for (i in 0 until size) {
                    val lockerEntry = list[i]
                    // For example, group 2 and index 1 give 2 * 3 + 1 = 7; decodeKeys turns 7 back
                    // into 7 / 3 = 2 and 7 % 3 = 1.
                    array[i] = ((lockerEntry.group * 3) + lockerEntry.index).toByte()
                }
                // Builds the string from the bytes with the platform default charset, the same
                // charset decodeKeys uses through toByteArray.
                String(array)
            }
        }

        /**
         * Writes the brightness mode and the level to system settings and notifies observers of
         * the brightness URI after each write; the caller needs permission to write system
         * settings.
         */
        @JvmStatic
        fun setScreenBrightness(contentResolver: ContentResolver, brightness: Int, auto: Boolean) {
            val notifyUri = Settings.System.getUriFor("screen_brightness")
            // Automatic mode writes only mode 1; the brightness argument is ignored on this path.
            if (auto) {
                Settings.System.putInt(contentResolver, "screen_brightness_mode", 1)
                contentResolver.notifyChange(notifyUri, null)
                return
            }
            var brightness2 = brightness
            Settings.System.putInt(contentResolver, "screen_brightness_mode", 0)
            contentResolver.notifyChange(notifyUri, null)
            // Inverse of the mapping in getScreenBrightness: 128 becomes (128 / 255) * 1000 =
            // 501.96, truncated to 501.
            if (TextUtils.equals("Xiaomi", Build.BRAND) && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                brightness2 = ((brightness / 255.0f) * 1000.0f).toInt()
            }
            Settings.System.putInt(contentResolver, "screen_brightness", brightness2)
            contentResolver.notifyChange(notifyUri, null)
        }

        /**
         * Returns true when the device is supported or prime is unlocked. Otherwise it returns
         * false, and it first shows the upgrade dialog when a billing manager exists.
         */
        @JvmStatic
        fun requirePrime(activity: Activity, billingManager: BillingManager?): Boolean {
            // Both conditions must fail before the dialog path is taken, so an unlocked prime
            // state is enough on an unsupported device.
            if (!LauncherUtils.isDeviceSupported(activity) && !Launcher.primeUnlocked) {
                if (billingManager == null) {
                    // can't bill, don't show prime dialog
                    return false
                }

                // show default prime encouragement
                val builder = MaterialAlertDialogBuilder(activity, R.style.LibTheme_MD_Dialog_Round)
                builder.setTitle(R.string.prime_dialog_title)
                        .setMessage(R.string.prime_msg)
                        .setNegativeButton(R.string.cancel, DismissDialogListener(1))
                        .setPositiveButton(R.string.prime_got, ActionClickListener(0, activity, billingManager))
                builder.show()
                return false // can't use prime
            }
            // can use prime
            return true
        }

        /**
         * Shows the upgrade dialog with cancel, check and purchase buttons unless the device is
         * supported or no billing manager is given; unlike requirePrime it does not consult
         * Launcher.primeUnlocked.
         */
        @JvmStatic
        fun showPrimeDialog(activity: AppCompatActivity, billingManager: BillingManager?, fromSettings: Boolean) {
            if (LauncherUtils.isDeviceSupported(activity)) {
                // already has prime
                return
            }

            if (billingManager == null) {
                // can't bill, don't show prime dialog
                return
            }

            // show default prime encouragement
            val builder = MaterialAlertDialogBuilder(activity, R.style.LibTheme_MD_Dialog)
            builder.setTitle(R.string.prime_dialog_title)
                    .setMessage(R.string.prime_msg)
                    .setNegativeButton(R.string.cancel, DismissDialogListener(0))
                    .setNeutralButton(R.string.prime_check, PrimeCheckDialogListener(fromSettings, activity))
                    .setPositiveButton(R.string.prime_got, ActionClickListener(0, activity, billingManager))
            builder.show()
        }

        /**
         * Shows the rate dialog on every fifth qualifying call and returns true only then; the
         * call count is kept in memory and in preferences.
         */
        @JvmStatic
        fun showPrimeRateDialog(activity: Activity?): Boolean {
            // A null activity returns false at once through the elvis. The dialog also needs an
            // unsupported device, prime unlocked and the show flag still true, which defaults to
            // true.
            if (LauncherUtils.isDeviceSupported(activity ?: return false) || !Launcher.primeUnlocked || activity == null || !PrefsHelper.getInstance(activity).getBoolean("com.s22.launcher.prefs", ShowPrimeRateFlag, true)) {
                return false
            }
            try {
                // The marker file records a finished rating; finding it turns the preference flag
                // off so later calls stop before touching the file system. Errors here are
                // ignored.
                if (File(LauncherFiles.getLauncherDir() + "/.rate_prime/").exists()) {
                    PrefsHelper.getInstance(activity).putBoolean("com.s22.launcher.prefs", ShowPrimeRateFlag, false)
                    return false
                }
            } catch (e2: Exception) {
            }
            // Loads the stored count only while the in-memory value is 0, so the stored value is
            // used once per process and memory is used afterwards.
            if (primeRateClicks == 0) {
                primeRateClicks = PrefsHelper.getInstance(activity).getInt(0, "com.s22.launcher.prefs", RATE_CLICK)
            }
            val clicks = primeRateClicks
            // Counts 0, 5, 10 and so on show the dialog. For example a stored 7 gives 7 % 5 = 2,
            // so no dialog is shown and 8 is saved.
            if (clicks % 5 == 0) {
                primeRateClicks = clicks + 1
                val dialog = RateDialog(activity, R.layout.prime_rate_dialog)
                dialog.show()
                // The listeners are attached after show() has been called on the dialog.
                dialog.rateListener = RateAppClickListener(activity, 0)
                dialog.laterListener = HeaderClickListener(1)
                PrefsHelper.getInstance(activity).putInt(primeRateClicks, "com.s22.launcher.prefs", RATE_CLICK)
                return true
            }
            primeRateClicks = clicks + 1
            PrefsHelper.getInstance(activity).putInt(primeRateClicks, "com.s22.launcher.prefs", RATE_CLICK)
            return false
        }

        /**
         * Inverse of encodeKeys: each byte b yields group b / 3 and index b % 3, so "" yields an
         * empty list.
         */
        @JvmStatic
        fun decodeKeys(str: String): ArrayList<LockerEntry> {
            val arrayList = ArrayList<LockerEntry>()
            val bytes = str.toByteArray()
            for (b in bytes) {
                val i = b.toInt()
                arrayList.add(LockerEntry.of(i / 3, i % 3))
            }
            return arrayList
        }

        // Converts a value in the given unit to the raw encoded duration (nanoseconds or, when too large, milliseconds).
        @JvmStatic
        fun toDuration(value: Long, unit: DurationUnit): Long {
            val nanosUnit = DurationUnit.NANOSECONDS
            val sourceTimeUnit = unit.toTimeUnit()
            val nanosTimeUnit = nanosUnit.toTimeUnit()
            // Largest magnitude in the source unit that still fits the nanosecond form; for
            // seconds this truncates to 4611686018.
            val maxInUnit = sourceTimeUnit.convert(4611686018426999999L, nanosTimeUnit)
            if (-maxInUnit <= value && value <= maxInUnit) {
                // In range, the value is converted to nanoseconds and shifted left, leaving the
                // low bit 0; for example 5 seconds gives 5_000_000_000 shl 1 = 10_000_000_000.
                return nanosTimeUnit.convert(value, sourceTimeUnit) shl 1
            }
            val millisUnit = DurationUnit.MILLISECONDS
            // Out of range, the value is converted to milliseconds, clamped by coerceToMaxSafe and
            // tagged through toRawDuration, which sets the low bit to 1.
            return toRawDuration(coerceToMaxSafe(millisUnit.toTimeUnit().convert(value, sourceTimeUnit)))
        }

        /**
         * Half-open range: rangeUntil(0, 3) is 0..2. A `to` at Int.MIN_VALUE returns EMPTY because
         * to - 1 would wrap around to Int.MAX_VALUE.
         */
        @JvmStatic
        fun rangeUntil(from: Int, to: Int): IntRange {
            if (to <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(from, to - 1)
        }

        /**
         * Reads the presence marker written by writeParcelable: 0 means null, and any other value
         * means the object follows and is built by the creator.
         */
        @JvmStatic
        fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) {
                creator.createFromParcel(parcel)
            } else {
                null
            }
        }

        /**
         * Writes 1 and then the object, or only 0 for null; readers must use readParcelable at the
         * same position in the parcel.
         */
        @JvmStatic
        fun writeParcelable(parcel: Parcel, parcelable: Parcelable?, parcelableFlags: Int) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, parcelableFlags)
            } else {
                parcel.writeInt(0)
            }
        }

        /**
         * Parses an ISO-8601 duration string with day, hour, minute and second components
         * into a raw encoded duration value.
         */
        @JvmStatic
        fun parseIsoDuration(str: String): Long {
            val length = str.length
            if (length == 0) throw IllegalArgumentException("The string is empty")

            // Number of characters used for the beginning sign
            val first = str[0]
            // prefixLen is 1 when the string starts with a sign and 0 otherwise, so the 'P' must
            // follow at that index.
            val prefixLen = if (first != '+' && first != '-') 0 else 1

            // Only a leading '-' makes the result negative; a leading '+' is accepted and ignored.
            val isNegative = (prefixLen > 0) && str.isNotEmpty() && str[0].equals('-', false)

            if (length <= prefixLen) throw IllegalArgumentException("No components")

            // The designator must come right after the optional sign; for example "P1D" and
            // "-PT5M" pass this check, and "1D" does not.
            if (str[prefixLen] != 'P') throw IllegalArgumentException()
            var index = prefixLen + 1

            // A bare "P" or "-P" has no components and is rejected.
            if (index == length) throw IllegalArgumentException()

            var result = 0L
            var lastUnit: DurationUnit? = null
            var isoTime = false

            while (index < length) {
                // The first 'T' switches to time units. A trailing "T" is rejected, and a second
                // 'T' is not treated as a separator, so it ends up as an empty value that throws.
                if (str[index] == 'T' && !isoTime) {
                    isoTime = true
                    index++
                    if (index == length) throw IllegalArgumentException()
                    continue
                }

                val valueStartIndex = index
                // Collects digits, signs and dots as the number, so "PT-5S" reads "-5"; a dot
                // outside a seconds value later fails in parseLongClamped.
                while (index < str.length && (str[index] in '0'..'9' || str[index] in "+-.")) {
                    index++
                }
                val valueString = str.substring(valueStartIndex, index)
                if (valueString.isEmpty()) {
                    throw IllegalArgumentException()
                }
                // The unit is the character right after the number; reaching the end of the string
                // instead throws the missing-unit error.
                val unitChar = str.getOrNull(valueStartIndex + valueString.length)
                    ?: throw IllegalArgumentException("Missing unit for value $valueString")
                index = valueStartIndex + valueString.length + 1

                // Time units allowed after 'T' are H, M and S.
                val newUnit = if (isoTime) {
                    when (unitChar) {
                        'H' -> DurationUnit.HOURS
                        'M' -> DurationUnit.MINUTES
                        'S' -> DurationUnit.SECONDS
                        else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                    }
                } else {
                    // Before 'T' only D (days) is accepted; years, months and weeks are rejected.
                    when (unitChar) {
                        'D' -> DurationUnit.DAYS
                        else -> throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                    }
                }

                // DurationUnit is ordered from nanoseconds up to days, so each component must use
                // a strictly smaller unit than the one before; "PT30M1H" and "PT1H1H" both throw.
                lastUnit?.let { last ->
                    if (last <= newUnit) {
                        throw IllegalArgumentException("Unexpected order of duration components")
                    }
                }
                lastUnit = newUnit

                val dotIndex = valueString.indexOf('.')
                // Only seconds may carry a fraction. "PT1.5S" adds the whole part of 1 s and then
                // 0.5 s as 500_000_000 ns, shifted to 1_000_000_000; Spans.plus combines the
                // parts.
                result = if (newUnit == DurationUnit.SECONDS && dotIndex > 0) {
                    val wholePartString = valueString.substring(0, dotIndex)
                    val wholePart = Spans.plus(result, toDuration(parseLongClamped(wholePartString), newUnit))
                    val fractionalPartString = valueString.substring(dotIndex)
                    val fraction = fractionalPartString.toDouble()
                    val nanos = fraction.toDuration(newUnit).toDouble(DurationUnit.NANOSECONDS)
                    if (java.lang.Double.isNaN(nanos)) {
                        throw IllegalArgumentException("Duration value cannot be NaN.")
                    }
                    if (java.lang.Double.isNaN(nanos)) {
                        throw IllegalArgumentException("Cannot round NaN value.")
                    }
                    val roundedNanos = Math.round(nanos)
                    val fractionalPart: Long
                    // A rounded nanosecond count inside this range uses the nanosecond form;
                    // outside it, the fraction is recomputed in milliseconds.
                    if (-4611686018426999999L <= roundedNanos && roundedNanos < 4611686018427000000L) {
                        fractionalPart = roundedNanos shl 1
                    } else {
                        val millis = fraction.toDuration(newUnit).toDouble(DurationUnit.MILLISECONDS)
                        if (java.lang.Double.isNaN(millis)) {
                            throw IllegalArgumentException("Cannot round NaN value.")
                        }
                        fractionalPart = millisToDuration(Math.round(millis))
                    }
                    Spans.plus(wholePart, fractionalPart)
                } else {
                    // A whole-number component is converted to raw form and added to the running
                    // result through Spans.plus.
                    Spans.plus(result, toDuration(parseLongClamped(valueString), newUnit))
                }
            }

            // Negation flips only the value bits and keeps the unit bit; for example raw
            // 10_000_000_000 (5 s) gives -10_000_000_000, which is -5 s.
            return if (isNegative) (-(result shr 1) shl 1) + (result.toInt() and 1) else result
        }

        // Checks app op 24 (draw over other apps) through reflection.
        @JvmStatic
        fun isOpAllowed(context: Context): Boolean {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
            try {
                // Looks up the checkOp(int, int, String) method by reflection and calls it with op
                // 24, the calling uid and this package.
                val checkOp = AppOpsManager::class.java.getDeclaredMethod(
                    "checkOp",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
                // A result of 0 is AppOpsManager.MODE_ALLOWED; every other mode, and every
                // exception, makes the method return false.
                if ((checkOp.invoke(
                        appOpsManager,
                        24,
                        Binder.getCallingUid(),
                        context.packageName
                    ) as Int) == 0) {
                    return true
                }
            } catch (e: Exception) {
                Log.e("MiuiUtil", Log.getStackTraceString(e))
            }
            return false
        }

        /**
         * Reads one pending GL error and throws a RuntimeException naming op and the error code;
         * it must run on the thread that owns the GL context.
         */
        @JvmStatic
        fun checkGlError(op: String) {
            val error = GLES20.glGetError()
            if (error != 0) {
                Log.e("GLUtil", "$op: glError $error")
                throw RuntimeException("$op: glError $error")
            }
        }

        /**
         * When either timestamp is set and more than 10 s old, turns off the rate flag and creates
         * the marker file. Both timestamps are reset to -1 on every call.
         */
        @JvmStatic
        fun updatePrimeRateState(activity: AppCompatActivity?) {
            // lastPrimeRateTime is checked first; pendingPrimeRateTime counts only when the first
            // does not qualify, and both branches do the same work.
            if (lastPrimeRateTime != -1L && System.currentTimeMillis() - lastPrimeRateTime > 10000) {
                PrefsHelper.getInstance(activity).putBoolean("com.s22.launcher.prefs", ShowPrimeRateFlag, false)
                val file = File(LauncherFiles.getLauncherDir() + "/.rate_prime/")
                if (!file.exists()) {
                    try {
                        file.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } else if (pendingPrimeRateTime != -1L && System.currentTimeMillis() - pendingPrimeRateTime > 10000) {
                PrefsHelper.getInstance(activity).putBoolean("com.s22.launcher.prefs", ShowPrimeRateFlag, false)
                val file2 = File(LauncherFiles.getLauncherDir() + "/.rate_prime/")
                if (!file2.exists()) {
                    try {
                        file2.createNewFile()
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }
                }
            }
            // Clearing here means a later call will not act on the same timestamp again.
            pendingPrimeRateTime = -1
            lastPrimeRateTime = -1
        }

        /**
         * Closes a non-null stream and drops any IOException; a null stream is a no-op.
         */
        @JvmStatic
        fun closeQuietly(inputStream: InputStream?) {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    // Ignore
                }
            }
        }

        // Closes the closeable; a failure while closing is attached to the given cause.
        @JvmStatic
        @Throws(IOException::class)
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                // Without a cause, an exception from close propagates to the caller; with one, it
                // is added to the cause as suppressed and not thrown.
                if (cause == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    cause.addSuppressed(closeException)
                }
            }
        }

        /**
         * Clamps to ±4611686018427387903 so that toRawDuration's shl 1 plus 1 stays within Long:
         * the maximum becomes exactly Long.MAX_VALUE.
         */
        @JvmStatic
        fun coerceToMaxSafe(value: Long): Long {
            if (value < -4611686018427387903L) {
                return -4611686018427387903L
            }
            if (value > 4611686018427387903L) {
                return 4611686018427387903L
            }
            return value
        }

        /**
         * Links the two shaders into a new program and returns its handle. The shaders are deleted
         * right after linking, so callers must not reuse those shader handles.
         */
        @JvmStatic
        fun linkProgram(shader: Int, shader2: Int): Int {
            val programHandle = GLES20.glCreateProgram()
            checkGlError("glCreateProgram")
            GLES20.glAttachShader(programHandle, shader)
            GLES20.glAttachShader(programHandle, shader2)
            GLES20.glLinkProgram(programHandle)
            checkGlError("glLinkProgram")
            // GL defers deleting an attached shader until it is detached or its program is
            // deleted, so these calls do not break the linked program.
            GLES20.glDeleteShader(shader)
            GLES20.glDeleteShader(shader2)
            return programHandle
        }

        // The first 24 bytes (inverted, reversed, Base64) give the password; the rest (inverted, Base64) is the AES payload.
        @JvmStatic
        fun decryptPayload(bytes: ByteArray): String? {
            // The input must be at least 24 bytes long; shorter input throws before the try block,
            // so those failures are not turned into a null result.
            val keyBytes = ByteArray(24)
            for (i in 0 until 24) {
                keyBytes[i] = bytes[i].toInt().inv().toByte()
            }
            val dataLength = bytes.size - 24
            val dataBytes = ByteArray(dataLength)
            for (i in 0 until dataLength) {
                val source = i + 24
                if (source >= bytes.size) {
                    break
                }
                dataBytes[i] = bytes[source].toInt().inv().toByte()
            }
            val data = String(dataBytes)
            val key = String(keyBytes)
            val reversedKey = StringBuffer(key).reverse().toString()
            // The reversed key text is Base64-decoded with flags 0, which is Base64.DEFAULT.
            val password = String(Base64.decode(reversedKey, 0))
            try {
                // The AES key is the full 32-byte SHA-256 digest of the password encoded in UTF-8.
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update(password.toByteArray(charset("UTF-8")))
                val aesKey = ByteArray(32)
                System.arraycopy(digest.digest(), 0, aesKey, 0, 32)
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                // Mode 2 is Cipher.DECRYPT_MODE; CBC runs with a fixed, zero-filled 16-byte IV.
                cipher.init(2, SecretKeySpec(aesKey, "AES"), IvParameterSpec(ByteArray(16)))
                val plain = cipher.doFinal(Base64.decode(data, 0))
                return String(plain, charset("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Marks a millisecond value by shifting it left and setting the low bit; for example 7
         * becomes 15.
         */
        @JvmStatic
        fun toRawDuration(value: Long): Long = (value shl 1) + 1

        /**
         * Converts milliseconds to the raw form. Values that fit are stored as nanoseconds, so
         * 1500 ms becomes 1_500_000_000 shl 1 = 3_000_000_000; larger values stay in milliseconds,
         * clamped and tagged.
         */
        @JvmStatic
        fun millisToDuration(value: Long): Long {
            if (-4611686018426L <= value && value < 4611686018427L) {
                return value * 1000000 shl 1
            }
            return toRawDuration(coerceToMaxSafe(value))
        }

        /**
         * Returns -1 for a null bitmap. Otherwise it picks the hue with the highest accumulated
         * saturation × value among sampled pixels, then the strongest sampled colour of that hue,
         * or Color.BLACK if none qualifies.
         */
        @JvmStatic
        fun getDominantColor(bitmap: Bitmap?): Int {
            var dominantHue = -1
            if (bitmap == null) return -1
            val height = bitmap.height
            val width = bitmap.width
            // The stride aims at about 20 samples per axis pair; a 100×100 bitmap gives sqrt(500)
            // = 22, sampling 0, 22, 44, 66 and 88 on each axis, 25 pixels in all.
            var stride = Math.sqrt((height * width / 20).toDouble()).toInt()
            if (stride < 1) stride = 1

            // Find all pixels that are not very transparent.
            val hsv = FloatArray(3)
            val temp = FloatArray(360)
            val colors = IntArray(20)
            var colorCount = 0
            var hueScore = -1f
            for (y in 0 until height step stride) {
                for (x in 0 until width step stride) {
                    val color = bitmap.getPixel(x, y)
                    // Skips pixels whose alpha is below 0x80; kept pixels are forced opaque before
                    // their hue is computed.
                    if (color shr 24 and 0xff >= 0x80) {
                        val argb = color or -0x1000000
                        Color.colorToHSV(argb, hsv)
                        val hue = hsv[0].toInt()
                        if (hue in 0..359) {
                            // Only the first 20 qualifying colours are stored for the second pass,
                            // although every sample counts toward the hue scores.
                            if (colorCount < 20) {
                                colors[colorCount] = argb
                                colorCount++
                            }
                            // Each hue bucket sums saturation × value, so many faint pixels can
                            // outscore a few vivid ones.
                            val score = temp[hue] + hsv[1] * hsv[2]
                            temp[hue] = score
                            if (score > hueScore) {
                                dominantHue = hue
                                hueScore = score
                            }
                        }
                    }
                }
            }

            // Find the most saturated colors with the dominant hue.
            var dominantColor = Color.BLACK
            val colorScores = SparseArray<Float>()
            var bestScore = -1f
            for (i in 0 until colorCount) {
                val argb = colors[i]
                Color.colorToHSV(argb, hsv)
                if (hsv[0].toInt() != dominantHue) continue
                val saturation = hsv[1]
                val brightness = hsv[2]
                // Groups colours by saturation and brightness into one integer key, so
                // near-identical shades of the dominant hue add their scores together.
                val v = (saturation * 100).toInt() + (brightness * 10000).toInt()
                var total = saturation * brightness
                val prev = colorScores[v]
                if (prev != null) {
                    total += prev
                }
                colorScores.put(v, total)
                if (total > bestScore) {
                    bestScore = total
                    dominantColor = argb
                }
            }
            return dominantColor
        }

        /**
         * Performs the GET described in openParamsStream and returns the body as one string;
         * params must not be null, and a null stream gives "".
         */
        @JvmStatic
        @Throws(IOException::class)
        fun fetchUrlText(params: Bundle?, urlStr: String): String {
            var inputStream: InputStream? = null
            var bufferedReader: BufferedReader? = null
            try {
                inputStream = openParamsStream(params, urlStr)
                if (inputStream == null) {
                    return ""
                }
                bufferedReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                val sb = StringBuffer()
                while (true) {
                    // readLine drops line terminators and nothing is added back, so a body of
                    // "a\nb" comes back as "ab".
                    val line = bufferedReader.readLine() ?: break
                    sb.append(line)
                }
                return sb.toString()
            } finally {
                // The raw stream and then the reader are closed, each ignoring IOException, on
                // both the success and the failure path.
                closeQuietly(inputStream)
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close()
                    } catch (e: IOException) {
                        // Ignore
                    }
                }
            }
        }

        /**
         * Returns the cached value when it is non-empty. Otherwise it returns "" if the Play Store
         * package is not installed, or starts a TaskRunnable thread and returns the literal text
         * "null".
         */
        @JvmStatic
        fun getInstallerPackage(context: Context): String? {
            if (TextUtils.isEmpty(installerPackage)) {
                try {
                    context.packageManager.getPackageInfo("com.android.vending", 0)
                } catch (e: Exception) {
                    return ""
                }
                // The background task is started on every call made while the cache is still
                // empty.
                Thread(TaskRunnable(context, 3)).start()
                return "null"
            }
            return installerPackage
        }

        /**
         * Binds to the advertising-identifier service, reads the id and the limit-tracking flag,
         * and always unbinds afterwards.
         */
        @JvmStatic
        fun getAdvertisingInfo(context: Context): AdvertisingInfo {
            // Calling on the main thread throws IllegalStateException before any binding is
            // attempted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalStateException("Cannot be called from the main thread")
            }
            // Throws PackageManager.NameNotFoundException when the Play Store package is not
            // installed.
            context.packageManager.getPackageInfo("com.android.vending", 0)
            val connection = ServiceBinder()
            val intent = Intent("com.google.android.gms.ads.identifier.service.START")
            intent.setPackage("com.google.android.gms")
            // A refused bind becomes an IOException, and in that case the unbind in the finally
            // block is never reached.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                throw IOException("Google Play connection failed")
            }
            try {
                val binder = connection.takeBinder()
                val client = IdentifierClient()
                client.binder = binder
                val advertisingId = client.getId()
                val limitAdTracking = client.isLimitAdTrackingEnabled()
                // The limit-tracking flag is passed on as 1 for true and 0 for false.
                return AdvertisingInfo(advertisingId, if (limitAdTracking) 1 else 0)
            } finally {
                context.unbindService(connection)
            }
        }

        /**
         * Prefers a fixed calendar activity, retrying under the canonical package name; if neither
         * is found it falls back to a generic ACTION_MAIN intent with CATEGORY_APP_CALENDAR.
         */
        @JvmStatic
        fun getCalendarIntent(pm: PackageManager): Intent? {
            var found = true
            val componentNames = arrayOf(
                ComponentName(
                    "com.android.calendar",
                    "com.android.calendar.AllInOneActivity"
                )
            )
            var info: ActivityInfo? = null
            try {
                info = pm.getActivityInfo(componentNames[0], 0)
            } catch (e: PackageManager.NameNotFoundException) {
                try {
                    // Maps the package name to its canonical name, for when the package is
                    // installed under a different current name, and retries the same class.
                    val packageNames = pm.currentToCanonicalPackageNames(
                        arrayOf(
                            componentNames[0].packageName
                        )
                    )
                    info = pm.getActivityInfo(
                        ComponentName(
                            packageNames[0], componentNames[0].className
                        ), 0
                    )
                } catch (e1: PackageManager.NameNotFoundException) {
                    found = false
                }
            }
            if (!found) {
                val calendarIntent = Intent(Intent.ACTION_MAIN)
                calendarIntent.addCategory(Intent.CATEGORY_APP_CALENDAR)
                return calendarIntent
            }

            if (info != null) {
                val packageName = info.packageName
                val className = info.name
                // Builds an explicit launcher intent for the resolved activity that starts in a
                // new task and resets that task if needed.
                val calendarIntent = Intent(Intent.ACTION_MAIN)
                calendarIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                calendarIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                calendarIntent.component = ComponentName(packageName, className)
                return calendarIntent
            }
            return null
        }

        /**
         * Walks the main diagonal past pixels equal to 0, then samples one point near each corner;
         * if the four samples agree to within 5 in each of red, green and blue, their top-left
         * colour is returned, otherwise the default.
         */
        @JvmStatic
        fun getCornerColor(bitmap: Bitmap?): Int {
            if (bitmap == null) return 0xff123456.toInt()
            val width = bitmap.width
            val height = bitmap.height

            var i = 0
            while (i < width && i < height) {
                if (bitmap.getPixel(i, i) == 0) {
                    i++
                } else {
                    // Samples are inset 4 pixels from the first non-zero diagonal offset; for a
                    // 100×100 bitmap with i = 0 they are (4,4), (96,4), (4,96) and (96,96).
                    val color1 = bitmap.getPixel(i + 4, i + 4)
                    val color2 = bitmap.getPixel(width - i - 4, i + 4)
                    val color3 = bitmap.getPixel(i + 4, height - i - 4)
                    val color4 = bitmap.getPixel(width - i - 4, height - i - 4)
                    if (Math.abs(Math.max(Math.max(Color.red(color1), Color.red(color3)), Math.max(Color.red(color2), Color.red(color4))) - Math.min(Math.min(Color.red(color1), Color.red(color3)), Math.min(Color.red(color2), Color.red(color4)))) <= 5 && Math.abs(Math.max(Math.max(Color.blue(color1), Color.blue(color3)), Math.max(Color.blue(color2), Color.blue(color4))) - Math.min(Math.min(Color.blue(color1), Color.blue(color3)), Math.min(Color.blue(color2), Color.blue(color4)))) <= 5 && Math.abs(Math.max(Math.max(Color.green(color1), Color.green(color3)), Math.max(Color.green(color2), Color.green(color4))) - Math.min(Math.min(Color.green(color1), Color.green(color3)), Math.min(Color.green(color2), Color.green(color4)))) <= 5) {
                        return color1
                    } else {
                        break
                    }
                }
            }

            // Default color
            return 0xff123456.toInt()
        }

        /**
         * Returns the default locale's country code in lower case, for example "us"; a locale
         * without a country gives "".
         */
        @JvmStatic
        fun getCountryCode(): String {
            val loc = Locale.getDefault()

            var country: String? = null
            if (TextUtils.isEmpty(null)) {
                country = loc.country.lowercase(Locale.getDefault())
            }

            if (country == null) {
                return "error"
            }
            return country
        }

        /**
         * Loads a drawable from the res context, using the given theme when one is supplied, and
         * falls back from AppCompat to ResourcesCompat when AppCompat is unavailable or cannot
         * find the resource.
         */
        @JvmStatic
        fun getCompatDrawable(ctx: Context, res: Context, id: Int, theme: Resources.Theme?): Drawable? {
            try {
                if (appCompatResourcesEnabled) {
                    // Wraps res in the supplied theme so that themed attributes in the drawable
                    // resolve against it.
                    return AppCompatResources.getDrawable(if (theme != null) ContextThemeWrapper(res, theme) else res, id)
                }
            } catch (ncdfe: NoClassDefFoundError) {
                // A missing AppCompat class disables this path for the whole process and continues
                // to ResourcesCompat.
                appCompatResourcesEnabled = false
            } catch (ise: IllegalStateException) {
                // An IllegalStateException is rethrown for this app's own resources; for another
                // package's resources it loads through ContextCompat instead.
                return if (ctx.packageName == res.packageName) {
                    throw ise
                } else {
                    ContextCompat.getDrawable(res, id)
                }
            } catch (nfe: Resources.NotFoundException) {
            }

            // Reached when AppCompat is disabled or the resource was not found; it uses the given
            // theme, or else the theme of res.
            return ResourcesCompat.getDrawable(res.resources, id, theme
                ?: res.theme)
        }

        /**
         * Appends the bundle's string values as a query string, opens a GET with 30 s timeouts and
         * no-cache headers, and returns the response stream, which the caller must close.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun openParamsStream(params: Bundle?, urlStr: String?): InputStream? {
            val url = StringBuffer()
            url.append(urlStr)
            // params must not be null. An empty bundle adds no "?", so the URL is used exactly as
            // given.
            val keys = params!!.keySet().iterator()
            if (keys.hasNext()) {
                url.append("?")
            }
            while (keys.hasNext()) {
                val key = keys.next()
                url.append(key).append('=')
                var value = params.getString(key)
                // Bundle.getString returns null for missing or non-string values; such keys are
                // still written as "key=" with nothing after them.
                if (value != null) {
                    var encoded: String? = null
                    try {
                        encoded = URLEncoder.encode(value, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                    }
                    // Rewrites URLEncoder output into percent-encoding: '*' becomes %2A, '+'
                    // becomes %20, and %7E becomes '~'. For example "a b*~" encodes to "a+b*%7E"
                    // and ends as "a%20b%2A~".
                    val sb = StringBuffer(encoded!!.length)
                    var index = 0
                    while (index < encoded.length) {
                        val c = encoded[index]
                        if (c == '*') {
                            sb.append("%2A")
                        } else if (c == '+') {
                            sb.append("%20")
                        } else if (c == '%' && index + 1 < encoded.length && encoded[index + 1] == '7' && encoded[index + 2] == 'E') {
                            sb.append('~')
                            index += 2
                        } else {
                            sb.append(c)
                        }
                        index++
                    }
                    value = sb.toString()
                    url.append(value)
                }
                if (keys.hasNext()) {
                    url.append("&")
                }
            }
            // HttpURLConnection.getInputStream throws IOException for error responses, so a failed
            // request never returns a stream.
            val conn = URL(url.toString()).openConnection() as HttpURLConnection
            conn.connectTimeout = 30000
            conn.readTimeout = 30000
            conn.addRequestProperty("Cache-Control", "no-cache,max-age=0")
            conn.addRequestProperty("Pragma", "no-cache")
            conn.requestMethod = "GET"
            conn.connect()
            return conn.getInputStream()
        }

        /**
         * Returns 0 when the current theme defines materialAlertDialogTheme, and otherwise a fixed
         * DayNight dialog style.
         */
        @JvmStatic
        fun getDialogThemeRes(context: Context): Int {
            val attrsArr = intArrayOf(R.attr.materialAlertDialogTheme)
            val typedArr = context.theme.obtainStyledAttributes(attrsArr)
            var hasMaterialThemeAttr = false
            try {
                hasMaterialThemeAttr = typedArr.hasValue(0)
            } catch (e: Exception) {
            } finally {
                // TypedArray instances must be recycled after use, so this runs even if hasValue
                // throws.
                typedArr.recycle()
            }
            return if (hasMaterialThemeAttr) {
                0
            } else R.style.Lib_M3_DayNight_Dialog
        }

        /**
         * Reads a system property through reflection on android.os.SystemProperties and returns
         * the number after its first character, or -1 when the property is missing, empty or not
         * numeric.
         */
        @JvmStatic
        fun getMiuiVersion(): Int {
            var line: String? = null
            try {
                val get = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java)
                val result = get.invoke(null, "ro.miui.ui.version.name") as String?
                if (!TextUtils.isEmpty(result)) {
                    line = result
                }
            } catch (e: Exception) {
            }
            if (line != null) {
                try {
                    // Drops only the first character, so a value such as "V12" gives 12.
                    return line.substring(1).toInt()
                } catch (e: Exception) {
                    Log.e("MiuiUtil", "get miui version code error, version : $line")
                    Log.e("MiuiUtil", Log.getStackTraceString(e))
                }
            }
            return -1
        }

        /**
         * Parses a semicolon-separated list of component keys and returns up to 10 matching
         * activity entries, skipping this app and ignoring entries that fail to parse or resolve.
         */
        @JvmStatic
        fun getRecentComponents(context: Context, str: String?): ArrayList<AppEntry> {
            val items = ArrayList<AppEntry>()
            var split: Array<String>? = null
            if (TextUtils.isEmpty(str)) {
                return items
            }
            if (!TextUtils.isEmpty(str)) {
                split = str!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
            if (split != null) {
                for (str2 in split) {
                    try {
                        // The text before the first '/' is used as the package for the activity
                        // lookup, while ComponentKey parses the whole entry for the user and
                        // component.
                        val strArr = str2.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val componentKey = ComponentKey(context, str2)
                        val userHandle = componentKey.user
                        val componentName = componentKey.componentName
                        if (context.packageName != componentName.packageName) {
                            val list = IntentResolver.getInstance(context).getActivityList(strArr[0], userHandle)
                            var it = 0
                            while (true) {
                                if (it >= list.size) {
                                    break
                                }
                                val info = list[it]
                                // A match needs both the same user and the same component, so an
                                // app that exists only under another profile is not returned.
                                if (userHandle.user == info.user && componentName == info.componentName) {
                                    items.add(info)
                                    break
                                }
                                it++
                            }
                            // Stops once 10 entries are collected; this check runs only for
                            // entries from other packages.
                            if (items.size >= 10) {
                                break
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            return items
        }

        /**
         * Returns null when no global search activity is available; otherwise it returns an
         * explicit GLOBAL_SEARCH intent in a new task.
         */
        @JvmStatic
        fun getGlobalSearchIntent(context: Context): Intent? {
            val globalSearchActivity = (context.getSystemService(Context.SEARCH_SERVICE) as SearchManager).globalSearchActivity ?: return null
            val intent = Intent("android.search.action.GLOBAL_SEARCH")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = globalSearchActivity
            // The app_data bundle always carries this app's package name under "source".
            val bundle = Bundle()
            if (!bundle.containsKey("source")) {
                bundle.putString("source", context.packageName)
            }
            intent.putExtra("app_data", bundle)
            if (!TextUtils.isEmpty(null)) {
                intent.putExtra("query", null as String?)
            }
            return intent
        }
    }
}
