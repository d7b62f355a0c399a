/*
 * A RelativeLayout that accepts the launcher's inset callback through InsetsListener but ignores
 * any insets passed to it, so its layout is unaffected by them.
 */
package com.s22.search;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.s22.launcher.InsetsListener;

public class HotseatSearchBarView extends RelativeLayout implements InsetsListener {
    public HotseatSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public HotseatSearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setInsets(Rect insets) {}
}
