/*
 * Renders the capsule battery home-screen widget through RemoteViews. onUpdate reads the current
 * battery broadcast once and calls renderWidget for each widget id, which picks an emoji and a bar
 * colour by level band, tints and clips the bar to the level, writes the level number and draws a
 * rounded white background. Every image becomes a size-by-size bitmap through
 * AdRequestBuilder.drawableToBitmap before updateAppWidget pushes the views.
 */
package com.dalnorio.lib.battery

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.os.BatteryManager
import android.view.Gravity
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import bitmaps.AdRequestBuilder
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.s22launcher.galaxy.launcher.R
import com.dalnorio.lib.base.widgets.BaseWidget

class Capsule1BatteryWidget : BaseWidget() {
    fun renderWidget(appWidgetId: Int, batteryIntent: Intent, context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.lib_capsule_1_battery_layout,
        )

        val level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        // dp_150 resolved to pixels and truncated; all three bitmaps use this square size.
        val size = context.getResources().getDimension(R.dimen.dp_150).toInt()

        var drawable: Drawable
        var bgColor: Long
        // Bands use strict comparisons: level 51 takes the first branch, level 21 the third (>
        // 11), level 11 the last. The Long literals become colour ints through toInt, which keeps
        // their low 32 bits.
        if (level > 50) {
            drawable = context.getResources().getDrawable(R.drawable.lib_capsule_1_battery_emoji_50)
            bgColor = 4287228671
        } else if (level > 21) {
            drawable = context.getResources().getDrawable(R.drawable.lib_capsule_1_battery_emoji_21_50)
            bgColor = 4294825796
        } else if (level > 11) {
            drawable = context.getResources().getDrawable(R.drawable.lib_capsule_1_battery_emoji_11_20)
            bgColor = 4294814313
        } else {
            drawable = context.getResources().getDrawable(R.drawable.lib_capsule_1_battery_emoji_0_10)
            bgColor = 4294866294
        }
        remoteViews.setImageViewBitmap(R.id.lib_battery_emoji, AdRequestBuilder.drawableToBitmap(drawable, size, size))

        drawable = context.getResources().getDrawable(R.drawable.lib_capsule_1_battery_bg)
        // SRC_IN keeps the shape's alpha but replaces its colour with bgColor, so the bar keeps
        // its outline and takes the band colour.
        drawable.setColorFilter(
            PorterDuffColorFilter(
                bgColor.toInt(),
                PorterDuff.Mode.SRC_IN
            )
        )
        val percentDrawable: Drawable =
            ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
        // 剪裁等级：固定的起始部分加上按电量缩放的部分
        val percent = level * 100 * 0.756f + 0.1218F * 10000
        // ClipDrawable levels run 0 to 10000: level 50 gives 3780 plus about 1218, near 4998,
        // showing roughly half the width; level 0 still shows about 12% and level 100 about 88%.
        percentDrawable.setLevel(percent.toInt())

        remoteViews.setImageViewBitmap(R.id.lib_cell_battery_percent, AdRequestBuilder.drawableToBitmap(percentDrawable, size, size))
        remoteViews.setTextViewText(R.id.lib_capsule_battery_level2, level.toString())


        val backgroundDrawable = MaterialShapeDrawable(
            ShapeAppearanceModel().withCornerSize(context.getResources().getDimension(R.dimen.widget_background_corner))
        );
        backgroundDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE))

        remoteViews.setImageViewBitmap(
            R.id.lib_widget_background,
            AdRequestBuilder.drawableToBitmap(backgroundDrawable, size, size)
        )

        appWidgetManager.updateAppWidget(
            appWidgetId,
            remoteViews
        )
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // With a null receiver nothing is registered; the call returns the latest sticky
        // ACTION_BATTERY_CHANGED intent, or null if there is none.
        val batteryIntent =
            ContextCompat.registerReceiver(
                context.applicationContext,
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_EXPORTED
            )


        // A null intent makes !! throw inside the try, so each id is skipped; a failure for one id
        // does not stop the rest.
        for (appWidgetId in appWidgetIds) {
            try {
                renderWidget(appWidgetId, batteryIntent!!, context)
            } catch (e: Exception) {
                continue
            }
        }
    }
}
