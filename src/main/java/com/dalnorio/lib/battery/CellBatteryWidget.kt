/*
 * Renders a home-screen cell battery widget through RemoteViews. onUpdate reads the current sticky
 * battery-changed intent once and passes it to renderWidget for each widget id. renderWidget picks
 * a tint by level band and rasterizes both a left-clipped tinted bar and a rounded background into
 * bitmaps, because RemoteViews carries bitmaps rather than drawable objects. It then pushes the
 * views to AppWidgetManager.
 */
package com.dalnorio.lib.battery

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.os.BatteryManager
import android.view.Gravity
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toBitmap
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.s22launcher.galaxy.launcher.R
import com.dalnorio.lib.base.widgets.BaseWidget

class CellBatteryWidget : BaseWidget() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // There may be multiple widgets active, so update all of them
        val batteryStatus: Intent? =
            ContextCompat.registerReceiver(context.applicationContext, null, IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_EXPORTED)

        // batteryStatus comes from registering a null receiver, which returns the last sticky
        // battery intent and leaves nothing registered. Each id is rendered inside its own try, so
        // a failure for one id skips only that id, including the !! throwing when no intent came
        // back.
        for (id in appWidgetIds) {
            try {
                renderWidget(id, batteryStatus!!,  context)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * appWidgetIds holds a single id here. Levels above 50, 22–50, and 21 or below each get their
     * own tint. The clip level maps 0–100 to about 1218–8778 of ClipDrawable's 0–10000 range; for
     * example, 50 gives about 4998.
     */
    fun renderWidget (
        appWidgetIds: Int,
        batteryStatus: Intent,
        context: Context
    ) {
        val manager = AppWidgetManager.getInstance(context)
        val views = RemoteViews(context.getPackageName(), R.layout.lib_cell_battery_layout)

        var level: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        var emojiColor: Long
        if (level > 50) {
            emojiColor = 0xff1fcc4c
        } else if (level > 21) {
            emojiColor = 0xfff8d74a
        } else {
            emojiColor = 0xfff26751
        }

        // This widget shows the status string whatever the charging state; it does not read
        // EXTRA_STATUS.
        views.setTextViewText(R.id.lib_capsule_battery_level1, context.resources.getText(R.string.lib_battery_level_status))

        val batteryDrawable = context.resources.getDrawable(R.drawable.lib_cell_percent_battery_bg)
        batteryDrawable.colorFilter = PorterDuffColorFilter(emojiColor.toInt(), PorterDuff.Mode.SRC_IN)
        val clipDrawable = ClipDrawable(batteryDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
        // Fixed offset of 12.18% plus the battery level scaled to 75.6% of the width
        clipDrawable.level = (10000 * 0.1218f + level * 100 * 0.756f).toInt()

        // toBitmap draws the ClipDrawable at its intrinsic size, so only the unclipped left part
        // of the bar is painted into the bitmap.
        val bitMapImage = clipDrawable.toBitmap()

        views.setImageViewBitmap(R.id.lib_cell_battery_percent, bitMapImage)

        // The background is a rounded rectangle with widget_background_corner corners, painted
        // into a square bitmap whose side is R.dimen.dp_150. Its bounds are set to the full bitmap
        // before draw so the shape fills it.
        val backgroundDrawable = MaterialShapeDrawable(ShapeAppearanceModel().withCornerSize(
            context.resources.getDimension(R.dimen.widget_background_corner)
        ))
        backgroundDrawable.setFillColor(ColorStateList.valueOf(0xffe9eef2.toInt()))
        val width = context.resources.getDimension(R.dimen.dp_150).toInt()
        val height = context.resources.getDimension(R.dimen.dp_150).toInt()
        val backgroundBitmap: Bitmap = createBitmap(width, height)
        backgroundDrawable.bounds = Rect(0, 0, width, height)
        backgroundDrawable.draw(Canvas(backgroundBitmap))

        views.setImageViewBitmap(R.id.lib_widget_background, backgroundBitmap)


        // The text shows the raw level with a percent sign, e.g. "50%", while the bar uses the
        // scaled clip level.
        views.setTextViewText(R.id.lib_cell_battery_level, level.toString() + "%")
        // Replaces the whole RemoteViews for this one id.
        manager.updateAppWidget(appWidgetIds, views)
    }
}
