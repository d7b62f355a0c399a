/*
 * A single page marker holding an active and an inactive image, found among its inflated children,
 * plus a selected flag. HotseatPageIndicator sets the image alphas and the flag to mark the
 * current page.
 */
package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.s22launcher.galaxy.launcher.R;

public class HotseatPageIndicatorMarker extends FrameLayout {
    public ImageView activeImage;
    public ImageView inactiveImage;
    public boolean selected;

    public HotseatPageIndicatorMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotseatPageIndicatorMarker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.selected = false;
    }

    @Override
    public final void onFinishInflate() {
        this.activeImage = (ImageView) findViewById(R.id.active);
        this.inactiveImage = (ImageView) findViewById(R.id.inactive);
    }
}
