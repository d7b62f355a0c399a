/*
 * Launcher-side version of the ring battery widget. It inflates the same layout as
 * RingBatteryWidget and hides the background image that the home-screen path fills. On each
 * battery broadcast it redraws the ring bitmap and the percent text. The constructor draws the
 * initial state from the sticky broadcast. The receiver is active only between attach and detach.
 * onMeasure squares the container, and onLayout centres it.
 */
package com.dalnorio.lib.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.os.BatteryManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.launcher.util.LauncherUtils
import app.widget.BaseShortcutWidget
import com.s22launcher.galaxy.launcher.R

class RingBatteryWidgetView : BaseShortcutWidget {

    val percentText: TextView
    val ringImage: ImageView

    /**
     * Kept in a field so that the same instance is both registered and unregistered.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateBatteryLevel(intent)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.lib_ring_battery_layout, widgetContainer, true)

        gradientStartColor = 0xff212121u.toInt()
        gradientEndColor = 0xff212121u.toInt()

        val view: ImageView = findViewById<ImageView>(R.id.lib_widget_background)!!
        percentText = findViewById<TextView>(R.id.ring_battery_percent_tv)!!
        ringImage = findViewById<ImageView>(R.id.ring_battery_percent)!!

        findViewById<View>(R.id.lib_cell_circle_battery_root)?.setPadding(0, 0, 0, 0)
        // In the RemoteViews path this view holds the rounded bitmap. Here its background is
        // cleared and it is made INVISIBLE, so it keeps its layout space but draws nothing.
        findViewById<View>(R.id.lib_widget_background).apply {
            background = null
            visibility = View.INVISIBLE
        }

        hideTitle()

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
        return context.resources.getString(R.string.lib_ring_battery)
    }

    /**
     * Draws the ring exactly as RingBatteryWidget does, but on a dp_150 bitmap, and sets it on
     * ringImage directly. A new bitmap is allocated on every broadcast. A null intent leaves both
     * views unchanged.
     */
    fun updateBatteryLevel(intent: Intent?) {
        if (intent != null) {
            val batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)


            val widthDp: Float = context.resources.getDimension(R.dimen.dp_150)
            val widthPixels: Int = context.resources.getDimensionPixelSize(R.dimen.dp_150)

            // getDimension already returns pixels. toInt truncates, say 412.5 to 412, while the
            // rect and centre keep the float value.
            val width = widthDp.toInt()

            val bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val rect = RectF(
                resources.getDimension(R.dimen.dp_10),
                resources.getDimension(R.dimen.dp_10),
                widthDp - resources.getDimension(R.dimen.dp_10),
                widthDp - resources.getDimension(R.dimen.dp_10)
            )

            val gradientColor = intArrayOf(0xfff4f01fL.toInt(), 0xff20d7f7L.toInt())
            // At level 25 the arc sweeps 80.5 of the 322 degrees, and the gradient's end stop is
            // (19+80.5)/360 ≈ 0.276. At level 0 both stops equal 19/360 and the sweep is zero.
            val present = (batteryLevel.toFloat()/100*322)
            val gradientPosition = floatArrayOf(0.05277778f, (19+present)/360)
            val center = widthDp / 2

            // Turns the 38-degree gap, centred on 0 degrees, to the bottom of the ring. The
            // gradient shares the rotation, so it stays aligned with the arc.
            canvas.rotate(90f, center, center)

            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            paint.strokeWidth = resources.getDimension(R.dimen.dp_10)
            paint.style = Paint.Style.STROKE
            paint.strokeCap = Paint.Cap.ROUND
            paint.color = 0xffffffL.toInt()
            // Must follow the colour assignment, because that colour's alpha byte is zero.
            paint.alpha = 0x33
            canvas.drawArc(rect, 19f, 322f, false, paint)

            val paint2 = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            paint2.strokeWidth = resources.getDimension(R.dimen.dp_10)
            paint2.style = Paint.Style.STROKE
            paint2.strokeCap = Paint.Cap.ROUND
            paint2.shader = SweepGradient(center, center, gradientColor, gradientPosition)
            canvas.drawArc(rect, 19f, present , false, paint2)

            ringImage.setImageBitmap(bitmap)

            percentText.text = "$batteryLevel%"
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // Registering a receiver for the sticky action also delivers the current state
            // immediately. Any error goes to LauncherUtils.failure.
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

        // Centres the container in the padded area. For example, 300 wide, 20 padding and 200
        // container gives an offset of 40. Negative offsets clamp to 0.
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

        // Forces the container into an exact square of its smaller measured side, which onLayout
        // then centres.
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
