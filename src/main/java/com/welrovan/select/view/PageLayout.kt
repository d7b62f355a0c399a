/*
 * Arranges child views on a grid of equal cells and centers the grid horizontally. Each child
 * carries a column and row in its LayoutParams. onMeasure turns these into a pixel size and
 * offset, stores them back on the params, and measures the child to exactly that size. onLayout
 * then reads the stored offsets, so layout depends on a preceding measure pass. The columns, rows
 * and cell size fields are set from outside and are read on every measure.
 */
package com.welrovan.select.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class PageLayout : ViewGroup {

    /**
     * Cell counts are used only to size the view when the width spec is AT_MOST, and, for columns,
     * to center the grid in onLayout.
     */
    @JvmField
    var columns = 0
    @JvmField
    var rows = 0
    @JvmField
    var cellWidth = 0
    @JvmField
    var cellHeight = 0

    /**
     * Constructors that take attributes default each cell to 200 by 250 pixels; the plain-context
     * constructor leaves both at 0 until they are assigned.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        cellWidth = 200
        cellHeight = 250
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        cellWidth = 200
        cellHeight = 250
    }

    constructor(context: Context) : super(context) {}

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        val contentWidth = paddingLeft + paddingRight + columns * cellWidth
        // Spare width is split evenly on both sides. For example, measuredWidth 1000 with 4
        // columns of 200 and no padding gives 100; it goes negative if the grid is wider than the
        // view.
        val marginLeftRight = (measuredWidth - contentWidth) / 2

        val childCount = childCount

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                // Each child must carry PageLayout.LayoutParams, otherwise this cast throws
                // ClassCastException.
                val lp = child.layoutParams as PageLayout.LayoutParams
                val left = lp.offsetX + marginLeftRight
                val top = lp.offsetY
                child.layout(left, top, left + lp.width, top + lp.height)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
        var widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)

        val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)

        if (widthSpecMode == View.MeasureSpec.UNSPECIFIED || heightSpecMode == View.MeasureSpec.UNSPECIFIED) {
            throw RuntimeException("SimpleCellLayout cannot have UNSPECIFIED dimensions")
        }

        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom

        // Under AT_MOST the grid's own size replaces the offered size in both dimensions; under
        // EXACTLY the spec sizes are kept as given.
        if (widthSpecMode == View.MeasureSpec.AT_MOST) {
            widthSpecSize = paddingLeft + paddingRight + columns * cellWidth
            heightSpecSize = paddingTop + paddingBottom + rows * cellHeight
        }

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as PageLayout.LayoutParams

            val cellWidth = cellWidth
            val cellHeight = cellHeight

            // Margins shrink the child inside its cell: a 200-wide cell with left and right
            // margins of 10 gives 180, and at column 1 the offset becomes paddingLeft + 200 + 10.
            lp.width = cellWidth - lp.leftMargin - lp.rightMargin
            lp.height = cellHeight - lp.topMargin - lp.bottomMargin

            lp.offsetX = paddingLeft + lp.column * cellWidth + lp.leftMargin
            lp.offsetY = paddingTop + lp.row * cellHeight + lp.topMargin

            val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
            val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)

        }

        setMeasuredDimension(widthSpecSize, heightSpecSize)
    }


    /**
     * offsetX and offsetY are written by onMeasure and read by onLayout; the MATCH_PARENT size set
     * by the column-row constructor is overwritten on the next measure.
     */
    class LayoutParams : ViewGroup.MarginLayoutParams {

        @JvmField
        var offsetX: Int = 0
        @JvmField
        var offsetY: Int = 0

        @JvmField
        var column: Int = 0
        @JvmField
        var row: Int = 0

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

        constructor(column: Int, row: Int) : super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {

            this.column = column
            this.row = row
        }

        override fun toString(): String {
            return "($column, $row)"
        }
    }

}
