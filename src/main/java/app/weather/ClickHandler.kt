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

class ClickHandler(val kind: Int, val target: Any?, val argument: Any?) : View.OnClickListener {
   override fun onClick(view: View?) {
        
        val a = argument
        val b = target
        when (kind) {
            0 -> {
                var fd = PrefUtils.getResFile(b as WeatherConfigActivity, "weather_cfg")
                var m = a as WeatherCfgBean
                val fd1 = File(fd, m.name)
                // The bean name comes from downloaded data; a name that resolves outside
                // weather_cfg ends the click before anything is deleted or written.
                if (!isInsideDir(File(fd, "."), fd1)) {
                    return
                }
                if (fd1.isDirectory && fd1.exists()) {
                    (b as WeatherConfigActivity).runOnUiThread(d_2(6, (b as WeatherConfigActivity), m))
                } else {
                    // An empty zip_url means nothing can be fetched, so the click does nothing.
                    if (m.zip_url.length > 0) {
                        val absolutePath = fd1.absolutePath
                        var dirPath = LauncherFiles.dataDirPath
                        try {
                            var oldDir = File(absolutePath)
                            // An existing non-directory entry at the target path is removed first
                            // so the download can recreate it; a failed delete is ignored.
                            if (oldDir.exists()) {
                                LauncherFiles.deleteRecursive(absolutePath)
                                oldDir.delete()
                            }
                        } catch (ignored : Exception) {
                        }
                        var pbDialog = (b as WeatherConfigActivity).binding.contentLayout
                        // Zero is View.VISIBLE; the progress bar shows while the download runs.
                        pbDialog.setVisibility(0)
                        Request.downloadResource((b as WeatherConfigActivity), m.zip_url, fd1, WeatherDownloadCallback((b as WeatherConfigActivity), fd1, m))
                    }
                }
            }
            1 -> {
                (a as View.OnClickListener).onClick(view)
                (b as Snackbar).dismiss()
            }
            2 -> 
                ((b as FolderExpandLayout).launcher as Launcher).onClick(a as FolderIcon)
            3 -> 
                {
                    val search_CancelButton = b as EditText
                    search_CancelButton.getText().clear()
                    search_CancelButton.clearFocus()
                    val inputMethodManager = ((a as View).context.getSystemService("input_method") as InputMethodManager)
                    inputMethodManager.hideSoftInputFromWindow(search_CancelButton.getWindowToken(), 0)
                }
            else -> {
                val widget = b as WeatherWidgetView2
                val context = a as Context
                WidgetWeatherActivity.prepare(context)
                WidgetWeatherActivity.update(WeatherUpdateListener(widget, context))
            }
        }
    }

    private fun isInsideDir(base: File, child: File): Boolean {
        return try {
            val basePath = base.canonicalPath
            val childPath = child.canonicalPath
            // A child path counts as inside only if its canonical form lies strictly below base,
            // so names such as ".." or a symlink leading out are rejected, and so is base itself.
            childPath != basePath && childPath.startsWith(basePath + File.separator)
        } catch (e: Exception) {
            false
        }
    }
}
