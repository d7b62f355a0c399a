/*
 * Shows a preview icon and a four-column grid of icon-pack thumbnails for one app component, and
 * loads the pack list through Request. onCreate reads the bitmaps and component name from the
 * Intent, starts a worker HandlerThread, sizes the grid gaps and starts the request with this
 * activity as the callback. onResult and onUpgrade both call parse, which turns each NodeBean into
 * an IconPackBean and passes the list to the UI thread. onDestroy stops the worker thread, so
 * workHandler must not be used after it.
 */
package com.solririo.iconpack.activity

import android.content.ComponentName
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcelable
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.trusted.d_2
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.solririo.iconpack.util.IconPackBean
import com.google.gson.reflect.TypeToken
import com.lib.request.NodeBean
import com.lib.request.Request
import com.s22launcher.galaxy.launcher.R
import app.iconpack.binding.IconPackBindingBase
import app.blur.SidebarTask
import thumbnail.RequestLayoutView
import thumbnail.ThumbnailAdapter
import thumbnail.ThumbnailClickListener
import app.ui.layout.AppConfig

class IconPackConfigActivity : AppCompatActivity(), Request.Callback<Any?> {
    @JvmField
    var componentName: ComponentName? = null
    var iconBitmap: Bitmap? = null
    private lateinit var binding: IconPackBindingBase
    lateinit var originBitmap: Bitmap
    @JvmField
    val iconPacks = ArrayList<IconPackBean>()
    lateinit var sourceBitmap: Bitmap
    var workHandler: Handler? = null
    lateinit var workThread: HandlerThread
    val cacheMap: HashMap<*, *> = HashMap<Any, Any>()
    fun getBinding(): IconPackBindingBase {
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView<IconPackBindingBase>(this, R.layout.activity_icon_pack_config)
        // Both bitmap extras are required: if "source" or "origin" is missing, the !! throws and
        // onCreate fails.
        var source: Bitmap? = intent.getParcelableExtra<Parcelable?>("source") as Bitmap?
        sourceBitmap = source!!
        var origin: Bitmap? = intent.getParcelableExtra<Parcelable?>("origin") as Bitmap?
        originBitmap = origin!!
        componentName = intent.getParcelableExtra<ComponentName?>("component_name")
        getBinding().previewIcon.setImageBitmap(sourceBitmap)
        workThread = HandlerThread("icon_pack_config")
        workThread.start()
        // workHandler runs on the worker thread's looper, so work posted to it stays off the UI
        // thread until onDestroy quits that thread.
        workHandler = Handler(workThread.getLooper())
        var _screen_Height = getResources().displayMetrics.heightPixels
        val _screen_Width = getResources().displayMetrics.widthPixels
        // After this, _screen_Height holds the shorter screen side, so the gaps are the same in
        // portrait and landscape.
        if ((_screen_Height > _screen_Width)) {
            _screen_Height = _screen_Width
        }
        // Gaps around a 4-column grid of 60dp items, based on the shorter screen side
        val Space = (60 * Resources.getSystem().displayMetrics.density).toInt()
        // Example: a 1080 px short side at density 3 gives Space 180, hGap (1080 - 720) / 5 = 72
        // and vGap1 1080 / 4 - 180 = 90.
        var hGap: Int = (_screen_Height - (Space * 4 + 0)) / 5
        val vGap1: Int = (_screen_Height / 4) - Space
        getBinding().iconPackRecycler.setAdapter(ThumbnailAdapter(this))
        val layoutManager =
            GridLayoutManager(
                this,
                4,
                LinearLayoutManager.VERTICAL,
                false
            )
        getBinding().iconPackRecycler.setLayoutManager(layoutManager)
        val itemDecoration = RequestLayoutView(hGap, vGap1)
        getBinding().iconPackRecycler.addItemDecoration(itemDecoration)
        AppConfig.installInsetsListener(getBinding().getRoot())
        // This Gson type token describes a single IconPackBean and is passed to Request as the
        // data type.
        val dataType = TypeToken.get<IconPackBean?>(IconPackBean::class.java).type
        // Because this activity is passed as the callback, the outcome arrives through onResult,
        // onUpgrade or onFail.
        Request.newRetrofitReqData<Any?>(
            this,
            "https://res.iconhost.example/icon-pack/",
            "icon_pack_cfg",
            "super",
            this,
            dataType
        )
        getBinding().applyButton.setOnClickListener(ThumbnailClickListener(this, 0))
        getBinding().backButton.setOnClickListener(ThumbnailClickListener(this, 1))
    }

    /**
     * The cache is cleared before the worker thread is stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        cacheMap.clear()
        try {
            workThread.quit()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onFail(t: Throwable) {
        // A failure only posts a task to the UI thread and leaves the grid data unchanged.
        runOnUiThread(SidebarTask(this, 3))
    }

    override fun onResult(result: ArrayList<Any?>) {
        parse(result)
    }

    override fun onUpgrade(result: ArrayList<Any?>) {
        parse(result)
    }

    /**
     * A null result throws at the !!, and an empty one still posts an empty list. Any element that
     * is not a NodeBean, or whose resources is not an IconPackBean, throws ClassCastException.
     */
    fun parse(result: ArrayList<*>?) {
        val size = result!!.size
        val dataList = ArrayList<IconPackBean?>()
        for (obj in result!!) {
            val node = obj as NodeBean<*>
            val value = node.resources as IconPackBean
            // The node's name and preview are copied onto the bean, which is the only object
            // passed on.
            value.setName(node.name)
            value.setPreviewUrl(node.preview)
            dataList.add(value)
        }
        // The list is built on the calling thread and handed to the UI thread as a single task.
        runOnUiThread(d_2(27, this, dataList))
    }

    companion object {
        const val defaultValue: Int = 0
    }
}
