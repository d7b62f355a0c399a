/*
 * A FrameLayout subclass that adds no behaviour and offers only the two XML-inflation
 * constructors.
 */
package com.welrovan.lib.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class TabView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
