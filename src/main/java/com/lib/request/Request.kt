/*
 * Loads JSON node lists and downloads resource files through Retrofit, and shows preview images
 * from downloaded folders. setPreview turns a URL into a folder name and loads an existing image
 * with Glide; if there is none, it records the view in previewTargets and starts a ResourceTask on
 * the shared executor. downloadResource lets callers of the same URL share one streaming call
 * through downloadCallbacks. newRetrofitReqData passes the cached JSON to onResult first and then
 * requests fresh data, which processResponse parses, reports, writes to file and versions. Every
 * Retrofit instance uses createHttpClient, which builds on one lazily created client that holds
 * the disk cache.
 */
package com.lib.request

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.request.interceptor.DecryptInterceptor
import com.lib.request.interceptor.NetInterceptor
import com.lib.request.interceptor.NoNetInterceptor
import com.lib.request.interceptor.UnzipInterceptor
import com.lib.request.services.NodeService
import com.lib.request.util.ThreadPoolUtils
import com.s22launcher.galaxy.launcher.R
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.ResponseBody as y0_2
import tasks.ResourceTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.regex.Pattern
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Request {
    /**
     * Listener for downloadResource; every listener joined to a URL hears that download's failure,
     * and an internal first listener clears the URL from downloadCallbacks when the download ends.
     */
    interface DownloadCallback {
        fun onProgress(bytesRead: Long, contentLength: Long)
        fun onSuc()
        fun onError()
    }

    /**
     * onResult gets the list from the cached file before any request, onUpgrade gets the list from
     * a fresh response, and onFail gets any request, parse or storage error.
     */
    interface Callback<T> {
        fun onResult(result: ArrayList<T>)
        fun onFail(t: Throwable)
        fun onUpgrade(result: ArrayList<T>)
    }

    companion object {
        /**
         * Maps a preview URL to the views waiting for its download; weak references let a view be
         * collected meanwhile, and setPreview touches the map only while holding its lock.
         */
        internal val previewTargets = HashMap<String, ArrayList<WeakReference<View>>>()

        // A finished download removes its entry from the download thread.
        private val downloadCallbacks = ConcurrentHashMap<String, ArrayList<DownloadCallback>>()

        /**
         * Glide loads the file into a custom target whose finished drawable is posted to the view;
         * the view must be an ImageView, or the cast there throws.
         */
        fun setLocalPreview(context: Context, view: View, f: File, placeholder: Drawable?) {
            f.toString()
            Glide.with(context).load(f).placeholder(placeholder)
                .into(object : CustomViewTarget<View, Drawable>(view) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        val d = resource as Drawable?
                        (view).post {
                            (view as ImageView).setImageDrawable(d)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {
                    }
                })
        }

        /**
         * Shows the image called name from the folder derived from url, or shows placeholder and
         * starts or joins that folder's download; an empty url or the text "null" only shows
         * placeholder.
         */
        fun setPreview(
            context: Context,
            view: ImageView,
            name: String,
            url: String,
            placeholder: Drawable?
        ) {
            if (url.isNotEmpty() && url != "null") {
                val list = context.getExternalFilesDir(null)
                val file = File(list, "res")
                val index = url.lastIndexOf("?")
                val lastIndex = if (index != -1) index else url.length
                val start = url.lastIndexOf("/") + 1

                // File name of the URL without its query and without ".zip"
                val subUrl = url.subSequence(start, lastIndex)
                // As a regex, ".zip" matches any character followed by "zip", and every match is
                // removed, so "pack.zip" becomes "pack".
                val pattern = Pattern.compile(".zip")
                val matcher = pattern.matcher(subUrl)
                val middleDirName = matcher.replaceAll("")
                // Up to seven characters of the query are appended to tell versions apart
                val finalDirName: String = if (lastIndex < url.length) {
                    // suffixStart skips the "?" and suffixEnd is capped at the URL length, so the
                    // example query gives "v=12345" and the folder "packv=12345".
                    val suffixStart = lastIndex + 1
                    val suffixEnd = lastIndex + 8
                    middleDirName + url.subSequence(
                        suffixStart,
                        if (suffixEnd > url.length) url.length else suffixEnd
                    )
                } else {
                    middleDirName
                }
                val previewDir = File(file, PrefUtils.PREVIEW_KEY)
                val dir = File(previewDir, finalDirName)
                val jpg = File(dir, "$name.png")
                jpg.path
                // Tries name.png, name.9.png, name.jpg, name.jpeg and name.svg in that order; when
                // none exists f1 is the .svg path, which is still stored as the waiting view's
                // file path.
                var f1 = if (!jpg.exists()) {
                    var t = File(dir, "$name.9.png")
                    if (!t.exists()) {
                        t = File(dir, "$name.jpg")
                        if (!t.exists()) {
                            t = File(dir, "$name.jpeg")
                            if (!t.exists()) {
                                t = File(dir, "$name.svg")
                            }
                        }

                    }
                    t
                } else {
                    jpg
                }

                if (f1.exists()) {
                    // The tags name the URL and file a waiting view expects; both are cleared
                    // because this view now shows a local file.
                    view.setTag(R.id.preview_tag_id, null)
                    view.setTag(R.id.preview_tag_file_path, null)
                    setLocalPreview(context, view, f1, placeholder)
                    return
                } else {
                    view.setImageDrawable(placeholder)


                    // Checking and inserting under one lock means two views that ask for the same
                    // URL at the same time start only one download.
                    synchronized(previewTargets) {
                        if (previewTargets.containsKey(url)) {
                            // A download for this URL is already running
                            val viewList = previewTargets[url]
                            view.setTag(R.id.preview_tag_id, url)
                            view.setTag(R.id.preview_tag_file_path, f1!!.path)
                            viewList!!.add(WeakReference(view as View))
                            return
                        } else {
                            val viewList: ArrayList<WeakReference<View>> = ArrayList()
                            view.setTag(R.id.preview_tag_id, url)
                            view.setTag(R.id.preview_tag_file_path, f1.path)
                            viewList.add(WeakReference(view))
                            previewTargets[url] = viewList
                        }
                    }
                    // Removes every entry in the preview folder whose name starts with the base
                    // name plus "v", such as an older "packv=11111", before the new download
                    // starts; a target folder named that way matches too.
                    val reverseChild = previewDir.listFiles { _, fileName -> fileName?.startsWith("$middleDirName" + "v") ?: false }
                    if (reverseChild != null) {
                        for (file in reverseChild) {
                            PrefUtils.deleteRecursively(file)
                        }
                    }
                    ThreadPoolUtils.executor.execute(ResourceTask(url, dir, context, placeholder))
                }

            } else {
                view.setImageDrawable(placeholder)
            }
        }

        /**
         * Calls onSuc at once when the file already has content; an empty url does nothing and
         * calls no callback.
         */
        fun downloadResource(
            context: Context,
            url: String,
            file: File,
            callback: DownloadCallback
        ) {
            if (url.isNotEmpty()) {
                // A zero-length file counts as missing, so an empty file left behind is fetched
                // again.
                if (!file.exists() || file.length() <= 0) {
                    val service = createRetrofit(
                        createHttpClient(context), PrefUtils.getBaseUrl(context)
                    ).create(NodeService::class.java)

                    // Only the first caller for a URL starts the download; later ones join its list
                    if (!downloadCallbacks.containsKey(url)) {
                        val callbackMap = ArrayList<DownloadCallback>()
                        downloadCallbacks[url] = callbackMap
                        // This first listener removes the URL from the map when the download
                        // succeeds or fails, so a later call for the same URL starts a new
                        // download.
                        callbackMap.add(object : DownloadCallback {
                            override fun onProgress(bytesRead: Long, contentLength: Long) {
                            }

                            override fun onSuc() {
                                downloadCallbacks.remove(url)
                            }

                            override fun onError() {
                                downloadCallbacks.remove(url)
                            }
                        })

                        // On Android, Retrofit delivers this callback on the main thread, so
                        // writing the body is handed to a ResourceTask on the executor.
                        service.getUrlStreaming(url).enqueue(object : retrofit2.Callback<y0_2> {
                            override fun onFailure(call: Call<y0_2>, t: Throwable) {
                                for (item in callbackMap) {
                                    item.onError()
                                }
                            }

                            override fun onResponse(call: Call<y0_2>, response: Response<y0_2>) {
                                if (response.body() != null) {
                                    ThreadPoolUtils.executor.execute(
                                        ResourceTask(
                                            file,
                                            response,
                                            callbackMap,
                                            callback,
                                            6
                                        )
                                    )
                                } else {
                                    for (item in callbackMap) {
                                        item.onError()
                                    }
                                }
                            }
                        })
                    }
                    // Adds the caller to the list just created or to the running download's list;
                    // the enqueued callback iterates that same list object, not a copy.
                    downloadCallbacks[url]?.add(callback)
                } else {
                    callback.onSuc()
                }
            }
        }

        private var sharedClient: OkHttpClient? = null

        @Synchronized
        private fun sharedHttpClient(context: Context): OkHttpClient {
            return sharedClient ?: OkHttpClient().newBuilder()
                .cache(Cache(File(context.cacheDir, "request_cache"), PrefUtils.CACHE_SIZE))
                .build().also { sharedClient = it }
        }

        /**
         * A new client is built on each request from one shared base client, so all requests
         * share its cache and pools.
         */
        private fun createHttpClient(context: Context): OkHttpClient {
            val base = sharedHttpClient(context)
            return base.newBuilder().apply {
                this.cache(base.cache())
                // Connect and write give up after 30 s; a read gives up after 300 s without data,
                // which leaves slow streaming downloads room.
                this.connectTimeout(30000, TimeUnit.MILLISECONDS)
                this.readTimeout(300000, TimeUnit.MILLISECONDS)
                this.writeTimeout(30000, TimeUnit.MILLISECONDS)
                // NetInterceptor is an application interceptor and runs once per call, even when
                // the cache answers; NoNet, Unzip and Decrypt are network interceptors, run in
                // that order on each network request.
                this.addInterceptor(NetInterceptor().apply {
                    this.context = context
                })
                this.addNetworkInterceptor(NoNetInterceptor().apply {
                    this.context = context
                })
                this.addNetworkInterceptor(UnzipInterceptor().apply {
                    this.context = context.applicationContext
                })
                this.addNetworkInterceptor(DecryptInterceptor())
            }.build()
        }

        private fun createRetrofit(client: OkHttpClient, url: String): Retrofit {
            return provideRetrofit(
                client,
                if (url.endsWith("/"))
                    url
                else "$url/"
            )
        }

        private fun provideRetrofit(
            client: OkHttpClient, url: String
        ): Retrofit { // 创建Retrofit实例
            return Retrofit.Builder()
                .baseUrl(url)
                .client(client).addConverterFactory(GsonConverterFactory.create())
                .build() // 建立Retrofit对象
        }

        /**
         * Returns silently, with no callback, when the body text is empty or "[]". Otherwise it
         * parses the text with t, passes nodes to onUpgrade, writes the raw text under type and
         * saves the version; any exception in those steps, including a null context, type or
         * version, goes to onFail, which can come after onUpgrade has already run.
         */
        internal fun <T> processResponse(
            context: AppCompatActivity?, type: String?,
            response: Response<y0_2>, callback: Callback<T>?, t: Type?
        ) {
            if (response.body() != null) {
                // string() consumes the body, so it is read only here and the text is reused
                // below.
                val jsonString = response.body()!!.string()
                if (jsonString.isEmpty() || TextUtils.equals("[]", jsonString)) {
                    return
                }
                // Formatted only for inspection; the result is unused
                runCatching {
                    val fieldName = JSONObject(jsonString)
                    val formattedJson = fieldName.toString(2)
                }
                runCatching {
                    val jsonResponse: JsonResult<T> =
                        Gson().fromJson<JsonResult<T>>(jsonString, t)
                    if (jsonResponse.nodes != null) {
                        callback!!.onUpgrade(jsonResponse.nodes as ArrayList<T>)
                    }
                    PrefUtils.writeFile(context!!, type!!, jsonString)
                    val version = jsonResponse.version
                    // version!! throws if the JSON has none, ending the block after the file has
                    // already been written.
                    PrefUtils.saveVersion(context, type, version!!.toInt())
                }.onFailure {
                    callback!!.onFail(it)
                }
            } else {
                callback!!.onFail(Throwable("response is null"))
            }
        }

        /**
         * Delivers the list in two steps: the copy cached under the type name goes to onResult at
         * once, and then a request fetches fresh data for processResponse. An empty source fetches
         * url itself; otherwise the node endpoint is asked for source with the cached version.
         */
        fun <T> newRetrofitReqData(
            context: AppCompatActivity, url: String?, type: String,
            source: String?, callback: Callback<T>, t: Type?
        ) {
            var version = 0
            // The server setting, when there is one, serves the list as it serves downloads.
            val retrofit = createRetrofit(
                createHttpClient(context), context.getSharedPreferences(PrefUtils.PREF_NAME_KEY, Context.MODE_PRIVATE)
                    .getString(PrefUtils.BASE_URL_KEY, null) ?: url!!
            )
            val list = context.getExternalFilesDir(null)
            var file = File(File(list, "res"), type)
            var oldJson = ""
            if (file.exists()) {
                oldJson = PrefUtils.readFile(file)
            }
            val type11: Type = TypeToken.getParameterized(
                JsonResult::class.java, t
            ).type
            val savedVersion = context.getSharedPreferences(
                PrefUtils.PREF_NAME_KEY,
                Context.MODE_PRIVATE
            ).getInt(type + PrefUtils.VERSION_KEY, 0)
            // The stored version is only sent when a cached copy exists
            if (oldJson.length > 0) {
                // A cached file that fails to parse is skipped without a callback, yet its version
                // is still sent.
                runCatching {
                    val jsonResponse: JsonResult<T> = Gson().fromJson<JsonResult<T>>(oldJson, type11)
                    if (jsonResponse.nodes != null) {
                        callback.onResult(jsonResponse.nodes as ArrayList<T>)
                    }
                }
                // Without cached content the version stays 0: a saved 5 with the file missing
                // still sends "0".
                version = savedVersion
            }
            val service =
                retrofit.create(NodeService::class.java)
            if (source!!.isEmpty()) {
                service.getUrl(url).enqueue(object : retrofit2.Callback<y0_2> {
                    override fun onFailure(call: Call<y0_2>, t: Throwable) {
                        callback.onFail(t)
                    }

                    override fun onResponse(call: Call<y0_2>, response: Response<y0_2>) {
                        processResponse(context, type, response, callback, type11)
                    }
                })
            } else {
                service.getNodeByTypeVersion(
                    source, version.toString()
                ).enqueue(object : retrofit2.Callback<y0_2> {
                    override fun onFailure(call: Call<y0_2>, t: Throwable) {
                        callback.onFail(t)
                    }

                    override fun onResponse(call: Call<y0_2>, response: Response<y0_2>) {
                        val request = call.request()
                        val requestUrl = request.url()
                        processResponse(context, type, response, callback, type11)
                    }
                })
            }
        }
    }
}
