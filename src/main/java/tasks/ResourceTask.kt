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

    /**
     * Preview fetch: with no response, run takes the preview branch.
     */
    constructor(url: String, dir: File, context: Context, placeholder: Drawable?) :
        this(url, dir, context, placeholder, null, null, null, null, Thread.NORM_PRIORITY)

    /**
     * Download: the non-null response is what makes run take the download branch.
     */
    constructor(
        file: File,
        response: Response<ResponseBody>,
        callbacks: ArrayList<Request.DownloadCallback>,
        callback: Request.DownloadCallback,
        priority: Int
    ) : this(null, null, null, null, file, response, callbacks, callback, priority)

    override fun run() {
        // The new priority stays on the running thread after this task ends.
        Thread.currentThread().priority = priority
        if (response != null) download() else fetchPreview()
    }

    private fun download() {
        // Works on a copy, so adding the task's own callback leaves the caller's list unchanged;
        // the callback is added once only.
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

    /**
     * Before the download [Request.setPreview] could not know the extension and tagged the last
     * one it tries; the file that arrived is found in the same order.
     */
    private fun previewFile(tagged: File): File? {
        if (tagged.exists()) return tagged
        // For example, a tag of cover.svg tries cover.png, cover.9.png, cover.jpg, cover.jpeg,
        // then cover.svg.
        val name = tagged.name.substringBeforeLast('.')
        return listOf(".png", ".9.png", ".jpg", ".jpeg", ".svg")
            .map { File(tagged.parentFile, name + it) }
            .firstOrNull { it.exists() }
    }

    private fun fetchPreview() {
        try {
            PrefUtils.downloadZip(url!!, dir!!.path)
        } catch (e: Exception) {
            // On failure the views waiting for this URL are dropped without any update.
            synchronized(Request.previewTargets) { Request.previewTargets.remove(url) }
            return
        }
        // Views that joined while the archive was downloading are in the list too.
        val views = synchronized(Request.previewTargets) { Request.previewTargets.remove(url) }
        val main = Handler(Looper.getMainLooper())
        // A null list means no views are waiting, and the task ends.
        for (ref in views ?: return) {
            // Views already collected are skipped.
            val view: View = ref.get() ?: continue
            // Views are only touched on the main thread; the file lookup runs there too.
            main.post {
                // The view may have been given another URL while the archive was downloading.
                if (url == view.getTag(R.id.preview_tag_id)) {
                    val file = (view.getTag(R.id.preview_tag_file_path) as String?)?.let { previewFile(File(it)) }
                    if (file != null) {
                        Request.setLocalPreview(context!!, view, file, placeholder)
                    }
                }
            }
        }
    }
}
