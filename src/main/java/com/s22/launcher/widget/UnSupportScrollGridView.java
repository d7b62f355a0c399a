/*
 * Grid view that measures its height under a very large AT_MOST bound instead of the parent's
 * limit, so it sizes itself to its rows rather than to a scrollable window onto them.
 */
package com.s22.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class UnSupportScrollGridView extends GridView {

    public UnSupportScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public UnSupportScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
