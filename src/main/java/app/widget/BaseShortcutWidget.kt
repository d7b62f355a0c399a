/*
 * Builds a shortcut-style widget view: a container above a title, sized from a cell grid and drawn
 * over a rounded top-to-bottom gradient. Icon and title metrics live in static fields of
 * ShortcutStyleWidgetView. The first instance that finds the shared icon bitmap missing fills
 * them. onMeasure derives rows and cell size, caches the cell for small grids, then pads and sizes
 * the title and container. onLayout pins the title to the bottom and rebuilds the background
 * whenever the bounds change. This constructor calls getTitle before any subclass property is
 * initialized.
 */
package app.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.s22launcher.galaxy.launcher.R
import com.dalnorio.lib.base.ShortcutStyleWidgetView
import app.ui.layout.AppConfig

abstract class BaseShortcutWidget(context: Context) : BaseWidgetHostView(context) {

    lateinit var widgetContainer: FrameLayout
    /**
     * Read from R.dimen.widget_background_corner on every measure; until the first onMeasure it
     * stays 0, which gives square corners.
     */
    private var cornerRadius = 0
    /**
     * These are the top and bottom gradient colors. -1 is opaque white, so unset colors give a
     * plain white fill. New values show only when applyRoundedBackground runs again.
     */
    @JvmField var gradientStartColor = -1
    @JvmField var gradientEndColor = -1
    val clipRect = RectF()
    val clipPath = Path()
    private var titleVisible = true

    /** The title view displayed at the bottom of the widget */
    @JvmField protected val titleView: TextView
    /**
     * Cell rows that fit the view's height; every measure keeps this at least 1.
     */
    @JvmField protected var rowCount = 0

    companion object {
        /**
         * One canvas and one paint are shared by every instance. Each background build points the
         * canvas at its new bitmap and replaces the paint's shader.
         */
        val scratchCanvas: Canvas
        val scratchPaint: Paint

        /**
         * Zero means no cell is cached. Once onMeasure stores both, every later measure of any
         * instance takes its row count and title height from them.
         */
        @JvmField var cellWidth = 0
        @JvmField var cellHeight = 0

        init {
            scratchCanvas = Canvas()
            scratchPaint = Paint()

            // Created but not used
            val paintDrawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            val porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.lib_base_widget_container, this, true)
        val paddingPixels = context.resources.getDimension(R.dimen.lib_widget_container_padding).toInt()
        super.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels)

        widgetContainer = findViewById<FrameLayout>(R.id.lib_base_widget_container)!!
        titleView = findViewById<TextView>(R.id.lib_widget_title)!!

        if (ShortcutStyleWidgetView.iconBitmap == null) {
            // The metrics are computed only while iconSize is not positive. If other code has
            // already stored them, they are kept and only the bitmap is created.
            if (ShortcutStyleWidgetView.iconSize <= 0) {
                val displayMetrics: DisplayMetrics = resources.displayMetrics
                val defaultSize = AppConfig.dpToPx(60f, displayMetrics)
                val titleMaxHeight = AppConfig.dpToPx(80f, displayMetrics)
                val iconSizePx = AppConfig.dpToPx(48f, displayMetrics)
                val titlePadding = AppConfig.dpToPx(7f, displayMetrics)
                // A 12sp title follows the user's font scale.
                val textSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, displayMetrics)).toFloat()

                ShortcutStyleWidgetView.defaultSize = defaultSize
                ShortcutStyleWidgetView.titleMaxHeight = titleMaxHeight
                ShortcutStyleWidgetView.iconSize = iconSizePx
                ShortcutStyleWidgetView.horizontalPadding = titlePadding
                ShortcutStyleWidgetView.titleTextSize = textSize
                ShortcutStyleWidgetView.titleTextEnabled = true
                ShortcutStyleWidgetView.titleColor = -1
                ShortcutStyleWidgetView.iconPadding = 8.0f
            }

            // A blank square ALPHA_8 bitmap, iconSize pixels on a side, created once and shared as
            // the title icon of every instance.
            ShortcutStyleWidgetView.iconBitmap = Bitmap.createBitmap(
                ShortcutStyleWidgetView.iconSize,
                ShortcutStyleWidgetView.iconSize,
                Bitmap.Config.ALPHA_8
            )
        }

        // Bounds are set by hand because setCompoundDrawables draws each drawable at the bounds it
        // already has.
        val iconDrawable = BitmapDrawable(context.resources, ShortcutStyleWidgetView.iconBitmap)
        iconDrawable.bounds.set(0, 0, ShortcutStyleWidgetView.iconSize, ShortcutStyleWidgetView.iconSize)

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleView.setCompoundDrawables(null, iconDrawable, null, null)
            titleView.compoundDrawablePadding = ShortcutStyleWidgetView.iconPadding.toInt()
        } else {
            titleView.setCompoundDrawables(iconDrawable, null, null, null)
            titleView.compoundDrawablePadding = 0
        }

        titleView.text = getTitle()
        val textColor = if (titleVisible && ShortcutStyleWidgetView.titleTextEnabled) 0 else ShortcutStyleWidgetView.titleColor
        titleView.setTextColor(textColor)

        // This second call decides the title color: titleColor while titleVisible, which is true
        // at construction, and transparent otherwise.
        val argb = ShortcutStyleWidgetView.titleColor
        if (titleVisible) {
            titleView.setTextColor(ColorStateList.valueOf(argb))
        } else {
            titleView.setTextColor(0)
        }

        titleView.setShadowLayer(0.0f, 0.0f, 0.0f, 0)
        rowCount = 1
    }

    val horizontalPadding: Int
        get() = paddingLeft + paddingRight

    val verticalPadding: Int
        get() = paddingTop + paddingBottom

    /**
     * Hides the title text
     */
    fun hideTitle() {
        // The text becomes transparent rather than gone, so the title keeps its space. The
        // container grows only at the next measure, when onMeasure stops subtracting the title's
        // extra height.
        titleVisible = false

        titleView?.setTextColor(0)
        invalidate()
    }

    /**
     * Before the first measure both measured sides are 0 and nothing is drawn. Each call that does
     * draw allocates a new bitmap.
     */
    fun applyRoundedBackground() {
        val containerWidth = widgetContainer.measuredWidth
        val containerHeight = widgetContainer.measuredHeight

        // The bitmap is skipped when either side is zero, since createBitmap throws on a zero
        // side.
        if (containerWidth != 0 && containerHeight != 0) {
            val bitmap = Bitmap.createBitmap(containerWidth, containerHeight, Bitmap.Config.ARGB_8888)

            val offscreen = scratchCanvas
            offscreen.setBitmap(bitmap)

            val paint = scratchPaint
            val rect = clipRect
            val path = clipPath

            val widthF = containerWidth.toFloat()
            val heightF = containerHeight.toFloat()

            // A vertical gradient along the center line from start color to end color; CLAMP
            // extends the end colors past that span.
            paint.shader = LinearGradient(
                widthF / 2.0f, 0.0f,
                widthF / 2.0f, heightF,
                gradientStartColor,
                gradientEndColor,
                Shader.TileMode.CLAMP
            )

            val inset = 0.0f
            rect.set(
                inset,
                inset,
                widthF - inset,
                heightF - inset
            )

            val radius = cornerRadius.toFloat()
            path.reset()

            // These reduce to the rect's own width and height, so the path follows the rect's
            // edges.
            val rectWidth = rect.width() - rect.left + rect.left
            val rectHeight = rect.height() - rect.top + rect.top

            val left = rect.left + (rect.width() - rectWidth) / 2.0f
            val right = left + rectWidth
            val top = rect.top + (rect.height() - rectHeight) / 2.0f
            val bottom = top + rectHeight

            // Each corner is a quadratic curve with its control point at the corner, not a
            // circular arc. For a 200x100 bitmap with radius 16, the path starts at (0,16), curves
            // to (16,0), runs to (184,0), then curves to (200,16).
            path.moveTo(left, top + radius)
            path.quadTo(left, top, left + radius, top)
            path.lineTo(right - radius, top)
            path.quadTo(right, top, right, top + radius)
            path.lineTo(right, bottom - radius)
            path.quadTo(right, bottom, right - radius, bottom)
            path.lineTo(left + radius, bottom)
            path.quadTo(left, bottom, left, bottom - radius)
            path.close()

            // Only the path area is painted; the corners stay transparent because a new ARGB_8888
            // bitmap starts fully transparent.
            offscreen.drawPath(path, paint)

            widgetContainer.setBackgroundDrawable(
                BitmapDrawable(context.resources, bitmap)
            )
        }
    }

    override fun onLayout(isChanged: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(isChanged, left, top, right, bottom)

        // The title is pinned to the bottom of this view, spanning this view's full width.
        titleView.layout(
            0,
            measuredHeight - titleView.measuredHeight,
            right - left,
            measuredHeight
        )

        if (isChanged) {
            applyRoundedBackground()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(widthSize, heightSize)

        cornerRadius = resources.getDimension(R.dimen.widget_background_corner).toInt()

        val cellHeightPx: Int

        if (cellWidth == 0 || cellHeight == 0) {
            // With no cached cell, columns and rows come from the default sizes scaled by 1/0.9
            // and 1/0.8. Suppose defaultSize is 120 and titleMaxHeight is 160: a 400x300 view gets
            // 3 columns and 1 row. Since rows ≤ 2, it caches cellWidth 133 and cellHeight 300.
            val colCount = (widthSize / (ShortcutStyleWidgetView.defaultSize / 0.9)).toInt()
            rowCount = (heightSize / (ShortcutStyleWidgetView.titleMaxHeight / 0.8)).toInt()

            val safeCols = if (colCount < 1) 1 else colCount
            val safeRows = if (rowCount < 1) 1 else rowCount
            rowCount = safeRows

            // Cache the cell size for small grids
            if (safeCols <= 2 || safeRows <= 2) {
                cellWidth = widthSize / safeCols
                cellHeight = heightSize / safeRows
            }

            cellHeightPx = heightSize / safeRows
        } else {
            val colCount = widthSize / cellWidth
            // Rows are this view's height divided by the cached cellHeight, raised to at least 1.
            // The title always gets one full cached cellHeight, even when that is taller than this
            // view.
            val rowCountLocal = heightSize / cellHeight
            rowCount = rowCountLocal
            val safeRows = if (rowCountLocal >= 1) rowCountLocal else 1
            rowCount = safeRows

            cellHeightPx = cellHeight
        }

        val widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(cellHeightPx, MeasureSpec.EXACTLY)
        titleView.measure(widthSpec, heightSpec)

        // Centers titleMaxHeight within one cell. A 300 px cell with titleMaxHeight 160 gives 70
        // px; a cell shorter than titleMaxHeight gives 0.
        val titleTopPadding = (cellHeightPx - ShortcutStyleWidgetView.titleMaxHeight) / 2
        val adjustedTitleTopPadding = if (titleTopPadding < 0) 0 else titleTopPadding

        titleView.setPadding(0, adjustedTitleTopPadding, 0, 0)

        val titleExtraHeight = if (titleVisible) {
            cellHeightPx - adjustedTitleTopPadding - ShortcutStyleWidgetView.iconSize
        } else {
            0
        }

        // Replaces the constructor's uniform padding: top becomes the title padding and bottom
        // becomes 0, so verticalPadding below equals that top padding.
        super.setPadding(paddingLeft, adjustedTitleTopPadding, paddingRight, 0)

        val widthSpecChild = MeasureSpec.makeMeasureSpec(
            widthSize - horizontalPadding,
            MeasureSpec.EXACTLY
        )
        // Continuing the example with iconSize 96, the title's extra height is 300-70-96 = 134.
        // The container then gets 300-70-134 = 96, so a single row leaves the container exactly
        // the icon size.
        val heightSpecChild = MeasureSpec.makeMeasureSpec(
            heightSize - verticalPadding - titleExtraHeight,
            MeasureSpec.EXACTLY
        )
        widgetContainer.measure(widthSpecChild, heightSpecChild)
    }
}
