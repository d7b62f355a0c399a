/*
 * Launcher-side simple circle battery view that alternates between two colour styles across
 * successive instances. The constructor inflates the layout and picks a variant from a shared
 * counter. It then tints the icons and text, sets the gradient colours, applies the rounded
 * background and draws the sticky battery state. updateBatteryLevel runs again for each broadcast
 * while the view is attached. It rebuilds the progress bitmap for the chosen variant. onMeasure
 * fixes the text size and squares the container, and onLayout centres it.
 */
package com.dalnorio.lib.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.BatteryManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.launcher.util.LauncherUtils
import app.net.AppUtils
import app.widget.BaseShortcutWidget
import com.s22launcher.galaxy.launcher.R

class SimpleCircleBatteryWidgetView : BaseShortcutWidget {

    val levelText: TextView
    val chargingImage: ImageView
    val batteryImage: ImageView
    /**
     * Either 0 or 1, fixed at construction. It selects the colours and is passed to
     * createProgressIcon on every update.
     */
    val variant: Int

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateBatteryLevel(intent)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.lib_simple_circle_battery_layout, widgetContainer, true)

        // Replaced below by the variant branch before applyRoundedBackground runs.
        gradientStartColor = 0xe5ffffffu.toInt()
        gradientEndColor = 0xe5ffffffu.toInt()

        levelText = findViewById<TextView>(R.id.lib_simple_circle_battery_level)!!
        chargingImage = findViewById<ImageView>(R.id.lib_simple_circle_battery_charging)!!
        val silhouette = findViewById<ImageView>(R.id.lib_simple_circle_battery_phone)!!
        batteryImage = findViewById<ImageView>(R.id.lib_simple_circle_battery_iv)!!

        findViewById<View>(R.id.lib_simple_circle_battery_root)?.setPadding(0, 0, 0, 0)
        findViewById<View>(R.id.lib_widget_background).apply {
            background = null
            visibility = View.INVISIBLE
        }

        hideTitle()

        // Successive instances alternate between the light and the dark style
        val index = ++instanceCount
        variant = index % 2

        findViewById<View>(R.id.lib_widget_background)!!.visibility = View.INVISIBLE
        if (variant==0) {
            chargingImage.setColorFilter(Color.BLACK)
            silhouette.setColorFilter(Color.BLACK)
            gradientStartColor = 0xf2ffffffu.toInt()
            gradientEndColor = 0xf2ffffffu.toInt()

            levelText.setTextColor(0xff000000u.toInt())
        } else {
            chargingImage.setColorFilter(Color.WHITE)
            silhouette.setColorFilter(Color.WHITE)
            gradientStartColor = 0xf2000000u.toInt()
            gradientEndColor = 0xf2000000u.toInt()

            levelText.setTextColor(0xffffffffu.toInt())
        }

        // Called only after the variant's gradient colours are assigned.
        applyRoundedBackground()

        // Registering without a receiver returns the sticky battery broadcast with the current state
        val intent = ContextCompat.registerReceiver(
            context.applicationContext,
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            ContextCompat.RECEIVER_EXPORTED
        )
        // Fills the view before attach. If there is no sticky broadcast, the intent is null and
        // nothing is drawn until the first broadcast.
        updateBatteryLevel(intent)
    }

    override fun getTitle(): String? {
        return context.resources.getString(R.string.lib_simple_circle_battery)
    }

    /**
     * Passes the level and this view's variant to createProgressIcon and wraps the bitmap for
     * batteryImage. It also updates the text and hides the charging icon with GONE unless the
     * status is charging. A null intent changes nothing.
     */
    fun updateBatteryLevel(intent: Intent?) {
        if (intent != null) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)

            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING)
            val charging = status == BatteryManager.BATTERY_STATUS_CHARGING

            val bitmap = AppUtils.createProgressIcon(context, level, variant)
            val drawable = BitmapDrawable(bitmap)
            batteryImage.setImageDrawable(drawable)

            levelText.text = "$level%"
            chargingImage.visibility = if (charging) View.VISIBLE else View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_EXPORTED
            )
        } catch (e: Throwable) {
            LauncherUtils.failure(e)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            context.unregisterReceiver(receiver)
        } catch (e: Throwable) {
            LauncherUtils.failure(e)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Half of the leftover space on each axis, clamped at 0: 300 wide, 20 padding and 200
        // container give 40.
        var availableWidth = measuredWidth - horizontalPadding - widgetContainer.measuredWidth
        var startX = availableWidth / 2
        startX = if (startX < 0) 0 else startX

        var availableHeight = measuredHeight - verticalPadding - widgetContainer.measuredHeight
        var startY = availableHeight / 2
        startY = if (startY < 0) 0 else startY

        widgetContainer.layout(
            0 + paddingLeft + startX,
            0 + paddingTop + startY,
            0 + paddingLeft + startX + widgetContainer.measuredWidth,
            0 + paddingTop + startY + widgetContainer.measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var dimen = widgetContainer.measuredWidth
        val dimen2 = widgetContainer.measuredHeight
        if (dimen > dimen2) {
            dimen = dimen2
        }

        // Reapplied on every measure pass, before the container is measured, so the level text
        // stays at a fixed pixel size.
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        widgetContainer.measure(
            MeasureSpec.makeMeasureSpec(dimen, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(dimen, MeasureSpec.EXACTLY),
        )
    }

    companion object {
        var instanceCount = 0
        /**
         * Computed once from the system display density, not from the view's context. For example,
         * density 2.75 gives 36 × 2.75 = 99 px.
         */
        val textSize = 36 * Resources.getSystem().displayMetrics.density
    }
}
