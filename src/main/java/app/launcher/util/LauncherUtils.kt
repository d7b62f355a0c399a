/*
 * Gathers static helpers for a home-screen app: package, feature and version queries, toast and
 * coroutine plumbing, the choice of which interstitial ad to show, grouping of launchable apps
 * into category lists from a bundled SQLite table, parsing SVG path data into an
 * android.graphics.Path, HSL and RGB color math, and builders for store, camera and custom-scheme
 * intents. Most helpers take everything they need as arguments. The shared state is the mutable
 * fields on the object, which act as process-wide caches or counters, plus the PendingLoad
 * singleton whose cache keeps the opened category database. loadAppCategories depends on
 * extractClassifyDb having run, or else copies the database asset itself, and getOpenId must be
 * called after OpenIdSdk is initialized and off the main thread.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.launcher.util

import ads.AdManagerBase
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.Path
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.android.billingclient.api.AdProvider
import com.ironsource.mediationsdk.IronSource
import com.s22.accessibility.NotificationAccessService
import com.s22.launcher.Launcher
import com.s22.launcher.LauncherDelayedTask
import com.s22.launcher.LauncherFlags
import com.s22.launcher.PendingLoad
import com.s22launcher.galaxy.launcher.R
import app.ads.InterstitialAdManager
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URISyntaxException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.abs
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import app.net.AppUtils
import openid.OpenIdProvider
import openid.OpenIdSdk
import prefs.PrefsHelper
import app.recommend.AdConfigPrefs
import svg.PathSegment
import app.task.BackgroundTask
import app.dorvirix.SafeHandler

object LauncherUtils {
    /** Whether the quick action popup pads its item icons. */
    @JvmField
    var insetQuickItemIcons = false

    /** Whether views support ViewGroup.LAYOUT_MODE_CLIP_BOUNDS (API 18). */
    @JvmField
    val supportsLayoutMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2


    // 替换 Toast 内部 TN 对象的 Handler
    @JvmStatic
    fun fixToastHandler(toast: Toast?) {
        try {
            // Reads the hidden `mTN` and `mHandler` fields by reflection and wraps the existing
            // handler in `SafeHandler`, which takes it as `target`. Only missing-field and
            // access errors are caught; a ClassCastException or a null `toast` will still throw.
            val fieldTN = Toast::class.java.getDeclaredField("mTN").apply { isAccessible = true }
            // The `as Any` cast also throws if the field holds null, and that exception is not one
            // of the two caught below.
            val tnObj = fieldTN.get(toast) as Any
            // mTN is read from the Toast class itself, but mHandler is looked up on the runtime
            // class of the object found there. getDeclaredField searches only that exact class,
            // not its superclasses.
            val fieldHandler = tnObj.javaClass.getDeclaredField("mHandler").apply { isAccessible = true }

            val currentHandler = fieldHandler.get(tnObj) as Handler
            val safeHandler = SafeHandler(4)
            // The wrapper gets the original handler before it is written into the field, so the TN
            // object never holds a wrapper without a target.
            safeHandler.target = currentHandler
            fieldHandler.set(tnObj, safeHandler)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    // 判断两点是否在误差范围内
    @JvmStatic
    fun isWithinTolerance(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        tolerance: Float
    ): Boolean = abs(x1 - x2) <= tolerance && abs(y1 - y2) <= tolerance

    // 检查应用是否已安装
    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // Any exception, not only NameNotFoundException, yields false. The PackageInfo itself is
        // discarded.
        return try {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The secure setting holds the flattened component names of enabled listeners. The check is a
     * plain substring search for the fully qualified class name of NotificationAccessService, and
     * a null or empty setting returns false.
     */
    @JvmStatic
    fun isNotificationListenerEnabled(context: Context): Boolean {
        val flat = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        if (flat != null && !flat.isEmpty()) {
            return flat.contains(NotificationAccessService::class.java.name)
        }
        return false
    }

    /**
     * The context is not read. The answer comes only from the static Launcher.primeUnlocked flag,
     * so this returns the same value as isDeviceSupported.
     */
    @JvmStatic
    fun isSupported(context: Context): Boolean {
        return Launcher.primeUnlocked
    }

    /**
     * Reads the same static flag as isSupported. showInterstitialAd calls this one and skips ads
     * entirely when it is true.
     */
    @JvmStatic
    fun isDeviceSupported(context: Context): Boolean {
        return Launcher.primeUnlocked
    }

    /**
     * Starts at -1. getVersionCode treats any value of zero or less as not cached and queries the
     * package manager again.
     */
    @JvmField
    var versionCode = -1

    /**
     * "unknown" is both the starting value and the fallback written after a failed or null lookup.
     * getVersionName queries again whenever it sees it, so a failed lookup is retried on every
     * call.
     */
    @JvmField
    var versionName: String? = "unknown"

    /**
     * A linear scan that returns the first matching index, or -1 for no match or an empty array.
     * For example, indexOf(7, [3, 7, 7]) returns 1.
     */
    @JvmStatic
    fun indexOf(i: Int, iArr: IntArray): Int {
        var i2 = 0
        val length = iArr.size
        while (i2 < length) {
            if (iArr[i2] == i) {
                return i2
            }
            i2++
        }
        return -1
    }

    // Android 7.x 上替换 Toast 的 Handler
    @JvmStatic
    fun makeSafeToast(context: Context, @StringRes resId: Int, duration: Int): Toast {
        // The toast is created but not shown, so the caller still calls show(). The handler swap
        // happens only on API 24 and 25; every other version gets the toast unchanged.
        val toast = Toast.makeText(context, resId, duration)

        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion == Build.VERSION_CODES.N || sdkVersion == Build.VERSION_CODES.N_MR1) {
            fixToastHandler(toast)
        }

        return toast
    }

    // 若元素的 key 与给定 key 相同则返回空上下文，否则返回元素本身
    @JvmStatic
    fun CoroutineContext.Element.withoutKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (this.key == key) EmptyCoroutineContext else this

    /**
     * Runs block at once on the calling thread, passing receiver and coroutine as its
     * continuation, and turns the outcome into a direct return value when it can. A thrown
     * exception is wrapped as CompletedExceptionally. A result that did not suspend is offered to
     * makeCompletingOnce, and an exceptional final state is rethrown. It relies on internal
     * kotlinx.coroutines members, which is why the file suppresses the invisible-member checks.
     */
    @JvmStatic
    internal fun <T> startUndispatchedOrReturn(
        coroutine: ScopeCoroutine<T>,
        receiver: ScopeCoroutine<T>,
        block: Function2<ScopeCoroutine<T>, Continuation<T>, Any?>
    ): Any? {
        val result: Any? = try {
            block.invoke(receiver, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e, false)
        }
        // Defaults to COROUTINE_SUSPENDED so two cases share it: the block suspended, or the
        // coroutine has a result but is still waiting for child jobs. In either case the caller
        // suspends and is resumed later.
        var outcome: Any? = COROUTINE_SUSPENDED
        if (result !== COROUTINE_SUSPENDED) {
            val state = coroutine.makeCompletingOnce(result)
            if (state !== COMPLETING_WAITING_CHILDREN) {
                if (state is CompletedExceptionally) {
                    throw state.cause
                }
                outcome = state.unboxState()
            }
        }
        return outcome
    }

    /**
     * Treats the receiver as the raw boxed value of a kotlin.Result. A Result.Failure rethrows its
     * stored exception; anything else, including null or a success value, returns without effect.
     */
    @JvmStatic
    fun Any?.throwOnFailure() {
        if (this is Result.Failure) {
            throw exception
        }
    }

    /**
     * Builds the same raw Result.Failure box that throwOnFailure recognizes, so
     * failure(e).throwOnFailure() rethrows e. The return type is Any because the box is passed
     * around unwrapped.
     */
    @JvmStatic
    fun failure(exception: Throwable): Any {
        return Result.Failure(exception)
    }

    /**
     * Unzips the classify.zip asset into the app's databases directory. The work is skipped when
     * the classify.db flag is set and the database file exists. Otherwise every entry is written
     * out, and the flag is stored through PrefsHelper under the same name string and key that the
     * early check reads.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun extractClassifyDb(launcher: Launcher) {
        val assetManager = launcher.assets
        if (assetManager == null) return

        // Built from /data/data plus the package name. loadAppCategories builds the same path, so
        // the two must agree.
        val databasePath = "/data/data/" + launcher.applicationInfo.packageName + "/databases"
        val classifyDbName = "$databasePath/classify.db"
        val classifyFile = File(classifyDbName)

        val sharedPreferences = launcher.getSharedPreferences(
            PendingLoad::class.java.toString(), Context.MODE_PRIVATE
        )

        // 如果已经处理过且文件存在，直接返回
        if (sharedPreferences.getBoolean("classify.db", false) && classifyFile.exists()) {
            return
        }

        // Opening the asset is outside the try, so a missing classify.zip throws IOException to
        // the caller, which is why the function declares @Throws. loadAppCategories catches it.
        val inputStream = assetManager.open("classify.zip")
        // The trailing slash makes the prefix test below accept only files inside the directory.
        // An entry named ../x has the canonical path /data/data/<package>/x, which does not start
        // with .../databases/, so it is skipped.
        val destPath = "/data/data/" + launcher.applicationInfo.packageName + "/databases" + "/"
        try {
            val zipInputStream = ZipInputStream(inputStream)
            var zipEntry: ZipEntry?
            val buffer = ByteArray(4096)

            // Each entry is handled in its own try, so an error on one entry is logged and the
            // loop moves on to the next.
            while (zipInputStream.nextEntry.also { zipEntry = it } != null) {
                try {
                    zipEntry.toString()
                    val targetFile = File(destPath + zipEntry!!.name)

                    // 检查Zip路径遍历漏洞
                    val parentDir = File(targetFile.parent)
                    // The SecurityException is thrown and caught in the same place only to reach
                    // the continue, which skips that entry and writes nothing for it.
                    try {
                        val canonicalPath = targetFile.canonicalPath
                        if (!canonicalPath.startsWith(destPath)) {
                            throw SecurityException("Found Zip Path Traversal Vulnerability with $canonicalPath")
                        }
                    } catch (e: SecurityException) {
                        continue // 跳过可疑文件
                    }

                    // 创建父目录
                    if (!parentDir.exists()) {
                        // Creates folders for entries with subdirectories. If they cannot be made,
                        // the FileOutputStream below throws, and that entry is logged and skipped.
                        parentDir.mkdirs()
                    }

                    val fos = FileOutputStream(targetFile)
                    val bos = BufferedOutputStream(fos, 4096)

                    var bytesRead: Int
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each pass of the outer loop copies exactly one entry, overwriting any
                    // file of the same name.
                    while (zipInputStream.read(buffer, 0, 4096).also { bytesRead = it } != -1) {
                        bos.write(buffer, 0, bytesRead)
                    }

                    bos.flush()
                    // Closing the buffered stream also closes the FileOutputStream under it. The
                    // done flag is then set after each written entry, so one successful entry is
                    // enough to mark the whole archive as extracted.
                    bos.close()

                    // 标记已处理
                    PrefsHelper.getInstance(launcher).putBoolean(
                        PendingLoad::class.java.toString(), "classify.db", true
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Reached after nextEntry returns null. An exception outside the per-entry try, for
            // example from nextEntry, skips this close and lands in the outer catch.
            zipInputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the list into a primitive array in the same order. A null list gives null, and a null
     * element makes the !! throw NullPointerException.
     */
    @JvmStatic
    fun List<Int?>?.toIntArray(): IntArray? {
        if (this == null) return null

        val size = this.size
        val result = IntArray(size)
        for (i in 0 until size) {
            result[i] = this[i]!!
        }
        return result
    }

    /**
     * Copies like toIntArray but sorts the copy only when some element is smaller than the one
     * before it. prev starts at Int.MIN_VALUE, so the first element never triggers a sort, and
     * equal neighbours do not either. [1, 2, 2] is returned as is, while [3, 1, 2] sets needsSort
     * at 1 and returns [1, 2, 3].
     */
    @JvmStatic
    fun List<Int?>?.toSortedIntArray(): IntArray? {
        if (this == null) return null

        val size = this.size
        val result = IntArray(size)
        var needsSort = false
        var prev = Int.MIN_VALUE

        this.forEachIndexed { index, value ->
            result[index] = value!!
            needsSort = needsSort or (prev > value)
            prev = value
        }

        if (needsSort) {
            java.util.Arrays.sort(result)
        }
        return result
    }

    // 显示插页广告，横屏或设备支持时不展示
    @JvmStatic
    fun showInterstitialAd(activity: Activity, adContainer: ViewGroup): Boolean {
        // Returns true when an interstitial has been shown or scheduled. Returns false when the
        // user is prime, the screen is landscape, or no network has an ad ready.
        val deviceSupported = isDeviceSupported(activity)
        // Prime users see no ad; others only when orientation is not landscape (2).
        if (if (!deviceSupported) activity.resources.configuration.orientation != 2 else !deviceSupported) {
            // The network queue lives in the AdProvider instance, so its order persists across
            // calls. It is locked while it is seeded and rotated.
            val adProvider = AdProvider.getInstance(activity)
            val linkedList = adProvider.networkQueue
            var admobFirst: Boolean
            synchronized(linkedList) {
                // An empty queue is seeded with two names. admob comes first when firstNetwork
                // starts with "admob"; otherwise facebook comes first.
                if (linkedList.size == 0) {
                    if (!TextUtils.isEmpty(adProvider.firstNetwork) && adProvider.firstNetwork
                            .startsWith("admob")
                    ) {
                        linkedList.addFirst("admob")
                        linkedList.addLast("facebook")
                    } else {
                        linkedList.addFirst("facebook")
                        linkedList.addLast("admob")
                    }
                }
                if (AppUtils.isCollectionNotEmpty(linkedList)) {
                    // The head is polled and put back at the tail, so turns alternate. With
                    // [admob, facebook] this call gets admob and leaves [facebook, admob], and the
                    // next call gets facebook.
                    val poll = linkedList.poll() as String
                    linkedList.addLast(poll)
                    admobFirst = TextUtils.equals(poll, "admob")
                } else {
                    admobFirst = true
                }
            }
            val isInterstitialReady: Boolean
            val admobAd: AdManagerBase?
            if (admobFirst) {
                admobAd = AdProvider.getInstance(activity).getAd(activity)
                if (admobAd == null) {
                    InterstitialAdManager.getInstance()
                    isInterstitialReady =
                        IronSource.isInterstitialReady() && !IronSource.isInterstitialPlacementCapped(null)
                } else {
                    isInterstitialReady = false
                }
            } else {
                // 优先展示Iron的广告
                InterstitialAdManager.getInstance()
                isInterstitialReady =
                    IronSource.isInterstitialReady() && !IronSource.isInterstitialPlacementCapped(null)
                admobAd = if (!isInterstitialReady) {
                    AdProvider.getInstance(activity).getAd(activity)
                } else {
                    null
                }
            }
            admobAd.toString()
            // At most one source is chosen. In both branches isInterstitialReady can be true only
            // when admobAd is null, so a null admobAd with isInterstitialReady true means the
            // IronSource interstitial.
            if (isInterstitialReady || admobAd != null) {
                // For the Launcher, showing is deferred: a loading view appears,
                // LauncherDelayedTask is posted after 100 ms, and BackgroundTask is posted after
                // 500 ms with admobAd, which may be null. This path returns before
                // recordPopupShowTime.
                if (activity is Launcher) {
                    val launcher = activity
                    // The loading view is inflated once into the launcher container and kept on
                    // the launcher, so later calls only make it visible again.
                    if (launcher.loadingView == null && launcher.container != null) {
                        launcher.loadingView =
                            launcher.getLayoutInflater().inflate(R.layout.chaye_ad_loading_layout, launcher.container, false)
                        launcher.container!!.addView(launcher.loadingView)
                    }
                    if (launcher.loadingView != null) {
                        launcher.loadingView!!.visibility = View.VISIBLE
                        launcher.loadingView!!.postDelayed(LauncherDelayedTask(launcher, 10), 100)
                    }
                    adContainer.postDelayed(
                        BackgroundTask(
                            admobAd,
                            activity,
                            adContainer
                        ), 500
                    )
                    return true
                }
                // Other activities show the ad at once and then record the show time. The ad goes
                // through AdProvider when an admob ad was found, and through InterstitialAdManager
                // otherwise.
                if (admobAd != null) {
                    AdProvider.getInstance(activity).showAd(admobAd, activity, adContainer)
                } else {
                    InterstitialAdManager.getInstance()
                    InterstitialAdManager.showInterstitialIfReady()
                }
                AdConfigPrefs.recordPopupShowTime(activity)
                return true
            }
        }
        return false
    }

    /**
     * 打开系统电池用量页面
     */
    @JvmStatic
    fun openPowerUsageSummary(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the settings screen. A missing
        // handler or any other exception is dropped without feedback.
        try {
            val intent = Intent(Intent.ACTION_POWER_USAGE_SUMMARY)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            // 静默处理异常
        }
    }

    /**
     * Counts calls to checkPackageAndFinish. It returns to 0 only after a check has run.
     */
    @JvmField
    var clickCounter = 0

    /**
     * Each call increments clickCounter. From the third call on, and only while
     * LauncherFlags.activityCheckPending is true, the package name is changed by removing its dots
     * and reversing its characters, so a.b.c becomes cba. That string is compared with a fixed
     * list, and the activity is finished when none match. While the flag is false, the counter
     * keeps growing and no check runs.
     */
    @JvmStatic
    fun checkPackageAndFinish(activity: Activity) {
        clickCounter++
        if (clickCounter > 2 && LauncherFlags.activityCheckPending) {
            val packageName =
                StringBuffer(activity.getPackageName().replace(".", "")).reverse().toString()
            if (!(TextUtils.equals(packageName, "rehcnualecinrehcnualmoc")
                        || TextUtils.equals(packageName, "rehcnualkkmoc")
                        || TextUtils.equals(packageName, "sulpsrehcnualmoc")
                        || TextUtils.equals(
                    packageName,
                    "rehcnualyxalagrehcnual9smoc"
                )
                        || TextUtils.equals(
                    packageName,
                    "rehcnualyxalagrehcnual01smoc"
                )
                        || TextUtils.equals(
                    packageName,
                    "rehcnualyxalagrehcnua221smoc"
                )
                        || TextUtils.equals(packageName, "rehcnualy31repusmoc")
                        || TextUtils.equals(packageName, "rehcnualprepusrehcnual")
                        || TextUtils.equals(packageName, "rehcnualrehcnualdlofmoc")
                        || TextUtils.equals(packageName, "sulporehcnualmoc"))
            ) {
                activity.finish()
            }
            clickCounter = 0
        }
    }

    /**
     * Groups the packages of all launchable activities by category label. Each package is looked
     * up in the bundled classify database, numeric ids become labels, and unknown packages go to
     * Other. Several intent queries then move packages out of Other into Personalization,
     * Communication or Tools. A package with two launcher activities is added twice to its list.
     */
    @JvmStatic
    fun loadAppCategories(launcher: Launcher): java.util.HashMap<String?, java.util.ArrayList<String>> {
        val categories = java.util.HashMap<String?, java.util.ArrayList<String>>()
        val pm = launcher.packageManager

        val mainIntent = android.content.Intent(android.content.Intent.ACTION_MAIN)
        mainIntent.addCategory(android.content.Intent.CATEGORY_LAUNCHER)
        val activitiesList = pm.queryIntentActivities(mainIntent, 0)

        // The PendingLoad singleton is created lazily with an empty cache. The launcher given on
        // the first call is stored and reused by later calls.
        if (PendingLoad.instance == null) {
            val newPendingLoad = PendingLoad()
            newPendingLoad.cache = java.util.HashMap<String, Any?>()
            newPendingLoad.launcher = launcher
            PendingLoad.instance = newPendingLoad
        }

        // A failed extraction is only logged. The code below then tries to copy classify.db
        // straight from the assets.
        try {
            extractClassifyDb(launcher)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val pendingLoad = PendingLoad.instance
        val cache = pendingLoad.cache as java.util.HashMap<String, Any?>
        val sqliteDatabase: SQLiteDatabase?
        if (cache["classify.db"] != null) {
            sqliteDatabase = cache["classify.db"] as SQLiteDatabase
        } else {
            // The context used here comes from the singleton, not from the launcher argument.
            val launcherCor: android.content.Context? = pendingLoad.launcher as Launcher?
            var sDB: SQLiteDatabase? = null
            if (launcherCor != null) {
                val classifyDbDir = "/data/data/" + launcherCor.getApplicationInfo().packageName + "/databases"
                val classifyDbPath = "$classifyDbDir/classify.db"
                val classifyFile = java.io.File(classifyDbPath)
                val sharedPreferences = launcherCor.getSharedPreferences(
                    PendingLoad::class.java.toString(),
                    android.content.Context.MODE_PRIVATE
                )
                var dbReady = true
                // The copy runs when the flag is unset or the file is missing. It uses the same
                // preference name, key and file check as extractClassifyDb.
                if (!sharedPreferences.getBoolean("classify.db", false) || !classifyFile.exists()) {
                    val classifyDbPrefix = java.io.File(classifyDbDir)
                    // If the databases folder neither exists nor can be created, dbReady becomes
                    // false and no database is opened.
                    if (!classifyDbPrefix.exists() && !classifyDbPrefix.mkdirs()) {
                        dbReady = false
                    } else {
                        var exception = false
                        var inputStream: java.io.InputStream? = null
                        var fileOutputStream: java.io.OutputStream? = null
                        try {
                            inputStream = launcherCor.getAssets().open("classify.db")
                            fileOutputStream = FileOutputStream(classifyDbPath)
                            val buff = ByteArray(1024)
                            var ibuff: Int
                            // Copies the asset in 1024-byte chunks until read stops returning
                            // data.
                            while (inputStream!!.read(buff).also { ibuff = it } > 0) {
                                fileOutputStream.write(buff, 0, ibuff)
                            }
                            inputStream.close()
                            fileOutputStream.close()
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                            exception = true
                        }
                        // On failure both streams are closed and the flag is left unset, so the
                        // next call tries the copy again.
                        if (exception) {
                            dbReady = false
                            try {
                                inputStream?.close()
                                fileOutputStream?.close()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            val editor = sharedPreferences.edit()
                            // commit writes the flag synchronously, before the database is opened.
                            editor.putBoolean("classify.db", true).commit()
                        }
                    }
                }
                if (dbReady) {
                    // Opened with NO_LOCALIZED_COLLATORS and stored in the cache under
                    // "classify.db", the key checked at the top of this branch.
                    sDB = SQLiteDatabase.openDatabase(
                        classifyDbPath,
                        null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS
                    )
                    if (sDB != null) {
                        cache["classify.db"] = sDB
                    }
                }
            }
            sqliteDatabase = sDB
        }

        // Maps the numeric category ids stored in the table to English labels. An id outside "1"
        // to "31" is used as the label unchanged.
        val labels2 = java.util.HashMap<String, String>()
        labels2["1"] = "Art & Design"
        labels2["2"] = "Auto & Vehicles"
        labels2["3"] = "Beauty"
        labels2["4"] = "Books & Reference"
        labels2["5"] = "Business"
        labels2["6"] = "Comics"
        labels2["7"] = "Communication"
        labels2["8"] = "Dating"
        labels2["9"] = "Education"
        labels2["10"] = "Entertainment"
        labels2["11"] = "Finance"
        labels2["12"] = "Food & Drink"
        labels2["13"] = "Health & Fitness"
        labels2["14"] = "House & Home"
        labels2["15"] = "Libraries & Demo"
        labels2["16"] = "Life"
        labels2["17"] = "Maps & Navigation"
        labels2["18"] = "Medical"
        labels2["19"] = "Music & Audio"
        labels2["20"] = "News & Magazines"
        labels2["21"] = "Personalization"
        labels2["22"] = "Photography"
        labels2["23"] = "Productivity"
        labels2["24"] = "Shopping"
        labels2["25"] = "Social"
        labels2["26"] = "Sports"
        labels2["27"] = "Tools"
        labels2["28"] = "Travel & Local"
        labels2["29"] = "Video Players & Editors"
        labels2["30"] = "Weather"
        labels2["31"] = "Game"

        // With no database this loop is skipped, so the result holds only the empty Other,
        // Personalization, Communication and Tools lists created below.
        if (sqliteDatabase != null) {
            for (info in activitiesList) {
                val pkgName = info.activityInfo.packageName
                // Queries table d for the _classify column of rows whose _pkg equals the package.
                // Only the first row is read.
                val cursor = sqliteDatabase.query(
                    "d",
                    arrayOf<String>("_classify"),
                    "_pkg = ? ",
                    arrayOf<String>(pkgName),
                    null,
                    null,
                    null
                )

                // For example, a stored id "27" becomes "Tools" and "99" stays "99". A package
                // with no row, or a null cursor, goes to Other.
                val finalCategory: String?
                if (cursor != null && cursor.moveToFirst()) {
                    val tId = cursor.getString(0)
                    finalCategory = if (labels2.containsKey(tId)) {
                        labels2[tId]
                    } else {
                        tId
                    }
                } else {
                    finalCategory = "Other"
                }

                // A label's list is created when its first package arrives.
                if (categories[finalCategory] != null) {
                    categories[finalCategory]!!.add(pkgName)
                } else {
                    val list = java.util.ArrayList<String>()
                    list.add(pkgName)
                    categories[finalCategory] = list
                }

                // Each cursor is closed inside the loop, and errors from close are ignored.
                if (cursor != null) {
                    try {
                        cursor.close()
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // Other and Personalization are made to exist before the moving passes, so those passes
        // can add and remove without null checks.
        var other = categories["Other"]
        if (other == null) {
            other = java.util.ArrayList<String>()
            categories["Other"] = other
        }
        var personalization = categories["Personalization"]
        if (personalization == null) {
            personalization = java.util.ArrayList<String>()
            categories["Personalization"] = personalization
        }

        val mainIntent2 = android.content.Intent(android.content.Intent.ACTION_MAIN)
        mainIntent2.addCategory(android.content.Intent.CATEGORY_HOME)
        val homeInfoList = pm.queryIntentActivities(mainIntent2, 0)

        // Each of these passes moves only packages that are still in Other and own an activity
        // matching the query. Packages the database already placed elsewhere stay put. Home-screen
        // apps go to Personalization.
        for (info in homeInfoList) {
            for (i in other.indices) {
                // The break right after remove keeps the index loop valid, because the list has
                // just shrunk. Each matching resolve entry moves at most one occurrence.
                if (TextUtils.equals(other[i], info.activityInfo.packageName)) {
                    val s = other[i]
                    personalization.add(s)
                    other.remove(s)
                    break
                }
            }
        }

        var communication = categories["Communication"]
        if (communication == null) {
            communication = java.util.ArrayList<String>()
            categories["Communication"] = communication
        }
        // Apps that can open an http URL are moved to Communication.
        val browseIntent = android.content.Intent(android.content.Intent.ACTION_VIEW)
        browseIntent.addCategory(android.content.Intent.CATEGORY_DEFAULT)
        browseIntent.addCategory(android.content.Intent.CATEGORY_BROWSABLE)
        browseIntent.setDataAndType(android.net.Uri.parse("http://"), null)
        val browserInfoList = pm.queryIntentActivities(browseIntent, 0)
        if (browserInfoList != null) {
            for (info in browserInfoList) {
                for (i in other.indices) {
                    if (TextUtils.equals(other[i], info.activityInfo.packageName)) {
                        val s = other[i]
                        communication.add(s)
                        other.remove(s)
                        break
                    }
                }
            }
        }

        // Apps answering these theme action strings are moved to Personalization, as are the
        // APP_GALLERY apps below.
        val classFlyer = pm.queryIntentActivities(
            android.content.Intent("com.gau.go.launcherex.theme"), 0
        )
        if (classFlyer != null) {
            for (info in classFlyer) {
                for (i in other.indices) {
                    if (TextUtils.equals(other[i], info.activityInfo.packageName)) {
                        val s = other[i]
                        personalization.add(s)
                        other.remove(s)
                        break
                    }
                }
            }
        }

        val adwThemeList = pm.queryIntentActivities(
            android.content.Intent("org.adw.launcher.THEMES"), 0
        )
        if (adwThemeList != null) {
            for (info in adwThemeList) {
                for (i in other.indices) {
                    if (TextUtils.equals(other[i], info.activityInfo.packageName)) {
                        val s = other[i]
                        personalization.add(s)
                        other.remove(s)
                        break
                    }
                }
            }
        }

        val launcherThemeList = pm.queryIntentActivities(
            android.content.Intent("com.i.launcher.themes"), 0
        )
        if (launcherThemeList != null) {
            for (info in launcherThemeList) {
                for (i in other.indices) {
                    if (TextUtils.equals(other[i], info.activityInfo.packageName)) {
                        val s = other[i]
                        personalization.add(s)
                        other.remove(s)
                        break
                    }
                }
            }
        }

        val galleryList = pm.queryIntentActivities(
            android.content.Intent(android.content.Intent.ACTION_MAIN).apply {
                addCategory("android.intent.category.APP_GALLERY")
            }, 0
        )
        if (galleryList != null) {
            for (info in galleryList) {
                for (i in other.indices) {
                    if (TextUtils.equals(other[i], info.activityInfo.packageName)) {
                        val s = other[i]
                        personalization.add(s)
                        other.remove(s)
                        break
                    }
                }
            }
        }

        // Apps that handle a mailto send, and below those an smsto view, are moved to
        // Communication.
        val sendIntent = android.content.Intent(android.content.Intent.ACTION_SEND)
        sendIntent.setData(android.net.Uri.parse("mailto:"))
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "")
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "")
        val sendList = pm.queryIntentActivities(sendIntent, 0)
        if (sendList != null) {
            for (info in sendList) {
                for (i in other.indices) {
                    if (TextUtils.equals(other[i], info.activityInfo.packageName)) {
                        val s = other[i]
                        communication.add(s)
                        other.remove(s)
                        break
                    }
                }
            }
        }

        val smsIntent = android.content.Intent(android.content.Intent.ACTION_VIEW)
        smsIntent.setData(android.net.Uri.parse("smsto:"))
        smsIntent.putExtra("", "")
        val smsList = pm.queryIntentActivities(smsIntent, 0)
        if (smsList != null) {
            for (info in smsList) {
                for (i in other.indices) {
                    if (TextUtils.equals(other[i], info.activityInfo.packageName)) {
                        val s = other[i]
                        communication.add(s)
                        other.remove(s)
                        break
                    }
                }
            }
        }

        // The Tools list must exist before the last pass, which adds to it with !!.
        if (categories["Tools"] == null) {
            categories["Tools"] = java.util.ArrayList<String>()
        }
        val filterMainLauncherIntent =
            android.content.Intent(android.content.Intent.ACTION_MAIN)
        filterMainLauncherIntent.addCategory(android.content.Intent.CATEGORY_LAUNCHER)
        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data, so
        // their flags are tested too.
        val installedApps = pm.getInstalledApplications(android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES)
        for (info in installedApps) {
            // 只处理未更新过的系统应用
            if ((info.flags and android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) continue
            if ((info.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) continue
            // For example, a preinstalled, never-updated system app that the database did not
            // classify is moved from Other to Tools here. Updated system apps stay in Other.
            for (i in other.indices) {
                if (TextUtils.equals(other[i], info.packageName)) {
                    val s = other[i]
                    categories["Tools"]!!.add(s)
                    other.remove(s)
                    break
                }
            }
        }

        return categories
    }

    /**
     * Tries the intent as given first. On any exception it adds FLAG_ACTIVITY_NEW_TASK and tries
     * once more, which is what a non-Activity context needs; the flag stays on the caller's
     * intent. Launcher.onAppLaunched runs only after a start that did not throw, and false means
     * both attempts failed.
     */
    @JvmStatic
    fun startActivitySafely(context: Context, i: Intent): Boolean {
        return try {
            context.startActivity(i)
            Launcher.onAppLaunched(context)
            true
        } catch (e: Exception) {
            try {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(i)
                Launcher.onAppLaunched(context)
                true
            } catch (e2: Exception) {
                false
            }
        }
    }

    // 通过 OpenID 服务获取 ID，不能在主线程调用
    @JvmStatic
    fun getOpenId(context: Context): String? {
        // The SDK check comes before the lock, and the main-thread check runs inside it. Locking
        // on the provider serializes callers, so only one bind is in flight at a time.
        if (!OpenIdSdk.isInitialized) {
            throw RuntimeException("SDK Need Init First!")
        }
        val provider = OpenIdProvider.instance
        val applicationContext = context.applicationContext
        synchronized(provider) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalStateException("Cannot run on MainThread")
            }
            // An already connected service is used directly. A RemoteException yields an empty
            // string.
            if (provider.openIdService != null) {
                return try {
                    provider.getId(applicationContext)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    ""
                }
            }
            val intent = Intent()
            intent.component = ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService")
            intent.action = "action.com.heytap.openid.OPEN_ID_SERVICE"
            // The binding is requested with BIND_AUTO_CREATE against a fixed external component
            // and action. If bindService returns false, nothing is awaited, and the null service
            // below gives an empty string.
            if (applicationContext.bindService(intent, provider.connection as ServiceConnection, Context.BIND_AUTO_CREATE)) {
                // Waiting releases provider.lock but keeps the monitor on provider, so other
                // callers stay blocked. The wait lasts at most 3000 ms and ends earlier if
                // provider.lock is notified.
                synchronized(provider.lock) {
                    try {
                        (provider.lock as java.lang.Object).wait(3000L)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
            // The service field is checked again after the wait. If it is still null, the caller
            // gets an empty string, not null.
            return if (provider.openIdService == null) {
                ""
            } else {
                try {
                    provider.getId(applicationContext)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    ""
                }
            }
        }
    }

    /**
     * Flags are assigned, not added, so any flags the package manager put on the launch intent are
     * replaced by NEW_TASK and RESET_TASK_IF_NEEDED. A package without a launchable activity, or
     * any exception, gives false.
     */
    @JvmStatic
    fun launchAppByPackage(activity: Activity, packageName: String): Boolean {
        try {
            val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                activity.startActivity(launchIntent)
                Launcher.onAppLaunched(activity)
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    // 写入 45 度视角的透视投影矩阵
    @JvmStatic
    fun setPerspectiveMatrix(matrix: FloatArray, aspect: Float) {
        // focal is 1 / tan(22.5 degrees), about 2.4142, so with aspect 1.5 matrix[0] is about
        // 1.6095. The array needs at least 16 slots and uses the column-major layout of
        // android.opengl.Matrix.perspectiveM, where slot 11 copies -z into w. Slots 10 and 14 are
        // fixed constants that do not depend on aspect.
        val focal = (1.0 / Math.tan((45.0f * 3.141592653589793 / 180.0).toFloat() / 2.0)).toFloat()
        matrix[0] = focal / aspect
        matrix[1] = 0.0f
        matrix[2] = 0.0f
        matrix[3] = 0.0f
        matrix[4] = 0.0f
        matrix[5] = focal
        matrix[6] = 0.0f
        matrix[7] = 0.0f
        matrix[8] = 0.0f
        matrix[9] = 0.0f
        matrix[10] = -1.006689f
        matrix[11] = -1.0f
        matrix[12] = 0.0f
        matrix[13] = 0.0f
        matrix[14] = -2.006689f
        matrix[15] = 0.0f
    }

    /**
     * 从版本号字符串解析为浮点数
     * 例如 "1.2.3" 会转换为 1.0 + 0.2 + 0.03
     */
    @JvmStatic
    fun parseVersionFloat(version: String?): Float {
        // Each part is divided by 10 to the power of its position, so "2.5" gives 2.5 but "1.10"
        // gives 1 + 1.0 = 2.0. Trailing empty parts are dropped. A non-numeric part is logged,
        // adds nothing and still keeps its position, so "1.x.3" gives 1.03.
        if (version == null) return 0f

        var result = 0f
        val parts = version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        for (i in parts.indices) {
            try {
                result = (parts[i].toInt() * 1.0f / Math.pow(10.0, i.toDouble()) + result).toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /** Whether the side bar is switched on in the desktop settings (on by default). */
    @JvmStatic
    fun isSidebarEnabled(context: Context): Boolean =
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_enable_side_bar", true)

    /**
     * A null stream is ignored and an IOException from close is swallowed. Other exceptions still
     * propagate.
     */
    @JvmStatic
    fun closeQuietly(inputStream: InputStream?) {
        if (inputStream != null) {
            try {
                inputStream.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Follows the same rules as the InputStream overload.
     */
    @JvmStatic
    fun closeQuietly(outputStream: OutputStream?) {
        if (outputStream != null) {
            try {
                outputStream.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Works in two passes. First d is cut into segments, each a command letter with its numbers.
     * Then the segments are replayed onto a new Path while the current point, the last control
     * point and the previous command are tracked for smooth and relative commands. The first
     * character is always taken as a command letter.
     */
    @JvmStatic
    fun parseSvgPath(d: String): Path {
        val path = Path()

        // 解析路径数据为段
        val parts = ArrayList<PathSegment>()
        var index = 1
        var start = 0
        // For example, "M10,20L30 40Z" yields "M10,20" and "L30 40" here, and the trailing Z is
        // added by the block after the loop.
        while (index < d.length) {
            // (c - 90) * (c - 65) is positive only when c is outside 'A'..'Z', and the second
            // product does the same for 'a'..'z'. So this skips every character that is not an
            // ASCII letter.
            while (index < d.length && (d[index].toInt() - 90) * (d[index].toInt() - 65) > 0
                && (d[index].toInt() - 122) * (d[index].toInt() - 97) > 0
            ) {
                index++
            }
            val cmdStr = d.substring(start, index)
            val params = if (cmdStr[0] == 'Z' || cmdStr[0] == 'z') FloatArray(0)
            else {
                // The command string's length is an upper bound on how many numbers it holds, and
                // copyOf trims the array to those actually parsed.
                val values = FloatArray(cmdStr.length)
                var count = 0
                var pos = 1
                while (true) {
                    var nextSpace = cmdStr.indexOf(' ', pos)
                    val nextComma = cmdStr.indexOf(',', pos)
                    // Takes whichever of the next space or comma comes first. Repeated separators
                    // produce no value because of the pos < nextSpace check. Each token must parse
                    // as a float, or toFloat throws NumberFormatException out of the method.
                    if (nextSpace == -1 || nextComma != -1 && nextComma <= nextSpace) nextSpace =
                        nextComma
                    if (nextSpace < 0) break
                    if (pos < nextSpace) values[count++] = cmdStr.substring(pos, nextSpace).toFloat()
                    pos = nextSpace + 1
                }
                if (pos < cmdStr.length) values[count++] = cmdStr.substring(pos).toFloat()
                values.copyOf(count)
            }
            val segment = PathSegment()
            segment.type = cmdStr[0]
            segment.values = params
            parts.add(segment)
            start = index
            index++
        }

        // 处理最后一个段
        if (index - start == 1 && start < d.length) {
            val segment = PathSegment()
            segment.type = d[start]
            segment.values = FloatArray(0)
            parts.add(segment)
        }

        val segments: Array<PathSegment> = parts.toTypedArray()
        // 当前点坐标与上一个控制点坐标
        val current = FloatArray(4)
        var lastCommand = 'm'
        val subpathStart = FloatArray(2)

        for (segment in segments) {
            val command = segment.type
            var prevX = current[0]
            var prevY = current[1]
            var ctrlX = current[2]
            var ctrlY = current[3]

            // 每组参数的个数
            val coordCount = when (command) {
                'A', 'a' -> 7
                'C', 'c' -> 6
                'H', 'V', 'h', 'v' -> 1
                'Q', 'S', 'q', 's' -> 4
                'Z', 'z' -> {
                    // Z takes no values, so the path is closed once and the value loop is skipped.
                    // The current point is moved back to the subpath start.
                    path.close()
                    current[0] = subpathStart[0]
                    current[1] = subpathStart[1]
                    lastCommand = command
                    continue
                }
                else -> 2
            }

            // Values are consumed coordCount at a time, so "L0 0 5 5" draws two lines. Letters
            // with no branch below consume pairs and draw nothing.
            val values = segment.values
            var i = 0
            while (i < values.size) {
                when (command) {
                    'A' -> {
                        // The values follow the SVG arc order: radii, rotation, large-arc flag,
                        // sweep flag, then the end point. The arc starts at the current point.
                        PathSegment.addArc(
                            path,
                            prevX,
                            prevY,
                            values[i + 5],
                            values[i + 6],
                            values[i],
                            values[i + 1],
                            values[i + 2],
                            values[i + 3] != 0f,
                            values[i + 4] != 0f
                        )
                        prevX = values[i + 5]
                        prevY = values[i + 6]
                        ctrlX = prevX
                        ctrlY = prevY
                    }

                    'C' -> {
                        path.cubicTo(values[i], values[i + 1], values[i + 2], values[i + 3], values[i + 4], values[i + 5])
                        prevX = values[i + 4]
                        prevY = values[i + 5]
                        ctrlX = values[i + 2]
                        ctrlY = values[i + 3]
                    }

                    'H' -> {
                        path.lineTo(values[i], prevY)
                        prevX = values[i]
                    }

                    'L' -> {
                        path.lineTo(values[i], values[i + 1])
                        prevX = values[i]
                        prevY = values[i + 1]
                    }

                    'M' -> {
                        // Each pair in an M group is a moveTo and also resets the subpath start
                        // that Z returns to.
                        path.moveTo(values[i], values[i + 1])
                        prevX = values[i]
                        prevY = values[i + 1]
                        subpathStart[0] = prevX
                        subpathStart[1] = prevY
                    }

                    'Q' -> {
                        path.quadTo(values[i], values[i + 1], values[i + 2], values[i + 3])
                        ctrlX = values[i]
                        ctrlY = values[i + 1]
                        prevX = values[i + 2]
                        prevY = values[i + 3]
                    }

                    'S' -> {
                        // After a cubic command, the first control point is the reflection of the
                        // last one about the current point: current (10, 10) with last control (5,
                        // 5) gives (15, 15). Otherwise the current point itself is used. prevX and
                        // prevY hold that point until the end point is stored.
                        if (lastCommand == 'c' || lastCommand == 's' || lastCommand == 'C' || lastCommand == 'S') {
                            prevY = prevY * 2f - ctrlY
                            prevX = prevX * 2f - ctrlX
                        }
                        path.cubicTo(
                            prevX,
                            prevY,
                            values[i],
                            values[i + 1],
                            values[i + 2],
                            values[i + 3]
                        )
                        ctrlX = values[i]
                        ctrlY = values[i + 1]
                        prevX = values[i + 2]
                        prevY = values[i + 3]
                    }

                    'T' -> {
                        // The quadratic control point is the current point unless a Q or T came
                        // before, in which case it is the reflection of the last control point.
                        // prevX and ctrlY carry it into quadTo, and ctrlX is then set from it so a
                        // following T can reflect it.
                        if (lastCommand != 'q' && lastCommand != 't' && lastCommand != 'Q' && lastCommand != 'T') {
                            ctrlY = prevY
                        } else {
                            prevX = prevX * 2f - ctrlX
                            ctrlY = prevY * 2f - ctrlY
                        }
                        path.quadTo(prevX, ctrlY, values[i], values[i + 1])
                        ctrlX = prevX
                        prevX = values[i]
                        prevY = values[i + 1]
                    }

                    'V' -> {
                        path.lineTo(prevX, values[i])
                        prevY = values[i]
                    }

                    'Z', 'z' -> path.close()

                    'a' -> {
                        PathSegment.addArc(
                            path,
                            prevX,
                            prevY,
                            values[i + 5] + prevX,
                            values[i + 6] + prevY,
                            values[i],
                            values[i + 1],
                            values[i + 2],
                            values[i + 3] != 0f,
                            values[i + 4] != 0f
                        )
                        // For a relative arc, the end point is offset from the current point
                        // before the call, and the current point moves by the same offset.
                        prevX += values[i + 5]
                        prevY = values[i + 6] + prevY
                        ctrlY = prevY
                        ctrlX = prevX
                    }

                    'c' -> {
                        path.rCubicTo(values[i], values[i + 1], values[i + 2], values[i + 3], values[i + 4], values[i + 5])
                        // Relative commands store the control point in absolute terms by adding
                        // the current point, so a later S or s can reflect it the same way.
                        ctrlX = values[i + 2] + prevX
                        ctrlY = prevY + values[i + 3]
                        prevX += values[i + 4]
                        prevY += values[i + 5]
                    }

                    'h' -> {
                        path.rLineTo(values[i], 0f)
                        prevX += values[i]
                    }

                    'l' -> {
                        path.rLineTo(values[i], values[i + 1])
                        prevX += values[i]
                        prevY += values[i + 1]
                    }

                    'm' -> {
                        path.rMoveTo(values[i], values[i + 1])
                        prevX += values[i]
                        prevY += values[i + 1]
                        subpathStart[0] = prevX
                        subpathStart[1] = prevY
                    }

                    'q' -> {
                        path.rQuadTo(values[i], values[i + 1], values[i + 2], values[i + 3])
                        ctrlX = values[i] + prevX
                        ctrlY = prevY + values[i + 1]
                        prevX += values[i + 2]
                        prevY += values[i + 3]
                    }

                    's' -> {
                        var controlX1 = 0f
                        var controlY1 = 0f
                        // rCubicTo takes offsets from the current point, so the reflected control
                        // point becomes current minus last control: current (10, 10) and last
                        // control (5, 5) give the offset (5, 5). With no cubic before it, the
                        // offset is (0, 0), the current point.
                        if (lastCommand == 'c' || lastCommand == 's' || lastCommand == 'C' || lastCommand == 'S') {
                            controlX1 = prevX - ctrlX
                            controlY1 = prevY - ctrlY
                        }
                        path.rCubicTo(
                            controlX1,
                            controlY1,
                            values[i],
                            values[i + 1],
                            values[i + 2],
                            values[i + 3]
                        )
                        ctrlX = values[i] + prevX
                        ctrlY = prevY + values[i + 1]
                        prevX += values[i + 2]
                        prevY += values[i + 3]
                    }

                    't' -> {
                        var controlX1 = 0f
                        var controlY1 = 0f
                        // The same reflection as s, for quadratics: the offset is current minus
                        // last control after q, Q, t or T, and zero otherwise. The absolute
                        // control point is saved for the next smooth command.
                        if (lastCommand == 'q' || lastCommand == 't' || lastCommand == 'Q' || lastCommand == 'T') {
                            controlX1 = prevX - ctrlX
                            controlY1 = prevY - ctrlY
                        }
                        path.rQuadTo(controlX1, controlY1, values[i], values[i + 1])
                        ctrlX = controlX1 + prevX
                        ctrlY = prevY + controlY1
                        prevX += values[i]
                        prevY += values[i + 1]
                    }

                    'v' -> {
                        path.rLineTo(0f, values[i])
                        prevY += values[i]
                    }

                    else -> {}
                }
                // lastCommand is updated after every group, so the second group of a repeated S or
                // T reflects against the first.
                i += coordCount
                lastCommand = command
            }

            // The branches work on local copies, so the state is written back only after all
            // groups; it carries over to the next segment.
            current[0] = prevX
            current[1] = prevY
            current[2] = ctrlX
            current[3] = ctrlY

            lastCommand = command
        }

        return path
    }

    /**
     * Expects h in degrees and s and l between 0 and 1. c is the chroma, m lifts every channel to
     * the lightness, x is the middle channel, and h / 60 picks the sector. For h 120, s 1, l 0.5:
     * c is 1, m is 0, x is 0, and sector 2 gives 0xFF00FF00. h of 360 lands in sector 6, treated
     * like 5. Hues of -60 or below, or 420 and above, give black.
     */
    @JvmStatic
    fun hslToColor(hsl: FloatArray): Int {
        val h = hsl[0]
        val s = hsl[1]
        val l = hsl[2]

        val c = (1f - abs(l * 2f - 1f)) * s
        val m = l - 0.5f * c

        val x = (1f - abs(h / 60f % 2f - 1f)) * c

        val r: Int
        val g: Int
        val b: Int

        when (h.toInt() / 60) {
            0 -> {
                r = Math.round((c + m) * 255f)
                g = Math.round((x + m) * 255f)
                b = Math.round(m * 255f)
            }

            1 -> {
                r = Math.round((x + m) * 255f)
                g = Math.round((c + m) * 255f)
                b = Math.round(m * 255f)
            }

            2 -> {
                r = Math.round(m * 255f)
                g = Math.round((c + m) * 255f)
                b = Math.round((x + m) * 255f)
            }

            3 -> {
                r = Math.round(m * 255f)
                g = Math.round((x + m) * 255f)
                b = Math.round((c + m) * 255f)
            }

            4 -> {
                r = Math.round((x + m) * 255f)
                g = Math.round(m * 255f)
                b = Math.round((c + m) * 255f)
            }

            5, 6 -> {
                r = Math.round((c + m) * 255f)
                g = Math.round(m * 255f)
                b = Math.round((x + m) * 255f)
            }

            else -> {
                r = 0
                g = 0
                b = 0
            }
        }

        // Clamping keeps out-of-range s or l from producing channel values outside 0..255.
        return Color.rgb(
            r.coerceIn(0, 255),
            g.coerceIn(0, 255),
            b.coerceIn(0, 255)
        )
    }

    /**
     * Writes hue in degrees, saturation and lightness into hsl[0..2], so the array needs at least
     * three slots. For pure red (255, 0, 0): max is 1, min is 0, l is 0.5, h is 0 and s is 1,
     * giving [0, 1, 0.5]. Greys give hue and saturation 0.
     */
    @JvmStatic
    fun rgbToHsl(r: Int, g: Int, b: Int, hsl: FloatArray) {
        val rPrime = r / 255f
        val gPrime = g / 255f
        val bPrime = b / 255f

        val max = Math.max(rPrime, Math.max(gPrime, bPrime))
        val min = Math.min(rPrime, Math.min(gPrime, bPrime))
        val delta = max - min

        val l = (max + min) / 2f

        val h: Float
        val s: Float

        if (max == min) {
            h = 0f
            s = 0f
        } else {
            // When two channels share the maximum, the first matching branch wins, so red is
            // checked before green.
            h = when (max) {
                // The `% 6f` wraps a negative red-sector hue. Because Kotlin `%` keeps the sign, a
                // hue such as -0.5 stays negative here; after scaling it is brought into 0..360
                // when written to `hsl[0]`.
                rPrime -> ((gPrime - bPrime) / delta) % 6f
                gPrime -> (bPrime - rPrime) / delta + 2f
                else -> (rPrime - gPrime) / delta + 4f
            }
            s = delta / (1f - abs(2f * l - 1f))
        }

        // For example, a red-sector value of -0.5 scales to -30 and becomes (-30 + 360) % 360 =
        // 330.
        hsl[0] = ((h * 60f) % 360f + 360f) % 360f
        hsl[1] = s
        hsl[2] = l
    }

    /**
     * Bounds value to 0..max: clampInt(300, 255) is 255 and clampInt(-4, 255) is 0. A negative max
     * always gives 0.
     */
    @JvmStatic
    fun clampInt(value: Int, max: Int): Int {
        return Math.max(0, Math.min(value, max))
    }

    // Helper function to handle rounding half away from zero like C's round()
    @JvmStatic
    fun roundToInt(value: Float): Int {
        // The 0.5 is a Double, so the sum is computed in double and then truncated toward zero.
        // 2.5 gives 3, -2.5 gives -3 and -2.4 gives -2.
        return if (value < 0.0f) {
            (value - 0.5).toInt()
        } else {
            (value + 0.5).toInt()
        }
    }

    @JvmField
    var cachedMemory = -1L

    /**
     * Reads the first line of /proc/meminfo, normally "MemTotal: <n> kB", and converts the second
     * whitespace token from kilobytes to bytes: 3809404 kB gives 3900829696. Only IOException maps
     * to 0; an unparsable number or a missing line throws. The file is read again on each call.
     */
    @JvmStatic
    fun getTotalMemory(): Long {
        try {
            var totMem: Long = 0
            val reader = FileReader("/proc/meminfo")
            val bufferedReader: BufferedReader = BufferedReader(reader, 8192)
            val load = bufferedReader.readLine()
            val toks: Array<String?> = load.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (i in toks) {
            }
            totMem = toks[1]!!.toInt() * 1024L
            bufferedReader.close()
            return totMem
        } catch (ioe: IOException) {
            return 0
        }
    }

    @JvmField
    var cachedString: String? = null

    /**
     * Splits on ';' and skips empty pieces. Each piece goes through
     * ComponentName.unflattenFromString, which returns null for a piece without '/', and that null
     * is kept. So "a/.B;;x" gives one component and one null.
     */
    @JvmStatic
    fun unflattenComponentNames(flattenedNames: String): ArrayList<ComponentName?> {
        val out = ArrayList<ComponentName?>()
        if (flattenedNames != "") {
            val components = flattenedNames.split(";")
            for (i in components.indices) {
                if (components[i] != "" && components[i] != ";") {

                    val component: ComponentName? =
                        ComponentName.unflattenFromString(components[i])
                    out.add(component)
                }
            }
        }
        return out
    }

    @JvmField
    var cachedSdkVersion = -1

    /**
     * Caches the result in versionCode. The package manager is asked only while the cached value
     * is zero or less, and a failure leaves it at -1 so a later call asks again.
     */
    @JvmStatic
    fun getVersionCode(ctx: Context): Int {
        if (versionCode <= 0) {
            try {
                val pkgInfo = ctx.packageManager
                    .getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
                if (pkgInfo != null) {
                    versionCode = pkgInfo.versionCode
                }
            } catch (ignored: Throwable) {
            }
        }
        return versionCode
    }

    @JvmStatic
    fun getVersionName(ctx: Context): String? {
        // Return the cached version name, if this code has been run before
        if (versionName != null && versionName != "unknown") {
            return versionName
        }

        try {
            val pkgInfo = ctx.packageManager
                .getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
            if (pkgInfo != null) {
                // versionName may be null in the package info. It is then replaced by "unknown"
                // below, which makes the next call look it up again.
                versionName = pkgInfo.versionName
            }
        } catch (ignored: Throwable) {
        }

        if (versionName == null) {
            versionName = "unknown"
        }
        return versionName
    }

    @JvmStatic
    fun openInPlayStore(context: Context, updatePackageName: String) {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW)
        intent.data =
            android.net.Uri.parse("market://details?id=$updatePackageName")
        intent.setPackage("com.android.vending")
        if (!startActivitySafely(context, intent)) {
            intent.data =
                android.net.Uri.parse("https://play.google.com/store/apps/details?id=$updatePackageName")
            intent.setPackage(null)
            if (!startActivitySafely(context, intent)) {
                Toast.makeText(
                    context,
                    context.getString(R.string.no_google_play_toast),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Opens webUrl through startActivitySafely and shows the no-store toast when no activity
     * accepts it.
     */
    @JvmStatic
    fun openPlayStoreUrl(context: Context, webUrl: String) {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW)
        val packageManager = context.packageManager
        if (packageManager != null && packageManager.getLaunchIntentForPackage("com.android.vending") != null) {
            intent.setPackage("com.android.vending")
        }
        intent.data = android.net.Uri.parse(webUrl)
        intent.setPackage(null)
        if (!startActivitySafely(context, intent)) {
            Toast.makeText(
                context,
                context.getString(R.string.no_google_play_toast),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Walks a fixed list of camera activities in order and returns an explicit launcher intent for
     * the first one installed. When none is installed, it returns a plain still-image camera
     * intent for the system to resolve.
     */
    @JvmStatic
    fun findCameraIntent(manager: PackageManager): Intent? {
        val IMAGE_CAPTURE_INTENTS = arrayOf<ComponentName>(
            ComponentName(
                "com.android.camera",
                "com.android.camera.Camera"
            ),
            ComponentName(
                "com.android.camera",
                "com.android.camera.CameraEntry"
            ),
            ComponentName(
                "com.oplus.camera",
                "com.oplus.camera.Camera"
            ),
            ComponentName(
                "com.android.gallery3d",
                "com.android.camera.Camera"
            ),
            ComponentName(
                "com.android.gallery3d",
                "com.android.camera.CameraLauncher"
            ),
            ComponentName(
                "com.google.android.camera",
                "com.android.camera.Camera"
            ),
            ComponentName(
                "com.google.android.camera",
                "com.android.camera.VideoCamera"
            ),
            ComponentName(
                "com.motorola.Camera",
                "com.motorola.Camera.Camera"
            ),
            ComponentName(
                "com.sec.android.app.camera",
                "com.sec.android.app.camera.Camera"
            ),
            ComponentName(
                "com.sonyericsson.android.camera",
                "com.sonyericsson.android.camera.CameraActivity"
            ),
            ComponentName(
                "com.android.camera",
                "com.android.camera.ArcCamera"
            ),
            ComponentName(
                "com.android.lgecamera",
                "com.android.lgecamera.ArcCamera"
            ),
            ComponentName(
                "com.android.lgecamera",
                "com.android.lgecamera.CameraLoading"
            ),
            ComponentName(
                "com.arcsoft.camera",
                "com.arcsoft.camera.ArcCameraApp"
            ),
            ComponentName(
                "com.arcsoft.cameraV4_5",
                "com.arcsoft.cameraV4_5.ArcCamera"
            ),
            ComponentName(
                "com.cm7.camera",
                "com.cm7.camera.Camera"
            ),
            ComponentName(
                "com.lge.camera",
                "com.lge.camera.CameraApp"
            ),
            ComponentName(
                "com.lge.camera",
                "com.lge.camera.CameraLoading"
            ),
            ComponentName(
                "com.lge.camera",
                "com.lge.camera.CameraMain"
            ),
            ComponentName(
                "com.lge.stereo.camcorder",
                "com.lge.stereo.camcorder.StereoCamera"
            ),
            ComponentName(
                "com.sonyericsson.camera",
                "com.sonyericsson.album.grid.GridActivity"
            ),
            ComponentName(
                "com.google.android.gallery3d",
                "com.android.camera.CameraLauncher"
            ),
            ComponentName(
                "com.android.camera",
                "com.android.camera.CameraLoading3D"
            ),
            ComponentName(
                "com.android.camera",
                "com.android.camera.CameraLoading"
            ),
            ComponentName(
                "com.android.camera",
                "com.android.camera.CameraSplash"
            ),
            ComponentName(
                "com.android.cameravideo",
                "com.android.camera.CameraVideoLauncher"
            ),
            ComponentName(
                "com.lge.camera",
                "com.lge.camera.CamLoading"
            ),
            ComponentName(
                "com.miui.camera",
                "com.miui.camera.Camera"
            ),
            ComponentName(
                "com.miui.camera1",
                "com.miui.camera1.Camera"
            ),
            ComponentName(
                "com.oppo.camera",
                "com.oppo.camera.Camera"
            )
        )

        val intent =
            android.content.Intent(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
        var activityInfo: ActivityInfo? = null
        var installed = false
        for (i in IMAGE_CAPTURE_INTENTS.indices) {
            try {
                try {
                    activityInfo =
                        manager.getActivityInfo(IMAGE_CAPTURE_INTENTS[i], 0)
                    installed = true
                    break
                } catch (e: PackageManager.NameNotFoundException) {
                }
                // A component not found under its listed package is retried under the canonical
                // name of that package, which covers renamed packages. A second
                // NameNotFoundException goes to the outer catch and on to the next candidate.
                val realPackagename = manager.currentToCanonicalPackageNames(
                    arrayOf(IMAGE_CAPTURE_INTENTS[i].getPackageName())
                )
                val realComponent: ComponentName = ComponentName(
                    realPackagename[0]!!,
                    IMAGE_CAPTURE_INTENTS[i].getClassName()
                )
                activityInfo = manager.getActivityInfo(realComponent, 0)
                installed = true
                break
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }

        if (!installed) {
            intent.setAction(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
            return intent
        } else {
            if (activityInfo != null) {
                return createLauncherIntent(activityInfo.packageName, activityInfo.name)
            }
        }
        return null
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for the given class, with the same NEW_TASK and
     * RESET_TASK_IF_NEEDED flags that launchAppByPackage uses.
     */
    @JvmStatic
    fun createLauncherIntent(packageName: String, className: String): Intent {
        val launcherIntent = Intent(Intent.ACTION_MAIN)
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        launcherIntent.setComponent(ComponentName(packageName, className))
        return launcherIntent
    }

    // 以本应用的 scheme 生成 Intent URI 字符串
    @JvmStatic
    fun createSchemeUri(host: String?): String {
        // Builds a URI on this app's own scheme with the given host, sets NEW_TASK, and serializes
        // the intent with toUri(0), which also encodes the flag. A null host is written as the
        // text null, and a syntax error gives an empty string.
        return try {
            val intent = Intent.parseUri("com.s22launcher.galaxy.launcher://$host/", 0)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.toUri(0)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Works like createSchemeUri but takes the scheme from the caller and returns the Intent
     * itself. A null scheme, or a URI that fails to parse, gives null.
     */
    @JvmStatic
    fun createSchemeIntent(scheme: String?, host: String?): Intent? {
        if (scheme != null) {
            return try {
                val intent = Intent.parseUri("$scheme://$host/", 0)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent
            } catch (e: URISyntaxException) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

    /**
     * Scales the color's own alpha by the factor and keeps RGB: 0.5 on 0xFF336699 gives
     * round(127.5) = 128, so 0x80336699.
     */
    @JvmStatic
    fun applyAlpha(alpha: Float, bgColor: Int): Int {
        val a: Int = Math.round(Color.alpha(bgColor) * alpha)
        val rgb = bgColor and 0xffffff
        return (a shl 24) or rgb
    }

    /**
     * Interpolates each ARGB channel linearly from color1 at ratio 0 to color2 at ratio 1. Ratio
     * 0.25 from opaque black to opaque white gives round(63.75) = 64 per channel, or 0xFF404040.
     * Equal colors and ratio 1 return color2 without computing.
     */
    @JvmStatic
    fun blendColors(ratio: Float, @ColorInt color1: Int, @ColorInt color2: Int): Int {
        if (color1 != color2) {
            if (ratio == 0f) return color1
            if (ratio != 1f) {
                val alpha = Color.alpha(color1)
                val a = Math.round((Color.alpha(color2) - alpha) * ratio + alpha)
                val red = Color.red(color1)
                val r = Math.round((Color.red(color2) - red) * ratio + red)
                val green = Color.green(color1)
                val g = Math.round((Color.green(color2) - green) * ratio + green)
                val blue = Color.blue(color1)
                return Color.argb(a, r, g, Math.round((Color.blue(color2) - blue) * ratio + blue))
            }
        }
        return color2
    }

    /**
     * Returns availMem from ActivityManager.MemoryInfo, the memory in bytes the system reports as
     * available now. It is queried on every call.
     */
    @JvmStatic
    fun getAvailableMemory(context: Context): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }
}
