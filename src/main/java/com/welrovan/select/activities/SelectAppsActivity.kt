/*
 * Runs an app picker over a shared list of launcher app records and builds a paged grid of
 * checkable icons. onCreate reads the intent extras: dark mode, title, count limits, preselected
 * components and a package filter. It refreshes the static allApps cache from
 * ShortcutInfo2.instances, drops filtered packages and chooses the grid size. It then either
 * starts LauncherAsyncLoader when the list is empty, or marks selections, sorts and calls
 * rebuildList. rebuildList builds the letter index for the scrubber, creates empty PageLayout
 * pages and fills only the first one; loadPage fills any other page on demand. rows and columns
 * are shared state that rebuildList may shrink, and loadPage relies on them.
 */
package com.welrovan.select.activities

import android.content.ComponentName
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.window.layout.FoldingFeature
import app.applist.AppListAdapter
import app.collections.ParticleState
import app.model.apps.ShortcutInfo2
import app.model.apps.TransliteratorManager
import app.select.ui.AppCheckClickListener
import app.select.ui.PageLayoutUpdater
import app.select.ui.SelectAppsButtonListener
import app.ui.layout.AppConfig
import com.welrovan.select.view.BaseRecyclerViewScrubber
import com.welrovan.select.view.PageLayout
import com.welrovan.select.view.PagedView
import com.s22.launcher.LauncherAsyncLoader
import com.s22.launcher.SwitchComparator
import com.s22launcher.galaxy.launcher.R
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Locale
import app.behavior.AdCallback
import ads.AdRequestBuilder

class SelectAppsActivity : AppCompatActivity() {

    lateinit var unselectedApps: ArrayList<ShortcutInfo2>
    /**
     * Components passed in through "extra_selected"; onCreate sets each app's selected flag from
     * membership here, and rebuildList shows its size in the title.
     */
    lateinit var selectedItems: ArrayList<ComponentName>
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: AppListAdapter
    lateinit var confirmContainer: View
    lateinit var cancelButton: TextView
    lateinit var okButton: TextView
    lateinit var scrubber: BaseRecyclerViewScrubber
    lateinit var scrubberIndicator: TextView
    lateinit var pagedView: PagedView
    lateinit var progressView: View
    /**
     * Set to true both in onCreate's sorted path and at the end of rebuildList; it stays false
     * while LauncherAsyncLoader runs.
     */
    @JvmField var loaded = false
    lateinit var titleView: TextView
    /**
     * One entry per distinct first letter, in order of first appearance in allApps, with "#" for
     * titles not starting with a Latin letter and for selected apps.
     */
    lateinit var sectionLabels: Array<String>

    @JvmField var darkMode = false
    /**
     * Checked in onCreate and rebuildList to choose between the PagedView and the RecyclerView
     * path.
     */
    val pagedMode = true
    @JvmField var title: String? = ""
    /**
     * Created only when a non-empty title is passed; the list-mode adapter receives it as
     * iconLoader.
     */
    @JvmField var clickHandler: AdCallback? = null
    /**
     * Overwritten from "extra_max_count", keeping this unlimited default when the extra is absent.
     */
    @JvmField var maxCount = Int.MAX_VALUE
    @JvmField var minCount = 0
    /**
     * Defaults give 20 cells per page; onCreate may change them to 6 rows, 6 columns or 3 rows,
     * and rebuildList may lower rows further so a page fits the screen.
     */
    @JvmField var rows = 5
    @JvmField var columns = 4

    companion object {
        /**
         * Kept in the companion so it outlives one activity instance; onCreate recopies it only
         * when it is null or shorter than ShortcutInfo2.instances.
         */
        @JvmField
        var allApps: ArrayList<ShortcutInfo2>? = null
    }

    /**
     * Harf dizinini ve sayfaları yeniden oluşturur.
     */
    fun rebuildList() {
        val sectionList = ArrayList<String>()
        // Maps each label to the allApps index of the first app carrying it, counting selected
        // apps too; the scrubber uses this map as indexMap.
        val labelIndices = HashMap<String, Int>()
        // With no cached list the method returns before touching any view, so loaded stays
        // unchanged.
        val apps = allApps ?: return
        for (i in 0 until apps.size) {
            val info = apps[i]
            if (!info.selected) {
                val label = TransliteratorManager.getInstance().transliterate(info.title).uppercase(Locale.getDefault())
                // A title such as "2048" starts with '2' and goes under "#", while "maps" becomes
                // "MAPS" and gets "M". An empty label falls to the else branch, where take(1)
                // yields "" and an empty section is added.
                if (!TextUtils.isEmpty(label) && label[0] !in 'A'..'Z' && label[0] !in 'a'..'z') {
                    if (!sectionList.contains("#")) {
                        sectionList.add("#")
                        labelIndices["#"] = i
                    }
                } else if (!sectionList.contains(label.take(1))) {
                    sectionList.add(label.take(1))
                    labelIndices[label.take(1)] = i
                }
            } else {
                if (!sectionList.contains("#")) {
                    sectionList.add("#")
                    labelIndices["#"] = i
                }
            }
        }
        sectionLabels = sectionList.toTypedArray()
        if (pagedMode) {
            val cap = rows * columns
            // The scrubber receives the pager and the page size before labels are set, so that
            // rebuildIndex below sees both.
            scrubber.pagedView = pagedView
            scrubber.pageSize = cap
            pagedView.particleState = ParticleState(scrubber, cap)
            pagedView.selectActivity = this
        } else {
            scrubber.recyclerView = recyclerView
            adapter.notifyDataSetChanged()
        }
        scrubber.labels = sectionLabels
        scrubber.indexMap = labelIndices
        // labels and indexMap must be assigned before this call, which rebuilds from them.
        scrubber.rebuildIndex()
        loaded = true
        if (pagedMode) {
            // Clears pages from an earlier call so that rebuilding does not stack duplicate pages.
            pagedView.removeAllViews()
            val dm = resources.displayMetrics
            val screenW = dm.widthPixels
            val screenH = dm.heightPixels
            // Example: 1080x2340 px at density 3 gives 16dp = 48 px, so minDim = 1080 - 96 = 984,
            // pad = 36 and contentW = 912.
            val minDim = minOf(screenW, screenH) - AppConfig.dpToPx(16f, dm) * 2
            val pad = minDim / 27

            pagedView.setPadding(pad, 0, pad, 0)

            val contentW = minDim - pad * 2
            // contentW / columns is integer division before the float factor: 912 / 4 = 228, and
            // 228 * 1.2 * 5 = 1368 px for the whole page.
            var itemH = (contentW / columns * 1.2f * rows).toInt()

            // Sayfa ekrana sığana kadar satır sayısını azalt
            val monitorH = Resources.getSystem().displayMetrics.run { (86 * density).toInt() }
            // The first estimate uses a 1.2 factor but retries use 1.0. With screenH 2340 and 86dp
            // = 258 px, the limit is 2082, so 1368 fits and rows stays at 5. rows never drops
            // below 1.
            while (itemH > screenH - monitorH) {
                rows = Math.max(1, rows - 1)
                itemH = (contentW / columns * 1.0f * rows).toInt()
            }

            val itemW = contentW / columns
            // Turns the page height into a per-cell height: 1368 / 5 = 273 px, next to itemW =
            // 228.
            itemH /= rows

            val apps = allApps!!
            val pageSize = rows * columns
            // Ceiling division: 45 apps at 20 per page give 2 full pages plus 1 partial, so 3
            // pages. An empty list yields 0 pages.
            val pageCount = apps.size / pageSize + if (apps.size % pageSize > 0) 1 else 0

            for (p in 0 until pageCount) {
                val page = PageLayout(this)
                page.cellWidth = 200
                page.cellHeight = 250
                page.columns = columns
                page.rows = rows
                // The fixed 200x250 cell size is kept only when a computed size is not positive.
                if (itemW > 0) page.cellWidth = itemW
                if (itemH > 0) page.cellHeight = itemH
                page.requestLayout()
                pagedView.addView(page)
            }

            val dm2 = resources.displayMetrics
            val min = minOf(dm2.widthPixels, dm2.heightPixels)
            // With no pages (empty list) this is null and no item is inflated.
            val firstPage = pagedView.getChildAt(0) as PageLayout?
            if (firstPage != null) {
                var i = 0
                var j = 0
                // Fills only the first page with up to rows*columns apps; loadPage fills the rest
                // when asked. Cell i goes to column i % columns and row i / columns, so i = 5 with
                // 4 columns lands at column 1, row 1.
                while (i < rows * columns && j < apps.size) {
                    val info = apps[j]
                    val itemView = LayoutInflater.from(this).inflate(R.layout.app_select_apps_item, firstPage, false)
                    val check = itemView.findViewById<ImageView>(R.id.app_select_item_check)!!
                    val icon = itemView.findViewById<ImageView>(R.id.app_select_item_iv)!!
                    val label = itemView.findViewById<TextView>(R.id.app_select_item_tv)!!
                    val lp = PageLayout.LayoutParams(i % columns, i / columns)
                    // Item views are sized as a square of a quarter of the shorter screen side,
                    // independent of itemW and itemH.
                    lp.width = min / 4
                    lp.height = min / 4
                    itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(min / 4, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(min / 4, View.MeasureSpec.EXACTLY)
                    )
                    itemView.tag = info
                    check.setImageResource(if (info.selected) R.drawable.app_check else R.drawable.app_uncheck)
                    icon.setImageBitmap(info.icon)
                    label.text = info.title
                    if (darkMode) label.setTextColor(resources.getColor(R.color.widget_title_text_color_dark))
                    // First-page cells pass 0 as the last listener argument, while loadPage passes
                    // 1.
                    itemView.setOnClickListener(AppCheckClickListener(this, info, check, 0))
                    firstPage.addView(itemView, lp)
                    i++
                    j++
                }
            }

            // Posted so it runs after the pages just added have been through the current layout
            // pass.
            pagedView.post(PageLayoutUpdater(this, pageCount, itemW, itemH))
            // Sayfa göstergesini üst görünümden bul
            val parent = pagedView.parent as View
            val idIndicator = pagedView.indicatorId
            // A value of -1 means no indicator; otherwise the view is looked up in the pager's
            // parent, not inside the pager.
            if (idIndicator > -1) {
                pagedView.indicatorView = parent.findViewById(idIndicator)
                pagedView.indicatorView!!
            }
        }
        if (!TextUtils.isEmpty(title)) {
            val sel = selectedItems.size
            // apps is the list captured at the top of this method. With title "Apps", 3 selected
            // and 45 apps, this shows "Apps (3/45)". The count comes from selectedItems, not from
            // the selected flags.
            titleView.text = "$title ($sel/${apps.size})"
        }
        // Loading is done, so the spinner is hidden and the confirm buttons appear.
        progressView.visibility = View.GONE
        confirmContainer.visibility = View.VISIBLE
    }

    /**
     * Sayfalama modunda bir sayfanın view'larını yükler.
     */
    fun loadPage(pageIndex: Int) {
        // Posted or deferred calls may arrive after finish() has started; they are ignored.
        if (isFinishing) return
        // First allApps index for this page; page 2 of a 5x4 grid starts at 40.
        var appIdx = rows * columns * pageIndex
        val dm = resources.displayMetrics
        val minDim = minOf(dm.widthPixels, dm.heightPixels)
        // Out-of-range indices are ignored rather than thrown.
        if (pageIndex < 0 || pageIndex >= pagedView.childCount) return
        val pageView = pagedView.getChildAt(pageIndex) as PageLayout? ?: return
        // A page that already has children is left as it is, so repeated calls for the same page
        // add nothing.
        if (pageView.childCount > 0) return   // zaten yüklendi
        val apps = allApps!!
        for (i in 0 until rows * columns) {
            // The last page stops early: with 45 apps, page 2 starting at 40 gets 5 cells.
            if (appIdx >= apps.size) break
            val info = apps[appIdx]
            val child = LayoutInflater.from(this).inflate(R.layout.app_select_apps_item, pageView, false)
            val check = child.findViewById<ImageView>(R.id.app_select_item_check)!!
            val icon = child.findViewById<ImageView>(R.id.app_select_item_iv)!!
            val label = child.findViewById<TextView>(R.id.app_select_item_tv)!!
            val lp = PageLayout.LayoutParams(i % columns, i / columns)
            lp.width = minDim / 4
            lp.height = minDim / 4
            child.measure(
                View.MeasureSpec.makeMeasureSpec(minDim / 4, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(minDim / 4, View.MeasureSpec.EXACTLY)
            )
            child.tag = info
            check.setImageResource(if (info.selected) R.drawable.app_check else R.drawable.app_uncheck)
            icon.setImageBitmap(info.icon)
            label.text = info.title
            if (darkMode) label.setTextColor(resources.getColor(R.color.widget_title_text_color_dark))
            child.setOnClickListener(AppCheckClickListener(this, info, check, 1))
            pageView.addView(child, lp)
            appIdx++
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, ahead of any window content being set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Lets vector drawables be loaded from resources on older platforms before the layout
        // inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // extra_dark_mode kontrolü
        val intent = getIntent()
        if (intent.getBooleanExtra("extra_dark_mode", false)) {
            darkMode = true
            // The theme must be set before setContentView so the layout inflates with the dark
            // style; darkMode also drives the recoloring at the end.
            setTheme(R.style.App_Select_Style_Dark)
        }
        setContentView(R.layout.activity_select_apps_layout)
        AppConfig.installInsetsListener(window.decorView)

        // 2. Başlığı oku
        title = intent.getStringExtra("extra_title")

        // 3. Maksimum ve minimum seçim sayıları
        maxCount = intent.getIntExtra("extra_max_count", maxCount)
        minCount = intent.getIntExtra("extra_min_count", 0)

        // 4. View referanslarını al
        titleView = findViewById<TextView>(R.id.app_select_title)!!
        // A non-empty title both shows the title view and creates the AdCallback.
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title
            titleView.visibility = View.VISIBLE
            clickHandler = AdCallback(this, 11)
        }
        progressView = findViewById<View>(R.id.progress)!!

        recyclerView = findViewById<RecyclerView>(R.id.select_app_rv)!!
        pagedView = findViewById<PagedView>(R.id.select_app_pv)!!
        okButton = findViewById<TextView>(R.id.app_select_ok)!!
        cancelButton = findViewById<TextView>(R.id.app_select_cancel)!!
        confirmContainer = findViewById<View>(R.id.app_select_confirm_container)!!

        // 5. Scrubber (A-Z harf göstergesi)
        scrubber = findViewById<BaseRecyclerViewScrubber>(R.id.base_scrubber)!!
        scrubberIndicator = findViewById<TextView>(R.id.scrubberIndicator)!!
        // The indicator background is inflated with the activity theme, so it follows the dark
        // style when that was set.
        val drawable = VectorDrawableCompat.create(resources, R.drawable.app_select_letter_indicator, theme)
        scrubberIndicator.background = drawable
        scrubber.label = scrubberIndicator

        // 6. Seçili öğeleri al
        selectedItems = intent.extras!!
            .getParcelableArrayList<ComponentName>("extra_selected") ?: ArrayList()

        // 7. Tüm uygulamaları oku
        unselectedApps = ArrayList()

        val instances = ShortcutInfo2.instances
        // Because the package filter below shrinks the cached list, the next launch finds it
        // shorter than instances and recopies it, bringing filtered apps back.
        if (allApps == null || allApps!!.size < instances.size) {
            // The copy is taken while holding the instances lock; as a separate list, it can be
            // filtered and sorted here without changing ShortcutInfo2.instances.
            synchronized(instances) {
                allApps = instances.clone() as ArrayList<ShortcutInfo2>
            }
            allApps!!.size

            instances.size
        }

        // 8. Filtrelenen paketleri çıkar (gizlenecek uygulamalar)
        val filterPkgs = intent.getStringExtra("extra_filter_pkgs")
        // The filter is a string of package names each followed by ';', for example "a.b;c.d;",
        // matched by substring. Apps without an intent are kept.
        if (!TextUtils.isEmpty(filterPkgs)) {
            val remove = ArrayList<ShortcutInfo2>()
            for (info in allApps!!) {
                val intent = info.intent ?: continue
                val pkgName = intent.component!!.packageName
                if (filterPkgs!!.contains("$pkgName;"))
                    remove.add(info)
            }
            // Matches are collected first and removed afterwards, so the list is not modified
            // while being iterated.
            allApps!!.removeAll(remove)
        }

        // 9. Adapter ve LayoutManager ayarla
        if (pagedMode) {
            recyclerView.visibility = View.GONE
            pagedView.visibility = View.VISIBLE

            // özel grid boyutları
            val dm = resources.displayMetrics
            val screenH = dm.heightPixels
            val screenW = dm.widthPixels
            // A portrait screen taller than 1920 px gets 6 rows, so a 1080x2340 phone shows 6x4 =
            // 24 apps per page.
            if (screenH > 1920 && screenH > screenW) rows = 6
            val orientation = resources.configuration.orientation
            val isTablet = resources.getBoolean(R.bool.is_tablet)
            // Landscape phones switch to a short, wide 6x3 grid; tablets keep their rows but
            // always use 6 columns.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && !isTablet) {
                columns = 6; rows = 3
            }
            if (isTablet) {
                columns = 6
            } else {
                val hinge = AdRequestBuilder.foldingFeature
                // A non-tablet with a flat folding feature, such as an unfolded device, also gets
                // 6 columns.
                if (hinge != null && hinge.state == FoldingFeature.State.FLAT) columns = 6
            }
        } else {
            val data = allApps!!
            val apps = AppListAdapter().also {
                it.inflater = LayoutInflater.from(this)
                it.items = data
                it.recyclerView = recyclerView
            }
            adapter = apps
            recyclerView.visibility = View.VISIBLE
            pagedView.visibility = View.GONE
            recyclerView.adapter = adapter
            // The list path uses a fixed 4-column vertical grid.
            val lm = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
            recyclerView.layoutManager = lm
            adapter.iconLoader = clickHandler
        }

        // 10. Yükleme gerekip gerekmediğine karar ver
        if (allApps!!.isEmpty()) {
            // Yükle
            val loader = LauncherAsyncLoader(2)
            loader.activityRef = WeakReference(this)
            loader.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, *arrayOfNulls<Void>(0))
        } else {
            // Seçili durumları uygula ve sırala
            for (info in allApps!!) {
                if (selectedItems.contains(info.componentName)) {
                    info.selected = true
                } else {
                    info.selected = false
                }
            }
            // Sorting happens before rebuildList, so the section indices it records refer to
            // sorted positions.
            Collections.sort(allApps, SwitchComparator(12))
            progressView.visibility = View.GONE
            loaded = true
            rebuildList()
        }

        // 11. Buton listener'ları (SelectAppsButtonListener) — click handlers
        cancelButton.setOnClickListener(SelectAppsButtonListener(this, 0))
        okButton.setOnClickListener(SelectAppsButtonListener(this, 1))
        // Dark mode recolors the buttons, the title's parent background, the loading text and the
        // scrubber bubble after every view has been found.
        if (darkMode) {
            cancelButton.setBackgroundDrawable(resources.getDrawable(R.drawable.app_select_btn_dark))
            okButton.setBackgroundDrawable(resources.getDrawable(R.drawable.app_select_btn_dark))
            val parent = titleView.parent
            ViewCompat.setBackgroundTintList(
                parent as View,
                ColorStateList.valueOf(resources.getColor(R.color.windowBackground_dark))
            )
            titleView.setTextColor(resources.getColor(R.color.widget_title_text_color_dark))
            val loadingTv = findViewById<TextView>(R.id.loading_tv)
            loadingTv?.setTextColor(resources.getColor(R.color.widget_title_text_color_dark))
            val scrubberIndicator = scrubberIndicator
            scrubberIndicator?.setTextColor(resources.getColor(R.color.widget_title_text_color_dark))
            val scrubberRendered = scrubber
            if (scrubberRendered != null) {
                val bubble = scrubberRendered.bubbleText
                if (bubble != null) {
                    bubble.baseColor = resources.getColor(R.color.widget_title_text_color_dark)
                    bubble.invalidate()
                }
            }
        }
    }
}
