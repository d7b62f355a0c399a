/*
 * Shows the battery level as an in-app cell view. A receiver registered on attach updates a
 * clipped, tinted bar and a percent label on each battery-changed broadcast. The init block
 * inflates the layout into widgetContainer and caches the two views that the receiver writes to,
 * failing if either id is missing. onMeasure makes the container a square of its smaller side, and
 * onLayout centers it inside the padded area.
 */
package com.dalnorio.lib.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ClipDrawable
import android.os.BatteryManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.s22launcher.galaxy.launcher.R
import app.widget.BaseShortcutWidget

class CellBatteryWidgetView(context: Context, attrs: AttributeSet?) : BaseShortcutWidget(
    context
) {
    /**
     * Shows the level with a percent sign, e.g. "42%".
     */
    private val levelText: TextView
    private val percentImage: ImageView

    companion object {
        val defaultValue = 0
    }

    /**
     * Uses three tint bands: above 50, 22–50, and 21 or below. For example, 22 takes the middle
     * tint and 21 the last.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var level = defaultValue
            var status = BatteryManager.BATTERY_STATUS_UNKNOWN
            // A null intent leaves the bar and label as they were.
            if (intent != null) {
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, defaultValue)
                var emojiColor: Long
                if (level > 50) {
                    emojiColor = 0xff1fcc4c
                } else if (level > 21) {
                    emojiColor = 0xfff8d74a
                } else {
                    emojiColor = 0xfff26751
                }
                status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING)

                val bitmap = Bitmap.createBitmap(450, 450, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                val batteryDrawable = resources.getDrawable(R.drawable.lib_cell_percent_battery_bg)
                // SRC_IN recolors the bar shape with the chosen tint. The ARGB literal exceeds
                // Int, so it is a Long, and toInt keeps its 32 bits.
                batteryDrawable.colorFilter = PorterDuffColorFilter(emojiColor.toInt(), PorterDuff.Mode.SRC_IN)
                val clipDrawable = ClipDrawable(batteryDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)

                // Fixed offset of 12.18% plus the battery level scaled to 75.6% of the width
                clipDrawable.level = (10000 * 0.1218f + level * 100 * 0.756f).toInt()

                // A live view can hold the ClipDrawable directly, so no bitmap is needed. Level
                // 100 shows about 8778 of 10000, and level 0 about 1218.
                percentImage.setImageDrawable(clipDrawable)

                levelText.setText(level.toString() + "%")
            }
        }
    }

    override fun getTitle(): String {
            return resources.getString(R.string.lib_capsule_battery)
        }

    /**
     * Registers on the view's own context, and onDetachedFromWindow unregisters from that same
     * context. The sticky broadcast delivers the current level right after registration.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Any registration exception is dropped, which leaves the inflated defaults showing.
        runCatching {
            ContextCompat.registerReceiver(context, receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_EXPORTED)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering a receiver that isn't registered throws IllegalArgumentException;
        // runCatching absorbs it.
        runCatching {
            context.unregisterReceiver(receiver)
        }
    }

    /**
     * Runs after the receiver initializer above. The !! lookups throw during construction if the
     * layout lacks the level or percent ids.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.lib_cell_battery_layout, widgetContainer, true)
        gradientStartColor = 0xe9eef2.toInt()
        gradientEndColor = 0xe9eef2.toInt()
        levelText = findViewById<TextView>(R.id.lib_cell_battery_level)!!
        percentImage = findViewById<ImageView>(R.id.lib_cell_battery_percent)!!
        val percentBackImage = findViewById<ImageView>(R.id.lib_cell_battery_percent_background)
        val percentShadowImage = findViewById<ImageView>(R.id.lib_cell_battery_percent_shadow)
        val backgroundImage = findViewById<ImageView>(R.id.lib_widget_background)
        findViewById<View>(R.id.lib_capsule_battery_root)?.setPadding(0, 0, 0, 0)
        hideTitle()
    }

    /**
     * Centers widgetContainer in the padded space, clamping negative offsets to 0 when the
     * container is larger than that space.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        var l: Int = (measuredWidth - horizontalPadding - widgetContainer.getMeasuredWidth()) / 2
        var t: Int = ((measuredHeight - verticalPadding) - widgetContainer.getMeasuredHeight()) / 2
        if (l < 0) {
            l = 0
        }
        if (t < 0) {
            t = 0
        }
        widgetContainer.layout(paddingLeft + l, paddingTop + t, paddingLeft + l + widgetContainer.getMeasuredWidth(), paddingTop + t + widgetContainer.getMeasuredHeight())
    }

    /**
     * Re-measures widgetContainer exactly as a square of its smaller measured side after the base
     * pass; 300×200 becomes 200×200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width: Int = widgetContainer.getMeasuredWidth()
        var height: Int = widgetContainer.getMeasuredHeight()
        if (width > height) {
            width = height
        }
        widgetContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY))
    }
}
