/*
 * Builds a horizontal strip of tabs. addTab inflates a ThemeTabItem, gives it an id, a label and a
 * click listener, and appends it. selectTab highlights one child by its position.
 */
package com.welrovan.lib.theme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.BaseBinding
import com.s22launcher.galaxy.launcher.R

class ThemeTab : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOrientation(HORIZONTAL)
    }

    /**
     * The inflated root must be a ThemeTabItem, or the cast throws. Calling setId on it stores the
     * value in tabId through ThemeTabItem's override.
     */
    fun addTab(tabId: Int, tabName: String, onTabClickLinkener: OnClickListener?) {
        val params =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val mLayoutInflater = LayoutInflater.from(getContext())
        val tabView: BaseBinding =
            BaseBinding.inflate(mLayoutInflater)
        tabView.getRoot().setId(tabId)
        val themeTabItem: ThemeTabItem = tabView.getRoot() as ThemeTabItem
        themeTabItem.tabName = tabName

        val binding = themeTabItem.binding
        if (binding != null) {
            binding.textView.setText(tabName)
        }
        tabView.getRoot().setOnClickListener(onTabClickLinkener)
        addView(tabView.getRoot(), params)
    }

    /**
     * The index is the child position, not tabId, and an index outside the range deselects every
     * tab.
     */
    fun selectTab(selectedTabIndex: Int) {
        for (i in 0..<getChildCount()) {
            getChildAt(i).setSelected(i == selectedTabIndex)
        }
    }

}
