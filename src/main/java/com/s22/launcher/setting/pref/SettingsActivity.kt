/*
 * Hosts the launcher's preference screens in one fragment container and keeps the premium state in
 * step with billing. attachBaseContext pins the font scale before onCreate sets orientation and
 * night mode, picks the first fragment from the "fragment_title" extra and, on the general screen,
 * may show a prime promotion, an interstitial ad or a rate dialog. Nested screens arrive through
 * onPreferenceStartFragment, which replaces the container under the tag "SETTINGS_FRAGMENT" and
 * pushes a back-stack entry that onBackPressed and the toolbar home button pop. The companion
 * holds static helpers to read the current home app's label, send the user to the system's
 * default-home screens by brand, lock premium preferences and start this activity.
 */
package com.s22.launcher.setting.pref

import android.app.Activity
import android.app.Dialog
import android.app.Fragment
import android.app.FragmentTransaction
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.CheckBoxPreference
import android.preference.DialogPreference
import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.PreferenceFragment
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.window.core.layout.WindowHeightSizeClass
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.WindowWidthSizeClass
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowMetricsCalculator
import app.prime.BillingCallback
import app.prime.BillingManager
import com.google.android.gms.internal.ads.f
import com.ironsource.mediationsdk.IronSource
import com.midelor.launcherguide.GuideSetDefaultActivity
import com.midelor.launcherguide.GuideSetDefaultSelectorActivity
import com.s22.launcher.setting.sub.HomeReset
import com.s22.da.billing.PrimeActivityShowView
import com.s22.launcher.HideAppsShowActivity
import com.s22.launcher.Launcher
import com.s22.launcher.LauncherFlags
import com.s22.launcher.setting.fragment.DrawerPreFragment
import com.s22.launcher.setting.fragment.GesturePreFragment
import com.s22.launcher.setting.fragment.LauncherSettingFragment
import com.s22.launcher.setting.fragment.PrefChangeHandler
import com.s22.launcher.setting.fragment.ProfilePreFragment
import com.s22.launcher.setting.fragment.SearchPreClickListener
import com.s22launcher.galaxy.launcher.R
import com.umeng.analytics.MobclickAgent
import app.common.AppUtils as CommonAppUtils
import app.ui.layout.AppConfig
import ads.AdRequestBuilder
import app.iconpack2.LauncherFiles
import app.guide.ActivityLauncher
import app.net.AppUtils
import prefs.PrefsHelper
import app.ui.RateDialog
import startup.hook.StartupHook
import app.launcher.util.LauncherUtils
import java.io.File
import java.util.ArrayList
import java.util.Random
import listener.BackStackListener

/**
 * Implements the preference fragment-start callback so nested screens open in this activity's own
 * container, and BillingCallback so BillingManager can report setup and loaded purchases back
 * here.
 */
class SettingsActivity : AppCompatActivity(), PreferenceFragment.OnPreferenceStartFragmentCallback, BillingCallback {
    /**
     * Assigned in onCreate after the layout is inflated; onOptionsItemSelected sets its title when
     * it swaps back to the general screen.
     */
    var toolbar: Toolbar? = null
    /**
     * Only ever set to true in this class: by a supported device in onCreate and
     * onWindowFocusChanged, or by a matching purchase in onPurchasesLoaded.
     */
    @JvmField var premium = false
    /**
     * Created only on devices where LauncherUtils.isDeviceSupported is false, and left null if the
     * constructor throws; onCreate hands it to the prime promotion view.
     */
    @JvmField var billingHelper: BillingManager? = null
    /**
     * Set by onBillingSetupFinished and never reset here.
     */
    @JvmField var setupDone = false

    /**
     * Serves both as the fragment manager tag for the first fragment and as the selector for its
     * class: "Draw" and "gueture" choose the drawer and gesture screens, and every other value
     * gives the general screen.
     */
    var fragmentTag: String? = "SETTINGS_FRAGMENT"

    /**
     * Assigned only when no fragment with fragmentTag exists yet, so after a recreation that
     * restores the fragment it stays null.
     */
    var currentFragment: ProfilePreFragment? = null

    /**
     * Forces fontScale to 1.0 on the incoming context's resources before super.attachBaseContext,
     * so every layout this activity inflates ignores the system font size setting; when
     * LauncherFlags.fontScaleFix is set, f.i also receives the configuration first.
     */
    override fun attachBaseContext(newBase: Context) {
        val newOverride = newBase.resources.configuration
        if (newOverride != null) {
            if (LauncherFlags.fontScaleFix) {
                f.i(newOverride)
            }
            newOverride.fontScale = 1.0f // 1.0 default
        }
        newBase.resources.updateConfiguration(newOverride, newBase.resources.displayMetrics)
        super.attachBaseContext(newBase)
    }

    /**
     * Each element is cast to a Play Billing Purchase, so a list holding another type throws here.
     * The lifetime product marks the app purchased and premium; any of the three subscription
     * products sets premium and the subscriber flag. Example: a list with only the monthly
     * subscription gives premium true and isSub true, without calling setPurchased.
     */
    override fun onPurchasesLoaded(purchases: ArrayList<*>?) {
        var isSub = false
        if (purchases != null) {
            for (i in purchases.indices) {
                val purchase = purchases[i] as com.android.billingclient.api.Purchase
                purchase.products.let {
                    if (it.contains("super_s22_prime")) {
                        AppUtils.setPurchased(applicationContext)
                        premium = true
                        Launcher.primeUnlocked = true
                    } else if (it.contains("s_launcher_subscription_year")
                        || it.contains("s_launcher_subscription_half_year")
                        || it.contains("s_launcher_subscription_month")) {
                        premium = true
                        Launcher.primeUnlocked = true
                        isSub = true
                    }
                }
            }
        }
        // Runs even for a null or empty list, so those write false for the subscriber flag while
        // leaving premium untouched.
        AppUtils.setSubUser(this, isSub)
    }

    override fun onBillingSetupFinished() {
        setupDone = true
    }

    /**
     * Only RESULT_OK results are handled: request 1102 opens the security and privacy screen,
     * request 1101 starts HideAppsShowActivity with request 1001. A result for 1001 returns here
     * but matches neither branch, so it is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == 1102) {
            startActivity(Intent(this, CommonSecurityAndPrivacyPrefActivity::class.java))
        } else if (requestCode == 1101) {
            val hidecode = DrawerPreFragment.defaultCode
            HideAppsShowActivity.startForResult(this, 1001)
        }
    }

    /**
     * Back is swallowed while any view with id prime_tips_container is attached to the window, so
     * that view has to be removed before back works again. Otherwise the framework fragment back
     * stack, filled by onPreferenceStartFragment, is popped before the activity itself finishes.
     */
    override fun onBackPressed() {
        val root = window.decorView
        val findViewById = root.findViewById<View>(R.id.prime_tips_container)
        if (findViewById != null) {
            return
        }
        val manager = fragmentManager
        if (manager.backStackEntryCount > 0) {
            manager.popBackStackImmediate()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The startup hook and edge-to-edge setup run before super.onCreate, so they are in place
        // before the window content is created.
        StartupHook.attach(this)
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        val foldingFeature = AdRequestBuilder.foldingFeature
        // A null folding feature also passes this test, so only a device reporting a flat fold
        // skips the orientation lock. Example: a 1080 x 2340 px window at density 2.75 is about
        // 393 x 851 dp, and a width under 600 dp is COMPACT, giving portrait; a tablet with both
        // classes above COMPACT gets full-user rotation.
        if (foldingFeature?.state != FoldingFeature.State.FLAT) {
            val windowMetrics = WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this)
            val width = windowMetrics.bounds.width()
            val height = windowMetrics.bounds.height()
            val density = resources.displayMetrics.density
            val windowSizeClass = WindowSizeClass.compute(width / density, height / density)
            windowSizeClass.windowWidthSizeClass.toString()
            windowSizeClass.windowHeightSizeClass.toString()

            if (windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.COMPACT
                || windowSizeClass.windowHeightSizeClass == WindowHeightSizeClass.COMPACT
            ) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            }
        }
        // The stored value "0" forces light mode and "1" follows the system; any other value
        // leaves the delegate's night mode untouched. Below the SDK level this flag checks,
        // nothing is changed.
        if (LauncherFlags.atLeastSdk29) {
            val darkMode = PrefsHelper.getInstance(this).getString(PrefsHelper.getPrefsName(this), "pref_display_dark_mode", "0")
            if (!darkMode.equals("0")) {
                if (darkMode.equals("1")) {
                    delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }
            } else {
                delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
            }
        }
        setContentView(R.layout.appearence_settings_activity)

        // With edge-to-edge enabled the content draws under the system bars, so the root view
        // needs an insets listener to pad itself.
        AppConfig.installInsetsListener(findViewById<View>(R.id.root_view))

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val intent = intent
        if (intent != null) {
            // The extra replaces the default tag; when it is absent the default tag is kept, and
            // it matches neither "Draw" nor "gueture", so the general settings fragment is used.
            fragmentTag = intent.getStringExtra("fragment_title") ?: fragmentTag
        }

        var showPrimeAD = false
        // Supported devices count as premium and never create a billing manager; on other devices
        // a constructor failure is swallowed and billingHelper stays null.
        if (LauncherUtils.isDeviceSupported(this)) {
            premium = true
        } else {
            try {
                billingHelper = BillingManager(
                    this,
                    this
                )
            } catch (e: Exception) {
            }
        }

        val manager = fragmentManager
        // After a recreation the framework restores the fragment under the same tag, so adding it
        // again would stack a duplicate; in that case the promotion, ad and title logic below is
        // skipped as well.
        if (manager.findFragmentByTag(fragmentTag) == null) {
            if (TextUtils.equals(fragmentTag, "Draw")) {
                currentFragment = DrawerPreFragment()
            } else if (TextUtils.equals(fragmentTag, "gueture")) {
                currentFragment = GesturePreFragment()
            } else {
                currentFragment = LauncherSettingFragment()
                if (!LauncherUtils.isDeviceSupported(this)) {
                    // The prime promotion is shown at most once per 12 hours, counted from the
                    // last time it was shown. Example: the interval is 43,200 s, or 43,200,000 ms;
                    // with no stored time the default -1 makes the difference huge, so the first
                    // visit always shows it, and a visit 43,200,001 ms after the stored time shows
                    // it again.
                    val key = "pref_setting_show_prime_times"
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                    val lastShowTime = sharedPreferences.getLong(key, -1)
                    val showPrimeIntervalInSeconds: Long = 12 * 60 * 60
                    val currentTimeMillis = System.currentTimeMillis()
                    val toShowPrime = currentTimeMillis -
                            lastShowTime > showPrimeIntervalInSeconds * 1000
                    if (toShowPrime) {
                        // commit writes the new time synchronously before the view is added, so a
                        // crash during display still counts as a showing.
                        sharedPreferences.edit().putLong(key, currentTimeMillis).commit()
                        showPrimeAD = true
                        // The promotion view is added straight to the decor view, so it covers the
                        // whole window, toolbar included, rather than sitting in the fragment
                        // container.
                        val root = window.decorView as ViewGroup
                        val view = PrimeActivityShowView(this, null)
                        view.billing = billingHelper
                        view.hasPrime = LauncherUtils.isDeviceSupported(view.context)
                        root.addView(view)
                    } else {
                        // When the promotion is throttled, an interstitial may be shown instead;
                        // its result also decides whether the rate dialog is skipped below.
                        showPrimeAD = LauncherUtils.showInterstitialAd(this, window.decorView as ViewGroup)
                    }
                } else {
                    showPrimeAD = LauncherUtils.showInterstitialAd(this, window.decorView as ViewGroup)
                }
                title = resources.getString(R.string.shortcut_settings)
            }

            manager.beginTransaction().add(R.id.fragment_container,
                    currentFragment, fragmentTag).commit()
        }

        // BackStackListener receives every back-stack change caused by onPreferenceStartFragment
        // and the back and home handlers.
        manager.addOnBackStackChangedListener(BackStackListener(this, 1))

        Launcher.registerSettings(this)

        // The rate prompt is considered only when neither the promotion nor an ad was shown. It is
        // skipped for good once "key_already_rate" is set or a ".rate" directory exists in the
        // launcher directory.
        if (!showPrimeAD) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            if (sharedPreferences.getBoolean("key_already_rate", false) || File(LauncherFiles.getLauncherDir() + "/.rate/").exists()) {
                return
            }
            // The counter defaults to 8 and is lowered by one on each qualifying visit. At 0 the
            // dialog is shown and nothing is written here, so a count that reaches 0 shows the
            // dialog on every later qualifying visit. A negative count keeps falling and never
            // shows it.
            var counts = sharedPreferences.getInt("key_later_counts", 8)
            when (counts) {
                0 -> {
                    Random()
                    var dialog: Dialog? = RateDialog(this)
                    val window = dialog!!.window
                    if (window != null) {
                        window.decorView.setBackgroundDrawable(null)
                    }

                    // The 360 dp width is converted to pixels for the current density and set
                    // before show().
                    dialog!!.window!!.attributes.width = LauncherFlags.dpToPx(360f, resources.displayMetrics)
                    dialog!!.show()
                } else -> {
                    PrefsHelper.getInstance(this).putInt(counts - 1, PrefsHelper.getPrefsName(this), "key_later_counts")
                }
            }
        }
    }

    /**
     * The toolbar home button returns to the general screen when the back stack is empty, the
     * fragment tagged "SETTINGS_FRAGMENT" is not the general screen, and the activity was not
     * opened for the drawer or gesture screen. Example: opened with the extra "Profile", no
     * fragment carries "SETTINGS_FRAGMENT", so the general screen replaces it and the method
     * returns true. In every other case it acts like back and then still returns the superclass
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (fragmentManager.backStackEntryCount == 0
                    && fragmentManager.findFragmentByTag("SETTINGS_FRAGMENT") !is LauncherSettingFragment && !TextUtils.equals("Draw", fragmentTag) && !TextUtils.equals("gueture", fragmentTag)) {
                val fragment = LauncherSettingFragment()
                // commitAllowingStateLoss lets the swap go through even after the state has been
                // saved, at the cost of losing it if the activity is then destroyed.
                fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, "SETTINGS_FRAGMENT").commitAllowingStateLoss()
                val title = this.resources.getString(R.string.setting)
                toolbar?.title = title
                return true
            } else {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pauses the analytics session and the ad SDK; onResume resumes both, so the two methods must
     * stay paired.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        IronSource.onPause(this)
    }

    /**
     * Preference.getExtras creates the bundle when the preference has none. The title resource is
     * written first and the title text second, so the text wins when both are set. The new
     * fragment replaces the container under "SETTINGS_FRAGMENT" with a back-stack entry, so back
     * returns to the calling screen. Returning true tells the framework the request was handled
     * here.
     */
    override fun onPreferenceStartFragment(caller: PreferenceFragment, pref: Preference): Boolean {
        val fragment = pref.fragment
        val extras = pref.extras
        val titleRes = pref.titleRes
        val title = pref.title
        if (titleRes != 0) {
            extras.putString(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE, getString(titleRes))
        }
        if (title != null) {
            extras.putString(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE, title.toString())
        }
        val instantiate = Fragment.instantiate(this, fragment, extras)
        val fragmentManager = fragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.replace(R.id.fragment_container, instantiate, "SETTINGS_FRAGMENT")
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.addToBackStack(null)
        ft.commit()
        return true
    }

    /**
     * Besides resuming the analytics session and the ad SDK, the prime and rate state is refreshed
     * on every return to this screen.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        CommonAppUtils.updatePrimeRateState(this)
        IronSource.onResume(this)
    }

    /**
     * Checks the device again on each focus change, so returning from another screen can turn
     * premium on; it never turns it off.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (LauncherUtils.isDeviceSupported(this)) {
            premium = true
        }
    }

    companion object {
        @JvmField
        val defaultValue = 0

        @JvmField
        var currentMode = 0

        @JvmStatic
        fun getLauncherLabel(context: Context, launcherPackageName: String?, launcherActivityName: String?, systemDefaultPackageName: String?, systemDefaultActivityName: String?): String? {
            // The type is 1 when only the launcher pair is given, 2 when only the system pair is
            // given, and 3 when both or neither are.
            var matchType = 3
            if ((launcherPackageName == null || launcherActivityName == null) && systemDefaultPackageName != null && systemDefaultActivityName != null) {
                matchType = 2
            }
            if (launcherPackageName != null && launcherActivityName != null &&
                    (systemDefaultPackageName == null || systemDefaultActivityName == null)) {
                matchType = 1
            }
            if (launcherPackageName != null && launcherActivityName != null &&
                    systemDefaultPackageName != null && systemDefaultActivityName != null) {
                matchType = 3
            }
            if (launcherPackageName != null && launcherActivityName != null &&
                    systemDefaultPackageName != null && systemDefaultActivityName != null) {
                val mainIntent = Intent(Intent.ACTION_MAIN, null)
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                var pm: PackageManager? = null
                var apps: List<ResolveInfo>? = null
                try {
                    pm = context.packageManager
                    apps = pm!!.queryIntentActivities(mainIntent, 0)
                } catch (e: Exception) {
                }

                if (pm != null && apps != null) {
                    val appCount = apps.size
                    for (i in 0 until appCount) {
                        val item = apps[i]
                        if (item != null) {
                            when (matchType) {
                                1 ->
                                    if (launcherActivityName == item.activityInfo.applicationInfo.className && launcherPackageName == item.activityInfo.applicationInfo.packageName) {
                                        return item.activityInfo.loadLabel(pm).toString()
                                    }

                                2 ->
                                    if (systemDefaultActivityName == item.activityInfo.name && systemDefaultPackageName == item.activityInfo.packageName) {
                                        return item.activityInfo.loadLabel(pm).toString()
                                    }

                                3 ->
                                    if (launcherActivityName == item.activityInfo.applicationInfo.className && launcherPackageName == item.activityInfo.applicationInfo.packageName ||
                                            systemDefaultActivityName == item.activityInfo.name && systemDefaultPackageName == item.activityInfo.packageName) {
                                        return item.activityInfo.loadLabel(pm).toString()
                                    }
                            }
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun isDefaultLauncher(context: Context): Boolean {
            val selector = Intent(Intent.ACTION_MAIN)
            selector.addCategory(Intent.CATEGORY_HOME)
            val selectedHomeApp = context.packageManager.resolveActivity(selector, 0)!!

            var label = if (selectedHomeApp.activityInfo.packageName == "android")
                context.resources.getString(R.string.more_no_default_selected)
            else {
                val info = selectedHomeApp.activityInfo
                val launcherActivityInfo = info.applicationInfo
                getLauncherLabel(context, launcherActivityInfo.packageName, launcherActivityInfo.className, info.packageName, info.name)
            }

            if (context.resources.getString(R.string.application_name).equals(label)) {
                return true
            } else {
                return false
            }
        }

        @JvmStatic
        fun openDefaultHomeSettings(activity: Activity) {
            val brand = Build.BRAND
            val model = Build.MODEL
            val returnIntent = Intent(activity, GuideSetDefaultActivity::class.java)
            val returnIntent1 = Intent(activity, GuideSetDefaultSelectorActivity::class.java)

            if (AppConfig.atLeastApi29) {
                val roleManager = activity.getSystemService(Context.ROLE_SERVICE) as RoleManager?
                if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_HOME)) {
                    val requestRoleIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME)
                    try {
                        if (!roleManager.isRoleHeld(RoleManager.ROLE_HOME)) {
                            activity.startActivityForResult(requestRoleIntent, 25815)
                            // Handler() binds to the calling thread's Looper, so this method must
                            // run on a thread that has one. The guide is scheduled 400 ms after
                            // the role request has been started.
                            val handler = Handler()
                            returnIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            handler.postDelayed(ActivityLauncher(activity, returnIntent, 0), 400L)
                            return
                        }
                    } catch (e: Exception) {}
                }
            }
            // These brand checks are exact and case-sensitive, unlike the realme check below.
            if (brand.equals("Xiaomi") || brand.equals("Meizu")) {

                val cm = ComponentName(activity, HomeReset::class.java)
                activity.packageManager
                        .setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP)

                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                var showsysDefaultFlag = false

                // The system resolver is used only when it can be resolved, and a resolve failure
                // counts as not found.
                val resolverActivity = Intent()
                resolverActivity.component = ComponentName("android", "com.android.internal.app.ResolverActivity")
                try {
                    if (resolverActivity.resolveActivity(activity.packageManager) != null) {
                        showsysDefaultFlag = true
                    }
                } catch (e: Exception) {
                }

                if (showsysDefaultFlag) {
                    intent.component = ComponentName("android", "com.android.internal.app.ResolverActivity")
                }

                if (TextUtils.equals("Xiaomi", brand)) {
                    intent.component = ComponentName("com.android.settings", "com.android.settings.applications.PreferredListSettings")
                } else if (TextUtils.equals("Meizu", brand)) {
                    intent.component = ComponentName("com.android.settings", "com.android.settings.Settings\$HomeSettingsActivity")
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try {
                    if (brand.equals("Xiaomi")) {
                        // startActivities shows the last intent, so the guide appears on top with
                        // the settings screen beneath it in the same stack.
                        activity.startActivities(arrayOf(intent, returnIntent))
                    } else {
                        activity.startActivities(arrayOf(intent, returnIntent))
                    }

                    activity.packageManager
                            .setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP)

                } catch (e: java.lang.Exception) {
                    // On Xiaomi a failed launch is retried with the advanced apps screen before
                    // giving up; every path disables HomeReset again.
                    if (TextUtils.equals("Xiaomi", brand)) {
                        intent.component = ComponentName("com.android.settings", "com.android.settings.Settings\$AdvancedAppsActivity")
                        try {
                            activity.startActivities(arrayOf(intent, returnIntent))

                            activity.packageManager
                                    .setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                            PackageManager.DONT_KILL_APP)
                            return
                        } catch (e: java.lang.Exception) {
                            activity.packageManager
                                    .setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                            PackageManager.DONT_KILL_APP)

                        }
                    }
                    activity.packageManager
                            .setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP)
                }
            } else {
                // Matches any capitalisation of realme. On Android R and above three screens are
                // tried in turn: two permission-controller default-app screens, then the
                // preferred-settings action or the home-settings action. Older versions open the
                // main Settings screen. The guide is then scheduled 400 ms later.
                if (TextUtils.equals("realme", brand.lowercase())) {

                    val cm = ComponentName(activity, HomeReset::class.java)
                    activity.packageManager
                            .setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                    PackageManager.DONT_KILL_APP)

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // oplus android r
                            try {
                                val intent = Intent()
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.setPackage("com.android.permissioncontroller")
                                intent.component = ComponentName(
                                        "com.android.permissioncontroller",
                                        "com.oplusos.permissioncontroller.defaultapp.activity.DefaultAppListActivity"
                                )
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                // oppo android r
                                try {
                                    val intent = Intent()
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.setPackage("com.android.permissioncontroller")
                                    intent.component = ComponentName(
                                            "com.android.permissioncontroller",
                                            "com.oppo.permissioncontroller.defaultapp.activity.DefaultAppDetailActivity"
                                    )
                                    activity.startActivity(intent)
                                } catch (e1: Exception) {
                                    // Both fallbacks are started only if they resolve, so when
                                    // neither resolves nothing opens at this step.
                                    val returnPref = Intent("com.android.settings.PREFERRED_SETTINGS")
                                    returnPref.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    if (activity.packageManager.resolveActivity(returnPref, 0) != null) {
                                        activity.startActivityForResult(returnPref, 2101)
                                    } else {
                                        val returnHomeSettings = Intent(Settings.ACTION_HOME_SETTINGS)
                                        returnHomeSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        if (activity.packageManager.resolveActivity(returnHomeSettings, 0) != null) {
                                            activity.startActivityForResult(returnHomeSettings, 2101)
                                        }
                                    }
                                }
                            }
                            val handler = Handler()
                            returnIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            handler.postDelayed(ActivityLauncher(activity, returnIntent, 1), 400L)
                        } else {
                            val intent = Intent(Settings.ACTION_SETTINGS)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // The application context is not an activity, which is why this intent
                            // carries FLAG_ACTIVITY_NEW_TASK.
                            activity.applicationContext.startActivity(intent)

                            val handler = Handler()
                            returnIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            handler.postDelayed(ActivityLauncher(activity, returnIntent, 2), 400L)
                        }
                    } catch (e: Exception) {
                        // Any failure in the routes above falls back to preferred settings, then
                        // home settings, and finally a plain HOME intent, all with request code
                        // 2101.
                        e.printStackTrace()
                        try {
                            val returnPref = Intent("com.android.settings.PREFERRED_SETTINGS")
                            returnPref.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (activity.packageManager.resolveActivity(returnPref, 0) != null) {
                                activity.startActivityForResult(returnPref, 2101)
                            } else {
                                val returnHomeSettings = Intent(Settings.ACTION_HOME_SETTINGS)
                                returnHomeSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                if (activity.packageManager.resolveActivity(returnHomeSettings, 0) != null) {
                                    activity.startActivityForResult(returnHomeSettings, 2101)
                                }
                            }
                        } catch (e1: Exception) {
                            val intent = Intent(Intent.ACTION_MAIN)
                            intent.addCategory(Intent.CATEGORY_HOME)
                            activity.startActivityForResult(intent, 2101)
                        }

                    }

                    activity.packageManager
                            .setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP)

                } else {
                    val cm = ComponentName(activity, HomeReset::class.java)
                    activity.packageManager
                            .setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                    PackageManager.DONT_KILL_APP)

                    // Exact brand strings are matched here. For Honor and Huawei the guide is
                    // stacked above the settings screen; Lenovo gets only the settings screen.
                    // When neither settings action resolves, nothing is started and no exception
                    // is raised.
                    if ("HONOR" == brand || "Huawei" == brand ||  "Lenovo" == brand
                            || "Huawei" == brand || "HUAWEI" == brand) {
                        try {
                            val returnPref = Intent("com.android.settings.PREFERRED_SETTINGS")
                            returnPref.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (activity.packageManager.resolveActivity(returnPref, 0) != null) {
                                if (brand.equals("honor", ignoreCase = true) || brand.equals("huawei", ignoreCase = true)) {
                                    activity.startActivities(arrayOf(returnPref, returnIntent))
                                } else {
                                    activity.startActivity(returnPref)
                                }
                            } else {
                                val returnHomeSettings = Intent(Settings.ACTION_HOME_SETTINGS)
                                returnHomeSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                if (activity.packageManager.resolveActivity(returnHomeSettings, 0) != null) {
                                    if (brand.equals("honor", ignoreCase = true) || brand.equals("huawei", ignoreCase = true)) {
                                        activity.startActivities(arrayOf(returnHomeSettings, returnIntent))
                                    } else {
                                        activity.startActivity(returnHomeSettings)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // On failure the system resolver is tried, its own failure is ignored,
                            // and the selector guide is scheduled 200 ms later in every case.
                            val intentDefHome = Intent(activity, GuideSetDefaultSelectorActivity::class.java)
                            val intent = Intent()
                            intent.action = Intent.ACTION_MAIN
                            intent.addCategory(Intent.CATEGORY_HOME)
                            intent.component = ComponentName("android", "com.android.internal.app.ResolverActivity")

                            try {
                                activity.startActivity(intent)
                            } catch (e1: Exception) {
                            }

                            val handler = Handler()
                            handler.postDelayed(ActivityLauncher(activity, intentDefHome, 3), 200L)
                        }

                    } else {
                        // Other brands get a plain HOME intent, which opens the system chooser or
                        // the current home app, with the selector guide scheduled 200 ms later
                        // whether or not that launch succeeded.
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.addCategory(Intent.CATEGORY_HOME)
                        try {
                            activity.startActivityForResult(intent, 2101)
                        } catch (e: Exception) {
                        }

                        val handler = Handler()
                        handler.postDelayed(ActivityLauncher(activity, returnIntent1, 4), 200L)
                    }

                    activity.packageManager
                            .setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP)
                }
            }
        }

        @JvmStatic
        fun applyPremiumLock(activity: Activity, pref: Preference?) {
            if (pref == null) {
                return
            }
            if (pref is CheckBoxPreference || pref is DialogPreference) {
                pref.setSummary(R.string.pref_premium_summary)
                val originalListener = pref.onPreferenceChangeListener
                val listener = PrefChangeHandler(activity, originalListener)
                pref.onPreferenceChangeListener = listener
            } else {
                val originalListener = pref.onPreferenceClickListener
                pref.onPreferenceClickListener = SearchPreClickListener(activity, originalListener)
            }
        }

        @JvmStatic
        fun startSettings(context: Context) {
            val intent = Intent(context, SettingsActivity::class.java)
            intent.putExtra("fragment_title", "SETTINGS_FRAGMENT")
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun startSettingsFragment(context: Context, fragment: String) {
            val intent = Intent(context, SettingsActivity::class.java)
            intent.putExtra("fragment_title", fragment)
            try {
                context.startActivity(intent)
            } catch (e: java.lang.Exception) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    context.startActivity(intent)
                } catch (e1: Exception) {
                }

            }

        }
    }
}
