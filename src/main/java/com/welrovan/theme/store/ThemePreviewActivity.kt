/*
 * Shows a preview of one store theme, passed in as a ThemeDataBeans extra, and lets the user apply
 * it. onCreate wires the views and picks which controls to show from whether the theme is
 * installed and whether its folder exists. It then calls setupContent for the wallpaper and grid
 * adapter, and loadThemes to fill the grid. A receiver for the download broadcast reruns both
 * steps once files arrive. Grid data lives in the companion list loadedThemes, which all instances
 * share and onDestroy clears; background work runs in a main-dispatcher scope that hops to IO.
 */
package com.welrovan.theme.store

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrovan.lib.theme.KKStoreTabHostActivity
import com.welrovan.lib.theme.beans.ThemeDataBeans
import com.midelor.ToolbarActivity
import com.s22launcher.galaxy.launcher.R
import app.binding.ThemeDetailBinding
import app.iconpack.BlurTransformation
import iconpack.IconPackListener
import app.iconpack.IconPackLoader
import app.iconpack.IconProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PrefsHelper
import app.themepreview.icons.PreviewGridAdapter
import app.ui.layout.AppConfig
import app.iconpack2.LauncherFiles
import app.launcher.util.LauncherUtils.failure
import model.AppEntry
import java.io.File
import kotlin.coroutines.CoroutineContext

class ThemePreviewActivity : ToolbarActivity(), CoroutineScope, IconPackListener {

    lateinit var binding: ThemeDetailBinding
    lateinit var bean: ThemeDataBeans
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; coroutineContext
     * below hands this scope to every launch and async call in the class.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    lateinit var fileRoot: File
    lateinit var dm: DisplayMetrics
    lateinit var adapter: PreviewGridAdapter

    lateinit var themeUtil: IconProvider
    lateinit var receiver: BroadcastReceiver

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Ignores the requested color and always passes white to the base class.
     */
    override fun applyToolbarColor(color: Int) {
        super.applyToolbarColor(Color.WHITE)
    }

    /**
     * Ignores both arguments and always passes the binding root with insets disabled; reading
     * binding before setContentView assigns it throws UninitializedPropertyAccessException.
     */
    override fun setupInsetsListener(view: View?, enabled: Boolean) {
        super.setupInsetsListener(binding.root, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        AppConfig.setImmersiveWindow(window)
        AppConfig.setShortEdgesCutout(window)
        binding = DataBindingUtil.setContentView(this, R.layout.theme_preview_layout)
        // Throws if the extra is missing or is not a ThemeDataBeans.
        bean = intent.getSerializableExtra("theme_data") as ThemeDataBeans
        fileRoot = File(KKStoreTabHostActivity.getThemePlayDir(), bean.mThemeName)
        dm = resources.displayMetrics

        binding.downloadProgressText.text = bean.mThemeName
        val cfgm = binding.downloadProgressText.layoutParams as ViewGroup.MarginLayoutParams
        // The bottom margin is a quarter of 90% of the screen width plus 10% of it: on a
        // 1080-pixel screen, 243 + 108 = 351.
        val bot = ((dm.widthPixels * 0.9) / 4 + dm.widthPixels * 0.1).toInt()
        cfgm.bottomMargin = bot
        binding.applyText.setOnClickListener { }
        binding.applyText.visibility = View.GONE
        binding.nameText.setOnClickListener { applyTheme() }
        // loadThemes later resets this from whether the theme folder exists, so this value holds
        // only until then.
        binding.wallpaperView.visibility = if (bean.isInstalled) View.VISIBLE else View.GONE
        // toggles the icon grid so the wallpaper can be seen on its own
        binding.wallpaperView.setOnClickListener {
            binding.workspaceList.visibility =
                if (binding.workspaceList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.downloadButton.onDownloadClickListener = {
            binding.configContainer.visibility = View.VISIBLE
        }
        setupContent()
        // Uninstalled themes, and installed themes whose folder exists, show the apply label. An
        // installed theme without its folder shows a blurred preview and the download button,
        // which is tapped automatically after one second.
        if (!bean.isInstalled) {
            binding.downloadButton.visibility = View.GONE
            binding.nameText.visibility = View.VISIBLE
        } else if (!fileRoot.exists()) {
            binding.configContainer.visibility = View.VISIBLE
            binding.downloadButton.visibility = View.VISIBLE
            binding.nameText.visibility = View.GONE
            Glide.with(this).load(bean.previewUrl).apply(RequestOptions().transform(BlurTransformation(this))).into(binding.uninstallIcon)
            binding.downloadButton.postDelayed({ binding.downloadButton.performClick() }, 1000)
        } else {
            binding.downloadButton.visibility = View.GONE
            binding.nameText.visibility = View.VISIBLE
        }
        loadThemes()
        // Runs on each theme-download broadcast, rebuilding the adapter and the grid data so newly
        // arrived files are shown.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                setupContent()
                loadThemes()
            }
        }
        try {
            // Not exported, so only this app or the system can deliver to it; registration errors
            // go to failure instead of crashing.
            ContextCompat.registerReceiver(this, receiver, IntentFilter("action_theme_download"), ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: Throwable) {
            failure(e)
        }
    }

    fun loadThemes() {
        // A new IconPackLoader replaces the previous one on every call.
        themeUtil = IconPackLoader(this)
        // The list size decides the branch. With fewer than 12 entries, as on a first run with an
        // empty list, the installed launcher apps are queried. If 30 apps were stored, a later
        // call skips the query and loads the theme's icon pack instead.
        if (loadedThemes.size < 12) {
            async(Dispatchers.IO) {
                // collects the launcher apps shown in the preview grid
                val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                val entries = ArrayList<Any>()
                for (info in packageManager.queryIntentActivities(launcherIntent, 0)) {
                    val entry = AppEntry()
                    entry.title = info.loadLabel(packageManager).toString()
                    entry.icon = AppConfig.drawableToBitmap(info.loadIcon(packageManager), this@ThemePreviewActivity)
                    entries.add(entry)
                }
                // The shared list is replaced and the adapter notified together on the main
                // thread.
                withContext(Dispatchers.Main) {
                    loadedThemes.clear()
                    loadedThemes.addAll(entries)
                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            // Installed themes are looked up by theme name and others by package name; the !!
            // throws if the chosen value is null.
            themeUtil.load(this, (if (bean.isInstalled) bean.mThemeName else bean.packageName)!!)
            launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) { adapter.notifyDataSetChanged() }
            }.invokeOnCompletion {
                // Completion handlers can run on any thread, so the scroll is posted to the UI
                // thread.
                runOnUiThread { binding.workspaceList.scrollToPosition(0) }
            }
        }
        binding.wallpaperView.visibility = if (fileRoot.exists()) View.VISIBLE else View.GONE
    }

    /**
     * Saves the theme's package and file name to preferences and sends two broadcasts limited to
     * this app's package. It then starts setting the wallpaper on IO and shows the toast without
     * waiting for the wallpaper to finish.
     */
    fun applyTheme() {
        PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_theme_package_name", bean.packageName)
        PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "theme_file_name", bean.mThemeName)
        sendBroadcast(Intent("action_installed_theme").apply { setPackage(packageName) })
        sendBroadcast(Intent("ACTION_APPLY_THEME").apply {
            putExtra("EXTRA_THEME_FILE_NAME", bean.mThemeName)
            putExtra("EXTRA_THEME_PKG", bean.packageName)
            putExtra("EXTRA_THEME_NAME", bean.mThemeName)
            setPackage(packageName)
        })

        // the theme's wallpaper is looked up in the store folder first, then in the legacy folder
        val folder = bean.mThemeName.trim()
        // The directory string is joined directly, so it must end with a separator for this to
        // name a file inside it.
        val destWpFile = KKStoreTabHostActivity.getThemePlayDir() + folder + "/wallpaper.jpg"
        if (LauncherFiles.fileExists(destWpFile)) {
            launch(Dispatchers.IO) {
                WallpaperManager.getInstance(this@ThemePreviewActivity).setBitmap(BitmapFactory.decodeFile(destWpFile))
            }
        } else {
            // Any exception while building or checking the legacy path is swallowed, so applying
            // still reaches the toast.
            try {
                val filePath = Environment.getExternalStorageDirectory().toString() + "/.ThemePlay/" + "$folder/wallpaper.jpg"
                if (LauncherFiles.fileExists(filePath)) {
                    launch(Dispatchers.IO) {
                        WallpaperManager.getInstance(this@ThemePreviewActivity).setBitmap(BitmapFactory.decodeFile(filePath))
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show()
    }

    /**
     * Prefers wallpaper.jpg, falls back to wallpaper.png, and decodes it on the calling thread;
     * each call replaces the old adapter and its layout manager with new ones.
     */
    fun setupContent() {
        if (fileRoot.exists()) {
            var wallpaperFile = File(fileRoot, "wallpaper.jpg")
            if (!wallpaperFile.exists()) {
                wallpaperFile = File(fileRoot, "wallpaper.png")
            }
            if (wallpaperFile.exists()) {
                val bitmap = BitmapFactory.decodeFile(wallpaperFile.path)
                binding.uninstallIcon.setImageBitmap(bitmap)
            }
        }

        adapter = PreviewGridAdapter(this, this)
        binding.workspaceList.adapter = adapter
        binding.workspaceList.layoutManager = adapter.layoutManager
        // Because this runs again on each broadcast, the decoration is added only when none
        // exists; the first adapter's decoration stays instead of copies stacking up.
        if (binding.workspaceList.itemDecorationCount == 0) {
            binding.workspaceList.addItemDecoration(adapter.decoration)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared list makes the next instance start below 12 entries and query the
        // apps again; unregister errors are passed to failure.
        loadedThemes.clear()
        try {
            unregisterReceiver(receiver)
        } catch (ignored: Throwable) {
            failure(ignored)
        }
    }

    companion object {
        /**
         * A process-wide list holding the grid entries, typed Any; it outlives any single activity
         * until onDestroy clears it.
         */
        @JvmField val loadedThemes = ArrayList<Any>()
    }
}
