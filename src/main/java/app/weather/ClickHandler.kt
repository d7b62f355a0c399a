/*
 * Routes a view click to one of five actions chosen by kind, casting target and argument to what
 * that action needs. Kind 0 resolves a weather config bean's name under the activity's weather_cfg
 * folder and rejects any path not strictly inside it. It then either posts a runnable for an
 * existing folder to the UI thread or clears the old entry and starts a download. The other kinds
 * dismiss a snackbar, open a folder, reset a search box or refresh a weather widget.
 */
package app.weather

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.browser.trusted.d_2

import com.google.android.material.snackbar.Snackbar
import com.lib.request.PrefUtils
import com.lib.request.Request
import com.s22.launcher.FolderExpandLayout
import com.s22.launcher.FolderIcon
import com.s22.launcher.Launcher
import com.s22.launcher.widget.weather.WeatherCfgBean
import com.s22.launcher.widget.weather.WeatherConfigActivity
import com.weather.widget.WidgetWeatherActivity

import app.widget3.WeatherUpdateListener
import app.widget3.WeatherWidgetView2

import app.iconpack2.LauncherFiles

import java.io.File

/**
 * Any kind outside 0 to 3 falls through to the widget refresh branch.
 */
class ClickHandler(val kind: Int, val target: Any?, val argument: Any?) : View.OnClickListener {
   override fun onClick(view: View?) {
        
        when (kind) {
            0 -> {
                var cfgDir = PrefUtils.getResFile(target as WeatherConfigActivity, "weather_cfg")
                var cfgBean = argument as WeatherCfgBean
                val cfgTarget = File(cfgDir, cfgBean.name)
                // Canonical paths resolve "..", so a name like "../x" lands beside weather_cfg and
                // is rejected. An empty name or "." resolves to the folder itself and fails the
                // strict-child test too.
                if (!isInsideDir(File(cfgDir, "."), cfgTarget)) {
                    return
                }
                // Only an existing folder skips the download; a plain file with that name is
                // deleted first.
                if (cfgTarget.isDirectory && cfgTarget.exists()) {
                    target.runOnUiThread(d_2(6, target, cfgBean))
                } else {
                    // An empty zip_url makes the click do nothing.
                    if (cfgBean.zip_url.length > 0) {
                        val absolutePath = cfgTarget.absolutePath
                        var dirPath = LauncherFiles.dataDirPath
                        // Exceptions from deleting are ignored, and the download still starts.
                        try {
                            var oldDir = File(absolutePath)
                            if (oldDir.exists()) {
                                LauncherFiles.deleteRecursive(absolutePath)
                                oldDir.delete()
                            }
                        } catch (ignored : Exception) {
                        }
                        var contentLayout = target.binding.contentLayout
                        // The progress bar shows while the download runs.
                        contentLayout.setVisibility(View.VISIBLE)
                        Request.downloadResource(target, cfgBean.zip_url, cfgTarget, WeatherDownloadCallback(target, cfgTarget, cfgBean))
                    }
                }
            }
            // The wrapped listener runs first with the same view; the snackbar is dismissed
            // afterwards.
            1 -> {
                (argument as View.OnClickListener).onClick(view)
                (target as Snackbar).dismiss()
            }
            2 -> 
                ((target as FolderExpandLayout).launcher as Launcher).onClick(argument as FolderIcon)
            3 -> 
                {
                    val searchBox = target as EditText
                    searchBox.getText().clear()
                    searchBox.clearFocus()
                    // The keyboard is hidden through the argument view's context, using the search
                    // box's window token.
                    val inputMethodManager = ((argument as View).context.getSystemService("input_method") as InputMethodManager)
                    inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0)
                }
            else -> {
                val widget = target as WeatherWidgetView2
                val context = argument as Context
                WidgetWeatherActivity.prepare(context)
                WidgetWeatherActivity.update(WeatherUpdateListener(widget, context))
            }
        }
    }

    /**
     * Any exception from canonicalPath returns false, so a path that cannot be resolved counts as
     * outside.
     */
    private fun isInsideDir(base: File, child: File): Boolean {
        return try {
            val basePath = base.canonicalPath
            val childPath = child.canonicalPath
            // The trailing separator keeps a sibling such as weather_cfg2 from passing a plain
            // prefix test.
            childPath != basePath && childPath.startsWith(basePath + File.separator)
        } catch (e: Exception) {
            false
        }
    }
}
