/*
 * Shows the battery charge as one of five heart images, plus a charging indicator, inside the
 * launcher's shortcut widget frame. The constructor inflates the layout into widgetContainer and
 * caches both views. It then draws the current state from the sticky battery broadcast, so the
 * view is filled before it is attached. While attached, the receiver passes each
 * ACTION_BATTERY_CHANGED broadcast to updateBatteryLevel. onMeasure makes the container a square,
 * and onLayout centres that square.
 */
package com.dalnorio.lib.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.launcher.util.LauncherUtils
import app.widget.BaseShortcutWidget
import com.s22launcher.galaxy.launcher.R

class HeartBatteryWidgetView : BaseShortcutWidget {

    val batteryImage: ImageView
    val chargingView: View

    /**
     * Held in a field so that the instance registered on attach is the same one unregistered on
     * detach.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateBatteryLevel(intent)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.lib_heart_battery_layout, widgetContainer, true)

        batteryImage = findViewById<ImageView>(R.id.heart_battery_percent)!!
        chargingView = findViewById<View>(R.id.heart_battery_charging)!!

        findViewById<View>(R.id.lib_heart_battery_root)?.setPadding(0, 0, 0, 0)

        hideTitle()
        gradientStartColor = 0xfffed9e2u.toInt()
        gradientEndColor = 0xfffed9e2u.toInt()

        // Registering without a receiver returns the sticky battery broadcast with the current state
        val intent = ContextCompat.registerReceiver(
            context.applicationContext,
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            ContextCompat.RECEIVER_EXPORTED
        )
        updateBatteryLevel(intent)
    }

    override fun getTitle(): String? {
        return context.resources.getString(R.string.lib_heart_battery)
    }

    /**
     * Tests thresholds from the top down, and the first match wins: above 75 shows bg_100, 51–75
     * shows bg_75, 26–50 shows bg_50, 11–25 shows bg_25, and 10 or below shows bg_0. For example,
     * level 75 fails the first test and lands on bg_75. A missing level extra reads as 0 and shows
     * bg_0. A null intent changes nothing.
     */
    fun updateBatteryLevel(intent: Intent?) {
        if (intent != null) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)

            if (level > 75) {
                batteryImage.setImageDrawable(resources.getDrawable(R.drawable.heart_battery_bg_100))
            } else if (level > 50) {
                batteryImage.setImageDrawable(resources.getDrawable(R.drawable.heart_battery_bg_75))
            } else if (level > 25) {
                batteryImage.setImageDrawable(resources.getDrawable(R.drawable.heart_battery_bg_50))
            } else if (level > 10) {
                batteryImage.setImageDrawable(resources.getDrawable(R.drawable.heart_battery_bg_25))
            } else {
                batteryImage.setImageDrawable(resources.getDrawable(R.drawable.heart_battery_bg_0))
            }

            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING)
            // Only STATUS_CHARGING shows the indicator; full, discharging or a missing extra hide
            // it with GONE, which also frees its layout space.
            val charging = (status == BatteryManager.BATTERY_STATUS_CHARGING)
            chargingView.visibility = if (charging) View.VISIBLE else View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // Registering a receiver for a sticky action also delivers the current sticky intent
            // to it, so each attach refreshes the view. Any error is handed to
            // LauncherUtils.failure.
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

        // startX is half of the leftover width. For example, width 300, padding 20 and container
        // 200 give (300-20-200)/2 = 40. A negative result is clamped to 0, pinning the container
        // to the padding edge.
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

        // After the default pass, the container is re-measured as an exact square of its smaller
        // side, so 200 by 160 becomes 160 by 160.
        var dimen = widgetContainer.measuredWidth
        val dimen2 = widgetContainer.measuredHeight
        if (dimen > dimen2) {
            dimen = dimen2
        }

        widgetContainer.measure(
            MeasureSpec.makeMeasureSpec(dimen, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(dimen, MeasureSpec.EXACTLY),
        )
    }

    companion object {
        const val defaultValue = 0
    }
}
