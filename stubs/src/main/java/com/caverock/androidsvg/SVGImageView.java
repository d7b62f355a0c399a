/*
 * Stand-in: AndroidSVG's image view (com.caverock:androidsvg, not usable as served). Keeps the
 * document it is given; draws nothing of it.
 */
package com.caverock.androidsvg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGImageView extends ImageView {
    public SVG svg;

    public SVGImageView(Context context) {
        super(context);
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void doRender() {
        invalidate();
    }
}
