/*
 * Builds the list of app entries shown in the theme preview, then starts icon loading. execute
 * reads a country-keyed package ranking from a zipped asset, or falls back to a fixed package
 * list. It then looks for a dialer, camera, messaging app and browser by probing known component
 * names, and turns each hit into an entry through BitmapUtils.buildEntry. Entries for the ranked
 * packages come from IntentResolver and are added until a budget is reached; that budget is taken
 * from the static ThemePreviewActivity.previewItems list. Everything is appended to that shared
 * list before the icon pack is loaded and IconLoadCoroutine is launched on the IO dispatcher.
 */
package app.themepreview.icons

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import callbacks.ActivityCallback
import com.welrovan.theme.store.ThemePreviewActivity
import common.AppUtils
import app.iconpack.BitmapUtils
import app.iconpack.IconPackLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.launch
import model.AppEntry
import org.json.JSONObject
import resolver.ActivityInfoCompat
import resolver.IntentResolver
import compat.UserHandleCompat
import util.CollectionUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URISyntaxException
import java.util.Locale
import java.util.zip.ZipInputStream

/**
 * Holds only the preview activity. It supplies the assets, package manager, resources, theme
 * config and icon provider, and it is also the scope that launch is called on.
 */
class ShortcutLoader(
    private val activity: ThemePreviewActivity
) {
    /**
     * Everything before the final launch runs on the calling thread, including zip reading,
     * package manager probes and IconPackLoader.load. The opt-in is needed for the three-argument
     * invokeOnCompletion overload, which is internal coroutine API.
     */
    @OptIn(InternalCoroutinesApi::class)
    fun execute() {
        // Budget for the whole preview: 12 slots minus what is already shown. Only the
        // package-list loop checks it; the four system entries are added regardless.
        val count = 12 - ThemePreviewActivity.previewItems.size
        // Worked example: with 3 items already shown, count is 9. If all four system entries
        // resolve, activityList starts at 4, so package entries are added at sizes 4 through 8:
        // five entries, for 12 in total. When count is 4 or less, no package entries are added.
        val packageList = ArrayList<String>()
        // Stays null when assets are unavailable or opening the asset fails, and then the ranking
        // step is skipped entirely.
        var rank100Is: InputStream? = null
        if (activity.getAssets() != null) {
            // Lines are appended with no separator, so line breaks are dropped and the JSON must
            // not rely on them.
            val builder = StringBuffer()
            rank100Is = try {
                // An IOException here is only logged, and the fixed fallback list takes over.
                activity.getAssets().open("rank_100")
            } catch (e4: IOException) {
                e4.printStackTrace()
                null
            }
            if (rank100Is != null) {
                try {
                    val zipInputStream =
                        ZipInputStream(rank100Is)
                    // Text from every non-directory entry in the archive is joined into a single
                    // JSON string, read as GBK.
                    var entry = zipInputStream.nextEntry
                    // nextEntry returns null after the last entry, which ends the loop; directory
                    // entries are passed over without reading.
                    while (entry != null) {
                        if (!entry.isDirectory) {
                            // A new reader is wrapped around the zip stream for each entry. The
                            // zip stream signals end-of-stream at the entry boundary, so reading
                            // stops there instead of running into the next entry.
                            val inputStreamReader =
                                InputStreamReader(zipInputStream, "GBK")
                            val bufferedReader = BufferedReader(inputStreamReader)
                            while (true) {
                                // A null from readLine marks the end of the current entry, not of
                                // the whole archive.
                                val readLine = bufferedReader.readLine() ?: break
                                builder.append(readLine)
                            }
                        }
                        entry = zipInputStream.nextEntry
                    }
                    val json = builder.toString()
                    // Upper-casing makes the key match the JSON; for example, a code of "us"
                    // becomes the key "US".
                    val country = AppUtils.getCountryCode().uppercase(Locale.getDefault())
                    // An archive with no readable text leaves json empty, so parsing is skipped
                    // and the list stays empty.
                    if (!TextUtils.isEmpty(json)) {
                        // The top-level key is the upper-cased country code, and its object's keys
                        // are package names. A missing country or bad JSON is caught below and
                        // leaves the list empty.
                        val keys =
                            JSONObject(json).optJSONObject(country).keys()
                        // Keys are added in the JSONObject's iteration order, and that order
                        // decides which packages get entries once the budget runs short.
                        while (keys.hasNext()) {
                            packageList.add(keys.next())
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        // When the ranking gives no packages, this fixed list is used instead, in this order.
        if (packageList.size == 0) {
            packageList.apply {
                add("com.facebook.katana")
                add("com.twitter.android")
                add("com.whatsapp")
                add("com.tencent.mm")
                add("com.tencent.mobileqq")
                add("jp.naver.line.android")
                add("com.skype.rover")
                add("com.kakao.talk")
                add("com.instagram.android")
                add("com.android.vending")
                add("com.google.android.gm")
                add("com.evernote")
            }
        }
        // Collects this call's new entries: the system entries first, in a fixed order, then the
        // package entries. It is handed to previewItems only at the end.
        val activityList = ArrayList<AppEntry>()
        val packageManager = activity.getPackageManager()
        // The five dialer candidates, tried in array order.
        val dialerComponents = arrayOf(
            ComponentName("com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer"),
            ComponentName("com.android.contacts", "com.android.dialer.DialtactsActivity"),
            ComponentName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity"),
            ComponentName("com.android.contacts", "com.android.contacts.DialtactsActivity"),
            ComponentName("com.yulong.android.contacts.dial", "com.yulong.android.contacts.dial.DialActivity")
        )
        // flag is a val assigned inside the run block below; run's in-place call contract lets the
        // compiler accept that single assignment.
        val flag: Boolean
        val dialerInfo: ActivityInfo? = run {
            var info: ActivityInfo? = null
            var found = false
            // Components are tried in order and the first that resolves wins. Each is retried
            // under its canonical package name before moving to the next.
            for (index in 0..4) {
                try {
                    // getActivityInfo throws NameNotFoundException when the component is not
                    // installed, and that exception is how a miss is detected.
                    info = packageManager.getActivityInfo(dialerComponents[index], 0)
                    found = true
                    break
                } catch (e7: PackageManager.NameNotFoundException) {
                    try {
                        // currentToCanonicalPackageNames maps a renamed package's current name to
                        // its canonical one, and [0] is the result for the single name passed. The
                        // class name is reused unchanged.
                        val replacementComponentNameList = arrayOf(dialerComponents[index].packageName)
                        info = packageManager.getActivityInfo(
                            ComponentName(
                                packageManager.currentToCanonicalPackageNames(replacementComponentNameList)[0],
                                dialerComponents[index].className
                            ), 0
                        )
                        found = true
                        break
                    } catch (e2: PackageManager.NameNotFoundException) {
                    }
                }
            }

            // flag records whether any component matched; dialerInfo can only be non-null when it
            // did.
            flag = found

            // The value of the run block is the first matched ActivityInfo, or null when no
            // candidate resolved.
            info
        }

        // ensure there is always a dialer button
        var callButtonIntent = Intent()
        // ACTION_CALL_BUTTON with no data opens the dialing UI of whichever app handles it.
        callButtonIntent.action = Intent.ACTION_CALL_BUTTON
        // With no known dialer, the generic call-button intent is used so a dialer entry is still
        // attempted.
        val dialerEntry = BitmapUtils.buildEntry(
            activity, (if (flag && dialerInfo != null) BitmapUtils.componentIntent(
                dialerInfo.packageName,
                dialerInfo.name
            ) else callButtonIntent), packageManager
        )
        // buildEntry may return null when nothing handles the intent; then no entry is added.
        if (dialerEntry != null) {
            activityList.add(dialerEntry)
        }
        // Thirty camera candidates, probed in array order with the same two-step lookup as the
        // dialer; earlier entries take priority.
        val cameraComponents = arrayOf(
            ComponentName("com.android.camera", "com.android.camera.Camera"),
            ComponentName("com.android.camera", "com.android.camera.CameraEntry"),
            ComponentName("com.android.gallery3d", "com.android.camera.Camera"),
            ComponentName("com.android.gallery3d", "com.android.camera.CameraLauncher"),
            ComponentName("com.google.android.camera", "com.android.camera.Camera"),
            ComponentName("com.google.android.camera", "com.android.camera.VideoCamera"),
            ComponentName("com.motorola.Camera", "com.motorola.Camera.Camera"),
            ComponentName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera"),
            ComponentName("com.sonyericsson.android.camera", "com.sonyericsson.android.camera.CameraActivity"),
            ComponentName("com.android.camera", "com.android.camera.ArcCamera"),
            ComponentName("com.android.lgecamera", "com.android.lgecamera.ArcCamera"),
            ComponentName("com.android.lgecamera", "com.android.lgecamera.CameraLoading"),
            ComponentName("com.arcsoft.camera", "com.arcsoft.camera.ArcCameraApp"),
            ComponentName("com.arcsoft.cameraV4_5", "com.arcsoft.cameraV4_5.ArcCamera"),
            ComponentName("com.cm7.camera", "com.cm7.camera.Camera"),
            ComponentName("com.lge.camera", "com.lge.camera.CameraApp"),
            ComponentName("com.lge.camera", "com.lge.camera.CameraLoading"),
            ComponentName("com.lge.camera", "com.lge.camera.CameraMain"),
            ComponentName("com.lge.stereo.camcorder", "com.lge.stereo.camcorder.StereoCamera"),
            ComponentName("com.sonyericsson.camera", "com.sonyericsson.album.grid.GridActivity"),
            ComponentName("com.google.android.gallery3d", "com.android.camera.CameraLauncher"),
            ComponentName("com.android.camera", "com.android.camera.CameraLoading3D"),
            ComponentName("com.android.camera", "com.android.camera.CameraLoading"),
            ComponentName("com.android.camera", "com.android.camera.CameraSplash"),
            ComponentName("com.android.cameravideo", "com.android.camera.CameraVideoLauncher"),
            ComponentName("com.lge.camera", "com.lge.camera.CamLoading"),
            ComponentName("com.miui.camera", "com.miui.camera.Camera"),
            ComponentName("com.miui.camera1", "com.miui.camera1.Camera"),
            ComponentName("com.oppo.camera", "com.oppo.camera.Camera"),
            ComponentName("com.oplus.camera", "com.oplus.camera.Camera")
        )
        val flag2: Boolean
        val cameraInfo: ActivityInfo? = run {
            var info: ActivityInfo? = null
            var found = false
            // Bounds match the array size of 30; adding a component needs the bound raised too.
            for (index2 in 0..29) {
                try {
                    // Same probe as for the dialer: first the exact component, then the component
                    // under the canonical package name.
                    info = packageManager.getActivityInfo(cameraComponents[index2], 0)
                    found = true
                    break
                } catch (e8: PackageManager.NameNotFoundException) {
                    try {
                        val replacementComponentNameList2 = arrayOf(cameraComponents[index2].packageName)
                        info = packageManager.getActivityInfo(
                            ComponentName(
                                packageManager.currentToCanonicalPackageNames(replacementComponentNameList2)[0],
                                cameraComponents[index2].className
                            ), 0
                        )
                        found = true
                        break
                    } catch (e3: PackageManager.NameNotFoundException) {
                    }
                }
            }

            // As with the dialer, flag2 is true only when some camera component resolved.
            flag2 = found
            info
        }
        // When no listed camera matches, the still-image camera action is used instead.
        val cameraIntent: Intent? = if (!flag2) {
            Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
        } else if (cameraInfo != null) {
            BitmapUtils.componentIntent(cameraInfo.packageName, cameraInfo.name)
        } else {
            null
        }
        // The camera entry is added only when buildEntry returns a non-null entry.
        val cameraEntry = BitmapUtils.buildEntry(activity, cameraIntent, packageManager)
        if (cameraEntry != null) {
            activityList.add(cameraEntry)
        }
        // The five messaging candidates. A hit among them overrides the default-app lookup further
        // down.
        val messageComponents = arrayOf(
            ComponentName("com.android.mms", "com.android.mms.ui.ConversationList"),
            ComponentName("com.android.mms", "om.yulong.android.mms.ui.MmsMainListFormActivity"),
            ComponentName("com.google.android.apps.messaging", "com.google.android.apps.messaging.ui.ConversationListActivity"),
            ComponentName("com.google.android.talk", "com.google.android.talk.SigningInActivity"),
            ComponentName("com.android.contacts", "com.android.mms.ui.ConversationList")
        )
        // flag3 decides both whether the APP_MESSAGING lookup runs and whether the component
        // intent replaces its result.
        val flag3: Boolean
        val messageInfo: ActivityInfo? = run {
            var info: ActivityInfo? = null
            var found = false
            // Bounds match the five message components.
            for (index3 in 0..4) {
                try {
                    info = packageManager.getActivityInfo(messageComponents[index3], 0)
                    found = true
                    break
                } catch (e9: PackageManager.NameNotFoundException) {
                    try {
                        val replacementComponentNameList3 = arrayOf(messageComponents[index3].packageName)
                        info = packageManager.getActivityInfo(
                            ComponentName(
                                packageManager.currentToCanonicalPackageNames(replacementComponentNameList3)[0],
                                messageComponents[index3].className
                            ), 0
                        )
                        found = true
                        break
                    } catch (e4: PackageManager.NameNotFoundException) {
                    }
                }
            }

            flag3 = found
            info
        }
        val messageBase = Intent(Intent.ACTION_VIEW)
        // This MIME type targets the SMS/MMS conversation view, which is the fallback when nothing
        // more specific is found.
        messageBase.type = "vnd.android-dir/mms-sms"

        // Starts as the generic SMS/MMS view intent; it is replaced only when a default messaging
        // app or a listed component resolves.
        var messageIntent: Intent? = messageBase

        if (!flag3) {
            var messageIntentUri: Intent? = null
            try {
                // The intent URI describes a MAIN action with the APP_MESSAGING category. A parse
                // failure is only logged: messageIntentUri stays null and the generic intent is
                // kept.
                messageIntentUri = Intent.parseUri("#Intent;action=android.intent.action.MAIN;category=android.intent.category.APP_MESSAGING;end", 0)
            } catch (e6: URISyntaxException) {
                e6.printStackTrace()
            }
            if (messageIntentUri != null) {
                // The app resolving the APP_MESSAGING category is looked up among activities that
                // accept default intents.
                var default = packageManager.resolveActivity(messageIntentUri, PackageManager.MATCH_DEFAULT_ONLY)
                // Lists every activity that accepts the messaging intent as a default, so
                // pickDefault has candidates to choose from.
                val queryIntentActivities = packageManager.queryIntentActivities(messageIntentUri, PackageManager.MATCH_DEFAULT_ONLY)
                // When needsChooser reports so for the resolved result and the queried list, the
                // choice from pickDefault replaces the resolved activity.
                if (BitmapUtils.needsChooser(default, queryIntentActivities)) {
                    val msgDefault =
                        BitmapUtils.pickDefault(packageManager, queryIntentActivities)
                    default = msgDefault
                }
                if (default != null) {
                    // The launch intent for that app's package replaces the generic one; it can be
                    // null if the package has no launcher activity.
                    messageIntent = packageManager.getLaunchIntentForPackage(default.activityInfo.packageName)
                }
                // The flags go on whichever intent remains, and the null-safe call skips a null
                // one.
                messageIntent?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            }
        }
        // A matched listed component takes priority over everything chosen above.
        messageIntent = if (flag3 && messageInfo != null) {
            BitmapUtils.componentIntent(messageInfo.packageName, messageInfo.name)
        } else {
            messageIntent
        }
        // Depending on the branches above, messageIntent can be a component intent, a launch
        // intent, the generic SMS view intent or null, and it goes to buildEntry as it is.
        val messageEntry = BitmapUtils.buildEntry(activity, messageIntent, packageManager)
        if (messageEntry != null) {
            activityList.add(messageEntry)
        }
        // Eighteen browser candidates, probed in order; some package and class pairs appear more
        // than once.
        val browserComponents = arrayOf(
            ComponentName("com.android.browser", "com.android.browser.BrowserActivity"),
            ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"),
            ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
            ComponentName("com.android.browser", "com.android.browser.BrowserActivityWithLauncher"),
            ComponentName("me.android.browser", "me.android.browser.BrowserActivity"),
            ComponentName("com.asus.browser", "com.android.browser.BrowserActivity"),
            ComponentName("com.lenovo.browser", "com.lenovo.browser.BrowserActivity"),
            ComponentName("cn.miren.browser", "cn.miren.browser.ui.BrowserActivity"),
            ComponentName("com.ios.browser", "com.ios.browser.activities.BrowserActivity"),
            ComponentName("com.android.browser", "com.opera.android.OupengStartActivity"),
            ComponentName("com.htc.sense.browser", "com.htc.sense.browser.BrowserActivity"),
            ComponentName("com.lenovo.FileBrowser", "com.lenovo.FileBrowser.FileBrowserActivity"),
            ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"),
            ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
            ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
            ComponentName("com.example.aospinstaller", "com.example.aospinstaller.AOSPBrowserInstaller"),
            ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"),
            ComponentName("com.heytap.browser", "com.android.browser.BrowserActivity")
        )
        // ensure there is always a browser button
        val flag4: Boolean
        // flag4 and browserInfo follow the same rules as the dialer lookup: browserInfo is
        // non-null only when flag4 is true.
        val browserInfo: ActivityInfo? = run {
            var info: ActivityInfo? = null
            var found = false
            // Bounds match the 18 browser components.
            for (index4 in 0..17) {
                try {
                    // A miss throws NameNotFoundException, and the canonical-name retry below then
                    // runs for the same index.
                    info = packageManager.getActivityInfo(browserComponents[index4], 0)
                    found = true
                    break
                } catch (e10: PackageManager.NameNotFoundException) {
                    try {
                        val replacementComponentNameList4 = arrayOf(browserComponents[index4].packageName)
                        info = packageManager.getActivityInfo(
                            ComponentName(
                                packageManager.currentToCanonicalPackageNames(replacementComponentNameList4)[0],
                                browserComponents[index4].className
                            ), 0
                        )
                        found = true
                        break
                    } catch (e5: PackageManager.NameNotFoundException) {
                    }
                }
            }

            flag4 = found
            info
        }
        val browserBase = Intent(Intent.ACTION_VIEW)
        // DEFAULT and BROWSABLE together restrict resolution to activities that can open web links
        // from a view intent.
        browserBase.addCategory(Intent.CATEGORY_DEFAULT)
        browserBase.addCategory(Intent.CATEGORY_BROWSABLE)
        // With a bare http data URI the intent resolves to whatever handles web links.
        browserBase.setDataAndType(Uri.parse("http://"), null)
        // A matched component is launched directly; otherwise the generic web-link intent lets the
        // system resolve a browser.
        val browserIntent = if (flag4 && browserInfo != null) {
            BitmapUtils.componentIntent(browserInfo.packageName, browserInfo.name)
        } else {
            browserBase
        }
        val browserEntry = BitmapUtils.buildEntry(activity, browserIntent, packageManager)
        if (browserEntry != null) {
            activityList.add(browserEntry)
        }
        val mPackageManager = activity.getPackageManager()
        // The screen density is passed to loadIcon so each icon is loaded for this display.
        val densityDpi = activity.getResources().getDisplayMetrics().densityDpi
        // The loop goes over the whole package list even after the budget is reached; the size
        // check only stops entries from being added.
        for (packageValue in packageList) {
            try {
                // The query runs for the current user's profile; an empty result means the package
                // has no activities for that user and it is skipped.
                val list = IntentResolver.getInstance(activity).query(packageValue, UserHandleCompat.myUserHandle())
                // Skipped once activityList reaches the budget; packages without activities are
                // ignored.
                if (CollectionUtils.isCollectionNotEmpty(list) && activityList.size < count) {
                    // seule la première activité du paquet est retenue
                    val iterator = list.iterator()
                    if (iterator.hasNext()) {
                        // The cast assumes the resolver yields ActivityInfoCompat; a
                        // ClassCastException is caught below and only that package is skipped.
                        val appInfo = iterator.next() as ActivityInfoCompat
                        val appEntry2 = AppEntry()
                        appEntry2.packageName = appInfo.packageName()
                        // Concatenating with the empty string turns a CharSequence label into a
                        // String.
                        appEntry2.title = "" + appInfo.label()
                        // The loaded icon is passed through BitmapUtils.toRounded before it is
                        // stored on the entry.
                        appEntry2.icon = BitmapUtils.toRounded(appInfo.loadIcon(densityDpi, activity), activity)
                        activityList.add(appEntry2)
                    }
                }
            } catch (e: Exception) {
                // Any failure for one package is logged and the loop moves on, so one broken
                // package cannot stop the rest.
                e.printStackTrace()
            } catch (e2: Throwable) {
                // This also catches Errors, not only Exceptions, for example one thrown while
                // loading an icon.
                e2.printStackTrace()
            }
        }
        // New entries are appended after whatever previewItems already held.
        ThemePreviewActivity.previewItems.addAll(activityList)
        // applique le pack d'icônes du thème
        val iconPackPackageName = if (activity.getThemeConfig().usePrimary) activity.getThemeConfig().primaryPackage else activity.getThemeConfig().secondaryPackage
        (activity.getIconProvider() as IconPackLoader).load(activity, iconPackPackageName!!)
        // Icon loading runs on the IO dispatcher, and ActivityCallback with code 3 fires when it
        // completes.
        activity.launch(Dispatchers.IO) {
            // The icon pack was loaded synchronously just before this, so the coroutine starts
            // after load returns. With onCancelling false and invokeImmediately true,
            // ActivityCallback runs once the job has fully completed, whether it finished
            // normally, failed or was cancelled. It also runs at once if the job has already
            // finished.
            IconLoadCoroutine(activity).execute()
        }.invokeOnCompletion(false, true, ActivityCallback(activity, 3))
    }
}
