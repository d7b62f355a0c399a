/*
 * Renders a second capsule battery widget through RemoteViews from the battery broadcast read in
 * onUpdate. renderWidget picks a bar colour, emoji and shadow image by level band, then builds the
 * bar as one bitmap: the lib_capsule_battery_bg image scaled to cover the square, with the tinted
 * bar clipped to the level drawn over it. It also writes the level number and a rounded
 * background, then pushes everything with updateAppWidget.
 */
package com.dalnorio.lib.battery

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.os.BatteryManager
import android.view.Gravity
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import bitmaps.AdRequestBuilder
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.s22launcher.galaxy.launcher.R
import com.dalnorio.lib.base.widgets.BaseWidget
import kotlin.math.max

class CapsuleBatteryWidget : BaseWidget() {
    fun renderWidget(appWidgetId: Int, batteryIntent: Intent, context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.lib_capsule_battery_layout,
        )


        var drawable: Drawable
        val level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        val size = context.getResources().getDimension(R.dimen.dp_150).toInt()

        var bgColor: Long
        var emoji: Int
        var shadow: Int
        // Three colour bands, above 50, above 21 and the rest, with the last split again for the
        // emoji: e.g. level 10 gets shadow_red and emoji_5, level 5 gets emoji_0.
        if (level > 50) {
            bgColor = 4283359228
            emoji = R.drawable.lib_capsule_battery_emoji_50
            shadow = R.drawable.lib_capsule_battery_shadow_blue
        } else if (level > 21) {
            bgColor = 4294892103
            emoji = R.drawable.lib_capsule_battery_emoji_20
            shadow = R.drawable.lib_capsule_battery_shadow_yellow
        } else {
            bgColor = 4294865000
            shadow = R.drawable.lib_capsule_battery_shadow_red
            if (level > 5) {
                emoji = R.drawable.lib_capsule_battery_emoji_5
            } else {
                emoji = R.drawable.lib_capsule_battery_emoji_0
            }
        }

        drawable = context.getResources().getDrawable(emoji)
        remoteViews.setImageViewBitmap(R.id.lib_battery_emoji, AdRequestBuilder.drawableToBitmap(drawable, size, size))

        drawable = context.getResources().getDrawable(shadow)
        remoteViews.setImageViewBitmap(R.id.lib_capsule_battery_shadow, AdRequestBuilder.drawableToBitmap(drawable, size, size))


        drawable = context.getResources().getDrawable(R.drawable.lib_capsule_battery_bg)
        context.getResources()
            .getDrawable(R.drawable.lib_capsule_battery_bg).setLevel(10000) // 占满


        drawable.setColorFilter(
            PorterDuffColorFilter(
                bgColor.toInt(),
                PorterDuff.Mode.SRC_IN
            )
        )


        val percentDrawable =
            ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
        // 剪裁等级：固定的起始部分加上按电量缩放的部分
        val percent: Float = level * 100 * 0.756f + 0.1218F * 10000
        // Level 30 gives 2268 plus about 1218, near 3486 of the ClipDrawable's 10000, so about a
        // third of the width shows.
        percentDrawable.setLevel(percent.toInt())
        val percentBitmap = AdRequestBuilder.drawableToBitmap(percentDrawable, size, size)



        // The separate background view is hidden; the bar bitmap built below already holds the
        // base image under the clipped part.
        remoteViews.setViewVisibility(R.id.lib_cell_battery_percent_background, View.GONE)

        // decodeResource returns null for a resource that is not a bitmap; the getWidth call below
        // would then throw, and onUpdate skips this widget id.
        val bitmap = BitmapFactory.decodeResource(
            context.getResources(),
            R.drawable.lib_capsule_battery_bg
        )

        val w: Int = bitmap.getWidth()
        val h: Int = bitmap.getHeight()
        val dstHeight: Float = (size).toFloat()
        val dstWidth: Float = (size).toFloat()
        val scaleWidth = dstWidth / w
        val scaleHeight = dstHeight / h
        // The larger factor makes the image cover the square: a 100 by 50 image with size 300 gets
        // scale 6 and becomes 600 by 300.
        val scale = max(scaleWidth, scaleHeight)
        val m = Matrix()
        m.postScale(scale, scale)
        val dstbmp =
            Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true)
                .let { if (it.isMutable) it else it.copy(Bitmap.Config.ARGB_8888, true) }
        val canvas = Canvas(dstbmp)
        // The clipped bar is drawn from the top-left corner over the scaled base, so the base
        // shows wherever the bar is clipped away.
        canvas.drawBitmap(percentBitmap, 0f, 0f, Paint())


        remoteViews.setImageViewBitmap(R.id.lib_cell_battery_percent, dstbmp)


        remoteViews.setTextViewText(R.id.lib_capsule_battery_level2, level.toString())


        val backgroundDrawable = MaterialShapeDrawable(
            ShapeAppearanceModel().withCornerSize(context.getResources().getDimension(R.dimen.widget_background_corner))
        );
        backgroundDrawable.setFillColor(ColorStateList.valueOf(0xffe9eef2.toInt()))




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

        // A null receiver only fetches the sticky ACTION_BATTERY_CHANGED intent, which can be
        // null; !! then throws inside the loop's try and each id is skipped.
        val batteryIntent =
            ContextCompat.registerReceiver(
                context.applicationContext,
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_EXPORTED
            )


        for (appWidgetId in appWidgetIds) {
            try {
                renderWidget(appWidgetId, batteryIntent!!, context)
            } catch (e: Exception) {
                continue
            }
        }
    }
}
