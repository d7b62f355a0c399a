/*
 * A tab view made of a text label and an underline image from TextImageBinding. It keeps its own
 * tabId behind getId and setId, and setSelected redraws the label color and the underline tint.
 */
package com.welrovan.lib.theme

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.TextImageBinding
import com.s22launcher.galaxy.launcher.R

class ThemeTabItem : FrameLayout {
    var tabId: Int = 0
    val binding: TextImageBinding?
    var tabName: String? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val mLayoutInflater = LayoutInflater.from(context)
        // tabName is still null during construction, so the visible label is set later by
        // ThemeTab.addTab.
        this.binding = TextImageBinding.inflate(mLayoutInflater, this, true)
        if (this.binding != null) {
            this.binding.textView.setText(tabName)
        }
    }

    /**
     * getId and setId read and write tabId instead of View's own id storage.
     */
    public override fun getId(): Int {
        return this.tabId
    }

    public override fun setId(tabId: Int) {
        this.tabId = tabId
    }

    override fun setSelected(selected: Boolean) {
        if (selected) {
            val highlightColor = getResources().getColor(R.color.theme_color_primary)
            if (this.binding != null) {
                this.binding.textView.setTextColor(highlightColor)
                val textImageView = this.binding.imageView
                textImageView.setBackgroundResource(R.drawable.tab_item_line)
                val background = textImageView.getBackground()
                background.clearColorFilter()
                // MULTIPLY with the theme color tints the underline drawable in the highlight
                // color.
                background.setColorFilter(highlightColor, PorterDuff.Mode.MULTIPLY)
            }
        } else if (this.binding != null) {
            this.binding.textView.setTextColor(-10066329)
            val textImageView = this.binding.imageView
            textImageView.setBackgroundResource(R.drawable.tab_item_line)
            val background = textImageView.getBackground()
            background.clearColorFilter()
            // A color filter of 0 in MULTIPLY mode gives zero alpha, so the underline disappears
            // while the tab is unselected.
            background.setColorFilter(0, PorterDuff.Mode.MULTIPLY)
        }
    }
}
