/*
 * Shows the battery level as a capsule-shaped in-app view. A broadcast receiver is registered
 * while the view is attached. On each battery-changed broadcast it swaps the emoji and shadow
 * images by level band, sets the status label, and fills a tinted bar clipped in proportion to the
 * level. The init block inflates the layout into widgetContainer and caches the child views that
 * the receiver writes to. onMeasure forces the container into a square, and onLayout centers it
 * inside the padded area.
 */
package com.dalnorio.lib.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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

class CapsuleBatteryWidgetView(context: Context, attrs: AttributeSet?) : BaseShortcutWidget(
    context
) {
    /**
     * Set on each broadcast to one of two strings, chosen by whether EXTRA_STATUS reports
     * charging.
     */
    @JvmField val statusText: TextView
    /**
     * Shows the bare level number, with no percent sign added.
     */
    @JvmField val percentText: TextView
    @JvmField val levelText3: TextView
    /**
     * Gets a newly built ClipDrawable bar on every broadcast.
     */
    private val percentImage: ImageView
    private val emojiImage: ImageView
    private val shadowImage: ImageView

    companion object {
        /**
         * Level used when the intent has no EXTRA_LEVEL, which puts the view in the lowest band.
         */
        val defaultValue = 0
    }

    /**
     * Receives battery-changed broadcasts while registered; a null intent leaves every view as it
     * was.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var level = defaultValue
            var status = BatteryManager.BATTERY_STATUS_UNKNOWN
            if (intent != null) {
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, defaultValue)
                var emojiColor: Long
                val levelEmojiImage = emojiImage
                val levelShadowImage = shadowImage
                // Bands are checked top down, so each level lands in exactly one: 51–100, 22–50,
                // 6–21, then 5 and below. For example, 21 fails level > 21 and takes the third
                // branch. The emojiColor chosen here also tints the bar below.
                if (level > 50) {
                    levelEmojiImage.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_battery_emoji_50))
                    levelShadowImage.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_battery_shadow_blue))
                    emojiColor = 0xff4edffc
                } else if (level > 21) {
                    levelEmojiImage.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_battery_emoji_20))
                    levelShadowImage.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_battery_shadow_yellow))
                    emojiColor = 0xfffeda47
                } else if (level > 5) {
                    levelEmojiImage.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_battery_emoji_5))
                    levelShadowImage.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_battery_shadow_red))
                    emojiColor = 0xfffe7068
                } else {
                    levelEmojiImage.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_battery_emoji_0))
                    levelShadowImage.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_battery_shadow_red))
                    emojiColor = 0xfffe7068
                }
                // Any status other than charging, including a missing extra that defaults to
                // not-charging, shows the plain status string.
                status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING)
                val statusTextView = statusText
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    statusTextView.setText(resources.getText(R.string.lib_battery_level_charging))
                } else {
                    statusTextView.setText(resources.getText(R.string.lib_battery_level_status))
                }
                val batteryDrawable = resources.getDrawable(R.drawable.lib_capsule_battery_bg)
                // SRC_IN keeps the drawable's shape and replaces its color with emojiColor. The
                // ARGB literal is too large for Int, so it is written as a Long, and toInt keeps
                // its 32 bits.
                batteryDrawable.colorFilter = PorterDuffColorFilter(emojiColor.toInt(), PorterDuff.Mode.SRC_IN)
                // Clipping starts from the left edge and cuts horizontally. ClipDrawable levels
                // run 0 to 10000, so with the formula below level 0 maps to about 1218, 50 to
                // about 4998 and 100 to about 8778.
                val clipDrawable = ClipDrawable(batteryDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)

                // Fixed offset of 12.18% plus the battery level scaled to 75.6% of the width
                clipDrawable.level = (10000 * 0.1218f + level * 100 * 0.756f).toInt()
                percentImage.setImageDrawable(clipDrawable)
                percentText.setText(level.toString())
            }
        }
    }

    /**
     * Registers on the application context, and onDetachedFromWindow unregisters from that same
     * context. Battery-changed is sticky, so the current state arrives right after registering and
     * fills the views on attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // runCatching drops any registration exception, which leaves the inflated layout
        // unchanged.
        runCatching {
            ContextCompat.registerReceiver(context.applicationContext, receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_EXPORTED)
        }
    }

    override fun getTitle(): String {
            return resources.getString(R.string.lib_capsule_battery)
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
        // for example after a failed registration; runCatching absorbs it.
        runCatching {
            context.applicationContext.unregisterReceiver(receiver)
        }
    }

    /**
     * Runs after the receiver initializer above. The !! lookups make construction throw if the
     * layout lacks any of those ids.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.lib_capsule_battery_layout, widgetContainer, true)
        gradientStartColor = 0xffe9eef2.toInt()
        gradientEndColor = 0xffe9eef2.toInt()
        statusText = findViewById<TextView>(R.id.lib_capsule_battery_level1)!!
        percentText = findViewById<TextView>(R.id.lib_capsule_battery_level2)!!
        levelText3 = findViewById<TextView>(R.id.lib_capsule_battery_level3)!!
        percentImage = findViewById<ImageView>(R.id.lib_cell_battery_percent)!!
        val percentBackImage = findViewById<ImageView>(R.id.lib_cell_battery_percent_background)
        emojiImage = findViewById<ImageView>(R.id.lib_battery_emoji)!!
        shadowImage = findViewById<ImageView>(R.id.lib_capsule_battery_shadow)!!
        val backgroundImage = findViewById<ImageView>(R.id.lib_widget_background)
        findViewById<View>(R.id.lib_capsule_battery_root)?.setPadding(0, 0, 0, 0)
        hideTitle()
    }


    /**
     * Centers widgetContainer in the space left after horizontalPadding and verticalPadding, then
     * offsets it by paddingLeft and paddingTop. For example, width 400, horizontalPadding 40 and a
     * container 200 wide give l = 80. A container larger than the space would produce a negative
     * offset, so it is clamped to 0.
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
     * Lets the base measure first, then re-measures widgetContainer as a square whose side is the
     * smaller of its two measured sides; a 300×200 container becomes 200×200.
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
