/*
 * Downloads a zip archive from a URL, saves it beside its target directory and extracts it there,
 * with small file and preference helpers around that flow. downloadZip streams the response
 * through copyStream into "<outputDir>.zip", then unzip writes each entry under a sibling
 * directory named after the archive without ".zip". getResFile and writeFile address the "res"
 * folder under the app's external files directory. getBaseUrl and saveVersion share the
 * SharedPreferences file named by PREF_NAME_KEY.
 */
package com.lib.request

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.InputStream
import java.net.URL
import java.util.regex.Pattern
import java.util.zip.ZipFile

class PrefUtils {
    companion object {
        const val VERSION_KEY = "version"
        const val PREVIEW_KEY = "preview"
        const val PREF_NAME_KEY = "req_pref_name"
        const val BASE_URL_KEY = "base_url"
        /**
         * Ten mebibytes, 10 × 1024 × 1024 = 10485760 bytes.
         */
        const val CACHE_SIZE = 10L * 1024 * 1024

        /** The server that streamed downloads resolve against; the setting points it elsewhere. */
        fun getBaseUrl(context: Context): String =
            context.getSharedPreferences(PREF_NAME_KEY, Context.MODE_PRIVATE)
                .getString(BASE_URL_KEY, null) ?: "https://resources.example/"

        /**
         * The JVM name is needed because this extension compiles to a static method taking
         * (InputStream, FileOutputStream), the same signature as the private copyStream below.
         */
        @JvmName("copyStreamTo")
        fun InputStream.copyStream(outstm: FileOutputStream) = copyStream(this, outstm)

        /**
         * Renamed on the JVM for the same reason: it would otherwise clash with unzip(File).
         */
        @JvmName("unzipFile")
        fun File.unzip() = unzip(this)

        fun File.deleteDir() = deleteRecursively(this)

        fun File.deleteZip() {
            if (exists()) delete()
        }

        /**
         * Only builds the path externalFilesDir/res/name without creating anything; writeFile
         * stores files at this same location.
         */
        fun getResFile(context: Context, name: String?): File {
            val file = File(context.getExternalFilesDir(null), "res")
            return File(file, name)
        }

        private fun copyStream(istm: InputStream, outstm: FileOutputStream) {
            val data = ByteArray(8192)
            var count = 0
            val i = BufferedInputStream(istm, 8192)
            val o = BufferedOutputStream(outstm, 8192)
            try {
                while (i.read(data, 0, 8192).also { count = it } != -1) {
                    o.write(data, 0, count)
                }
                // The BufferedOutputStream is never closed, since callers close only the
                // underlying FileOutputStream, so without this flush the bytes left in its
                // 8192-byte buffer would be lost.
                o.flush()
            } catch (ex: Exception) {
                throw ex
            }
        }

        /**
         * Children go before their directory because File.delete removes only empty directories;
         * runCatching swallows any exception, leaving a partial deletion in place.
         */
        fun deleteRecursively(dir: File) {
            runCatching {
                if (dir.exists()) {
                    if (dir.isDirectory) {
                        val files = dir.listFiles()
                        for (file in files) {
                            deleteRecursively(file)
                        }
                    }
                    dir.delete()
                }
            }
        }

        fun downloadZip(fileUrl: String, outputDir: String) {
            val url = URL(fileUrl)
            val inputStream = url.openConnection().getInputStream()
            // For outputDir "…/res/theme" the archive is saved as "…/res/theme.zip" and extracted
            // into "…/res/theme/"; the zip stays on disk.
            val outputZipFile = File("$outputDir.zip")
            if (outputZipFile.exists()) {
                outputZipFile.delete()
            }
            val parent = outputZipFile.parentFile.mkdirs()
            outputZipFile.createNewFile()
            var output = FileOutputStream(outputZipFile.path)
            copyStream(inputStream, output)
            output.close()

            unzip(outputZipFile)
        }

        fun unzip(file: File) {
            val ze = ZipFile(file)
            val entries = ze.entries()
            val parent = file.parentFile
            val fileName = file.getName()
            // For example, "theme.zip" gives the extraction directory "theme" next to the archive.
            val fileNameWithOutExt = Pattern.compile(".zip").matcher(fileName).replaceAll("")
            val destFile = File(parent, fileNameWithOutExt)
            while(entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val entryName = entry.getName()
                val isDirectory = entry.isDirectory()
                // Directory entries can be skipped because mkdirs below creates each file's parent
                // folders.
                if (isDirectory) {
                    continue
                }
                var outputFile = entry.name
                var zf = File(destFile, outputFile)

                // skip entries that would resolve outside the destination directory
                val entryFilePath = zf.canonicalPath
                val destDirPath = destFile.canonicalPath
                // The appended separator blocks prefix matches on siblings: with destination
                // "res/theme", an entry resolving to "res/theme2/a" fails the check.
                if (!entryFilePath.startsWith(destDirPath + File.separator)) {
                    continue
                }

                if (zf.exists()) {
                    zf.delete()
                }
                val parentFile = zf.parentFile
                parentFile.mkdirs()
                zf.createNewFile()

                val input = ze.getInputStream(entry)
                var output = FileOutputStream(zf.path)
                copyStream(input, output)
                output.close()
            }
        }

        fun readFile(file: File): String {
            var rs : List<String> = listOf()
            var res = ""
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader(file))
                // Line terminators are dropped and lines are joined directly, so "a\nb" yields
                // "ab" and an empty file yields ""; read errors propagate after the reader closes.
                rs = reader.readLines()
                for (item in rs) {
                    res += item
                }
            } finally {
                reader?.close()
            }
            return res
        }

        fun writeFile(context: AppCompatActivity, reqName: String, content: String?) {
            var writer: BufferedWriter? = null
            val externalDir = context.getExternalFilesDir(null)
            val subDir = File(externalDir, "res")
            subDir.mkdirs()

            val targetFile = File(subDir, reqName)
            if (targetFile.exists()) {
                targetFile.delete()
            }
            targetFile.createNewFile()

            // Write errors are caught and ignored.
            try {
                writer = BufferedWriter(FileWriter(targetFile))
                writer.write(content)
                writer.flush()
            } catch (ex: Exception) {
            } finally {
                writer?.close()
            }
        }

        /**
         * The key is reqName followed directly by VERSION_KEY, e.g. "weather" becomes
         * "weatherversion"; commit writes synchronously.
         */
        fun saveVersion(context: AppCompatActivity, reqName: String, version: Int) {
            context.getSharedPreferences(PREF_NAME_KEY, Context.MODE_PRIVATE)
                .edit()
                .putInt(reqName + VERSION_KEY, version)
                .commit()
        }
    }
}
