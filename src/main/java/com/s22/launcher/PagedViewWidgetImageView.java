package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The preview image of a tile; while its image is swapped it can hold back the layout pass.
 */
public class PagedViewWidgetImageView extends ImageView {

    public boolean allowRequestLayout = true;

    public PagedViewWidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        // While allowRequestLayout is false, layout requests are dropped, so an image swap does
        // not relayout the tile.
        if (allowRequestLayout) {
            super.requestLayout();
        }
    }
}
