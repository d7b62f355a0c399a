/*
 * Base activity that turns on edge-to-edge drawing and adds translucent system-bar flags when a
 * MIUI version is detected. After creation it binds the toolbar and its container. onCreate reads
 * the MIUI version through reflection. onPostCreate installs the toolbar as the support action
 * bar, with an up arrow that calls onBackPressed, tints it black or white for contrast against the
 * window background, and sets an insets listener on the decor view. Subclasses must set a content
 * view containing R.id.toolbar before onPostCreate, or the toolbar steps are skipped.
 */
package com.midelor

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import app.model.apps.AppInfo2
import app.ui.layout.AppConfig
import com.s22launcher.galaxy.launcher.R

abstract class ToolbarActivity : AppCompatActivity() {
    @JvmField
    var toolbar: Toolbar? = null
    @JvmField
    var toolbarContainer: View? = null
    @JvmField
    val backPressHandlers = ArrayList<Any>()
    @JvmField
    val menuItems = ArrayList<Any>()
    @JvmField
    val insetViews = ArrayList<View>()
    @JvmField
    val titleListeners = ArrayList<Any>()

    /**
     * Only exactly Color.WHITE passes true to setLightStatusBar; every other color, black
     * included, passes false.
     */
    open fun applyToolbarColor(color: Int) {
        // Set the title text color
        toolbar?.setTitleTextColor(color)

        // Apply color filter to the navigation (back) icon
        toolbar?.navigationIcon?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

        if (color == Color.WHITE) {
            AppConfig.setLightStatusBar(this, true)
        } else {
            AppConfig.setLightStatusBar(this, false)
        }
    }

    /**
     * A null view is ignored; otherwise a new AppInfo2 replaces any insets listener already on the
     * view.
     */
    open fun setupInsetsListener(v: View?, includePadding: Boolean) {
        if (v != null) {
            ViewCompat.setOnApplyWindowInsetsListener(v, AppInfo2(this, includePadding))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // MIUI version read from the system properties, -1 when unavailable
        val miuiVersion: Int = try {
            var version: String? = null
            try {
                // Calls SystemProperties.get by reflection; a null or empty result leaves version
                // null.
                val name = Class.forName("android.os.SystemProperties")
                    .getDeclaredMethod("get", String::class.java)
                    .invoke(null, "ro.miui.ui.version.name") as String?
                if (!TextUtils.isEmpty(name)) {
                    version = name
                }
            } catch (ignored: Exception) {
            }
            if (version != null) {
                try {
                    // Drops the first character and parses the rest, so "V12" gives 12; a name
                    // like "12" gives 2, and a non-numeric remainder logs and yields -1.
                    version.substring(1).toInt()
                } catch (e: Exception) {
                    Log.e("MiuiUtil", "get miui version code error, version : $version")
                    Log.e("MiuiUtil", Log.getStackTraceString(e))
                    -1
                }
            } else {
                -1
            }
        } catch (t: Throwable) {
            -1
        }

        // The non-short-circuit and evaluates both sides; the flags are added only for a version
        // above 0 on devices where AppConfig reports transparent bar support.
        if ((miuiVersion > 0) and AppConfig.supportsTransparentBars) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * Final so subclasses cannot skip this wiring; it runs after onCreate, once the content view
     * exists.
     */
    final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        toolbar = findViewById(R.id.toolbar)
        setToolbarContainer(findViewById(R.id.toolbar_container))
        toolbarContainer?.let { insetViews.add(it) }
        val toolbar = this.toolbar
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
            toolbar.setNavigationOnClickListener { onBackPressed() }

            // Adjust toolbar color for edge-to-edge and system bars
            if (AppConfig.supportsTransparentBars && this.toolbar != null) {
                // Clear translucent status bar flag
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // Draw the system bar backgrounds and use a translucent navigation bar
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

                // statusBarColor ends up with alpha 255, because setAlphaComponent overrides the
                // alpha of whichever color is chosen.
                val actualStatusBarColor = ResourcesCompat.getColor(
                    resources,
                    R.color.windowBackground,
                    this.theme
                )
                val statusBarColor =
                    ColorUtils.setAlphaComponent(if (Color.alpha(0) > 250) 0 else actualStatusBarColor, 255)

                // Pick the toolbar content color with the better contrast
                val toolbarColor = statusBarColor.let {
                    // On a white background, black has contrast 21 against 1 for white, so black
                    // is used; a tie picks white.
                    if (ColorUtils.calculateContrast(Color.BLACK, it) > ColorUtils.calculateContrast(Color.WHITE, it)) Color.BLACK else Color.WHITE
                }

                applyToolbarColor(toolbarColor)
                toolbar.setBackgroundColor(Color.TRANSPARENT)

                // Clear the toolbar container background as well
                toolbarContainer?.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        // Runs even when no toolbar was found.
        setupInsetsListener(window.decorView, true)
    }

    /**
     * Open so subclasses can react to the container found in onPostCreate; it may receive null.
     */
    open fun setToolbarContainer(bubbleTextContainer: View?) {
        this.toolbarContainer = bubbleTextContainer
    }

    companion object {
        const val initialValue = 0
    }
}
