/*
 * A single page dot whose image is the child with id active. It is looked up once in
 * onFinishInflate, so dot stays null before inflation finishes or when the layout has no such
 * child. This is why callers check it for null.
 */
package com.s22.draggablegridviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.s22launcher.galaxy.launcher.R;

public class PageIndicatorMarker extends FrameLayout {

    public ImageView dot;

    public PageIndicatorMarker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        dot = (ImageView) findViewById(R.id.active);
    }

    public PageIndicatorMarker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
