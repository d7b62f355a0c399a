/*
 * Shows a configured widget-set preview inside a frame and keeps it in step with saved settings.
 * setAppWidget reads the JSON config stored under "widget_set_cfg_" plus the widget id and parses
 * it with Gson into widgetCfgBean. It then maps the config's type to a layout number and adds a
 * WidgetPreview bound to that config. While attached, the view listens to the same preferences
 * file, and any widget-set key change leads to updateWidgetCfgBean rebuilding the preview. The
 * ArrowPopupAnchorView members return fixed values, so the view can anchor a popup titled with the
 * widget-set string.
 */
package com.s22.customwidget

import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.widget3.WidgetPreview
import com.google.gson.Gson
import com.s22launcher.galaxy.launcher.R
import com.gardera.launcher.popup.ArrowPopupAnchorView
import com.dalnorio.lib.base.bean.WidgetCfgBean

class WidgetSetWrapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SharedPreferences.OnSharedPreferenceChangeListener, ArrowPopupAnchorView {
    /**
     * Only this handle gets the change listener, which is registered on attach and removed on
     * detach.
     */
    val sp: SharedPreferences = context.getSharedPreferences("widget_cfg_pref_name", Context.MODE_PRIVATE)
    /**
     * Stays 0 until setAppWidget runs, so a change event before then looks up "widget_set_cfg_0".
     */
    var widgetId: Int = 0
    var widgetCfgBean: WidgetCfgBean? = null

    fun setAppWidget(appWidgetId: Int) {
        widgetId = appWidgetId
        // A missing key yields the empty default, which Gson parses to null; widgetCfgBean then
        // becomes null and the layout number falls back to 3.
        val string: String? = context.getSharedPreferences("widget_cfg_pref_name", Context.MODE_PRIVATE).getString("widget_set_cfg_" + widgetId, "")
        val gson = Gson()
        widgetCfgBean = gson.fromJson(string, WidgetCfgBean::class.java)
        val layoutId = getWidgetSetViewId()
        val widgetPreview = WidgetPreview(context, layoutId)
        // Binding failures are caught and logged, and the preview is still added below without its
        // bound data.
        runCatching {
            widgetPreview.bindWidget(widgetCfgBean)
            val imageView: ImageView? = widgetPreview.findViewById(R.id.widget_set_iv_photo)
            imageView?.run { visibility = View.VISIBLE }
        }.onFailure {
            Log.e("测试", "设置widget set 失败", it)
        }
        addView(widgetPreview)
        // An empty listener marks the view clickable, so taps are consumed here instead of
        // reaching views underneath.
        setOnClickListener { }
    }

    /**
     * Get the Widget Set view id by its style
     */
    private fun getWidgetSetViewId(): Int = widgetCfgBean?.let {
        // Types "WidgetSet1" through "WidgetSet10" map to 1 through 10; any other type, or a null
        // config, gives 3, so "WidgetSet12" yields 3.
        when {
            it.type == "WidgetSet1" -> {
                1
            }

            it.type == "WidgetSet2" -> {
                2
            }

            it.type == "WidgetSet3" -> {
                3
            }

            it.type == "WidgetSet4" -> {
                4
            }

            it.type == "WidgetSet5" -> {
                5
            }

            it.type == "WidgetSet6" -> {
                6
            }

            it.type == "WidgetSet7" -> {
                7
            }

            it.type == "WidgetSet8" -> {
                8
            }

            it.type == "WidgetSet9" -> {
                9
            }

            it.type == "WidgetSet10" -> {
                10
            }

            else -> {
                3
            }
        }
    } ?: 3

    /**
     * Update the widget set cfg bean and rebuild the preview
     */
    fun updateWidgetCfgBean(widgetCfgBean: WidgetCfgBean) {
        this.widgetCfgBean = widgetCfgBean
        // Clearing first makes the rebuilt preview replace the old one instead of stacking on it;
        // a binding exception here is not caught locally.
        removeAllViews()
        val layoutId = getWidgetSetViewId()
        val widgetPreview = WidgetPreview(context, layoutId)
        widgetPreview.bindWidget(widgetCfgBean)
        val imageView: ImageView? = widgetPreview.findViewById(R.id.widget_set_iv_photo)
        imageView?.run { visibility = View.VISIBLE }
        addView(widgetPreview)
    }

    /**
     * As a popup anchor the view offers no icon, no text animation, no resize scaling, and never
     * shows text.
     */
    override fun createTextAlphaAnimator(fadeIn: Boolean): ObjectAnimator? = null

    override fun getScaleToResize(): Float = 1f

    override fun getIcon(): Drawable? = null

    override fun getTitle(): String = context.resources.getString(R.string.widget_set)

    override fun getView(): View = this

    override fun setTextVisibility(visible: Boolean) = Unit

    override fun shouldTextBeVisible(): Boolean = false

    override fun setIconVisible(visible: Boolean) = Unit

    override fun stopBounce() = Unit

    fun startBounce() = Unit

    override fun setForceHideDot(forceHideDot: Boolean) = Unit

    override fun canShowView(): Boolean = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        sp.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sp.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        runCatching {
            // Any widget-set key triggers a reload of this widget's own config, so a change to
            // "widget_set_cfg_7" re-reads "widget_set_cfg_" plus widgetId and rebuilds only if
            // that parses to a config.
            if (key?.startsWith("widget_set_cfg_") == true) {
                val s: String? = context.getSharedPreferences("widget_cfg_pref_name", Context.MODE_PRIVATE).getString("widget_set_cfg_" + widgetId, "")
                // An empty stored string parses to null, so no rebuild happens; exceptions from
                // parsing or rebuilding are absorbed by the enclosing runCatching.
                val cfg: WidgetCfgBean? = s?.run { Gson().fromJson(s, WidgetCfgBean::class.java) }
                cfg?.let {
                    updateWidgetCfgBean(cfg)
                }
            }
        }
    }
}
