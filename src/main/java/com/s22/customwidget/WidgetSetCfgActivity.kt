/*
 * Lets the user choose a widget set for one widget instance and saves that choice. onCreate reads
 * the widget id and an optional preselected bean from the intent, falling back to JSON stored in
 * shared preferences under a key built from the widget id. loadWidgetCfg then requests the remote
 * config list; parse keeps only the matching entries and hands them to setupWidgetInfo on the UI
 * thread, which fills widgetCfgBeans and builds a two-column grid. The inner Adapter reads
 * widgetCfgBeans and selectBean directly, and downloads a set's resources on tap before selecting
 * it. Tapping the title saves selectBean and closes the screen, while bottomLayout is shown during
 * requests and downloads.
 */
package com.s22.customwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator

import app.theme.ThemePreviewDrawable
import app.launcher.util.LauncherUtils
import app.net.AppUtils
import app.ui.layout.AppConfig

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.request.NodeBean
import com.lib.request.PrefUtils
import com.lib.request.Request
import com.s22launcher.galaxy.launcher.R
import com.dalnorio.lib.base.bean.WidgetCfgBean

import databinding.ApplyListBinding
import databinding.ShapeableImageBinding

import java.io.File

class WidgetSetCfgActivity : AppCompatActivity() {

    companion object {
        val TAG = "WidgetSetCfgActivity"
        val EXTRA_WIDGET_ID = "widgetId"
        val EXTRA_WIDGET_CFG = "widget_cfg"
        /**
         * Passes the id and bean as extras, which onCreate reads back with getIntExtra and
         * getParcelableExtra under the same keys.
         */
        fun start(context: Context, id: Int, bean: WidgetCfgBean){
            val intent = Intent(context, WidgetSetCfgActivity::class.java)
            intent.putExtra(EXTRA_WIDGET_ID, id)
            intent.putExtra(EXTRA_WIDGET_CFG, bean)
            context.startActivity(intent)
        }

        /**
         * Forwards to the private setupWidgetInfo, which replaces the grid's contents and touches
         * views, so it belongs on the UI thread.
         */
        @JvmStatic
        fun dispatchSetupWidgetInfo(activity: WidgetSetCfgActivity, list: ArrayList<WidgetCfgBean>) =
            activity.setupWidgetInfo(list)
    }

    /**
     * Stays INVALID_APPWIDGET_ID when the extra is missing, and is the suffix of the preference
     * key that the saved choice is read from and written to.
     */
    var widgetId = 0

    lateinit var binding: ApplyListBinding
    /**
     * Items are matched to the selection by category and type, not by identity, so a bean restored
     * from JSON still marks the right grid item.
     */
    var selectBean: WidgetCfgBean? = null
    val widgetCfgBeans: ArrayList<WidgetCfgBean> = ArrayList()
    /**
     * Adapter position last marked as selected, kept so changeBean can rebind that item and hide
     * its mark.
     */
    var previewIndex: Int = 0

    inner class Adapter: RecyclerView.Adapter<Holder>() {

        var rv: RecyclerView? = null
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            this.rv = recyclerView
        }

        override fun getItemCount(): Int {
            return widgetCfgBeans.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): Holder {
            val itemBinding = ShapeableImageBinding.inflate(LayoutInflater.from(this@WidgetSetCfgActivity), null, false)
            return Holder(itemBinding)
        }

        override fun onBindViewHolder(
            holder: Holder,
            position: Int
        ) {
            // rv is set in onAttachedToRecyclerView, which runs before any item is bound.
            val rv = this.rv!!
            val density = 12 * Resources.getSystem().getDisplayMetrics().density
            val left = density.toInt()

            val scr_width = rv.measuredWidth
            // Two columns with three gaps, for example density 3 gives a 36 px gap and a 1080 px
            // list gives (1080 - 108) / 2 = 486 px wide and 826 px tall.
            val width = (scr_width - left * 3) / 2
            holder.itemBinding.imageView.layoutParams.width = width
            holder.itemBinding.imageView.layoutParams.height = (width * 1.7f).toInt()
            val bean = widgetCfgBeans[position]
            val activity = this@WidgetSetCfgActivity
            val preview_name = bean.preview_name!!
            val preview = bean.preview!!
            val drawable = ThemePreviewDrawable( this@WidgetSetCfgActivity)
            Request.setPreview(activity, holder.itemBinding.imageView, preview_name, preview, drawable)

            // Also records this position so that a later selection can clear the mark here.
            if (selectBean != null && selectBean?.category == bean.category && selectBean?.type == bean.type) {
                holder.itemBinding.selectedImage.visibility = View.VISIBLE
                previewIndex = position
            } else {
                holder.itemBinding.selectedImage.visibility = View.GONE
            }
            holder.itemBinding.imageView.setOnClickListener {
                val context = this@WidgetSetCfgActivity
                val resUrl = bean.res_url
                if (!resUrl.isNullOrEmpty()) {
                    val category = bean.category!!
                    val type = bean.type!!
                    // Resources live under widget_res/category/type, and a missing or empty
                    // directory counts as not yet downloaded.
                    val resDir = File(File(PrefUtils.getResFile(context, "widget_res"), category), type)
                    val files = if (resDir.exists() && resDir.isDirectory) resDir.listFiles() else null
                    // The widget set's resources are not on disk yet, so download them before selecting it
                    if (files == null || files.isEmpty()) {
                        context.binding.bottomLayout.visibility = View.VISIBLE
                        val callback = object : Request.DownloadCallback {
                            override fun onSuc() {
                                // UI updates are posted with runOnUiThread so they run on the main
                                // thread whichever thread delivers the callback.
                                context.runOnUiThread {
                                    context.binding.bottomLayout.visibility = View.GONE
                                    // The set is selected only after a successful download; on
                                    // error the previous selection stays.
                                    this@Adapter.changeBean(bean, holder)
                                }
                            }

                            override fun onError() {
                                context.runOnUiThread {
                                    context.binding.bottomLayout.visibility = View.GONE
                                    LauncherUtils.makeSafeToast(context, R.string.widget_load_fail_network_error, Toast.LENGTH_SHORT).show()
                                }
                            }

                            // Progress is ignored, so bottomLayout stays visible until onSuc or
                            // onError hides it.
                            override fun onProgress(progress: Long, total: Long) {
                            }
                        }
                        val downloadUrl = bean.res_url
                        if (!downloadUrl.isNullOrEmpty()) {
                            val resCategory = bean.category!!
                            val resType = bean.type!!
                            val url = bean.res_url!!
                            val targetDir = File(File(PrefUtils.getResFile(context, "widget_res"), resCategory), resType)
                            Request.downloadResource(context, url, targetDir, callback)
                        }
                        // Returns without selecting, because selection waits for the download to
                        // finish in onSuc.
                        return@setOnClickListener
                    }
                }
                changeBean(bean, holder)
            }
        }

        /**
         * Marks the tapped holder at once, then rebinds the old position so its mark is hidden.
         * For example, with previewIndex 0 and item 3 tapped, selectBean becomes item 3,
         * previewIndex becomes 3, and rebinding item 0 hides its mark because its category and
         * type no longer match.
         */
        fun changeBean(
            bean: WidgetCfgBean,
            holder: Holder
        ) {
            selectBean = bean
            holder.itemBinding.selectedImage.visibility = View.VISIBLE
            val pi = previewIndex
            previewIndex = holder.bindingAdapterPosition
            notifyItemChanged(pi)
        }

    }

    class Holder(val itemBinding: ShapeableImageBinding): RecyclerView.ViewHolder(itemBinding.root) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is drawn edge to edge; the insets listener
        // below then keeps the toolbar and title clear of the system bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.widget_set_cfg_main_layout)

        AppConfig.applyDecorViewStyle(window.decorView)

        binding.toolbar.title = "Change Widget set"

        widgetId = intent.getIntExtra(EXTRA_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        selectBean = intent.getParcelableExtra(EXTRA_WIDGET_CFG)
        // Without a bean in the intent, the choice saved earlier by the title click for this
        // widget id is restored.
        if (selectBean==null) {
            val sp = getSharedPreferences("widget_cfg_pref_name", Context.MODE_PRIVATE)
            selectBean = Gson().fromJson(sp.getString("widget_set_cfg_${widgetId}", ""), WidgetCfgBean::class.java)
        }

        this.setSupportActionBar(binding.toolbar)
        val ds = binding.toolbar.navigationIcon!!
        DrawableCompat.setTint(ds, Color.BLACK)
        binding.toolbar.setTitleTextColor(Color.BLACK)

        AppConfig.applyStatusBarStyle(window)
        AppConfig.applyNavigationBarStyle(window)

        // Moves the toolbar below the status bar and the title above the navigation bar, and
        // returns the insets unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            (binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.stableInsetTop
            (binding.title.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = insets.stableInsetBottom
            insets
        }

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(ColorDrawable(Color.WHITE))   //toolbar的背景
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        loadWidgetCfg()
        // commit writes the preference synchronously, so it is stored before finish closes the
        // screen.
        binding.title.setOnClickListener {
            val bean = selectBean
            if (bean != null) {
                getSharedPreferences("widget_cfg_pref_name", Context.MODE_PRIVATE).edit()
                    .putString("widget_set_cfg_${widgetId}", Gson().toJson(bean))
                    .commit()
                finish()
            } else {
                AppUtils.createSafeToastWithText(this, 0, "Please select one WidgetSet").show()
            }
        }
    }

    /**
     * Shows bottomLayout until a result or failure arrives, and the parameterized TypeToken lets
     * Gson build NodeBean<WidgetCfgBean> despite type erasure.
     */
    private fun loadWidgetCfg(){
        binding.bottomLayout.visibility = View.VISIBLE
        val type = TypeToken.getParameterized(NodeBean::class.java, WidgetCfgBean::class.java).type
        Request.newRetrofitReqData(this, "https://res.resources.example/widget-res/",
            "widget_cfg", "a",  object: Request.Callback<NodeBean<WidgetCfgBean>>{
                override fun onResult(nodes: kotlin.collections.ArrayList<NodeBean<WidgetCfgBean>>) {
                    parse(nodes)
                }

                // Parsed the same way as onResult, so an upgrade replaces the list currently
                // shown.
                override fun onUpgrade(nodes: kotlin.collections.ArrayList<NodeBean<WidgetCfgBean>>) {
                    parse(nodes)
                }

                override fun onFail(t: Throwable) {
                    runOnUiThread {
                        binding.bottomLayout.visibility = View.GONE
                        LauncherUtils.makeSafeToast(this@WidgetSetCfgActivity, R.string.widget_load_fail_network_error, Toast.LENGTH_SHORT).show()
                    }
                }

            }, type)
    }

    /**
     * Keeps only WidgetSet entries with version 1 or higher, and copies each node's name and
     * preview onto its bean because the adapter reads the preview from the bean. For example,
     * nodes with versions 0, 1 and 2 give a list of two.
     */
    private fun parse(list: kotlin.collections.ArrayList<NodeBean<WidgetCfgBean>>) {
        val list2 = ArrayList<WidgetCfgBean>()
        for (node in list) {
            val bean = node.resources
            if (bean.category=="WidgetSet" && bean.version>=1) {
                bean.name = node.name
                bean.preview = node.preview
                list2.add(bean)
            }
        }
        runOnUiThread { setupWidgetInfo(list2) }
    }

    /**
     * Home closes the screen without saving the selection.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupWidgetInfo(list: ArrayList<WidgetCfgBean>) {
        binding.bottomLayout.visibility = View.GONE
        // Replaces the contents rather than appending, so repeated results never duplicate items.
        widgetCfgBeans.clear()
        widgetCfgBeans.addAll(list)
        val density = 12 * Resources.getSystem().getDisplayMetrics().density
        val left: Int = density.toInt()
        val scr_width = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.width()
        val span = 2
        val layoutManager = GridLayoutManager(this, span, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = Adapter()
        // Spreads the grid's free width evenly so all columns keep the same outer and inner spacing
        while (binding.recyclerView.itemDecorationCount > 0) binding.recyclerView.removeItemDecorationAt(0)
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val scrWidth = parent.measuredWidth
                val width = (scrWidth - (span + 1) * left) / span
                val i = parent.getChildAdapterPosition(view)
                // With scrWidth 1080 and left 36, width is 486 and each column's share is 540, so
                // column 0 gets left 36 and column 1 gets 36 - 18 = 18. This gives 36 px at both
                // outer edges and 18 + 18 = 36 px between the columns.
                outRect.left = left - (scrWidth/span - width - left) * (i % span)
                // The first row gets the full gap on top and later rows half of it, so two
                // adjacent rows add up to one full gap.
                if(i < span){
                    outRect.top = left
                }else{
                    outRect.top = left / 2
                }
                // Positions greater than itemCount minus span get the full bottom gap; with 5
                // items only position 4 does.
                if(i > binding.recyclerView.adapter!!.itemCount - span){
                    outRect.bottom = left
                }else{
                    outRect.bottom = left / 2
                }
            }
        })
    }
}
