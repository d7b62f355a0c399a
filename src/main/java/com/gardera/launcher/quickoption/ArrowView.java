package com.gardera.launcher.quickoption;

import android.content.Context;
import android.view.View;

/**
 * The arrow of the quick option popup that points at its item; its background draws the triangle.
 */
public class ArrowView extends View {

    public ArrowView(Context context) {
        // Does no drawing of its own; the whole shape comes from its background.
        super(context);
    }
}
