/*
 * Lists weather widget styles so one widget can be configured. The widget id and its current
 * configuration JSON come from the launching intent. The list is a one-column vertical grid whose
 * spacing is sized to the screen. Request fetches a style list from a remote JSON and hands it to
 * a WeatherListCallback; a launcher flag decides the path. A task on the preview view runs once
 * before its first draw.
 */
package com.s22.launcher.widget.weather

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.collections.TaskRunnable

import app.weather.WeatherConfigClickListener
import app.weather.WeatherCfgAdapter
import app.weather.GridSpacingDecoration
import app.weather.WeatherListCallback

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.request.NodeBean
import com.lib.request.Request
import com.midelor.ToolbarActivity
import com.s22.launcher.LauncherFlags
import com.s22launcher.galaxy.launcher.R

import databinding.WeatherPreviewBinding

import app.ui.layout.AppConfig

class WeatherConfigActivity : ToolbarActivity() {
    companion object{
        const val ZERO_VALUE = 0
    }
    lateinit var binding: WeatherPreviewBinding

    var widgetId = -1
    var weatherCfg: WeatherCfgBean? = null
    var pendingCfg: WeatherCfgBean? = null
    val items = ArrayList<Any?>()
    val adapter = WeatherCfgAdapter(this)

    override fun applyToolbarColor(color: Int) {
        // Ignores the requested color and always passes white to the base class.
        super.applyToolbarColor(Color.WHITE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppConfig.setImmersiveWindow(window)
        AppConfig.setShortEdgesCutout(window)
        binding = DataBindingUtil.setContentView(this, R.layout.weather_date_cfg_activity_layout)
        val cfg = intent.getStringExtra("widget_cfg")
        // A missing extra leaves weatherCfg null; otherwise Gson fills the bean's fields from the
        // string.
        weatherCfg = cfg?.let { Gson().fromJson(it, WeatherCfgBean::class.java) }

        // -1 marks that no widget id was passed.
        widgetId = intent.getIntExtra("widget_id", -1)

        binding.recyclerView.setAdapter(adapter)
        val gridLayoutManager = GridLayoutManager(this, 1, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = gridLayoutManager
        var displayHeight = resources.displayMetrics.heightPixels
        // 取屏幕较短的一边
        val displayWidth = resources.displayMetrics.widthPixels
        if (displayHeight > displayWidth) {
            displayHeight = displayWidth
        }
        // Item height is the shorter screen side minus 300 dp; for 1080 px at density 2.75 that is
        // 1080 − 825 = 255 px, and the offset below is half of it, 127.
        val itemHeight = (displayHeight - (Resources.getSystem().displayMetrics.density * 300f).toInt())
        val offset = (displayHeight - (Resources.getSystem().displayMetrics.density * 300f).toInt()) / 2
        val spacingDecoration = GridSpacingDecoration(offset, itemHeight)

        binding.recyclerView.addItemDecoration(spacingDecoration)
        binding.toolbar.setOnClickListener(WeatherConfigClickListener(this, 0))
        binding.headerText.setOnClickListener(WeatherConfigClickListener(this, 1))
        binding.contentLayout.visibility = View.VISIBLE

        val callback = WeatherListCallback(this)
        // Builds the runtime type NodeBean<WeatherCfgBean> so the response is parsed with its
        // generic argument kept.
        val replacedType = TypeToken.getParameterized(NodeBean::class.java, WeatherCfgBean::class.java).getType()
        // The flag picks which of two names is sent along with weather_cfg.json.
        val rotc = if (LauncherFlags.isSuperS22) "widget-date-super-s22" else "weather-date"
        Request.newRetrofitReqData(this@WeatherConfigActivity, "https://res.widgets.example/clock/",
        "weather_cfg.json",
        rotc, callback, replacedType)

        titleListeners.add(binding.previewLayout)
        toolbar?.setTitle("")

        val taskRunnable = TaskRunnable(binding.weatherView, this)
        // Runs the task once, just before weatherView first draws, when its layout size is known.
        OneShotPreDrawListener.add(binding.weatherView, taskRunnable)

        setTitle("")
    }
}
