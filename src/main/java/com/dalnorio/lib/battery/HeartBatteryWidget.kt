/*
 * Drives a home-screen heart battery widget through RemoteViews. renderHeartWidget reads the
 * sticky battery-changed intent itself, then picks one of five heart images by level band and
 * shows or hides a charging indicator. It also draws a rounded background bitmap and updates one
 * widget id. onUpdate calls it for the ids it is given; onReceive, on a battery-changed action,
 * looks up every id of this provider and calls it for each.
 */
package com.dalnorio.lib.battery

import android.appwidget.AppWidgetManager
import android.content.ComponentName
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
import androidx.core.graphics.createBitmap
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.s22launcher.galaxy.launcher.R
import com.dalnorio.lib.base.widgets.BaseWidget

class HeartBatteryWidget : BaseWidget() {
    companion object {
        /**
         * Each call fetches the battery intent itself, so callers pass only an id. If no sticky
         * intent exists, the level image and charging indicator are left unset and only the
         * background is applied.
         */
        fun renderHeartWidget (appWidgetIds: Int, context: Context) {
            val manager = AppWidgetManager.getInstance(context)
            val views = RemoteViews(context.getPackageName(), R.layout.lib_heart_battery_layout)

            val batteryStatus: Intent? =
                ContextCompat.registerReceiver(context.applicationContext, null, IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_EXPORTED)
            if (batteryStatus != null) {
                val defaultValue = 0
                val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, defaultValue)
                val status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING)
                // Bands are checked top down: 76–100, 51–75, 26–50, 11–25, then 10 and below. For
                // example, 75 fails level > 75 and shows the 75 image, while 10 falls through to
                // the 0 image.
                if (level > 75) {
                    views.setImageViewResource(R.id.heart_battery_percent, R.drawable.heart_battery_bg_100)
                } else if (level > 50) {
                    views.setImageViewResource(R.id.heart_battery_percent, R.drawable.heart_battery_bg_75)
                } else if (level > 25) {
                    views.setImageViewResource(R.id.heart_battery_percent, R.drawable.heart_battery_bg_50)
                } else if (level > 10) {
                    views.setImageViewResource(R.id.heart_battery_percent, R.drawable.heart_battery_bg_25)
                } else {
                    views.setImageViewResource(R.id.heart_battery_percent, R.drawable.heart_battery_bg_0)
                }
                // Only BATTERY_STATUS_CHARGING shows the indicator. Every other status, including
                // a missing extra that defaults to not-charging, hides it with GONE so that it
                // takes no layout space.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    views.setViewVisibility(R.id.heart_battery_charging, View.VISIBLE)
                } else {
                    views.setViewVisibility(R.id.heart_battery_charging, View.GONE)
                }
            }
            // The pink-filled rounded rectangle is drawn into a square bitmap sized by
            // R.dimen.dp_150, with bounds covering the whole bitmap.
            val backgroundDrawable = MaterialShapeDrawable(ShapeAppearanceModel().withCornerSize(
                context.resources.getDimension(R.dimen.widget_background_corner)
            ))
            backgroundDrawable.setFillColor(ColorStateList.valueOf(0xfffed9e2.toInt()))
            val width = context.resources.getDimension(R.dimen.dp_150).toInt()
            val height = context.resources.getDimension(R.dimen.dp_150).toInt()
            val backgroundBitmap: Bitmap = createBitmap(width, height)
            backgroundDrawable.bounds = Rect(0, 0, width, height)
            backgroundDrawable.draw(Canvas(backgroundBitmap))
            views.setImageViewBitmap(R.id.lib_widget_background, backgroundBitmap)

            // updateAppWidget replaces the whole view set for this id, so every call carries the
            // background along with the level image.
            manager.updateAppWidget(appWidgetIds, views)
        }
    }
    /**
     * Renders each given id from the battery state that renderHeartWidget reads itself.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // There may be multiple widgets active, so update all of them
        for (id in appWidgetIds) {
            renderHeartWidget(id,  context)
        }
    }

    /**
     * Only ACTION_BATTERY_CHANGED triggers a redraw here. It refreshes every placed instance of
     * this provider, found through its ComponentName, rather than ids carried in the intent.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val action: String? = intent.getAction()
        val classNameHeart = HeartBatteryWidget::class.java.toString()
        if (intent.getAction() == Intent.ACTION_BATTERY_CHANGED) {
            val widgetProvider = ComponentName(context, HeartBatteryWidget::class.java)
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            val allWidgetIds2: IntArray = appWidgetManager.getAppWidgetIds(widgetProvider)
            val batteryStatus: Intent? =
                ContextCompat.registerReceiver(context.applicationContext, null, IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_EXPORTED)
            // This sticky intent only gates the loop: when none is returned, no widget is redrawn.
            // Each renderHeartWidget call reads the intent again on its own.
            if (batteryStatus != null) {
                for (id in allWidgetIds2) {
                    renderHeartWidget(id, context)
                }
            }
        }
    }
}
