/*
 * Home-screen version of the simple circle battery widget. onUpdate reads the sticky battery
 * broadcast once. For each widget id, updateWidgetView fills RemoteViews with a progress bitmap
 * from AppUtils.createProgressIcon, the percent text, the charging icon's visibility and a rounded
 * background bitmap. The fixed style argument 0 and the fill value 0xf2ffffff match what
 * SimpleCircleBatteryWidgetView uses for its variant 0.
 */
package com.dalnorio.lib.battery

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.BatteryManager
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.net.AppUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.s22launcher.galaxy.launcher.R
import com.dalnorio.lib.base.widgets.BaseWidget

class SimpleCircleBatteryWidget : BaseWidget() {
    fun updateWidgetView(appWidgetId: Int, batteryLevelIntent: Intent, context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        val remoteViews = RemoteViews(context.packageName, R.layout.lib_simple_circle_battery_layout)

        val batteryLevel = batteryLevelIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        val batteryStatus = batteryLevelIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        // Only STATUS_CHARGING shows the icon. INVISIBLE keeps the icon's layout space, while the
        // launcher view uses GONE.
        val isCharging = batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING
        val index = SimpleCircleBatteryWidgetView.instanceCount
        val batteryBgBitmap = AppUtils.createProgressIcon(context, batteryLevel, 0)
        remoteViews.setImageViewBitmap(R.id.lib_simple_circle_battery_iv, batteryBgBitmap)
        remoteViews.setTextViewText(R.id.lib_simple_circle_battery_level, "$batteryLevel%")
        val shapeDrawable =
            MaterialShapeDrawable(
                ShapeAppearanceModel().withCornerSize(
                    context.resources.getDimension(R.dimen.widget_background_corner)
                )
            )
        shapeDrawable.setFillColor(ColorStateList.valueOf(0xf2ffffff.toInt()))
        val widthDp: Float = context.resources.getDimension(R.dimen.dp_150)
        // getDimension returns pixels, truncated here so that the bitmap and the drawable bounds
        // are the same whole size.
        val widthPixels: Int = widthDp.toInt()

        val background = Bitmap.createBitmap(widthPixels, widthPixels, Bitmap.Config.ARGB_8888)
        shapeDrawable.bounds = Rect(0, 0, widthPixels, widthPixels)
        shapeDrawable.draw(Canvas(background))
        if (isCharging) {
            remoteViews.setViewVisibility(R.id.lib_simple_circle_battery_charging, View.VISIBLE)
        }
        else {
            remoteViews.setViewVisibility(R.id.lib_simple_circle_battery_charging, View.INVISIBLE)
        }
        remoteViews.setImageViewBitmap(R.id.lib_widget_background, background)
        // updateAppWidget replaces the widget's whole RemoteViews, so every value has to be set on
        // each call.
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
        for (appWidgetId in appWidgetIds) {
            try {
                // A null sticky intent makes the !! throw, which the per-id catch absorbs, leaving
                // that widget as it was.
                updateWidgetView(appWidgetId, batteryLevelIntent!!, context)
            } catch (ex: Exception) {
            }
        }
    }
}
