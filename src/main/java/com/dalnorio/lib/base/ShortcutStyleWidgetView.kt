/*
 * Draws a widget host as an icon with a title, using one inflated TextView whose compound drawable
 * sits above the text in portrait or beside it in landscape. Sizes, colours, padding and the icon
 * bitmap come from companion fields shared by every instance, so they must be set before the first
 * view is built. onMeasure stretches the title over the whole view, pads its top to centre a block
 * of titleMaxHeight, and measures any iconView as a square matching the icon.
 */
package com.dalnorio.lib.base

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.s22launcher.galaxy.launcher.R
import app.widget.BaseWidgetHostView

/**
 * widget和shortcut一样风格时可以使用此类
 */
abstract class ShortcutStyleWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseWidgetHostView(context) {


    /**
     * Values read in init reach only views built afterwards; titleMaxHeight, horizontalPadding and
     * iconSize are also read on every onMeasure.
     */
    companion object {
        var titleMaxHeight: Int = -1
        var defaultSize: Int = -1
        /**
         * Must be positive before the first view is built: init passes it to Bitmap.createBitmap,
         * which throws for zero or negative sizes such as the -1 default.
         */
        @JvmField var iconSize: Int = -1
        var horizontalPadding = 0

        var titleTextSize: Float = 12f

        /**
         * Created once by the first view and then shared; a later iconSize changes only the
         * drawable bounds, not this bitmap.
         */
        var iconBitmap: Bitmap? = null
        var titleTextEnabled: Boolean = true
        var titleColor: Int = -1
        var iconPadding: Float = 0f
    }


    private var titleView: TextView

    var iconView: View? = null

    fun getTitleView(): TextView = titleView

    init {
        // Inflated without attaching so it can be added explicitly; the lookup below then takes
        // the view with lib_widget_title from this host, which !! requires to exist.
        titleView = layoutInflater.inflate(R.layout.lib_shortcut_widgets, this, false) as TextView
        addView(getTitleView())
        titleView = findViewById<TextView>(R.id.lib_widget_title)!!


        if (iconBitmap == null) {
            iconBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ALPHA_8)
        }
        val iconDrawable = BitmapDrawable(context.resources, iconBitmap)
        iconDrawable.bounds.set(0, 0, iconSize, iconSize)
        val icon = iconDrawable
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getTitleView().setCompoundDrawables(null, icon, null, null)
            getTitleView().compoundDrawablePadding = iconPadding.toInt()
        } else {
            getTitleView().setCompoundDrawables(icon, null, null, null)
            getTitleView().compoundDrawablePadding = 0
        }
        getTitleView().textSize = titleTextSize


        getTitleView().text = getTitle()
        // This pixel-unit call replaces the size set just above; when titleTextEnabled is false
        // the size 0 hides the text while the icon stays.
        getTitleView().setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (titleTextEnabled) titleTextSize else 0f
        )

        val color = titleColor
        getTitleView().setTextColor(ColorStateList.valueOf(color))


        // A radius of 0 removes any text shadow the inflated layout sets.
        getTitleView().setShadowLayer(0f, 0f, 0f, 0)
    }


    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val finalWidth = MeasureSpec.getSize(widthMeasureSpec)
        val finalHeight = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(finalWidth, finalHeight)

        val widgetContainerParams = getTitleView().layoutParams


        widgetContainerParams.width = finalWidth
        widgetContainerParams.height = finalHeight

        val widthMeasure = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY)
        val heightMeasure = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)

        getTitleView().measure(widthMeasure, heightMeasure)


        val totalTitleHeight = titleMaxHeight.let { if (it > finalHeight) finalHeight else it }
        // E.g. height 200 and titleMaxHeight 120 give padding 40; titleMaxHeight still at -1 gives
        // (200 + 1) / 2 = 100.
        val titleTopPadding = ((widgetContainerParams.height - totalTitleHeight) / 2).let {
            if (it < 0) 0 else it
        }
        getTitleView().setPadding(
            horizontalPadding / 2, titleTopPadding, horizontalPadding / 2, 0
        )

        iconView?.let {
            // The cast throws unless iconView sits in a FrameLayout; the icon is centred
            // horizontally at the same top offset as the title.
            var layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams.topMargin = titleTopPadding


            // Index 1 is the top drawable, which is only set in portrait; in landscape it is
            // null and iconSize is used instead.
            val totalIconSize = getTitleView().getCompoundDrawables()[1]?.bounds?.height() ?: iconSize
            it.measure(
                MeasureSpec.makeMeasureSpec(totalIconSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(totalIconSize, MeasureSpec.EXACTLY)
            )
        }
    }


}
