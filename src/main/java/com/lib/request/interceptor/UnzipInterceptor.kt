/*
 * Rewrites responses whose "Za-Res-Type" header is "zip", replacing the body with the text of the
 * first entry in the zipped payload. The raw bytes are saved as a zip under the app's external
 * files "res" folder and every entry is checked to resolve inside the extraction folder. The
 * archive is then unzipped, its first entry is read back, and the zip is deleted. The lateinit
 * context must be assigned before a zip response arrives.
 */
package com.lib.request.interceptor

import android.content.Context
import com.lib.request.PrefUtils.Companion.copyStream
import com.lib.request.PrefUtils.Companion.deleteDir
import com.lib.request.PrefUtils.Companion.deleteZip
import com.lib.request.PrefUtils.Companion.readFile
import com.lib.request.PrefUtils.Companion.unzip
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.util.zip.ZipFile

class UnzipInterceptor : Interceptor {
    lateinit var context: Context

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response = chain.proceed(chain.request())
        val body: ResponseBody? = response.body()
        val resType = response.header("Za-Res-Type")
        // Responses without a body, or whose header is missing or not exactly "zip", are returned
        // unchanged.
        if (body != null && resType?.equals("zip") == true) {
            val source = body.source()
            source.request(Long.MAX_VALUE)
            val copy = source.readByteArray()
            // Starts empty, so if any step throws or the archive has no entries, the new body is
            // an empty string.
            var file = ""
            val inputStream = ByteArrayInputStream(copy)
            val fileRoot = context.getExternalFilesDir(null)
            val formatted =
                DateFormat.getTimeInstance().format(System.currentTimeMillis())
            val filePath = File(File(fileRoot, "res"), "$formatted.zip")
            if (filePath.exists()) filePath.delete()
            filePath.parentFile?.mkdirs()
            filePath.createNewFile()
            try {
                val outputStream = FileOutputStream(filePath)
                inputStream.copyStream(outputStream)
                val unZippedRoot = File("${fileRoot!!.path}/res/$formatted")
                // Runs before unzip, so an entry such as "../a" throws before anything is
                // extracted and the catch leaves file empty.
                filePath.requireEntriesWithin(unZippedRoot)
                filePath.unzip()
                val r = ZipFile(filePath)
                // Only the first entry is read: for entries a.json and b.json, the body becomes
                // the contents of a.json.
                if (r.entries().hasMoreElements()) {
                    file = r.entries().nextElement().name
                    val unzipped = readFile(File(unZippedRoot, file))
                    file = unzipped
                    unZippedRoot.deleteDir()
                }
            } catch (ignore: Exception) {
                // on failure the body is replaced with whatever was read so far
            } finally {
                filePath.deleteZip()
            }
            response = response.newBuilder().apply {
                body(ResponseBody.create(
                    body.contentType(),
                    file.toByteArray().toString(charset = Charsets.UTF_8)
                ))
            }.build()
        }
        return response
    }

    /**
     * Names are resolved against the canonical root, so "dir/../a" maps to root/a and passes,
     * while "../a" lands outside and throws.
     */
    private fun File.requireEntriesWithin(root: File) {
        val base = root.canonicalFile
        ZipFile(this).use { zip ->
            for (entry in zip.entries()) {
                val target = File(base, entry.name).canonicalFile
                if (target != base && !target.path.startsWith(base.path + File.separator)) {
                    throw IOException("Zip entry outside target folder: ${entry.name}")
                }
            }
        }
    }

    companion object
}
