package com.s22.launcher.widget.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The weather date widget's animated foreground; the image comes from the config's folder by
 * setImageURI.
 */
public class GifView extends ImageView {
    /**
     * Adds no behaviour; XML inflation uses the two-argument constructor.
     */
    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
