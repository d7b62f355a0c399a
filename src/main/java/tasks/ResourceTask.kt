package tasks

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import com.lib.request.PrefUtils
import com.lib.request.Request
import com.lib.request.util.DownloadParser
import com.s22launcher.galaxy.launcher.R
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

/**
 * Background work of [Request]: either fetches a preview archive and shows it in the views waiting
 * for its URL, or writes a streamed download to its file and tells the download callbacks.
 */
class ResourceTask private constructor(
    private val url: String?,
    private val dir: File?,
    private val context: Context?,
    private val placeholder: Drawable?,
    private val file: File?,
    private val response: Response<ResponseBody>?,
    private val callbacks: ArrayList<Request.DownloadCallback>?,
    private val callback: Request.DownloadCallback?,
    private val priority: Int
) : Runnable {

    constructor(url: String, dir: File, context: Context, placeholder: Drawable?) :
        this(url, dir, context, placeholder, null, null, null, null, Thread.NORM_PRIORITY)

    constructor(
        file: File,
        response: Response<ResponseBody>,
        callbacks: ArrayList<Request.DownloadCallback>,
        callback: Request.DownloadCallback,
        priority: Int
    ) : this(null, null, null, null, file, response, callbacks, callback, priority)

    override fun run() {
        Thread.currentThread().priority = priority
        if (response != null) download() else fetchPreview()
    }

    private fun download() {
        val targets = ArrayList(callbacks!!)
        if (!targets.contains(callback)) targets.add(callback!!)
        try {
            DownloadParser.downloadFile(file, response!!.body(), targets)
        } catch (e: Exception) {
            for (item in targets) {
                item.onError()
            }
        }
    }

    private fun fetchPreview() {
        val views = synchronized(Request.previewTargets) { Request.previewTargets.remove(url) }
        try {
            PrefUtils.downloadZip(url!!, dir!!.path)
        } catch (e: Exception) {
            return
        }
        val main = Handler(Looper.getMainLooper())
        for (ref in views ?: return) {
            val view: View = ref.get() ?: continue
            main.post {
                // The view may have been given another URL while the archive was downloading.
                if (url == view.getTag(R.id.preview_tag_id)) {
                    val path = view.getTag(R.id.preview_tag_file_path) as String?
                    if (path != null && File(path).exists()) {
                        Request.setLocalPreview(context!!, view, File(path), placeholder)
                    }
                }
            }
        }
    }
}
