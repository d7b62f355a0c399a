/*
 * Renders the ring battery home-screen widget through RemoteViews. onUpdate reads the battery
 * state once from the sticky broadcast and calls updateWidgetView for each widget id.
 * updateWidgetView rasterises a rounded background and a ring whose coloured arc grows with the
 * level. It then sets the percent text and pushes the views to AppWidgetManager.
 * RingBatteryWidgetView draws the same ring into the same layout inside the launcher.
 */
package com.dalnorio.lib.battery

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.os.BatteryManager
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.net.AppUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.s22launcher.galaxy.launcher.R
import com.dalnorio.lib.base.widgets.BaseWidget

class RingBatteryWidget : BaseWidget() {
    fun updateWidgetView(appWidgetId: Int, batteryLevelIntent: Intent, context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        val remoteViews = RemoteViews(context.packageName, R.layout.lib_ring_battery_layout)

        val batteryLevel = batteryLevelIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        val index = SimpleCircleBatteryWidgetView.instanceCount
        val batteryBgBitmap = AppUtils.createProgressIcon(context, batteryLevel, 0)
        val shapeDrawable =
            MaterialShapeDrawable(
                ShapeAppearanceModel().withCornerSize(
                    context.resources.getDimension(R.dimen.widget_background_corner)
                )
            )
        shapeDrawable.setFillColor(ColorStateList.valueOf(Color.BLACK))

        // The ring bitmap side comes from dp_125, truncated to whole pixels, so it is smaller than
        // the dp_150 background.
        var imvWidth = context.resources.getDimension(R.dimen.dp_125).toInt()

        val widthPixels = context.resources.getDimensionPixelSize(R.dimen.dp_150)

        // RemoteViews carries bitmaps, so the rounded shape is painted onto a square bitmap of the
        // background's pixel size.
        val background = Bitmap.createBitmap(widthPixels, widthPixels, Bitmap.Config.ARGB_8888)
        shapeDrawable.bounds = Rect(0, 0, widthPixels, widthPixels)
        shapeDrawable.draw(Canvas(background))
        remoteViews.setImageViewBitmap(R.id.lib_widget_background, background)

        val width = imvWidth

        val bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // The rect is inset by dp_10 on each side. The dp_10 stroke is centred on the rect edge,
        // so half of it reaches outward, leaving a dp_5 margin to the bitmap edge.
        val rect = RectF(
            context.resources.getDimension(R.dimen.dp_10),
            context.resources.getDimension(R.dimen.dp_10),
            width - context.resources.getDimension(R.dimen.dp_10),
            width - context.resources.getDimension(R.dimen.dp_10)
        )

        val gradientColor = intArrayOf(0xfff4f01fL.toInt(), 0xff20d7f7L.toInt())
        // The track sweeps 322 degrees starting at 19, and the level is scaled onto it: 50% gives
        // 161 degrees. The first gradient stop, 0.05277778, equals 19/360, the arc start. The
        // second stop is the arc end, here (19+161)/360 = 0.5. The whole colour range therefore
        // spans only the drawn part at any level.
        val present = (batteryLevel.toFloat()/100*322)
        val gradientPosition = floatArrayOf(0.05277778f, (19+present)/360)
        val center = (width / 2).toFloat()

        // The 38-degree gap runs from 341 to 19 degrees, centred on 0. Rotating by 90 degrees
        // moves it to the bottom of the ring. The gradient is drawn on the same rotated canvas, so
        // its stops stay aligned with the arc angles.
        canvas.rotate(90f, center, center)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.strokeWidth = context.resources.getDimension(R.dimen.dp_10)
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        // The top (alpha) byte of this colour is zero, so the alpha must be set after it, or the
        // track would be transparent.
        paint.color = 0xffffffL.toInt()
        paint.alpha = 0x33
        canvas.drawArc(rect, 19f, 322f, false, paint)

        val paint2 = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint2.strokeWidth = context.resources.getDimension(R.dimen.dp_10)
        paint2.style = Paint.Style.STROKE
        paint2.strokeCap = Paint.Cap.ROUND
        paint2.shader = SweepGradient(center, center, gradientColor, gradientPosition)
        canvas.drawArc(rect, 19f, present, false, paint2)

        remoteViews.setImageViewBitmap(R.id.ring_battery_percent, bitmap)
        remoteViews.setTextViewText(R.id.ring_battery_percent_tv, "$batteryLevel%")

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Registering without a receiver returns the sticky battery broadcast with the current state
        val batteryLevelIntent: Intent? =
            ContextCompat.registerReceiver(
                context.applicationContext,
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_EXPORTED
            )
        // If the sticky intent is null, the !! throws inside the try, and that widget id gets no
        // update.
        for (appWidgetId in appWidgetIds) {
            try {
                updateWidgetView(appWidgetId, batteryLevelIntent!!, context)
            } catch (ex: Exception) {
            }
        }
    }
}
