/*
 * Shows the capsule battery widget live inside the launcher by inflating the same layout as
 * Capsule1BatteryWidget into widgetContainer. A BroadcastReceiver registered on attach and
 * unregistered on detach redraws the emoji, charging text, tinted clipped bar and level number on
 * each battery broadcast, using the same level bands and clip formula as the RemoteViews version.
 * onMeasure squares the container to its smaller measured side and onLayout centres it in the
 * padded area.
 */
package com.dalnorio.lib.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.os.BatteryManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.s22launcher.galaxy.launcher.R
import app.launcher.util.LauncherUtils
import app.widget.BaseShortcutWidget

/**
 * 胶囊电池插件
 */
class Capsule1BatteryWidgetView constructor(
    context: Context,
    attrs: AttributeSet?,
) : BaseShortcutWidget(context) {
    override fun getTitle(): String = resources.getString(R.string.lib_capsule_battery)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val receiver: BroadcastReceiver

    val percentImageView: ImageView
    val emojiImageView: ImageView
    private val levelTextView: TextView
    private val levelValueTextView: TextView

    init {

        // Inflated straight into widgetContainer, so the findViewById lookups below search this
        // host's tree; each !! lookup throws if the layout lacks that id.
        LayoutInflater.from(getContext())
            .inflate(R.layout.lib_capsule_1_battery_layout, widgetContainer, true)

        levelTextView = findViewById<TextView>(R.id.lib_capsule_battery_level1)!!
        levelValueTextView = findViewById<TextView>(R.id.lib_capsule_battery_level2)!!
        val levelPostfixTextView = findViewById<TextView>(R.id.lib_capsule_battery_level3)!!

        percentImageView = findViewById<ImageView>(R.id.lib_cell_battery_percent)!!
        val percentBackgroundImageView: ImageView =
            findViewById<ImageView>(R.id.lib_cell_battery_percent_background)!!
        emojiImageView = findViewById<ImageView>(R.id.lib_battery_emoji)!!

        val backgroundImageView = findViewById<ImageView>(R.id.lib_widget_background)!!
        val rootView = findViewById<View>(R.id.lib_capsule_battery_root)
        // Zeroes any padding the layout sets on its root; a missing root is skipped.
        rootView?.setPadding(0, 0, 0, 0)
        hideTitle()

        // Runs on the main thread for each battery broadcast; a null intent leaves every view
        // unchanged, since all updates sit inside intent?.let.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                var level = DEFAULT_VALUE

                intent?.let {
                    level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    val bgColor: Long
                    // Same bands as Capsule1BatteryWidget: above 50, above 21, above 11, else;
                    // e.g. level 15 takes the third branch.
                    if (level > 50) {
                        emojiImageView.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_1_battery_emoji_50))
                        bgColor = 4287228671
                    } else if (level > 21) {
                        emojiImageView.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_1_battery_emoji_21_50))
                        bgColor = 4294825796
                    } else if (level > 11) {
                        emojiImageView.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_1_battery_emoji_11_20))
                        bgColor = 4294814313
                    } else {
                        emojiImageView.setImageDrawable(resources.getDrawable(R.drawable.lib_capsule_1_battery_emoji_0_10))
                        bgColor = 4294866294
                    }


                    // Only BATTERY_STATUS_CHARGING selects the charging text; any other status
                    // shows lib_battery_level_status_1.
                    val status = it.getIntExtra(BatteryManager.EXTRA_STATUS, 4)
                    let {
                        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                            levelTextView.text =
                                getResources().getText(R.string.lib_battery_level_charging)
                        } else {
                            levelTextView.text =
                                getResources().getText(R.string.lib_battery_level_status_1)
                        }
                    }

                    var drawable: Drawable =
                        resources.getDrawable(R.drawable.lib_capsule_1_battery_bg)
                    drawable.setColorFilter(
                        PorterDuffColorFilter(
                            bgColor.toInt(),
                            PorterDuff.Mode.SRC_IN
                        )
                    )
                    // Clip level as in the RemoteViews widget: level 80 gives 6048 plus about
                    // 1218, near 7266 of 10000.
                    drawable = ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
                    // 剪裁等级：固定的起始部分加上按电量缩放的部分
                    val percent = level * 100 * 0.756f + 0.1218F * 10000
                    drawable.setLevel(percent.toInt())
                    percentImageView.setImageDrawable(drawable)
                    levelValueTextView.text = level.toString()
                }
            }
        }

    }

    /**
     * Registering through the application context delivers the current sticky battery intent at
     * once, so the view fills in without waiting for a change; failures go to
     * LauncherUtils.failure instead of propagating.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        runCatching {
            ContextCompat.registerReceiver(
                context.applicationContext,
                receiver,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_EXPORTED
            )

        }.onFailure(LauncherUtils::failure)

    }

    /**
     * Unregisters from the same application context; unregistering a receiver that was never
     * registered throws IllegalArgumentException, which runCatching passes to
     * LauncherUtils.failure.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        runCatching {
            context.applicationContext.unregisterReceiver(receiver)
        }.onFailure(LauncherUtils::failure)

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // These locals shadow the layout parameters. E.g. width 300, horizontalPadding 20 and
        // container width 200 give left 40, then offset by paddingLeft; a container wider than the
        // space is clamped to 0 and overflows on the right.
        var left: Int = (measuredWidth - horizontalPadding - widgetContainer.measuredWidth) / 2
        if (left < 0) {
            left = 0
        }

        var top: Int = (measuredHeight - verticalPadding - widgetContainer.measuredHeight) / 2
        if (top < 0) {
            top = 0
        }

        widgetContainer.layout(
            paddingLeft + left,
            paddingTop + top,
            paddingLeft + left + widgetContainer.measuredWidth,
            paddingTop + top + widgetContainer.measuredHeight
        )

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super so it overrides the container's size: e.g. 300 by 200 becomes 200 by
        // 200, the smaller side.
        var maxWidgetSize = widgetContainer.measuredWidth
        if (widgetContainer.measuredWidth > widgetContainer.measuredHeight) {
            maxWidgetSize = widgetContainer.measuredHeight
        }

        widgetContainer.measure(
            MeasureSpec.makeMeasureSpec(
                maxWidgetSize, MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(
                maxWidgetSize, MeasureSpec.EXACTLY
            )
        )
    }
}
